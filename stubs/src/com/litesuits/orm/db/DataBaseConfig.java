package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LiteOrm's database settings (LiteOrm is not served by any registry): the file
 * name, its version, whether to log each statement, and who upgrades an older file.
 */
public class DataBaseConfig {
    public Context context;
    public String dbName;
    public boolean debugged;
    public int dbVersion = 1;
    public OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called when the file on disk has an older version than dbVersion.
     */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
