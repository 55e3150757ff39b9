/*
 * Runs the complaint and advice form screen. onCreate reads the stored "userInfo" preferences and
 * sends a signed request for the complaint categories. It then starts a location client whose
 * callback fills the address field, and builds the views and listeners. The category response is
 * delivered on the UI thread after onCreate returns, so listView is already set by initView when
 * the callback attaches the adapter. complainList is shared between that response and the popup
 * item click, which copies the chosen id into complainId. Submit checks the fields in a fixed
 * order and then sends a second signed request.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MyComKindAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ComplaintKind;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 投诉建议页面
 *
 */
public class ComplaintAndAdviceActivity extends Activity {

	/**
	 * Only getReback() is read from app; when it returns 6, custid and phonenum are left out of
	 * the category request's signed map and its parameters.
	 */
	private MyApp app;

	private LayoutInflater inflater;
	private View view;
	private ListView listView;
	private PopupWindow pop;

	private MyComKindAdapter adapter;
	ArrayList<ComplaintKind> comAdvKind;
	private RelativeLayout comAdvKindImage;
	private TextView comAdvkind;
	private EditText customerName, customerPhoneNumber, customerAdress,
			comadvDetails, comadvEmail, comadvBZPhone;

	private RelativeLayout comAdvWrongChongzhi, comAdvWrongXinhao,
			comAdvWrongKoufei, comAdvWrongOther;

	private ImageButton comAdvReturnBtn;
	private Button comAdvSubmit;
	private String phone, appver, timeStamp, svalue;
	private String name, phoneNum, address, acount, email, bzphone, uid;

	private int complainId;
	private int userid;

	private ArrayList<ComplaintKind> complainList;

	/**
	 * Keys read from the stored user info: phoneNum, custid and nickname fill the form, md5 is the
	 * key passed to SignUtil, and mid is sent unsigned with each request.
	 */
	private Map<String, ?> infoMap = null;

