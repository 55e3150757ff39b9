/*
 * Runs the app's splash screen, which picks the next screen and can load a startup ad and install
 * a downloaded update. onCreate starts push, crash reporting and DownloadService, then either
 * shows a no-network dialog or takes the first-launch or returning-launch path. The serial string
 * either comes from saved "userInfo" or is fetched by waitload and decrypted in handler case 2
 * into md5. md5 then drives init(), a signed login request whose reply sets stateInto, and
 * displayLogoPageAd(). After MyThread's delay, handler case 6 calls getIntentInfo, which opens the
 * screen chosen by stateInto and finishes this activity. Handler case 1, sent by
 * downloadApkThread, opens the system installer for the downloaded package.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import uni.jdxt.app.Adapter.StartAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.service.DownloadService;
import uni.jdxt.app.util.ConnectionTools;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.HttpUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.MyHttpClient;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.util.Utils;

/**
 * 闪屏
 */
public class LogoActivity extends Activity {
	/**
	 * Log tag, used when the ad response fails to parse and when a cached md5 is found.
	 */
	private static final String TAG = LogoActivity.class.getSimpleName();
	
	private MyApp app;
	/**
	 * Wraps the preferences file "userInfo"; the login reply and handler case 2 both save maps
	 * through it.
	 */
	private SharedPreferencesUtil sp;
	/**
	 * Gathers appver, type and mid in onCreate; it is saved, with md5 added, only when handler
	 * case 2 decrypts a non-empty serial.
	 */
	private Map<String, Object> infoMap;
	/**
	 * Base server address set in onCreate; the login, ad and update URLs and relative ad image
	 * paths are built on it.
	 */
	private String svalue;
	// 配置首页广告
	private ImageView logoAdImageView;

	// 左右滑动的图片
	private ViewPager viewPager;
	private StartAdapter adapter;
	private List<View> list;
	private View view1, view2, view3, view5;
	private Button button;
	private String phone = "";
	// 访问服务器的参数
	private String appver, timeStamp, password;
	// 更新包的相对地址
	private String appAddress;

	// 判断是否登陆过
	private boolean login = false;
	private int DOWN = 1;

	/**
	 * phoneCome holds the "phonenum" from the login reply and stays empty when the server returns
	 * none.
	 */
	private String phoneCome = "", phoneFlag = "";

	/**
	 * Folder where openFile looks for the package to install.
	 */
	private String fileSavePath = "/mnt/sdcard/unicom/update";
	// 服务

	private DownloadService.DownloadBinder binder;
	/**
	 * Set when DownloadService connects; onDestroy unbinds only once this is non-null.
	 */
	private int id = 0;

	private LToast toast = new LToast();
	/**
	 * Decrypted serial, used as the signing key for the login and ad requests; an empty value
	 * means none was obtained.
	 */
	private String md5 = "";

	// 进入所在的状态
	private int stateInto = 1;
	/**
	 * Becomes 2 on the first launch; init then never sets intentState, so only a tap on the
	 * welcome pager moves on.
	 */
	private int firstInto = 1;

	private String mid = "";
	private String intentState = "";

