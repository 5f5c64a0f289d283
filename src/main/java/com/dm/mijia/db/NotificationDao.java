package com.dm.mijia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dm.mijia.model.ListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationDao {
    private SQLiteDatabase mDB;

    public NotificationDao(Context context) {
        mDB = MyDB.getInstance(context).getDB();
    }

    /** Stores a notification received at {@code date} (milliseconds); returns its id. */
    public long insert(String title, String content, long date) {
        ContentValues values = new ContentValues();
        values.put(NotificationTable.TITLE, title);
        values.put(NotificationTable.CONTENT, content);
        values.put(NotificationTable.DATE, date);
        return mDB.insert(NotificationTable.TABLE_NAME, null, values);
    }

    /** The notification with this id, or every one (newest first) when id is -1. */
    public List<ListItem> query(long id) {
        List<ListItem> list = new ArrayList<ListItem>();
        Cursor cursor = id == -1L
                ? mDB.query(NotificationTable.TABLE_NAME, null, null, null, null, null,
                        NotificationTable.DATE + " DESC")
                : mDB.query(NotificationTable.TABLE_NAME, null, NotificationTable.ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        while (cursor.moveToNext()) {
            ListItem item = new ListItem();
            item.setId(cursor.getLong(cursor.getColumnIndex(NotificationTable.ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(NotificationTable.TITLE)));
            item.setContent(cursor.getString(cursor.getColumnIndex(NotificationTable.CONTENT)));
            item.setDate(format.format(new Date(cursor.getLong(cursor.getColumnIndex(NotificationTable.DATE)))));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void delete(long id) {
        mDB.delete(NotificationTable.TABLE_NAME, NotificationTable.ID + "=?",
                new String[]{String.valueOf(id)});
    }
}
