/*
 * Holds the name and column names of a feedback table and the SQLite statement that creates it
 * when absent.
 */
package com.tuya.smart.personal.database.provider;

public class FeedbackDb {

    public static final String TABLE_FEEDBACK = "feedback";
    public static final String KEY_ID = "id";
    public static final String KEY_HDID = "hdId";
    public static final String KEY_HDTYPE = "hdType";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CTIME = "ctime";
    public static final String KEY_TYPE = "type";

    /**
     * The id column is an INTEGER PRIMARY KEY, so SQLite fills it with the row id when omitted;
     * hdId is the only required column, and the others default to 0 or an empty string.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FEEDBACK + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_HDID + " varchar(100) NOT NULL," +
            KEY_HDTYPE + " TINYINT  DEFAULT 0," +
            KEY_CONTENT + " text DEFAULT ''," +
            KEY_CTIME + " INTEGER DEFAULT 0," +
            KEY_TYPE + " TINYINT DEFAULT 0" +
            ");";

}
