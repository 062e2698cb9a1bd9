package com.im.framework.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.im.framework.bean.UserBean;

/**
 * user表的读写
 */
public class UserDao {
    private final SQLiteDatabase db;

    public UserDao(SQLiteDatabase db) {
        this.db = db;
    }

    public UserBean getUserByIdSync(String userId) {
        try (Cursor cursor = db.rawQuery("SELECT nick, img FROM user WHERE userId = ?", new String[]{userId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserBean user = new UserBean();
            user.setNick(cursor.getString(0));
            user.setImg(cursor.getString(1));
            return user;
        }
    }

    public void updateNameAndPortrait(String userId, String nick, String img) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("nick", nick);
        values.put("img", img);
        db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