	/**
	 * downloadApkThread keeps reading only while this stays false.
	 */
	private boolean cancelUpdate = false;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				openFile();
				break;
			case 2:
				// obj is the raw, still-encrypted reply that waitload posted.
				String encrypted = (String) msg.obj;
				try {
					// If decryption throws, md5 keeps its earlier value, which starts as "".
					md5 = DesUtils.decrypt(encrypted, "DES_KEY_PLACEHOLDER");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Saving md5 lets the next launch take the cached branch in image() and skip the
				// serial request.
				if (!md5.equals("")) {
					infoMap.put("md5", md5);
					sp.save("userInfo", MODE_PRIVATE, infoMap);
					((MyApp) getApplication()).setReturnstr(md5);
					init();
					displayLogoPageAd();
				} else if (firstInto == 1) {
					getIntentInfo();
				}
				break;
			case 6:
				getIntentInfo();
				break;
			default:
				break;
			}
		}
	};

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Kept so onDestroy knows the binding succeeded and can undo it.
			binder = (DownloadService.DownloadBinder) service;

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Device label sent as "minfo", e.g. model "X1" on a 1920x1080 screen gives "X1$1920X1080".
	 */
	private String type = "";
	private int wait = 500;

	// 判断之前是否登陆过
	private Map<String, ?> userInfoMap = null;

	/**
	 * Gesture key stored for the saved phone number; stays "" when no row matches.
	 */
	private String keynum = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relaxes the thread policy so disk and network work on the main thread is not flagged;
		// guarded by the SDK level.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.activity_logo);
		// 添加推送
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(getApplicationContext(), "api_key"));
		// If push was turned off earlier, turn it back on.
		if (!PushManager.isPushEnabled(getApplicationContext())) {
			PushManager.resumeWork(getApplicationContext());
		}
		app = (MyApp) getApplication();
		sp = new SharedPreferencesUtil(this);
		infoMap = new HashMap<String, Object>();
		userInfoMap = sp.getData("userInfo", MODE_PRIVATE);

		CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER", true);

		// 获取手机型号
		String model = android.os.Build.MODEL;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
		// 获取屏幕高度
		int height = wm.getDefaultDisplay().getHeight();
		type = model + "$" + height + "X" + width;
		// The first ten digits of the millisecond clock are whole seconds while it has 13 digits:
		// 1700000000123 gives "1700000000".
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);
		// 启动服务
		Intent intent = new Intent(LogoActivity.this, DownloadService.class);
		// Started before binding, so the service can keep running after this activity unbinds.
		startService(intent);// 启动服务
		// 绑定服务
		bindService(intent, conn, Context.BIND_AUTO_CREATE);

		logoAdImageView = (ImageView) findViewById(R.id.logoadImageView);

		// 获取包管理器
		PackageManager packageManager = getPackageManager();
		// 获取包信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// 获取版本号
		appver = packInfo.versionName;
		((MyApp) getApplication()).setAppver(appver);

		svalue = "http://app.backend.example/unicom2";
		// Umeng treats a return within 30000 ms (30 s) as the same session.
		MobclickAgent.updateOnlineConfig(this); // 向网站发送更新检查请求
		MobclickAgent.setSessionContinueMillis(30000);
		mid = HttpUtils.getUUID(this);

		// Without a connection, only the exit dialog is shown and no request is made.
		if (ConnectionTools.isNetworkConnected(LogoActivity.this)) {
			getFirstUse();
		} else {
			getPopupWindow();
		}

		infoMap.put("appver", appver);
		infoMap.put("type", type);
		infoMap.put("mid", HttpUtils.getUUID(LogoActivity.this));
		mid = HttpUtils.getUUID(this);
	}

	/**
	 * A cached md5 allows the login and ad requests at once; otherwise the serial is fetched first
	 * and case 2 of the handler continues.
	 */
	private void image() {
		logoAdImageView.setVisibility(View.VISIBLE);

		if (userInfoMap.get("md5") != null) {
			Log.i(TAG, "----->md5 cached");
			md5 = (String) userInfoMap.get("md5");
			((MyApp) getApplication()).setReturnstr(md5);
			init();
			displayLogoPageAd();
		} else {
			new waitload().start();
		}
	}

	// 第一次进入界面
	private void getFirstUse() {
		// getPreferences is private to this activity; the flag's default of true marks a launch
		// that has never run before.
		SharedPreferences myPrefs = getPreferences(MODE_PRIVATE);
		boolean hasPreferences = myPrefs.getBoolean("zjltappone", true);
		if (hasPreferences) {
			firstInto = 2;

			// Recreates the userlock table empty, so any gesture keys from an earlier install are
			// discarded.
			SQLiteDatabase db1 = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
			db1.execSQL("DROP TABLE IF EXISTS userlock");
			db1.execSQL("CREATE TABLE userlock (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,key VARCHAR)");
			db1.close();

			// Fetches the serial in the background while the welcome pages show, and stores the
			// flag so later launches go to image().
			new waitload().start();
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putBoolean("zjltappone", false);
			editor.commit();
			initViewPager();
		} else {
			image();
		}
	}

	// 初始化滑动图片
	private void initViewPager() {
		// Only the first two layouts become pages; the third is inflated just to look up its
		// button.
		viewPager = (ViewPager) findViewById(R.id.logo_viewpager);
		viewPager.setVisibility(View.VISIBLE);
		list = new ArrayList<View>();
		view1 = LayoutInflater.from(LogoActivity.this).inflate(R.layout.activity_welcome, null);
		view2 = LayoutInflater.from(LogoActivity.this).inflate(R.layout.activity_welcome1, null);
		view3 = LayoutInflater.from(LogoActivity.this).inflate(R.layout.activity_welcome2, null);
		list.add(view1);
		list.add(view2);
		button = (Button) view3.findViewById(R.id.welcome_btn);
		// Tapping the second page leaves the splash using whatever stateInto holds at that moment.
		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getIntentInfo();

			}
		});
		adapter = new StartAdapter(LogoActivity.this, list);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Every branch finishes this activity, so back navigation does not return to the splash; a
	 * stateInto outside 1 to 5 does nothing.
	 */
	protected void getIntentInfo() {

		if (stateInto == 1) {
			// 进入内容界面
			Intent intent = new Intent(LogoActivity.this, OutUserIndexActivity.class);
			startActivity(intent);
			finish();
		} else if (stateInto == 2) {
			// 进入登陆首页
			Intent it = new Intent(LogoActivity.this, OutUserIndexActivity.class);
			startActivity(it);
			finish();
		} else if (stateInto == 3) {
			// 进入登陆手势界面,验证
			Intent it = new Intent(LogoActivity.this, GestureLockActivity.class);
			it.putExtra("loginType", "1");// 0手动输入号码登录；1常用号码登录;11常用号码登录
			it.putExtra("lock", "1");// 1验证手势;2设置手势
			startActivity(it);
			finish();
		} else if (stateInto == 4) {
			// 进入登陆手势界面,验证
			Intent it = new Intent(LogoActivity.this, GestureLockActivity.class);
			it.putExtra("loginType", "1");// 0手动输入号码登录；1常用号码登录;11常用号码登录
			it.putExtra("lock", "1");// 1验证手势;2设置手势
			startActivity(it);
			finish();
		} else if (stateInto == 5) {
			// 进入设置手势界面
			Intent it = new Intent(LogoActivity.this, GestureLockActivity.class);
			it.putExtra("loginType", "1");// 0手动输入号码登录；1常用号码登录;11常用号码登录
			it.putExtra("lock", "2"); // 1验证手势;2设置手势
			startActivity(it);
			finish();
		}

	}

	/**
	 * First reads the gesture key for the saved phone, then sends a login request signed with md5
	 * whose reply sets stateInto.
	 */
	private void init() {
		if (userInfoMap.get("phoneNum") != null) {
			SQLiteDatabase db1 = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
			try {
				Cursor c = db1.rawQuery("SELECT * FROM userlock WHERE phone=?",
						new String[] { (String) userInfoMap.get("phoneNum") });
				// If several rows match, the last row's key wins.
				while (c.moveToNext()) {
					c.getInt(c.getColumnIndex("_id"));

					keynum = c.getString(c.getColumnIndex("key"));
				}
				c.close();
				db1.close();
			} catch (Exception e) {
				db1.close();
			}
		}

		app.setUuid(HttpUtils.getUUID(this));
		// TreeMap keeps the parameters sorted by key before they are passed with md5 to
		// SignUtil.getParamsStr.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("apptype", "2");
		map.put("appversion", appver);
		map.put("minfo", type);

		String url_vison = svalue + "/interface/login";
		RequestParams p = new RequestParams();
		p.put("apptype", "2");
		p.put("appversion", appver);
		p.put("signstr", SignUtil.getParamsStr(map, md5));
		p.put("mid", mid);
		p.put("minfo", type);

		AsyncHttpClient client_vison = new AsyncHttpClient();
		// The login request gives up after 10000 ms (10 s); onFailure then sends the user to
		// OutUserIndexActivity.
		client_vison.setTimeout(10000);

		client_vison.get(url_vison, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content1) {
				try {
					JSONObject data = JSONObject.parseObject(content1);
					// "201" means the reply's "content" object holds the user's details.
					if (data.getString("intcode").equals("201")) {

						JSONObject content = data.getJSONObject("content");
						if (content.getString("phonenum") != null) {
							phoneCome = content.getString("phonenum");

						}

						if (firstInto == 1) {
							intentState = "1";
						}
						// With "firstLogin" saved, choose by saved number and gesture key: no
						// saved number and none from the server gives 2; a server number gives 3
						// without a key or 5 with one; a saved number gives 4 without a key or 5
						// with one.
						if (userInfoMap.get("firstLogin") != null) {
							phone = (String) userInfoMap.get("phoneNum");

							if (phone.equals("")) {
								// 没有常用登陆号码
								if (phoneCome.equals("")) {
									// 进入登陆首页
									stateInto = 2;
								} else {
									if (keynum.equals("")) {
										// 有当前的号
										stateInto = 3;
									} else {
										// 进入手势设置界面
										stateInto = 5;
									}

								}

							} else {
								// 有常用登陆号码
								if (keynum.equals("")) {
									stateInto = 4;
								} else {
									stateInto = 5;
								}

							}
						} else {
							// Without "firstLogin", no number from the server gives 1; with one,
							// "firstLogin" is saved and the route is 4.
							if (phoneCome.equals("")) {
								stateInto = 1;
							} else {
								// 当前没有设置登陆号码和物理键值
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("firstLogin", "1");
								sp.save("userInfo", MODE_PRIVATE, map);

								stateInto = 4;
							}

						}

						// 获取用户信息
						if (content.getString("phonenum") != null && !content.getString("phonenum").equals("")) {
							// Strips braces from the description, e.g. "{gold}" becomes "gold".
							String pdes = content.getString("pdes").replace("{", "").replace("}", "");

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("phoneNum", content.getString("phonenum"));
							map.put("custid", content.getString("custid"));
							map.put("userflag", content.getString("userflag"));
							map.put("phoneNum", content.getString("phonenum"));
							map.put("nickname", content.getString("nickname"));
							map.put("sutype", content.getString("sutype"));
							map.put("stype", content.getString("stype"));
							map.put("photo", content.getString("customerpicture"));
							map.put("pdes", pdes);
							sp.save("userInfo", MODE_PRIVATE, map);

						}

					} else if (data.getString("intcode").equals("999999")) {
						new waitload().start();
					} else {
						stateInto = 1;
						if (firstInto == 1) {
							intentState = "1";
						}
					}

					// Only a non-first launch auto-advances, via MyThread and handler case 6.
					if (intentState.equals("1")) {
						MyThread t = new MyThread();
						t.start();
					}

				} catch (Exception e) {
					// Any parse error, such as a missing "intcode" or "content", also falls back
					// to OutUserIndexActivity.
					Intent intent = new Intent(LogoActivity.this, OutUserIndexActivity.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Intent intent = new Intent(LogoActivity.this, OutUserIndexActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Streams the URL into a file in 256-byte reads, stopping when a read returns 0 or less; an
	 * HTTP code of 400 or more only shows a toast, and the File is returned even if writing
	 * failed.
	 */
	protected File downLoadFile(String httpUrl) {
		File tmpFile = new File("/sdcard/unicom/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/unicom/update/" + "updata.apk");

		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				int numRead;
				byte buf[] = new byte[256];
				conn.connect();
				double count = 0;

				// Reads only happen for codes below 400.
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(LogoActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					while (count <= 100) {
						if (is != null) {
							numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}

						} else {
							break;
						}
					}
				}

				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * Hands the saved package to the system installer; NEW_TASK lets the installer start in its
	 * own task.
	 */
	private void openFile() {

		File apkfile = new File(fileSavePath + "/" + "update.apk");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		startActivity(intent);

	}
	/**
	 * Runs the download off the main thread; the finished file is opened later through handler
	 * message 1.
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消绑定服务
		if (binder != null) {
			unbindService(conn);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng pairs onResume and onPause to time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 更新线程

	public class downloadApkThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					URL url = new URL(svalue + "/" + appAddress);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					conn.getContentLength();

					InputStream is = conn.getInputStream();

					// 指定自己的路径
					File tmpFile = new File("/sdcard/unicom/update");
					if (!tmpFile.exists()) {
						tmpFile.mkdir();
					}
					File apkFile = new File("/sdcard/unicom/update/" + "update.apk");

					// 保存到本地路径
					FileOutputStream fos = new FileOutputStream(apkFile);

					byte buf[] = new byte[1024];
					do {
						// 循环读取数据
						int numread = is.read(buf);
						// End of stream: handler message 1 opens the installer; if cancelUpdate
						// ends the loop first, that message is never sent.
						if (numread <= 0) {
							Message message2 = new Message();
							message2.what = 1;
							handler.sendMessage(message2);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消 // 停止
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 开个线程 两秒后跳到首页
	 *
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Sleeping here keeps the main thread free; message 6 then runs getIntentInfo on
				// the main thread.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = handler.obtainMessage(6);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 开个线程 获取Messge
	 *
	 */
	private class waitload extends Thread {
		@Override
		public void run() {
			super.run();

			// Requests the serial with app type "2" and the app version, off the main thread.
			String result = MyHttpClient.getHttpClient("http://app.backend.example/unicom2/interface/appRequestSerial", "2",
					appver);
			try {
				DesUtils.decrypt(result, "DES_KEY_PLACEHOLDER");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The raw reply is posted as message 2; the handler decrypts it and chooses what
			// happens next.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * No-network dialog; its only listener, on textView3, restarts the package and ends the
	 * process.
	 */
	private void getPopupWindow() {
		View v = LayoutInflater.from(this).inflate(R.layout.logopopwindow, null);
		((TextView) v.findViewById(R.id.textView3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
				System.exit(0);
			}
		});
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
	}
	/**
	 * Loads the first startup ad into logoAdImageView, signing with the stored md5 and sending the
	 * stored uuid; the request times out after 3000 ms, and on failure the view is left as it was.
	 */
	private void displayLogoPageAd() {
		String url = svalue + "/interface/unicomappadlist";
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("appType", "2");
		map.put("appversion", appver);
		map.put("adType", "1");

		AjaxParams params = new AjaxParams();
		params.put("signstr", SignUtil.getParamsStr(map, ((MyApp) getApplication()).getReturnstr()));
		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("appType", "2");
		params.put("appversion", appver);
		params.put("adType", "1");

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		// 获取广告
		fh.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				try {
					JSONObject obj = JSONObject.parseObject(t);
					if (obj.getString("intcode").equals("200")) {
						JSONArray ary1 = obj.getJSONArray("content");
						if (ary1.size() > 0) {
							JSONObject obj2 = ary1.getJSONObject(0);
							String adpic = obj2.getString("adpic");
							obj2.getString("adurl");
							obj2.getString("isbusi");
							obj2.getString("adarea");
							obj2.getString("name");
							obj2.getString("id");
							// A full URL loads directly; a relative path like "img/a.png" becomes
							// svalue + "/img/a.png".
							if (adpic.startsWith("http")) {
								Picasso.with(LogoActivity.this).load(adpic).into(logoAdImageView);
							}else{
								Picasso.with(LogoActivity.this).load(svalue + "/" + adpic).into(logoAdImageView);
							}
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "unicomappadlist logoad Exception --> " + e);
				}
			}
		});
	}
}
