/*
 * Lock screen that asks for a stored gesture pattern before opening MainActivity. If the lock
 * extra is "1", or the table userlock in unicom.db holds no pattern for the user's phone, it goes
 * straight on to MainActivity. Otherwise it shows the masked phone, the avatar and a
 * GestureLockView. A matching gesture opens MainActivity, five wrong ones open LoginActivity, and
 * the forgot button clears the lock table before opening LoginActivity.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.CircleImageView;
import uni.jdxt.app.view.GestureLockView;

public class GestureLockActivity extends Activity {
    private MyApp app;
    private ImageButton hlBut,wjBut;
    private TextView text;
    private String svalue,pass1,pass2;
    private String appver,loginType,lock;
    private TextView phone;
	private CircleImageView photo;
	private String picurl,photoStr;
    private int userid;
    private String userPhone;
    private int unm=0;
    /**
     * Stored pattern for this phone, compared with each finished gesture.
     */
    private String keynum="";
    /**
     * Counts wrong gestures; the fifth sends the user to LoginActivity.
     */
    private int gesturelockflag = 0;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		super.onCreate(savedInstanceState);
		Bundle b=this.getIntent().getExtras();
		// The starting intent must carry extras including lock, or the equals check below throws.
		loginType=b.getString("loginType");
		lock=b.getString("lock");
		SharedPreferencesUtil util=new SharedPreferencesUtil(GestureLockActivity.this);
		Map<String, ?> map=util.getData("userInfo",MODE_PRIVATE);
		svalue="http://app.example/unicom2";
		appver="2.8";
		userPhone=(String) map.get("phoneNum");
		photoStr=(String)map.get("photo");
		if(lock.equals("1")){
			Intent it=new Intent(GestureLockActivity.this,MainActivity.class);
			it.putExtra("loginType",loginType);
	        startActivity(it);
	        finish();
		}else{
			SQLiteDatabase db1 = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
			try {
				Cursor c=db1.rawQuery("SELECT * FROM userlock WHERE phone=?", new String[]{userPhone});
				// If several rows match the phone, the last one read wins.
				while(c.moveToNext()){
					int _id=c.getInt(c.getColumnIndex("_id"));
					keynum=c.getString(c.getColumnIndex("key"));
				}
				c.close();
				db1.close();
			} catch (Exception e) {
				db1.close();
			}
			if(keynum.equals("")){
				Intent it=new Intent(GestureLockActivity.this,MainActivity.class);
				it.putExtra("loginType",loginType);
		        startActivity(it);
		        finish();
			}else{
				setContentView(R.layout.activity_gesture_lock);
				text = (TextView)findViewById(R.id.text_lock); 
				hlBut = (ImageButton) findViewById(R.id.hl_but); 
				wjBut = (ImageButton) findViewById(R.id.wj_but); 
				phone = (TextView) findViewById(R.id.user_phone);
				photo= (CircleImageView)findViewById(R.id.lock_photo);
				// Expects an 11-character number: the first 3 and last 4 characters stay and the
				// middle is masked; a shorter value throws.
				phone.setText(userPhone.substring(0,3)+"****"+userPhone.substring(7,11));
				hlBut.setVisibility(View.GONE);
				wjBut.setVisibility(View.VISIBLE);
		        // Full http addresses are used as is; any other value is treated as a path under
		        // the base address.
		        picurl=(photoStr!=null&&photoStr.startsWith("http"))?photoStr:svalue+"/"+photoStr;
		        Picasso.with(GestureLockActivity.this).load(picurl).into(photo);
				wjBut.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
				        // Drops and recreates the whole table, which clears the patterns stored
				        // for every phone, not only this one.
				        db.execSQL("DROP TABLE IF EXISTS userlock");
				        db.execSQL("CREATE TABLE userlock (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,key VARCHAR)");
				        db.close();
						Intent it=new Intent(GestureLockActivity.this,LoginActivity.class);
				    	it.putExtra("type","1");
				    	it.putExtra("cometo","");
				        startActivity(it);
				        finish();
					}
				});
			
				GestureLockView gv = (GestureLockView)findViewById(R.id.gv); 
				gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {			 
					@Override 
					public void OnGestureFinish(String key) {
						if(key.equals(keynum)){
							Intent it=new Intent(GestureLockActivity.this,MainActivity.class);
							it.putExtra("loginType",loginType);
					        startActivity(it);
					        finish();
						}else{
							gesturelockflag += 1;
							// After 2 wrong tries the text reads 3 chances; the text is still set
							// on the fifth, as the activity finishes.
							if(gesturelockflag == 5){
								Intent it=new Intent(GestureLockActivity.this,LoginActivity.class);
						    	it.putExtra("type","1");
						    	it.putExtra("cometo","");
						        startActivity(it);
						        finish();
							}
							text.setText("密码错误，还有"+(5-gesturelockflag)+"次机会");
						}
					} 
				});  
			}
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
