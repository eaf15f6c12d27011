/*
 * Wraps one LiteOrm cascade database that opens on first use. The singleton keeps the first
 * context passed in. save, queryWhere and deleteAll all go through getLiteOrm, which opens the
 * database if needed.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class DatabaseManager {

    private static DatabaseManager instance = null;
    private Context context;
    /**
     * Static and shared; each call to initDatabase replaces it with a new instance.
     */
    private static LiteOrm liteOrm = null;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * 初始化数据库。
     */
    public void initDatabase() {
        DataBaseConfig config = new DataBaseConfig(context);
        config.dbName = "tzht_parkbrain.db";
        config.debugged = true;
        // Version 1 with no update listener, so no upgrade step is defined for schema changes.
        config.dbVersion = 1;
        config.onUpdateListener = null;

        liteOrm = LiteOrm.newCascadeInstance(config);
    }

    /**
     * 数据库连接实例。
     */
    public LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            initDatabase();
        }
        return liteOrm;
    }

    /**
     * 添加或修改一条数据。
     *
     * @param object 数据模型
     */
    public <T> void save(T object) {
        getLiteOrm().cascade().save(object);
    }

    public <T> List<T> queryWhere(Class<T> cls, String columnName, Object[] values) {
        // Builds a single equality placeholder: column "userId" with values {"42"} becomes
        // "userId=?" bound to "42" and selects rows whose userId equals 42.
        String whereCondition = columnName + "=?";
        return getLiteOrm().cascade().query(new QueryBuilder(cls).where(whereCondition, values));
    }

    /**
     * 删除表中的所有数据。
     */
    public <T> void deleteAll(Class<T> cls) {
        getLiteOrm().cascade().deleteAll(cls);
    }
}
