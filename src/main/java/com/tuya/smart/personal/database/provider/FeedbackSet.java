/*
 * Stores feedback messages in a local SQLite database and reads them back, keyed by a thing's id
 * and type. Both public methods get the database through one lazily built helper. They are
 * synchronized on the class, so a replace and a read never interleave.
 */
package com.tuya.smart.personal.database.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback messages the phone keeps, in the table FeedbackDb describes, by what they are about
 * (its id and kind).
 */
public class FeedbackSet {

    private static final String DB_NAME = "personal_feedback.db";
    /**
     * Built on the first db() call and kept for the process, so every caller shares one helper and
     * one open database.
     */
    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so two threads can never both see a null helper and build two of them.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            Context context = MicroContext.getApplication();
            // Version 1 with an empty onUpgrade: the schema is only created, never migrated.
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(FeedbackDb.SQL_CREATE_TABLE);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // The first call opens or creates the database file, which runs onCreate and makes the
        // table.
        return sHelper.getWritableDatabase();
    }

    /**
     * The messages kept about the thing, oldest first.
     */
    public static synchronized ArrayList<FeedbackMsgBean> getFeedbackMsg(String hdId, int hdType) {
        ArrayList<FeedbackMsgBean> list = new ArrayList<>();
        // Reads only the content column, filtered by both keys and sorted by the row id; selection
        // arguments are strings, so the type is passed as its decimal text.
        Cursor cursor = db().query(FeedbackDb.TABLE_FEEDBACK, new String[]{FeedbackDb.KEY_CONTENT},
                FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?",
                new String[]{hdId, String.valueOf(hdType)}, null, null, FeedbackDb.KEY_ID);
        try {
            while (cursor.moveToNext()) {
                FeedbackMsgBean bean = new FeedbackMsgBean();
                bean.setContent(cursor.getString(0));
                list.add(bean);
            }
        } finally {
            // Closed in finally so an exception while reading rows still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * The messages kept about the thing become these.
     */
    public static synchronized void replaceFeedback(String hdId, int hdType, List<FeedbackMsgBean> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // Delete and inserts share one transaction: if any step throws, setTransactionSuccessful
        // is skipped and endTransaction rolls everything back, so the old messages stay. An empty
        // list just removes all messages for that id and type.
        try {
            db.delete(FeedbackDb.TABLE_FEEDBACK, FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?",
                    new String[]{hdId, String.valueOf(hdType)});
            for (FeedbackMsgBean message : messages) {
                ContentValues values = new ContentValues();
                values.put(FeedbackDb.KEY_HDID, hdId);
                values.put(FeedbackDb.KEY_HDTYPE, hdType);
                values.put(FeedbackDb.KEY_CONTENT, message.getContent());
                db.insert(FeedbackDb.TABLE_FEEDBACK, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
