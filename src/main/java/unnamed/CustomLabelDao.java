/*
 * Queries and deletes rows of the custom_label table by account, turning each row into a
 * CustomLabel with its column code, label name and account.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class CustomLabelDao extends BaseDao {
    public CustomLabelDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper, "custom_label");
    }

    /**
     * Returns null for a null or empty account without querying; otherwise it returns a list that
     * may be empty.
     */
    public List<CustomLabel> queryByAccount(String account) {
        List<CustomLabel> labels = null;
        if (!TextUtils.isEmpty(account)) {
            String selection = "Account = ? ";
            String[] selectionArgs = new String[] { account };
            Cursor cursor = query(null, selection, selectionArgs, null);
            labels = readLabels(cursor);
        }
        return labels;
    }

    /**
     * Returns -1 for a null or empty account, so an unfiltered delete is never issued from here;
     * otherwise it returns what BaseDao.delete reports.
     */
    public int deleteByAccount(String account) {
        int value = -1;
        if (!TextUtils.isEmpty(account)) {
            String selection = "Account = ?";
            String[] selectionArgs = new String[] { account };
            value = delete(selection, selectionArgs);
        }
        return value;
    }

    /**
     * Reads rows until past the last one and then closes the cursor. A column missing from the
     * cursor keeps the label's default value, and a null cursor gives an empty list.
     */
    private List<CustomLabel> readLabels(Cursor cursor) {
        List<CustomLabel> list = new LinkedList<CustomLabel>();
        if (null != cursor) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CustomLabel label = new CustomLabel();
                int columnIndex = cursor.getColumnIndex("ColumnCode");
                label.setColumnCode((-1 == columnIndex) ? label.getColumnCode() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("LabelName");
                label.setLabelName((-1 == columnIndex) ? label.getLabelName() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("Account");
                label.setAccount((-1 == columnIndex) ? label.getAccount() : cursor.getString(columnIndex));

                list.add(label);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

}
