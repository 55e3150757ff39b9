/*
 * Shows a menu of service entries and looks up the current user's type for some of them. While a
 * progress overlay is up, it reads the user's phone number from the local SQLite user table and
 * posts it to the server's user-info action. The asynchronous reply stores the type in sType and
 * dismisses the overlay. The click listeners read sType only when tapped, so the three that
 * forward it pass whatever has arrived by then, which is null if the reply has not come back or
 * carried no type.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.view.ProgressHUD;

public class ManageActivity extends Activity {
	private RelativeLayout item1;
	private RelativeLayout item2;
	private RelativeLayout item3;
	private RelativeLayout item4;
	private RelativeLayout item5;
	private RelativeLayout item6;
	private RelativeLayout item7;
	private RelativeLayout item8;
	private RelativeLayout item9;
	private ProgressHUD dialog;
	private String sType;
	private String svalue;
	private String userPhone;
	private String appver;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_manage);

		// The overlay is created once and shared with the response callbacks, which dismiss it and
		// reset the field to null.
		if (dialog == null) {

			dialog = ProgressHUD.show(this, "", true, true, null);
		}

		// Base address of the server; endpoint paths are appended to it before each request.
		this.svalue = "http://server.example/unicom2";
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		this.appver = packInfo.versionName;

		// 取出用户手机号
		SQLiteDatabase db = this.openOrCreateDatabase("unicom.db",
				Context.MODE_PRIVATE, null);
		Cursor c;
		try {
			c = db.rawQuery("SELECT * FROM user", null);
			// Each row overwrites userPhone, so with several rows the name column of the last one
			// wins; with no rows userPhone stays null.
			while (c.moveToNext()) {

				c.getInt(c.getColumnIndex("_id"));
				this.userPhone = c.getString(c.getColumnIndex("name"));

			}
			c.close();
			db.close();
		} catch (Exception e) {
			db.close();
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}

		// 各功能项
		this.item1 = (RelativeLayout) this.findViewById(R.id.manage_item1);
		this.item2 = (RelativeLayout) this.findViewById(R.id.manage_item2);
		this.item3 = (RelativeLayout) this.findViewById(R.id.manage_item3);
		this.item4 = (RelativeLayout) this.findViewById(R.id.manage_item4);
		this.item5 = (RelativeLayout) this.findViewById(R.id.manage_item5);
		this.item7 = (RelativeLayout) this.findViewById(R.id.manage_item7);
		this.item8 = (RelativeLayout) this.findViewById(R.id.manage_item8);
		this.item9 = (RelativeLayout) this.findViewById(R.id.manage_item9);

		// 获取userinfo信息
		String url = this.svalue;
		url += "/Action/interGetUserInfo";

		RequestParams params = new RequestParams();
		params.put("rpbvo.phoneNum", this.userPhone);
		params.put("rpbvo.infoType", "1");
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		// The callbacks run after onCreate has returned and the listeners below are attached, so a
		// tap can happen before sType is set.
		client_userInfo.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				// 返回信息
				JSONObject data = JSONObject.parseObject(response);
				// The null checks along data, ubvo and bavo mean a reply lacking either nested
				// object leaves sType unchanged rather than failing.
				JSONObject ubvo = data == null ? null : data.getJSONObject("ubvo");
				JSONObject bavo = ubvo == null ? null : ubvo.getJSONObject(
						"bavo");
				if (bavo != null) {
					sType = bavo.getString("sutype");
				}

				// 关闭dialog
				if (dialog != null) {
					dialog.dismiss();
				}
				// Clearing the reference lets the null check before dismiss skip an overlay that
				// is already gone.
				dialog = null;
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

			// A failed request closes the overlay and shows a timeout toast, leaving sType null
			// for the screens opened afterwards.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// 关闭dialog
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

		item1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						HYHKActivity.class);
				ManageActivity.this.startActivity(it);
			}
		});

		item2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						GWActivity.class);
				ManageActivity.this.startActivity(it);
			}
		});

		item3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						FlowOrderNewActivity.class);
				it.putExtra("sType", sType);
				// Along with the user type, this entry also passes a fixed flow value of "0" to
				// the order screen.
				it.putExtra("flow", "0");
				ManageActivity.this.startActivity(it);
			}
		});

		item4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this, ZZActivity.class);
				it.putExtra("sType", sType);
				ManageActivity.this.startActivity(it);
			}
		});

		item5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						GJIndexActivity.class);
				it.putExtra("sType", sType);
				ManageActivity.this.startActivity(it);
			}
		});

		item7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						HFInfoActivity.class);
				ManageActivity.this.startActivity(it);
			}
		});

		item8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						HistoryHFActivity.class);
				ManageActivity.this.startActivity(it);
			}
		});

		item9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ManageActivity.this,
						UsedInfoActivity.class);
				ManageActivity.this.startActivity(it);
			}
		});
	}

}
