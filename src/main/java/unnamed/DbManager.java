/*
 * Lazily created single instance that builds a CustomDbHelper from a context and opens both a
 * writable and a readable database as soon as it is constructed.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager {

    private SQLiteOpenHelper helper;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    private DbManager(Context context){
        helper = new CustomDbHelper(context);
        writableDb = helper.getWritableDatabase();
        // With the writable database already open, SQLiteOpenHelper normally returns that same
        // object here.
        readableDb = helper.getReadableDatabase();
    }

    public SQLiteOpenHelper getHelper() {
        return helper;
    }

    private static DbManager instance;

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static DbManager getInstance(Context context){
        if (instance == null)
            instance = new DbManager(context);
        return instance;
    }
}
