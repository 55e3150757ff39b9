package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.androidsdk.login.SDKLoginMgr;

/**
 * Push Message Information Table
 */
public class PushMsgInfoTable extends DbAccessBase {

	/**
	 * Read once, when the instance is created. A later change of login is not seen by this table.
	 */
	private String userId = SDKLoginMgr.getInstance().getUserName();

	/**
	 * sqlite db need a class  which extends to SQLiteOpenHelper
	 * @param session_db_helper  sqlite dbhelper param
	 */
	public PushMsgInfoTable(SQLiteOpenHelper session_db_helper) {
		super(session_db_helper, "push_msginfo");
	}

}
