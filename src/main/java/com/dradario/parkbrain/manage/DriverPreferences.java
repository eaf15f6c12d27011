/*
 * Typed getters and setters for one named SharedPreferences file that holds the signed-in driver's
 * session and account values. Each setter uses commit(), which writes synchronously, so the value
 * is stored when the call returns. Getters supply a default for keys that were never written.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;

import com.dradario.parkbrain.manage.base.SharedPrefsStore;

public class DriverPreferences extends SharedPrefsStore {
    public static DriverPreferences instance;

    private DriverPreferences(Context context) {
        super(context);
    }

    public static DriverPreferences getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The instance is always keyed to the application context and rebuilt if a different one
        // appears, so no activity context is held.
        if (instance == null || instance.context != application) {
            instance = new DriverPreferences(application);
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        // The preferences file name that the base store opens.
        return "kk_driver.xml";
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // Returns an empty string when no user id was stored.
        return getPreferences().getString("user_id", "");
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        // commit() blocks the calling thread until the write finishes.
        getEditor().putString("user_id", userId).commit();
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return getPreferences().getString("user_name", "");
    }

    /**
     * 是否正在停车
     */
    public void setParking(boolean isParking) {
        getEditor().putBoolean("is_parking", isParking).commit();
    }

    /**
     * 是否正在停车
     */
    public boolean isParking() {
        return getPreferences().getBoolean("is_parking", false);
    }

    /**
     * 是否第一次使用
     */
    public void setFirstUse(boolean firstUse) {
        getEditor().putBoolean("first_use", firstUse).commit();
    }

    /**
     * 是否第一次使用
     */
    public boolean isFirstUse() {
        // Defaults to true, so the first run reads as first use until setFirstUse(false) is
        // stored.
        return getPreferences().getBoolean("first_use", true);
    }

    /**
     * 设备ID
     */
    public String getDeviceId() {
        // Unlike the other strings, this defaults to null, so callers can tell "never set" from an
        // empty value.
        return getPreferences().getString("device_id", null);
    }

    /**
     * 设备ID
     */
    public void setDeviceId(String deviceId){
        getEditor().putString("device_id",deviceId).commit();
    }

    /**
     * 设备版本
     */
    public boolean isVersionNew() {
        // Defaults to false when never set.
        return getPreferences().getBoolean("version_new", false);
    }

    /**
     * 设备版本
     */
    public void setVersionNew(boolean versionNew){
        getEditor().putBoolean("version_new",versionNew).commit();
    }

    /**
     * 保存用户手机号
     */
    public void setUserMobile(String mobile) {
        getEditor().putString("user_mobile", mobile).commit();
    }

    /**
     * 用户手机号
     */
    public String getUserMobile() {
        return getPreferences().getString("user_mobile", "");
    }

    /**
     * 登录信息
     */
    public void setToken(String token) {
        getEditor().putString("token", token).commit();
    }

    /**
     * 登录信息
     */
    public String getToken() {
        return getPreferences().getString("token", "");
    }

    /**
     * 保存ip地址
     */
    public void setIpAddress(String address) {
        getEditor().putString("ip_address", address).commit();
    }

    /**
     * 获取ip地址
     */
    public String getIpAddress() {
        return getPreferences().getString("ip_address", "");
    }

    /**
     * 保存余额
     */
    public void setUserBalance(String balance) {
        // The balance is stored as text, exactly as given.
        getEditor().putString("user_balance", balance).commit();
    }

    /**
     * 获取余额
     */
    public String getUserBalance() {
        // Defaults to "0.00" when no balance was saved.
        return getPreferences().getString("user_balance", "0.00");
    }

    /**
     * 设置体验金
     */
    public void setExperienceGold(String experienceGold) {
        // The key is "user_experience_gold", not the method's wording.
        getEditor().putString("user_experience_gold", experienceGold).commit();
    }

    /**
     * 获取体验金
     */
    public String getExperienceGold() {
        return getPreferences().getString("user_experience_gold", "0.00");
    }

    /**
     * 保存体验金有效期
     */
    public void setExperienceGoldDate(String experienceGoldDate) {
        getEditor().putString("experience_gold_date", experienceGoldDate).commit();
    }

    /**
     * 获取体验金填写日期
     */
    public String getExperienceGoldDate() {
        // Empty string when no date was saved.
        return getPreferences().getString("experience_gold_date", "");
    }
}
