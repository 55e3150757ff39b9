/*
 * Runs the settings screen. It shows the app version, starts and binds DownloadService, and opens
 * the share, internal and gesture-lock screens from their rows. The update row sends a signed
 * version check to the server. If the server reports a newer version, a dialog puts the download
 * address on the shared application object and tells the bound download binder to start. The phone
 * number, customer id, signing key and mid for that request all come from the "userInfo"
 * preferences snapshot loaded in onCreate.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.service.DownloadService;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

public class SettingActivity extends Activity {
	/**
	 * Clickable rows of the settings layout; onCreate gives each one a click listener.
	 */
	LinearLayout myShare,myInternal,myUpdate,updateTouch;
	ImageButton backBut;
	TextView version_tv;
	private MyApp app;
	
	private String appver;
	/**
	 * Sent twice in the version check: once inside the signed map and once as a plain query
	 * parameter.
	 */
	private String pcode="4010";
	private String svalue;
	private String timeStamp;
	private String appAddress;
	/**
	 * Stays null until conn.onServiceConnected runs, which happens asynchronously after
	 * bindService in onCreate.
	 */
	private DownloadService.DownloadBinder binder;
	
	/**
	 * Read once in onCreate; the version check and onSaveInstanceState take phoneNum, custid, md5,
	 * mid, nickname and photo from it.
	 */
	private Map<String,?> infoMap=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		app=(MyApp) this.getApplication();
		
		// Must be loaded before the click listeners run, because the update listener reads several
		// of its keys.
		infoMap=new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		
		appver="2.8";
		svalue="http://api.appserver.example/unicom2";
		// current time in seconds
		timeStamp=System.currentTimeMillis()+"";
	    timeStamp=timeStamp.substring(0, 10);
		
		version_tv=(TextView)findViewById(R.id.version_tv);
		version_tv.setText("v"+appver);
		
		// The service is both started and bound, so it is not tied only to this activity's binding
		// and is not destroyed when the binding ends.
		Intent intent=new Intent(this,DownloadService.class);
		startService(intent);
		bindService(intent, conn, BIND_AUTO_CREATE);
		
		// Holds this activity's own preferences file; the download button writes "unicom" = false
		// into it.
		final SharedPreferences myPrefs = this.getPreferences(this.MODE_PRIVATE);
		
		backBut=(ImageButton)findViewById(R.id.setting_back);
		myShare=(LinearLayout)this.findViewById(R.id.setting_share);
		myInternal=(LinearLayout)this.findViewById(R.id.setting_internal);
		myUpdate = (LinearLayout)this.findViewById(R.id.setting_update);
		updateTouch=(LinearLayout)this.findViewById(R.id.setting_update_touch);
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent(SettingActivity.this,ShareActivity.class);
				startActivity(it);
			}
		});
		myInternal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent(SettingActivity.this,InternalActivity.class);
				startActivity(it);
			}
		});
		
		updateTouch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(SettingActivity.this,SettingTouchActivity.class);
				startActivity(it);
			}
		});
		
		myUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url_vison=svalue+"/interface/appversionupdate";
				// The TreeMap keeps keys sorted, so SignUtil receives them as apptype, appversion,
				// custid, pcode, phonenum whatever order they are put in.
				SortedMap<String,String> map1=new TreeMap<String, String>();
				map1.put("phonenum", (String) infoMap.get("phoneNum"));
				map1.put("apptype", "2");
				map1.put("custid", (String) infoMap.get("custid"));
				map1.put("pcode", pcode);
				map1.put("appversion", appver);
				
				RequestParams params1 = new RequestParams();
				// The signature covers only the five map entries, using the md5 value from
				// userInfo as the second argument; mid is sent unsigned.
				params1.put("signstr", SignUtil.getParamsStr(map1,(String) infoMap.get("md5")));
				params1.put("mid", (String) infoMap.get("mid"));
				params1.put("phonenum", (String) infoMap.get("phoneNum"));
				params1.put("apptype", "2");
				params1.put("custid", (String) infoMap.get("custid"));
				params1.put("pcode", pcode);
				params1.put("appversion", appver);
				AsyncHttpClient client_vison = new AsyncHttpClient();
				// loopj delivers these callbacks through a Handler on the creating thread's
				// looper, here the UI thread, so toasts and dialogs can be shown directly.
				client_vison.get(url_vison, params1, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject data = JSONObject.parseObject(response);
							// On intcode "200", content.isupdate "0" shows a toast and "1" shows
							// the upgrade dialog; any other isupdate value does nothing.
							if(data.getString("intcode").equals("200")){
								final JSONObject obj=data.getJSONObject("content");
								if(obj.getString("isupdate").equals("0")){
									LToast.show(SettingActivity.this, "\u60a8\u5f53\u524d\u7248\u672c\u4e3a\u6700\u65b0\u7248\u672c");
								}else if(obj.getString("isupdate").equals("1")){
									new AlertDialog.Builder(SettingActivity.this)
								    .setTitle("\u7248\u672c\u5347\u7ea7")
								    .setMessage("\u60a8\u7684\u5f53\u524d\u7248\u672c\u4e0d\u662f\u6700\u65b0\u7248\u672c")
								    .setPositiveButton("\u4e0b\u8f7d\u5347\u7ea7", new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								        	// The address is stored on MyApp before binder.start()
								        	// is called, then unicom = false is committed to this
								        	// activity's preferences.
								        	app.setAppDownUrl(obj.getString("appaddress"));
								        	binder.start();
								        	SharedPreferences.Editor editor = myPrefs.edit();
								        	editor.putBoolean("unicom", false);
								        	editor.commit();
								        }
								    })
								    .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								            dialog.cancel();
								        }
								     })
								    .show();
								}
						    }else {
						    	// Code "999999" shows a long toast, opens LoginActivity with type
						    	// "1" and cometo "2", and closes this screen; any other non-200
						    	// code shows the server's msg field.
						    	if(data.getString("intcode").equals("999999")){
									Toast.makeText(SettingActivity.this, "\u767b\u5f55\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u60a8\u9000\u51fa\u5e94\u7528,\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_LONG).show();
									Intent it=new Intent(SettingActivity.this,LoginActivity.class);
									it.putExtra("type", "1");
									it.putExtra("cometo", "2");
									startActivity(it);
									finish();
								}else{
									LToast.show(SettingActivity.this, data.getString("msg"));
								}
						    }
						}catch(Exception e){
							
						}
					}
					@Override
				    public void onStart() {
				        // called before request is started
				        super.onStart();
				        System.out.println("appversionupdate onStart");
				    }

				    @Override
				    public void onFinish() {
				        super.onFinish();
				        System.out.println("appversionupdate onFinish");
				    }
				    @Override
			        public void onFailure(int statusCode, Header[] headers, Throwable error,  String content) {
					   // Uses the application context, so the toast does not depend on this
					   // activity.
					   Toast.makeText(getApplicationContext(), "\u94fe\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
				    }
				});
			}
		});
	}
	private ServiceConnection conn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the IBinder returned by DownloadService to be a DownloadBinder.
			binder=(DownloadService.DownloadBinder) service;
		}
	};
	private String fileSavePath = "/mnt/sdcard/nicom/update";
	private boolean cancelUpdate = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				openFile();
				break;
			
			}
		}
	};

	private void openFile() {
		File apkfile = new File(fileSavePath + "/update.apk");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies user fields under different keys: custid goes to id, phoneNum to phone, and md5
        // to returnstr; appver is written as the literal "2.8".
        outState.putString("id", (String) infoMap.get("custid"));
        outState.putString("phone", (String) infoMap.get("phoneNum"));
        outState.putString("appver", "2.8");
        outState.putString("mid", (String) infoMap.get("mid"));
        outState.putString("returnstr",(String) infoMap.get("md5"));
        outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
    }
	/**
	 * 重启应用程序的操作
	 */
	private void restartApplication() {
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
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
