/*
 * Opens the SQLite file redflag.db through SQLiteOpenHelper at schema version 1, and on first
 * creation builds the single redflag_id table that MyUserDao reads and writes.
 */
package uni.jdxt.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class MyDatabaseHelper extends SQLiteOpenHelper{
	public MyDatabaseHelper(Context context) {
		// 数据库名称
		super(context, "redflag.db", null, 1);
	}

	// 当数据库第一次创建的时候执行该办法
	@Override
	public void onCreate(SQLiteDatabase db) {
		// redflagid has no unique constraint, so the same value can be stored in several rows.
		db.execSQL("create table redflag_id(id integer primary key autoincrement, redflagid varchar(20),redenddate varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
