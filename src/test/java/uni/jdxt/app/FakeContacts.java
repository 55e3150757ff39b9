/*
 * A content provider standing in for the address book. Queries under the phone-data URI return the
 * number of the contact whose id ends the selection. Any other URI lists both contacts, each
 * marked as having a number. Inserts, updates and deletes change nothing.
 */
package uni.jdxt.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The phone's address book for the tests: two contacts, each with one number. */
public class FakeContacts extends ContentProvider {
	/**
	 * Each row holds the contact id, the display name and the number.
	 */
	static final String[][] PEOPLE = { { "1", "王芳", "18600001111" }, { "2", "Alice", "18600002222" } };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// startsWith lets URIs with extra path parts after the phone-data URI match too.
		if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
			MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String[] p : PEOPLE) {
				// The selection is matched on its ending "= <id>". For example, a selection ending
				// "= 2" yields "18600002222". The selection must not be null.
				if (selection.endsWith("= " + p[0])) {
					phones.addRow(new Object[] { p[2] });
				}
			}
			return phones;
		}
		MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
		for (String[] p : PEOPLE) {
			contacts.addRow(new Object[] { p[0], p[1], "1" });
		}
		return contacts;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
