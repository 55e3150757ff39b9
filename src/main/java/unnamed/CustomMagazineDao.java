/*
 * Reads saved custom magazines for one account from a SQLite table, one entity per row. The
 * constructor passes the table name to BaseDao. findByAccount builds a filter with a bound
 * argument and runs it through the inherited query. readMagazines then copies each known column
 * into a CustomMyMagazine and closes the cursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;

import java.util.LinkedList;
import java.util.List;

public class CustomMagazineDao extends BaseDao {
	public CustomMagazineDao(SQLiteOpenHelper helper) {
		super(helper, "custom_home_magazine_all_magazines");
	}

	/**
	 * Binds the account as a selection argument rather than pasting it into the SQL, so quote
	 * characters in the value need no escaping.
	 */
	public List<CustomMyMagazine> findByAccount(String account) {
		String selection = "Account = ?";
		String[] selectionArgs = new String[] { account };
		Cursor cursor = query(null, selection, selectionArgs, null);
		return readMagazines(cursor);
	}

	private List<CustomMyMagazine> readMagazines(Cursor cursor) {
		List<CustomMyMagazine> data = new LinkedList<CustomMyMagazine>();
		// A null cursor yields an empty list instead of an exception; otherwise the list keeps the
		// cursor's row order.
		if (cursor != null) {
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs and the list stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CustomMyMagazine program = new CustomMyMagazine();
				int idx = -1;
				idx = cursor.getColumnIndex("MagazineCreatedTime");
				// getColumnIndex returns -1 when the result has no such column; the field then
				// keeps the entity's own default, read back through its getter. Every column below
				// follows the same rule.
				program.setMagazineCreatedTime(idx == -1 ? program.getMagazineCreatedTime() : cursor.getString(idx));
				idx = cursor.getColumnIndex("MagazineName");
				program.setMagazineName(idx == -1 ? program.getMagazineName() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramCodes");
				program.setProgramCodes(idx == -1 ? program.getProgramCodes() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramTypes");
				program.setProgramTypes(idx == -1 ? program.getProgramTypes() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramNames");
				program.setProgramNames(idx == -1 ? program.getProgramNames() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramRatings");
				program.setProgramRatings(idx == -1 ? program.getProgramRatings() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ImgURLs");
				program.setImgUrls(idx == -1 ? program.getImgUrls() : cursor.getString(idx));
				idx = cursor.getColumnIndex("Account");
				program.setAccount(idx == -1 ? program.getAccount() : cursor.getString(idx));
				idx = cursor.getColumnIndex("TemplateName");
				program.setTemplateName(idx == -1 ? program.getTemplateName() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ContentAbstract");
				program.setContentAbstract(idx == -1 ? program.getContentAbstract() : cursor.getString(idx));
				data.add(program);
				cursor.moveToNext();
			}
			// The cursor is closed once the last row is read, so callers must not reuse it.
			cursor.close();
		}
		return data;
	}
}
