/*
 * Reads and writes the redflag_id table, storing one expiry date per redflagid. Each call opens
 * its own handle from the one helper made in the constructor, and the db field holds whichever
 * handle the latest call opened. selectById looks up a stored date, getInsert adds a row,
 * updateMsg rewrites the date of matching rows, and deleteUser empties the table.
 */
package uni.jdxt.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import uni.jdxt.app.model.RedFlagId;

/**
 * dao
 *
 */
public class MyUserDao {
	private String name;
	private MyDatabaseHelper helper;
	private SQLiteDatabase db;
	
	public MyUserDao(Context context) {
		this.name = name;
		helper = new MyDatabaseHelper(context);
	}

	/**
	 * 按 redflagid 查询记录
	 */
    public RedFlagId selectById(String id){
    	// Stays null when no row matches; when several rows share the id, the loop keeps
    	// overwriting vo, so the last row read wins.
    	RedFlagId vo = null;
		// 打开数据库—客户端程序
		db = helper.getReadableDatabase();
		// 将查询条件(redflagid)放到参数中
		Cursor cursor = db.query("redflag_id", null, "redflagid=?",new String[]{id}, null, null, null);
		while (cursor.moveToNext()) {
			vo = new RedFlagId();
			// The model's id is filled from the redflagid column, not from the autoincrement id
			// key.
			vo.setId(cursor.getString(cursor.getColumnIndex("redflagid")));
			vo.setRedenddate(cursor.getString(cursor.getColumnIndex("redenddate")));//取出数据
		}
		cursor.close();
		//关闭数据库,使用完毕
		db.close();
		return vo;
    }
    
    public void updateMsg(String id,String redenddate){
		//获取 写的权限
		db = helper.getWritableDatabase();
		//ContentValues--->类似于一个map集合
		ContentValues values = new ContentValues();
		values.put("redenddate", redenddate);
		// Changes every row whose redflagid equals id; when none match, nothing is written and no
		// row is created.
		db.update("redflag_id",values, "redflagid=?",new String[]{id});
    }
    
    /**
     * Adds a row without checking for an existing one, so two calls with the same id leave two
     * rows.
     */
    public void getInsert(String id,String redenddate){
		db = helper.getWritableDatabase();    
		//ContentValues--->类似于一个map集合    
		ContentValues values = new ContentValues();   
		//把map集合中添加的键值对的值会映射到表中的对应的字段上去   
		values.put("redflagid", id);    values.put("redenddate", redenddate);
		//第一个参数: 表名 第二个参数: 表示允许添加一个空值, 第三个参数: 要添加的内容  
		db.insert("redflag_id", null, values);   
		db.close();    
    }
    
    /**
     * 删除全部记录
     */
    public void deleteUser(){
		db = helper.getWritableDatabase();
		//删除表名 删除的条件
		db.delete("redflag_id",null,null );
		db.close();
	}
}
