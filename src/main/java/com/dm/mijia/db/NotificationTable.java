/*
 * Names the columns of the notification table and builds its create and drop SQL from them; MyDB
 * runs SQL_CREATE when the database is first created.
 */
package com.dm.mijia.db;

public interface NotificationTable {
    String TABLE_NAME = "noti";
    String ID = "_id";
    String TITLE = "title";
    String CONTENT = "content";
    String DATE = "date";

    /**
     * Builds CREATE TABLE noti(_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,content TEXT,date
     * INTEGER);
     */
    String SQL_CREATE = new StringBuilder().append("CREATE TABLE ")
            .append(TABLE_NAME).append("(").append(ID)
            .append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(TITLE)
            .append(" TEXT,").append(CONTENT).append(" TEXT,").append(DATE)
            .append(" INTEGER").append(");").toString();
    String SQL_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
}
