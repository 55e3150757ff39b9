/*
 * Runs query, insert and delete on the one table named at construction, asking the helper for a
 * readable or writable database on each call. getSelectionInString builds an OR selection whose
 * placeholders the caller fills, in key order, through selectionArgs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads and writes one table of the helper's database.
 */
public class BaseDao extends DbAccessBase {

    protected final String tableName;

    public BaseDao(SQLiteOpenHelper dbHelper, String tableName) {
        super(dbHelper, tableName);
        this.tableName = tableName;
    }

    /**
     * The returned cursor belongs to the caller, who must close it; no grouping or having clause
     * is applied.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Returns the new row id, or -1 when SQLite reports that the insert failed.
     */
    public long insert(ContentValues values) {
        return dbHelper.getWritableDatabase().insert(tableName, null, values);
    }

    public int delete(String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }

    /**
     * A selection that matches any of the keys, one placeholder each: {"A", "A"} gives
     * "(A = ? or A = ?)".
     */
    protected String getSelectionInString(String[] keys) {
        StringBuilder selection = new StringBuilder("(");
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                selection.append(" or ");
            }
            selection.append(keys[i]).append(" = ?");
        }
        return selection.append(")").toString();
    }
}
