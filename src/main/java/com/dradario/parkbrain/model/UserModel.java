/*
 * A plain bean for the litesuits ORM; userId is the primary key and so identifies the stored row,
 * and every other field is free text.
 */
package com.dradario.parkbrain.model;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * The logged-in user as stored in the database, one row per userId.
 */
public class UserModel {
    /**
     * Must be set before the user is stored, since the row is keyed on it.
     */
    @PrimaryKey
    private String userId;
    private String username;
    private String token;
    private String phone;
    private String portrait;
    /**
     * Kept as a String as received, so it has to be parsed before any arithmetic.
     */
    private String balance;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
