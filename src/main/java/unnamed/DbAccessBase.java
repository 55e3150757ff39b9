/*
 * Base for database access classes, holding the SQLite helper and a database name for subclasses.
 */
package unnamed;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAccessBase {
    /**
     * 数据库helper
     */
    protected SQLiteOpenHelper dbHelper;

    private String       dbName;

    public DbAccessBase(SQLiteOpenHelper dbHelper, String dbName){
        // A null helper is rejected at construction, so subclasses can use dbHelper without their
        // own null checks.
        if(dbHelper == null){
            throw new SQLiteException("dbHelper is null");
        }
        this.dbHelper = dbHelper;
        this.dbName = dbName;

    }
}
