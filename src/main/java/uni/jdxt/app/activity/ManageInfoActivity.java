/*
 * Shows a confirmation page for ordering one product. The product fields arrive as intent extras,
 * the user's identity comes from the "userInfo" shared-preferences map, and today's date is shown
 * as the order time. Confirming in an alert dialog sends a GET to the change-product interface
 * with a signature that SignUtil computes over a sorted copy of the request fields and the stored
 * md5 value. On intcode "200" the order is recorded in the local usertc table and the page closes.
 * On "999999" the user is sent to the login screen, and any other code shows the server's message.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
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

public class ManageInfoActivity extends Activity {

	private MyApp app;
	private String appver;

	private TextView name;
	private TextView phone;
	private TextView manageCast;
	private TextView manageWorkWay;
	private TextView manageRemark;
	private TextView manageTime;
	private Button commitBut;
	private Button cancelBut;
	private ImageButton backBut;
	private TextView titleName;

	private String svalue;
	private String userPhone;
	private ProgressHUD dialog;

	private String id;
	private String remark;
	private String businessType;
	private String entryIntForce;
	private String manageName;
	private String cast;
	private String username = "";
	private boolean falg = false;
	/**
	 * The same product code is both signed in map1 and sent in the plain parameters.
	 */
	private String pcode = "2009";
	/**
	 * Filled first in onCreate; the phone, custid, mid, md5 and nickname lookups below, and
	 * onSaveInstanceState, all read from it.
	 */
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_manage_info);
		// sp配置,取出信息
		SharedPreferencesUtil userinfo = new SharedPreferencesUtil(this);
		this.infoMap = userinfo.getData("userInfo", Context.MODE_PRIVATE);

		this.svalue = "http://server.example/unicom2";
		this.appver = "2.8";

		this.name = (TextView) this.findViewById(R.id.user_name);
		this.phone = (TextView) this.findViewById(R.id.user_phone);
		this.manageCast = (TextView) this.findViewById(R.id.manage_cast);
		this.manageWorkWay = (TextView) this.findViewById(R.id.manage_work_way);
		this.manageRemark = (TextView) this.findViewById(R.id.manage_remark);
		this.manageTime = (TextView) this.findViewById(R.id.manage_time);
		this.commitBut = (Button) this.findViewById(R.id.manage_commit_but);
		this.cancelBut = (Button) this.findViewById(R.id.manage_cancel_but);
		this.backBut = (ImageButton) this
				.findViewById(R.id.manage_info_return_btn);
		this.titleName = (TextView) this.findViewById(R.id.title_name);

		// 返回按钮，退出
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManageInfoActivity.this.finish();
			}
		});

		// 退出
		this.cancelBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ManageInfoActivity.this.finish();
			}
		});

		// 获取参数
		Bundle bundle = getIntent().getExtras();
		// The page must be started with extras, because getExtras returns null when there are
		// none.
		this.id = bundle.getString("id");
		this.remark = bundle.getString("remark");
		this.businessType = bundle.getString("businessType");
		this.entryIntForce = bundle.getString("entryIntForce");
		this.manageName = bundle.getString("name");
		this.titleName.setText(this.manageName);
		this.cast = bundle.getString("cast");
		this.manageCast.setText(cast);

		// A null value or "0" shows next-month activation; any other value, for example "1", shows
		// immediate activation.
		if (this.entryIntForce != null) {
			if (this.entryIntForce.equals("0")) {
				this.manageWorkWay.setText("次月生效");
			} else {
				this.manageWorkWay.setText("立即生效");
			}
		} else {
			this.manageWorkWay.setText("次月生效");
		}
		this.manageRemark.setText(this.remark);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January yields 0 and is shown as 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The date comes from the device clock when the page opens and is only displayed, never
		// sent.
		this.manageTime.setText(year + "年" + month + "月" + day + "号");

		// sp配置,取出信息
		this.userPhone = (String) this.infoMap.get("phoneNum");

		this.name.setText((String) this.infoMap.get("nickname"));
		this.phone.setText(this.userPhone);

		this.commitBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 设置对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ManageInfoActivity.this).setTitle("提示")
						.setMessage("是否订购该产品？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// 显示进度对话框
								if (dialog == null) {

									// An overlay left from an earlier confirm is reused rather
									// than stacked.
									dialog = ProgressHUD.show(
											ManageInfoActivity.this, "", true,
											true, null);
								}

								// 调用网络
								String url = svalue;
								url += "/interface/changeproduct";

								// TreeMap keeps its keys in ascending order, so map1 iterates as
								// apptype, appversion, bsstype, custid, pcode, phonenum,
								// productid, remark1 whatever order they are put in.
								SortedMap<String, String> map1 = new TreeMap<String, String>();
								map1.put("phonenum",
										(String) infoMap.get("phoneNum"));
								map1.put("apptype", "2");
								map1.put("custid", (String) infoMap.get("custid"));
								map1.put("pcode", pcode);
								map1.put("appversion", appver);
								map1.put("productid", id);
								map1.put("remark1", "hello");
								map1.put("bsstype", "1");

								RequestParams params = new RequestParams();
								// Each plain parameter below mirrors a map1 entry, so changing a
								// value in one place without the other makes the sent fields
								// differ from the signed ones.
								params.put("signstr",
										SignUtil.getParamsStr(map1,
												(String) infoMap.get("md5")));
								params.put("mid", (String) infoMap.get("mid"));
								params.put("phonenum",
										(String) infoMap.get("phoneNum"));
								params.put("apptype", "2");
								params.put("custid", (String) infoMap.get("custid"));
								params.put("pcode", pcode);
								params.put("appversion", appver);
								params.put("productid", id);
								params.put("remark1", "hello");
								params.put("bsstype", "1");

								AsyncHttpClient client = new AsyncHttpClient();
								client.get(url, params,
										new AsyncHttpResponseHandler() {

											@Override
											public void onSuccess(
													String response) {
												// 返回信息
												JSONObject data = JSONObject
														.parseObject(response);
												// The code is compared as a string, so "200"
												// succeeds while any other text, including a numeric
												// variant, falls through to the else branch.
												if (data.getString("intcode")
														.equals("200")) {
													// 关闭dialog
													if (dialog != null) {
														dialog.dismiss();
													}
													dialog = null;

													// 存到数据库
													SQLiteDatabase db = openOrCreateDatabase(
															"unicom.db",
															Context.MODE_PRIVATE,
															null);
													// The phone, product id and product name are bound
													// in order to the three placeholders, with the first
													// column given NULL.
													db.execSQL(
															"INSERT INTO usertc VALUES (NULL,?,?,?)",
															new Object[] {
																	userPhone,
																	id,
																	manageName });
													db.close();
													Toast.makeText(
															ManageInfoActivity.this,
															data.getString("msg"),
															Toast.LENGTH_SHORT)
															.show();
													ManageInfoActivity.this
															.finish();
												} else {
													// 关闭dialog
													if (dialog != null) {
														dialog.dismiss();
													}
													dialog = null;
													// "999999" is treated as an authentication failure:
													// the login screen is opened with type "1" and
													// cometo "2", and this page closes.
													if (data.getString(
															"intcode").equals(
															"999999")) {
														Toast.makeText(
																ManageInfoActivity.this,
																"登录鉴权失败，请您退出应用,重新登录",
																Toast.LENGTH_LONG)
																.show();
														Intent it = new Intent(
																ManageInfoActivity.this,
																LoginActivity.class);
														it.putExtra("type", "1");
														it.putExtra("cometo",
																"2");
														ManageInfoActivity.this
																.startActivity(it);
														ManageInfoActivity.this
																.finish();
													} else {
														LToast.show(
																ManageInfoActivity.this,
																data.getString("msg"));
													}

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

											// A failure closes the overlay and shows a timeout
											// toast; the page stays open so the user can confirm
											// again.
											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													Throwable error,
													String content) {
												// 关闭dialog
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(
														getApplicationContext(),
														"链接超时，请稍后再试！",
														Toast.LENGTH_SHORT).show();
											}
										});
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									// This parameter hides the ProgressHUD field of the same name,
									// so cancel acts only on the alert dialog.
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				builder.show();
			}
		});
	}

	/**
	 * Copies the user's identity values from infoMap into the saved state under keys of its own,
	 * with a fixed version string of "2.8".
	 */
	@Override
	protected void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		b.putString("id", (String) this.infoMap.get("custid"));
		b.putString("phone", (String) this.infoMap.get("phoneNum"));
		b.putString("appver", "2.8");
		b.putString("mid", (String) this.infoMap.get("mid"));
		b.putString("returnstr", (String) this.infoMap.get("md5"));
		b.putString("nickname", (String) this.infoMap.get("nickname"));
		b.putString("photo", (String) this.infoMap.get("photo"));
	}

	/**
	 * Relaunches the package's launcher activity; with FLAG_ACTIVITY_CLEAR_TOP, activities above
	 * an existing instance of it in the task are removed.
	 */
	private void restartApplication() {
		final Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
