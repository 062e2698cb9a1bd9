package com.im.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.im.framework.db.dao.GroupDao;
import com.im.framework.db.dao.UserDao;

/**
 * 本地数据库：用户和群的名字、头像
 */
public class DBManager extends SQLiteOpenHelper {
    private static DBManager instance;

    private DBManager(Context context) {
        super(context.getApplicationContext(), "im.db", null, 1);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (userId TEXT PRIMARY KEY, nick TEXT, img TEXT)");
        db.execSQL("CREATE TABLE group_info (groupId TEXT PRIMARY KEY, groupName TEXT, img TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UserDao getUserDao() {
        return new UserDao(getWritableDatabase());
    }

    public GroupDao getGroupDao() {
        return new GroupDao(getWritableDatabase());
    }

    public synchronized void closeDb() {
        close();
    }
}