	/**
	 * Registered on mLocationClient in onCreate and unregistered in onDestroy; its callback writes
	 * into customerAdress.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;

	/**
	 * Progress HUD for a submit in progress; null means none is showing. Each path that ends a
	 * submit dismisses it and sets it back to null, so the next tap creates a new one.
	 */
	private ProgressHUD dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_complaint_advice);
		app = (MyApp) getApplication();
		// Must be loaded before getComplaint runs, because the request reads md5 and mid from this
		// map.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo",
				Context.MODE_PRIVATE);

		svalue = "http://app.example/unicom2";//网址
		// uid and name are taken only when a phone number is stored; otherwise they stay null.
		if (infoMap.get("phoneNum") != null) {
			phone = (String) infoMap.get("phoneNum");
			uid = (String) infoMap.get("custid");
			name = (String) infoMap.get("nickname");

		}
		appver = "2.8";

		// Keeps the first 10 digits of the millisecond clock, which is whole seconds for current
		// values: "1700000000123" becomes "1700000000".
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);

		complainList = new ArrayList<ComplaintKind>();
        //获取投诉建议分类
		getComplaint();

		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// Location options ask for high accuracy, bd09ll coordinates and an address, so getAddrStr
		// can be filled in the callback.
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		initView();
		initData();
	}

	//获取投诉分类
	public void getComplaint() {
		String urlAppType = svalue + "/interface/complain/type";
		// TreeMap keeps the keys sorted for SignUtil. map1 and params1 carry the same pairs, and
		// params1 also gets signstr and mid; a field added to only one of them makes the sent
		// values differ from the signed ones.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("apptype", "2");
		
		if (app.getReback() != 6) {
		map1.put("custid", uid);
		map1.put("phonenum", phone);
		}
		
		map1.put("appversion", appver);
		map1.put("serialno", "1001");
		map1.put("pcode", "1006");
		RequestParams params1 = new RequestParams();
		params1.put("signstr",
				SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("apptype", "2");
	
		if (app.getReback() != 6) {
		params1.put("custid", uid);
		params1.put("phonenum", phone);
		}
		
		params1.put("appversion", appver);
		params1.put("serialno", "1001");
		params1.put("pcode", "1006");

		AsyncHttpClient clientAppType = new AsyncHttpClient();
		clientAppType.get(urlAppType, params1, new AsyncHttpResponseHandler() {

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
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					// On "200", each entry of content becomes a ComplaintKind with id from "type"
					// and label from "name", appended in order to complainList. The adapter is
					// then built over that same list.
					if (data.getString("intcode").equals("200")) {
						JSONArray ctList = data.getJSONArray("content");
						for (int i = 0; i < ctList.size(); i++) {
							JSONObject type = ctList.getJSONObject(i);
                            ComplaintKind com1=new ComplaintKind();
                            com1.setId(type.getIntValue("type"));
                            com1.setComKind(type.getString("name"));
                            complainList.add(com1);
						}
						adapter = new MyComKindAdapter(
								ComplaintAndAdviceActivity.this, complainList);
						listView.setAdapter(adapter);
					}else if (data.getString("intcode").equals("999999")){
						Toast.makeText(ComplaintAndAdviceActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
						Intent it = new Intent(ComplaintAndAdviceActivity.this,
								LoginActivity.class);
						it.putExtra("type", "1");
						it.putExtra("cometo", "2");
						startActivity(it);
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(ComplaintAndAdviceActivity.this,
							"获取投诉类型失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

			// On a network failure complainList stays empty, so the popup list shows no rows.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					                    Throwable error, String content) {
				Toast.makeText(ComplaintAndAdviceActivity.this,
						"获取投诉类型失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initView() {
		comAdvkind = (TextView) findViewById(R.id.com_adv_kind);
		comAdvKindImage = (RelativeLayout) findViewById(R.id.com_adv_kind_linear);

		customerName = (EditText) findViewById(R.id.com_adv_name);
		customerPhoneNumber = (EditText) findViewById(R.id.com_adv_phone_number);
		customerAdress = (EditText) findViewById(R.id.com_adv_adress);
		comadvDetails = (EditText) findViewById(R.id.com_adv_details);
		comadvEmail = (EditText) findViewById(R.id.com_adv_email);
		comadvBZPhone = (EditText) findViewById(R.id.com_adv_bz_phone);
		comAdvReturnBtn = (ImageButton) findViewById(R.id.com_adv_return_btn);
		comAdvSubmit = (Button) findViewById(R.id.com_adv_submit);

		customerPhoneNumber.setText(phone);
		comadvBZPhone.setText(phone);
		customerName.setText(name);

		inflater = LayoutInflater.from(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_listview, null);
		 // Passing true makes the popup focusable. The background drawable lets touches outside it
		 // dismiss the window.
		 pop = new PopupWindow(view,
	                ViewPager.LayoutParams.WRAP_CONTENT,
	                ViewPager.LayoutParams.WRAP_CONTENT, true);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Default category id and label until the user picks one, so the label starts non-empty.
		complainId = 10121;
		comAdvkind.setText("3G");

		// The list sits inside the popup's inflated view, not the activity layout, so it is looked
		// up through view.
		listView = (ListView) view.findViewById(R.id.popup_listview);

	}

	private void initData() {
		// 提交按钮
		comAdvSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed values are stored in fields so the request built below reads the same
				// values that were checked.
				name = customerName.getText().toString().trim();
				phoneNum = customerPhoneNumber.getText().toString().trim();
				address = customerAdress.getText().toString().trim();
				acount = comadvDetails.getText().toString().trim();
				email = comadvEmail.getText().toString().trim();
				bzphone = comadvBZPhone.getText().toString().trim();

				// The HUD appears before validation, so each rejected field must dismiss it again.
				if (dialog == null) {
					dialog = ProgressHUD.show(ComplaintAndAdviceActivity.this,
							"", true, true, null);
				}

				// Checks run in order: category label, name, contact phone, address, details, then
				// reporting phone. The first failure shows a toast and stops.
				if (comAdvkind.getText().toString().trim().equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintAndAdviceActivity.this, "请选择投诉类型", Toast.LENGTH_SHORT)
							.show();
				} else if (name.equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintAndAdviceActivity.this, "请选输入姓名", Toast.LENGTH_SHORT)
							.show();
				} else if (!phoneNum.equals("") && phoneNum.startsWith("1")
						&& phoneNum.length() == 11) {
					if (address.equals("")) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(ComplaintAndAdviceActivity.this,
								"请选输入地址", Toast.LENGTH_SHORT).show();
					} else if (acount.equals("")) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(ComplaintAndAdviceActivity.this,
								"请选输入内容", Toast.LENGTH_SHORT).show();
					} else if (bzphone.equals("")) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(ComplaintAndAdviceActivity.this,
								"请选输入报障电话", Toast.LENGTH_SHORT).show();
					} else {
						// The timestamp is recomputed for each submit rather than reusing the
						// value from onCreate.
						timeStamp = System.currentTimeMillis() + "";
						timeStamp = timeStamp.substring(0, 10);
						String url = svalue
								+ "/interface/complain/submit";
						// Same signing scheme as getComplaint. type carries complainId, which is
						// either the default 10121 or the id picked from the popup.
						SortedMap<String, String> map1 = new TreeMap<String, String>();
						map1.put("phonenum", phoneNum);
						map1.put("custid", uid);
						map1.put("apptype", "2");
						map1.put("appversion", appver);
						map1.put("context", acount);
						map1.put("gpsaddress", address);
						map1.put("type", complainId + "");
						map1.put("tgflag", "1");
						map1.put("customername", name);
						map1.put("pcode", "1006");
						RequestParams params1 = new RequestParams();
						params1.put(
								"signstr",
								SignUtil.getParamsStr(map1,
										(String) infoMap.get("md5")));
						params1.put("mid", (String) infoMap.get("mid"));
						params1.put("phonenum", phoneNum);
						params1.put("custid", uid);
						params1.put("apptype", "2");
						params1.put("appversion", appver);
						params1.put("context", acount);
						params1.put("gpsaddress", address);
						params1.put("type", complainId + "");
						params1.put("tgflag", "1");
						params1.put("customername", name);
						params1.put("pcode", "1006");

						AsyncHttpClient client = new AsyncHttpClient();
						client.get(url, params1,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String response) {
										// The HUD is cleared before parsing, so it closes whatever
										// the reply contains.
										if (dialog != null) {
											dialog.dismiss();
										}
										dialog = null;
										JSONObject data = JSONObject
												.parseObject(response);

										// On "200" the server message is shown and the screen
										// closes. On "999999" nothing happens. Any other code
										// shows the message and keeps the form open.
										if (data.getString("intcode").equals(
												"200")) {

											LToast.show(
													ComplaintAndAdviceActivity.this,
													data.getString("msg"));
											finish();
										} else if (data.getString("intcode").equals(
												"999999")) {
										} else {
											LToast.show(
													ComplaintAndAdviceActivity.this,
													data.getString("msg"));
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable error,
											String content) {
										// A network failure only clears the HUD; no message is
										// shown.
										if (dialog != null) {
											dialog.dismiss();
										}
										dialog = null;
									}
								});
					}

				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					// An empty phone asks for a contact number. A non-empty phone that failed the
					// format check gets the "correct phone number" message instead.
					if (phoneNum.equals("")) {
						if (phoneNum.equals("")) {
							Toast.makeText(ComplaintAndAdviceActivity.this,
									"请选输入联系电话", Toast.LENGTH_SHORT).show();
						}
					} else {
						LToast.show(ComplaintAndAdviceActivity.this,
								"请输入正确的手机号");
					}
				}

			}
		});
        //返回按钮
		comAdvReturnBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 选择投诉问题性质的弹出列表按钮
		comAdvKindImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap toggles the popup, which is anchored below the tapped category row.
				if (pop.isShowing()) {
					// 隐藏窗口

					pop.dismiss();

				} else {
					// 弹出窗口
					pop.showAsDropDown(v);
				}

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes complainList, the same list the adapter was built on, so the
				// row tapped and the stored id match.
				String tvKind = complainList.get(position).getComKind();
				complainId = complainList.get(position).getId();
				comAdvkind.setText(tvKind);
				pop.dismiss();
			}
		});

	}

	/**
	 * Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above
	 * it in the task.
	 */
	private void restartApplication() {// 退出重载应用
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/*
	 * 友盟统计
	 */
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

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before teardown, so no location
		// callback writes into this activity's views after it is destroyed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

    //定位监听
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each location delivered replaces the address field's text, including anything the
			// user typed. Exceptions from setting the text are ignored.
			if (location != null) {
				try {
					customerAdress.setText(location.getAddrStr());
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

			// Builds a text summary of a POI fix: time, type code, coordinates and radius. The
			// address is added only for a network-type fix, and "noPoi information" is appended
			// when there is no POI.
			if (poiLocation != null) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
				}
				if (poiLocation.hasPoi()) {
					sb.append("\nPoi:");
					sb.append(poiLocation.getPoi());
				} else {
					sb.append("noPoi information");
				}

			}

		}

	}
}
