/*
 * Reads and writes push notifications in the notification table of the database that MyDB hands
 * out. insert stores the raw millisecond time. query reads every row newest first and turns each
 * into a ListItem whose date is formatted text. delete removes rows by id.
 */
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
        // The handle comes from MyDB and is never closed here; only query's cursor is closed.
        mDB = MyDB.getInstance(context).getDB();
    }

    /** Stores a notification received at {@code date} (milliseconds). */
    public void insert(String title, String content, long date) {
        ContentValues values = new ContentValues();
        values.put(NotificationTable.TITLE, title);
        values.put(NotificationTable.CONTENT, content);
        values.put(NotificationTable.DATE, date);
        mDB.insert(NotificationTable.TABLE_NAME, null, values);
    }

    /** Every notification, newest first (MessageActivity asks with id -1, for all of them). */
    public List<ListItem> query(long id) {
        List<ListItem> list = new ArrayList<ListItem>();
        // The stored millisecond number is sorted descending, so the most recently received row
        // comes first.
        Cursor cursor = mDB.query(NotificationTable.TABLE_NAME, null, null, null, null, null,
                NotificationTable.DATE + " DESC");
        // One formatter serves every row and uses the device's default time zone. For example, 0
        // ms becomes 1970-01-01 08:00 on a UTC+8 device.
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
        // The id is bound as a ? argument. An id that matches no row deletes nothing.
        mDB.delete(NotificationTable.TABLE_NAME, NotificationTable.ID + "=?",
                new String[]{String.valueOf(id)});
    }
}
