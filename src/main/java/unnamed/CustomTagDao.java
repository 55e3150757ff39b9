/*
 * Writes pairs of tab id and name into the custom_tag_preserve table and can clear that table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomTagDao extends BaseDao {

    public CustomTagDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper, "custom_tag_preserve");
    }

    public int deleteAll() {
        // Passes no selection and no arguments, so the delete targets the whole table.
        return delete(null, null);
    }

    public long insertTag(TabBean tab) {
        ContentValues cv = new ContentValues();
        cv.put("tagID", tab.getSibId());
        cv.put("tagName", tab.getTabName());
        return insert(cv);
    }
}
