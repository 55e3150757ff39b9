/*
 * Lets the logged-in user set or change a gesture unlock pattern, stored per phone number in the
 * userlock table of unicom.db. onCreate reads the stored key for the userInfo phone and loads the
 * avatar. It then installs one of two listeners on the gesture view. With no stored key, a pattern
 * of at least four characters must be drawn twice identically and is then inserted. With a stored
 * key, the old pattern must match first; the new one is then drawn twice and the row is updated.
 * The fields unm and chek carry the current step between listener callbacks.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.CircleImageView;
import uni.jdxt.app.view.GestureLockView;

public class SettingTouchActivity extends Activity {
	TextView text;
	CircleImageView photo;
	private int userid;
	private String userPhone;
	/**
	 * 0 while waiting for the first drawing of a new pattern, 1 while waiting for the confirming
	 * drawing.
	 */
	private int unm=0;
	/**
	 * Used only in the change flow: 0 until the old pattern has matched, then 1.
	 */
	private int chek=0;
	private String pass1;
	private String pass2;
	/**
	 * Stays empty when no row matches the phone, which selects the set-up flow instead of the
	 * change flow.
	 */
	private String keynum="";
	private ImageButton backButton;
	private String picurl;
	private String svalue;
	private String appver;
	
	private MyApp app;
	private Map<String,?> infoMap=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_touch);
		
		svalue="http://api.appserver.example/unicom2";
		appver="2.8";
		
		app=(MyApp)this.getApplication();
		infoMap=new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		userPhone=(String) infoMap.get("phoneNum");
		text=(TextView)findViewById(R.id.text_lock);
		backButton=(ImageButton)findViewById(R.id.touch_back_but);
		photo=(CircleImageView)findViewById(R.id.lock_photo);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		SQLiteDatabase db1 = openOrCreateDatabase("unicom.db", MODE_PRIVATE, null);
		try {
			Cursor c = db1.rawQuery("SELECT * FROM userlock WHERE phone=?",new String[]{userPhone});
			// If several rows share the phone, the loop leaves keynum holding the last row's key.
			while (c.moveToNext()) {
				c.getInt(c.getColumnIndex("_id"));
				keynum=c.getString(c.getColumnIndex("key"));
			}
			c.close();
			db1.close();
		}catch(Exception e){
			// If the query throws, the database is still closed and keynum stays "", so the set-up
			// flow is used.
			db1.close();
		}
		// An http value is used as is; any other value, including an empty one, is appended after
		// the base and a slash, e.g. "img/a.png" gives base + "/img/a.png".
		if(!TextUtils.isEmpty((String) infoMap.get("photo"))){
			if (((String) infoMap.get("photo")).startsWith("http")) {
				picurl =(String) infoMap.get("photo");
			} else {
				picurl =svalue + "/"+ (String) infoMap.get("photo");
			}
	    }else{
	    	picurl = svalue + "/"+ (String) infoMap.get("photo");
	    }
	    Picasso.with(this).load(picurl).into(photo);
		
		
		if(keynum.equals("")){
		// no gesture stored yet: draw it twice to set it
		GestureLockView gv = (GestureLockView)findViewById(R.id.gv);
		text.setText("\u60a8\u8fd8\u6ca1\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801\uff0c\u8bf7\u8bbe\u7f6e");
		gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			
			@Override
			public void OnGestureFinish(String key) {
				String hex=key;
				// A key shorter than four characters resets unm to 0, so the next drawing counts
				// as the first again.
				if(hex.length()<4){
					text.setText("\u81f3\u5c11\u94fe\u63a54\u4e2a\u70b9\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					unm=0;
				}else{
					if(unm==1){
						pass2=hex;
						
						// On a match, a row (NULL, phone, pattern) is inserted and the screen
						// closes; on a mismatch, unm returns to 0 and the next drawing replaces
						// pass1.
						if(pass2.equals(pass1)){
							SQLiteDatabase db = openOrCreateDatabase("unicom.db", MODE_PRIVATE, null);
							db.execSQL("INSERT INTO userlock VALUES (NULL,?,?)", new Object[]{userPhone,pass2});
							db.close();
							Toast.makeText(SettingTouchActivity.this, "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							text.setText("\u4e24\u6b21\u8fde\u7ebf\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
							unm=0;
						}
					}else{
						pass1=hex;
						unm=1;
						text.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u89e3\u9501\u5bc6\u7801");
					}
				}
			}
		});
		}else{
			// gesture already stored: verify the old one, then draw the new one twice
			text.setText("\u8bf7\u60a8\u8f93\u5165\u65e7\u624b\u52bf\u5bc6\u7801");
			GestureLockView gv = (GestureLockView)findViewById(R.id.gv);
			gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
				
				@Override
				public void OnGestureFinish(String key) {
						String hex=key;
						if(chek==0){
							// A wrong old pattern leaves chek at 0, so the user can keep retrying
							// before drawing a new one.
							if(hex.equals(keynum)){
								text.setText("\u8bf7\u60a8\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");
								chek=1;
							}else{
								text.setText("\u65e7\u624b\u52bf\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
								chek=0;
							}
						}else{
							if(unm==1){
								pass2=hex;
								
								if(pass2.equals(pass1)){
									SQLiteDatabase db4 = openOrCreateDatabase("unicom.db", MODE_PRIVATE, null);
									ContentValues values = new ContentValues();
									values.put("key", pass2);
									// Updates the key on every userlock row whose phone matches
									// the user's phone.
									db4.update("userlock", values, "phone=?", new String[]{userPhone});
									db4.close();
									Toast.makeText(SettingTouchActivity.this, "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									text.setText("\u4e24\u6b21\u8fde\u7ebf\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
									unm=0;
								}
							}else{
								pass1=hex;
								unm=1;
								text.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u89e3\u9501\u5bc6\u7801");
							}
						}
				}
			});
		}
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session that onPause ends, so the two calls stay paired.
        MobclickAgent.onResume(this);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
