/*
 * Reads and deletes rows of the custom_column table by account and turns each row into a
 * ProgramInfoBean. Queries and deletes go through the BaseDao methods bound to that table name.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class CustomColumnDao extends BaseDao {
    public CustomColumnDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper, "custom_column");
    }

    /**
     * Returns null without querying when the account is null or empty; otherwise it returns a list
     * that may be empty.
     */
    public List<ProgramInfoBean> queryByAccount(String account) {
        List<ProgramInfoBean> columns = null;
        if (!TextUtils.isEmpty(account)) {
            String selection = "Account = ? ";
            String[] selectionArgs = new String[] { account };
            Cursor cursor = query(null, selection, selectionArgs, null);
            columns = readColumns(cursor);
        }
        return columns;
    }

    /**
     * Returns -1 without touching the database when codes is null or empty; otherwise it returns
     * what BaseDao.delete returns.
     */
    public int deleteByProgramCodes(String account, String[] codes) {
        int value = -1;
        if (null != codes && codes.length > 0) {
            int codesLength = codes.length;

            // Builds one "ProgramCode" key per code and puts the account first in the arguments,
            // then the codes in order. For codes {A, B} the arguments are {account, A, B},
            // matching the Account placeholder followed by the selection built from keys.
            String[] keys = new String[codesLength];
            String[] selectionArgs = new String[codesLength + 1];
            selectionArgs[0] = account;
            for (int i = 0; i < codesLength; i++) {
                keys[i] = "ProgramCode";
                selectionArgs[i + 1] = codes[i];
            }

            String selection = "Account = ? and " + getSelectionInString(keys);
            value = delete(selection, selectionArgs);
        }
        return value;
    }

    /**
     * Walks the cursor from the first row to past the last and then closes it; a null cursor
     * yields an empty list.
     */
    private List<ProgramInfoBean> readColumns(Cursor cursor) {
        List<ProgramInfoBean> list = new LinkedList<ProgramInfoBean>();
        if (null != cursor) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProgramInfoBean info = new ProgramInfoBean();
                // A column missing from the cursor (index -1) leaves the bean's own default value
                // in place instead of reading the cursor.
                int columnIndex = cursor.getColumnIndex("ProgramCode");
                info.setProgramCode((-1 == columnIndex) ? info.getProgramCode() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("ProgramName");
                info.setProgramName((-1 == columnIndex) ? info.getProgramName() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("ProgramType");
                info.setProgramType((-1 == columnIndex) ? info.getProgramType() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("ImgURL");
                info.setImgURL((-1 == columnIndex) ? info.getImgURL() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("ColumnCode");
                info.setColumnCode((-1 == columnIndex) ? info.getColumnCode() : cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("Account");
                info.setAccount((-1 == columnIndex) ? info.getAccount() : cursor.getString(columnIndex));

                list.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

}
