/*
 * Shows the data-package offers that the user can still order, for one package type. onCreate
 * reads the ids of packages the user already has from the local usertc table, then sends a signed
 * GET to the backend. The response handler keeps the entries whose packagetype equals the
 * "flownum" extra, drops those whose pid matches an owned id, and places them alternately into two
 * column layouts. Tapping an entry opens FlowOrderProvinceActivity with that entry's fields as
 * extras. Session values live in MyApp and go through the instance-state Bundle so the request can
 * be rebuilt after the activity is recreated.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.FlowProvince;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 流量包列表
 */
public class FlowOrderItemActivity extends Activity  {
	/**
	 * tcid strings read from usertc for the current phone; they are later compared as text against
	 * each package's pid.
	 */
	private ArrayList<String> tid;
	private String svalue, appver;
	private MyApp app;
	private ProgressHUD dialog;
	private LinearLayout linear1, linear2;
	// 流量包列表
	private ArrayList<FlowProvince> flowList;
	private String sType;
	/**
	 * Sent twice, once inside the signed map and once as a plain request parameter.
	 */
	private String pcode = "2004";
	private String timeStamp;
	private String flow;
	private String flowType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_order_item);

		svalue = "http://backend.example/unicom2";
		app = (MyApp) getApplication();
		// Restores the MyApp fields written by onSaveInstanceState; the keys on both sides must
		// stay identical.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setUuid(savedInstanceState.getString("mid"));
			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}
		appver = app.getAppver();
		tid = new ArrayList<String>();
		// 读取用户已有套餐id
		SQLiteDatabase exampleDB = openOrCreateDatabase("unicom.db",
				MODE_PRIVATE, null);
		// If the query throws, the database is still closed and tid keeps only the rows read so
		// far, possibly none, so fewer or no packages get filtered out.
		try {
			Cursor cc = exampleDB.rawQuery(
					"SELECT * FROM usertc WHERE phone=?",
					new String[] { app.getPhone() });
			while (cc.moveToNext()) {
				cc.getInt(cc.getColumnIndex("_id"));
				String temp = cc.getString(cc.getColumnIndex("tcid"));
				tid.add(temp);
			}
			cc.close();
			exampleDB.close();
		} catch (Exception e) {
			exampleDB.close();
		}
		Bundle bundle = getIntent().getExtras();
		// "flownum" is the packagetype this tab keeps, for example "3" or "4".
		flowType = bundle.getString("flowType");
		flow = bundle.getString("flownum");
		// 判断流量包档位
		sType = app.getSutype();
		linear1 = (LinearLayout) findViewById(R.id.floworder_linear1);
		linear2 = (LinearLayout) findViewById(R.id.floworder_linear2);
		if (dialog == null) {
			dialog = ProgressHUD.show(FlowOrderItemActivity.this, "", true,
					true, null);
		}

		flowList = new ArrayList<FlowProvince>();

		// Takes the first ten digits of the millisecond clock, which is whole seconds:
		// 1700000000123 becomes "1700000000".
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);
		String url = svalue + "/interface/packageflowforlist";
		// The TreeMap orders the keys alphabetically before SignUtil.getParamsStr combines them
		// with MyApp's returnstr into signstr. Each pair is also sent as a plain parameter below,
		// so a change on one side alone makes the two disagree.
		SortedMap<String, String> params2 = new TreeMap<String, String>();
		params2.put("phonenum", app.getPhone());
		params2.put("type", "0");
		// 获取用户档位
		params2.put("businesstype", sType);
		params2.put("apptype", "2");
		params2.put("custid", app.getId());
		params2.put("pcode", pcode);
		params2.put("appversion", appver);

		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(params2,
						((MyApp) getApplication()).getReturnstr()));
		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("phonenum", app.getPhone());
		params.put("type", "0");
		// 获取用户档位
		params.put("businesstype", sType);
		params.put("apptype", "2");
		params.put("custid", app.getId());
		params.put("pcode", pcode);
		params.put("appversion", appver);
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		client_userInfo.get(url, params, new AsyncHttpResponseHandler() {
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

			// Network failure or timeout: the dialog is dismissed and cleared, and nothing is
			// added to the columns.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jObject = JSONObject.parseObject(content);
					String intcode = jObject.getString("intcode");
					// Only "200" counts as success. A missing intcode makes equals throw, which
					// the catch below turns into the data-error toast.
					if (intcode.equals("200")) {
						// 流量包信息
						JSONArray array = jObject.getJSONArray("content");
						if (array.size() >= 1) {
							JSONObject jObject2;
							for (int i = 0; i < array.size(); i++) {
								jObject2 = (JSONObject) array.get(i);
								jObject2.getString("type");
								String packageType = jObject2
										.getString("packagetype");
								// 套餐类型：3—省内流量包/4—国内流量包/5—本地流量包
								if (packageType.equals(flow)) {
									FlowProvince bean = new FlowProvince();
									// fastjson's getIntValue yields 0 when pid is absent.
									bean.setPid(jObject2.getIntValue("pid"));
									System.out.println(bean.getPid());
									bean.setPackage3gFlow(jObject2
											.getString("packageflow"));
									bean.setMoney(jObject2
											.getString("monthcast"));
									bean.setFlowMoneyDetail(jObject2
											.getString("name"));
									bean.setExProvinceFlowPrice(jObject2
											.getString("exprovinceflowprice"));
									bean.setInternalRoamFlowPrice(jObject2
											.getString("internalroamflowprice"));
									bean.setEntryIntForce(jObject2
											.getString("entryintforce"));
									bean.setRemark(jObject2.getString("remark"));
									bean.setPackagetime(jObject2.getString("packagetime"));
									flowList.add(bean);
								}
							}
							// 去掉用户已有的套餐
							for (int j = 0; j < tid.size(); j++) {
								for (int i = 0; i < flowList.size(); i++) {
									FlowProvince bean = new FlowProvince();
									bean = flowList.get(i);
									if (bean.getPid().toString().equals(tid.get(j)+ "")) {
										flowList.remove(bean);
									}
								}
							}
							// 奇偶条目分别放入两列
							for (int i = 0; i < flowList.size(); i++) {
								if ((i + 1) % 2 == 0) {
									// f is final so the click listener captures this entry's own
									// bean rather than the loop variable.
									final FlowProvince f = flowList.get(i);
									View view = View.inflate(FlowOrderItemActivity.this,
											R.layout.flow_pb_list_item, null);

									TextView flowNum = (TextView) view
											.findViewById(R.id.flow_num);
									TextView flowremark = (TextView) view
											.findViewById(R.id.flow_remark);
									TextView flowmonery = (TextView) view
											.findViewById(R.id.flow_monery);
									TextView flowname = (TextView) view
											.findViewById(R.id.flow_name);
									// The heading follows the tab's package type; any value other
									// than 3, 4 or 5 leaves the layout's default text.
									if (flow.equals("5")) {
										flowname.setText("本地流量包");
									} else if (flow.equals("3")) {
										flowname.setText("省内流量包");
									} else if (flow.equals("4")) {
										flowname.setText("国内流量包");
									}
									flowNum.setText(f.getPackage3gFlow() + "MB");
									flowremark.setText(f.getRemark());
									// Price and period are joined with no separator, so the server
									// strings must carry any units.
									flowmonery.setText(f.getMoney()+f.getPackagetime());
									// Passes every displayed field plus pid to the ordering
									// screen, so it does not have to fetch the package again.
									view.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// 办理流量包
													Intent intent = new Intent();
													intent.setClass(
															FlowOrderItemActivity.this,
															FlowOrderProvinceActivity.class);
													intent.putExtra("pid", f.getPid());
													intent.putExtra("money", f.getMoney());
													intent.putExtra("package3gFlow", f.getPackage3gFlow());
													intent.putExtra("flowMoneyDetail", f.getFlowMoneyDetail());
													intent.putExtra("exProvinceFlowPrice", f.getExProvinceFlowPrice());
													intent.putExtra("internalRoamFlowPrice", f.getInternalRoamFlowPrice());
													intent.putExtra("entryIntForce", f.getEntryIntForce());
													intent.putExtra("remark", f.getRemark());
													intent.putExtra("packagetime",f.getPackagetime());
													startActivity(intent);
												}
											});
									linear1.addView(view);
								} else {
									// Same view building as above, but for first, third and later
									// entries, which go into linear2.
									final FlowProvince f = flowList.get(i);
									View view = View.inflate(FlowOrderItemActivity.this,
											R.layout.flow_pb_list_item, null);
									TextView flowNum = (TextView) view
											.findViewById(R.id.flow_num);
									TextView flowremark = (TextView) view
											.findViewById(R.id.flow_remark);
									TextView flowmonery = (TextView) view
											.findViewById(R.id.flow_monery);
									TextView flowname = (TextView) view
											.findViewById(R.id.flow_name);
									if (flow.equals("5")) {
										flowname.setText("本地流量包");
									} else if (flow.equals("3")) {
										flowname.setText("省内流量包");
									} else if (flow.equals("4")) {
										flowname.setText("国内流量包");
									}
									flowNum.setText(f.getPackage3gFlow() + "MB");
									flowremark.setText(f.getRemark());
									flowmonery.setText(f.getMoney()+f.getPackagetime());
									view.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// 办理流量包
													Intent intent = new Intent();
													intent.setClass(
															FlowOrderItemActivity.this,
															FlowOrderProvinceActivity.class);
													intent.putExtra("pid", f.getPid());
													intent.putExtra("money", f.getMoney());
													intent.putExtra("package3gFlow", f.getPackage3gFlow());
													intent.putExtra("flowMoneyDetail", f.getFlowMoneyDetail());
													intent.putExtra("exProvinceFlowPrice", f.getExProvinceFlowPrice());
													intent.putExtra("internalRoamFlowPrice", f.getInternalRoamFlowPrice());
													intent.putExtra("entryIntForce", f.getEntryIntForce());
													intent.putExtra("remark", f.getRemark());
													intent.putExtra("packagetime",f.getPackagetime());
													startActivity(intent);
												}
											});
									linear2.addView(view);
								}

							}
						} else {
							// An empty content array shows a notice; the dialog is still dismissed
							// just after.
							Toast.makeText(getApplicationContext(),
									"暂无数据", Toast.LENGTH_LONG).show();
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						// 999999 restarts the app from its launch screen; any other non-200 code
						// shows the server's msg text.
						if (intcode.equals("999999")) {
							restartApplication();
						} else {
							LToast.show(FlowOrderItemActivity.this,
									jObject.getString("msg"));
						}
					}
				} catch (Exception e) {
					// Any parsing or null error in the handling above ends here: dialog dismissed
					// and a generic data-error toast.
					e.printStackTrace();
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "数据异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the MyApp values that onCreate reads back when savedInstanceState is not null.
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		outState.putString("mid", app.getUuid());
		outState.putString("returnstr", app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());
	}

	/**
	 * 重新启动应用，回到首页
	 */
	private void restartApplication() {
		// The package's launch intent with FLAG_ACTIVITY_CLEAR_TOP brings the launch activity
		// forward and finishes the activities stacked above it in the task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
