/*
 * Edits either the user's nickname or postal address, chosen by the type extra, and sends both
 * values to the server in one signed GET request. onCreate reads the current values from the
 * intent, sets the title and hint, and wires the back and save buttons. The save handler builds
 * the request from the userInfo map in shared preferences rather than from app. On code 200 it
 * returns the address and name to the caller with result code 5; on 999999 it opens LoginActivity;
 * otherwise it shows the server's message, and the progress overlay is cleared on every callback
 * path.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class UpdateUserInfoActivity extends Activity {
	private TextView title;
	private EditText ediText;
	private ImageButton backBut, saveBut;
	/**
	 * name is the nickname sent with the request, name1 the nickname passed in; svalue holds the
	 * server base URL.
	 */
	private String name, name1, svalue, address, type, appver;
	private int userid;
	private boolean flag;
	private MyApp app;
	private ProgressHUD dialog;
	/**
	 * Result code passed to setResult on success; callers must compare against 5.
	 */
	private int COMMIT_OK = 5;
	/**
	 * Login fields stored under "userInfo"; the request, its signature and onSaveInstanceState all
	 * read from here.
	 */
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_info);
		svalue = "https://app.example/unicom2";
		infoMap = new SharedPreferencesUtil(UpdateUserInfoActivity.this).getData("userInfo",
				Activity.MODE_PRIVATE);

		app = (MyApp) getApplication();
		if (savedInstanceState != null) {
			// 重新生成该Activity时需要从Bundle对象中恢复数据
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setUuid(savedInstanceState.getString("mid"));

			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}
		// appver is fixed here, so the appver restored above only reaches app and never this
		// request.
		appver = "2.8";
		title = (TextView) findViewById(R.id.title);
		ediText = (EditText) findViewById(R.id.update_edit);
		backBut = (ImageButton) findViewById(R.id.update_return_but);
		saveBut = (ImageButton) findViewById(R.id.save_but);
		// The extras bundle and type are read without null checks, so callers must supply them;
		// type "1" selects nickname editing and any other value selects address editing.
		Bundle bundle = getIntent().getExtras();
		name1 = bundle.getString("name");
		address = bundle.getString("address");
		userid = bundle.getInt("userid");

		type = bundle.getString("type");
		if (type.equals("1")) {
			title.setText("更改昵称");
			// The current value is shown only as a hint, not as editable text.
			ediText.setHint(name1);
		} else {
			title.setText("更改地址");
			ediText.setHint(address);
		}
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		saveBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses an overlay still showing from an earlier tap instead of stacking a second
				// one.
				if (dialog == null) {
					dialog = ProgressHUD.show(UpdateUserInfoActivity.this, "", true, true, null);
				}

				// Only the edited field takes the new text. name keeps the passed-in value on the
				// address path, and address keeps the passed-in value on the nickname path.
				if (type.equals("1")) {
					name = ediText.getText().toString();
				} else {
					name = name1;
					address = ediText.getText().toString();
				}

				String url = svalue + "/interface/myinfo/modifyinfo";
				// Both nickname and postaladdress are always signed and sent, so the unedited one
				// goes back with its passed-in value. The sorted map and the plain parameters
				// below must hold the same values.
				SortedMap<String, String> paramsMap = new TreeMap<String, String>();
				paramsMap.put("phonenum", (String) infoMap.get("phoneNum"));
				paramsMap.put("custid", (String) infoMap.get("custid"));
				paramsMap.put("apptype", "2");
				paramsMap.put("appversion", appver);
				paramsMap.put("nickname", name);
				paramsMap.put("postaladdress", address);

				RequestParams params = new RequestParams();

				// The signature uses the stored md5 entry as its key value; mid is sent without
				// being signed.
				params.put("signstr", SignUtil.getParamsStr(paramsMap, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("custid", (String) infoMap.get("custid"));
				params.put("apptype", "2");
				params.put("appversion", appver);
				params.put("nickname", name);
				params.put("postaladdress", address);
				AsyncHttpClient client = new AsyncHttpClient();

				client.get(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject data = JSONObject.parseObject(content);
							if (data.getString("intcode").equals("200")) {
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
								LToast.show(UpdateUserInfoActivity.this, data.getString("msg"));
								Intent i = new Intent();
								// addnew is set on both paths, so on the nickname path it carries
								// the original address.
								i.putExtra("addnew", address);
								// This falls back to the original name when none was entered, so
								// the caller always receives a name. app's and the stored nickname
								// change only for a real one, once the server has accepted it.
								if (TextUtils.isEmpty(name)) {
									i.putExtra("namenew", name1);
								} else {
									i.putExtra("namenew", name);
									app.setNickname(name);

									// 同步数据
									SharedPreferencesUtil sp = new SharedPreferencesUtil(UpdateUserInfoActivity.this);

									Map<String, Object> map = new HashMap<String, Object>();
									map.put("nickname", name);
									// Only the nickname is written locally; a changed address is
									// not stored here.
									sp.save("userInfo", Activity.MODE_PRIVATE, map);
								}
								UpdateUserInfoActivity.this.setResult(COMMIT_OK, i);
								finish();
							} else if (data.getString("intcode").equals("999999")) {
								Toast.makeText(UpdateUserInfoActivity.this, "登录鉴权失败，请您退出应用,重新登录",
										Toast.LENGTH_LONG).show();
								Intent it = new Intent(UpdateUserInfoActivity.this,
										LoginActivity.class);
								it.putExtra("type", "1");
								it.putExtra("cometo", "2");
								startActivity(it);
								finish();
							} else {
								LToast.show(UpdateUserInfoActivity.this, data.getString("msg"));
							}

							// Cleanup for the non-200 paths; after the 200 path it finds dialog
							// already null.
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
						} catch (Exception e) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();

						}

					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("onStart");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					@Override
					public void onFailure(int statuscode, Header[] headers, Throwable throwable,
							String content) {
						// A network failure also keeps the screen open, so the user can tap save
						// again.
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT)
								.show();
					}

				});

			}
		});

	}

	// 横竖屏切换时保存字段
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Values come from infoMap and use the keys onCreate reads back into app: custid as id,
		// phoneNum as phone, md5 as returnstr.
		outState.putString("id", (String) infoMap.get("custid"));
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", appver);
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
	}

	/**
	 * 重启应用
	 */
	private void restartApplication() {
		// Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears the
		// activities above an existing instance of it in the task.
		final Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
