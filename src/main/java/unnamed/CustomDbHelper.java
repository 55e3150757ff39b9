/*
 * Creates the six tables of custom.db the first time the database is opened. Each table has an
 * autoincrement _id, and four of them carry an Account column. A magazine row keeps its programmes
 * as parallel text columns: codes, types, names, ratings and image urls. onUpgrade has an empty
 * body, so nothing changes in the schema between versions.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The client's local database of the user's customizations: columns, labels, home magazines and
 * their programmes, tags and the kept advertisement.
 */
public class CustomDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "custom.db";

    private static final int DB_VERSION = 1;

    public CustomDbHelper(Context context) {
        // The null cursor factory selects the default cursors; DB_VERSION decides when onUpgrade
        // is called.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE custom_column (_id INTEGER PRIMARY KEY AUTOINCREMENT, ProgramCode TEXT,"
                + " ProgramName TEXT, ProgramType TEXT, ImgURL TEXT, ColumnCode TEXT, Account TEXT)");
        db.execSQL("CREATE TABLE custom_label (_id INTEGER PRIMARY KEY AUTOINCREMENT, ColumnCode TEXT,"
                + " LabelName TEXT, Account TEXT)");
        db.execSQL("CREATE TABLE custom_home_magazine_all_movies (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ProgramCode TEXT, ProgramType TEXT, ProgramName TEXT, ProgramRating TEXT, ImgURL TEXT,"
                + " Account TEXT)");
        db.execSQL("CREATE TABLE custom_home_magazine_all_magazines (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " MagazineCreatedTime TEXT, MagazineName TEXT, ProgramCodes TEXT, ProgramTypes TEXT,"
                + " ProgramNames TEXT, ProgramRatings TEXT, ImgURLs TEXT, Account TEXT, TemplateName TEXT,"
                + " ContentAbstract TEXT)");
        db.execSQL("CREATE TABLE custom_tag_preserve (_id INTEGER PRIMARY KEY AUTOINCREMENT, tagID TEXT,"
                + " tagName TEXT)");
        // The advertisement table keeps only a title and a url, with no account.
        db.execSQL("CREATE TABLE advertisement (_id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, Url TEXT)");
    }

    /**
     * With this empty body, raising DB_VERSION leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
