package com.im.framework.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.im.framework.bean.GroupBean;

/**
 * group_info表的读写
 */
public class GroupDao {
    private final SQLiteDatabase db;

    public GroupDao(SQLiteDatabase db) {
        this.db = db;
    }

    public GroupBean getGroupInfoSync(String groupId) {
        try (Cursor cursor = db.rawQuery("SELECT groupName, img FROM group_info WHERE groupId = ?", new String[]{groupId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            GroupBean group = new GroupBean();
            group.setGroupId(groupId);
            group.setGroupName(cursor.getString(0));
            group.setImg(cursor.getString(1));
            return group;
        }
    }

    public void saveGroup(String groupId, String groupName, String img) {
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("groupName", groupName);
        values.put("img", img);
        db.insertWithOnConflict("group_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateGroupName(String groupId, String groupName) {
        ContentValues values = new ContentValues();
        values.put("groupName", groupName);
        db.update("group_info", values, "groupId = ?", new String[]{groupId});
    }
}
