/*
 * Reads and writes the kept advertisement's title and address through BaseDao's table helpers.
 * Inserts add rows, a delete clears all of them, and a query returns the row with the highest _id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DAO over the "advertisement" table, which holds the kept advertisement.
 */
public class AdvertisementDao extends BaseDao {

    public AdvertisementDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper, "advertisement");
    }

    public long insertAdvertisement(AdvertisementBean advertisement) {
        ContentValues cv = new ContentValues();
        cv.put("Title", advertisement.getTitle());
        cv.put("Url", advertisement.getUrl());
        // Returns whatever BaseDao.insert gives for the new row.
        return insert(cv);
    }

    public int deleteAdvertisements() {
        // A null selection with no arguments deletes every row in the table.
        return delete(null, null);
    }

    /**
     * The last advertisement kept, or null when there is none.
     */
    public AdvertisementBean queryAdvertisement() {
        AdvertisementBean advertisement = null;
        // Sorting by _id descending puts the row with the highest id first, so moveToFirst reads
        // only that one.
        Cursor cursor = query(new String[] { "Title", "Url" }, null, null, "_id DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                advertisement = new AdvertisementBean();
                advertisement.setTitle(cursor.getString(0));
                advertisement.setUrl(cursor.getString(1));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return advertisement;
    }
}
