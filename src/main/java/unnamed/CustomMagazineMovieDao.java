/*
 * Reads and deletes saved magazine movies in a SQLite table. findByAccount filters rows by
 * account, and readMovies turns each row into a CustomMagazineMovie and then closes the cursor.
 * Deletion matches rows by program code, one movie per call.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;

import java.util.LinkedList;
import java.util.List;

public class CustomMagazineMovieDao extends BaseDao {

	public CustomMagazineMovieDao(SQLiteOpenHelper helper) {
		super(helper, "custom_home_magazine_all_movies");
	}

	public List<CustomMagazineMovie> findByAccount(String account) {
		String selection = "Account = ?";
		String[] selectionArgs = new String[] { account };
		Cursor cursor = query(null, selection, selectionArgs, null);
		return readMovies(cursor);
	}

	public long deleteMovie(CustomMagazineMovie movie) {
		// A null movie returns -1 and runs no delete; otherwise the value comes from the inherited
		// delete.
		long n = -1;
		if (movie != null) {
			String selection = "ProgramCode = ?";
			String[] selectionArgs = new String[] { movie.getProgramCode() };
			n = delete(selection, selectionArgs);
		}
		return n;
	}

	/**
	 * Sums each deleteMovie result and returns true only when the sum equals the list size. For
	 * example, three movies that each remove one row give 3 and true, while a null entry adds -1.
	 * The list itself must not be null.
	 */
	public boolean deleteMovies(List<CustomMagazineMovie> movies) {
		int count = 0;
		for (int i = 0; i < movies.size(); i++) {
			count += (int) deleteMovie(movies.get(i));
		}
		return count == movies.size();
	}

	private List<CustomMagazineMovie> readMovies(Cursor cursor) {
		List<CustomMagazineMovie> data = new LinkedList<CustomMagazineMovie>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CustomMagazineMovie program = new CustomMagazineMovie();
				int idx = -1;
				idx = cursor.getColumnIndex("ProgramCode");
				// A column missing from the cursor (index -1) leaves the entity's default field
				// value in place; every column below follows the same rule.
				program.setProgramCode(idx == -1 ? program.getProgramCode() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramType");
				program.setProgramType(idx == -1 ? program.getProgramType() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramName");
				program.setProgramName(idx == -1 ? program.getProgramName() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ProgramRating");
				program.setProgramRating(idx == -1 ? program.getProgramRating() : cursor.getString(idx));
				idx = cursor.getColumnIndex("ImgURL");
				program.setImgURL(idx == -1 ? program.getImgURL() : cursor.getString(idx));
				idx = cursor.getColumnIndex("Account");
				program.setAccount(idx == -1 ? program.getAccount() : cursor.getString(idx));
				data.add(program);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}
}
