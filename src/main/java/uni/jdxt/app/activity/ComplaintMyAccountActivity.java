/*
 * Complaint form for a billing or data-usage dispute. On creation it reads the stored phone and
 * nickname, asks the server for the customer id in the background, and starts a location client
 * that fills in the address field. Tapping submit re-reads and checks the fields, then sends the
 * complaint and closes the page on success. userid and dialog are shared between the form handlers
 * and the asynchronous callbacks. Submit refuses while userid is still 0.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 我的投诉----我的帐户
 *
 */
public class ComplaintMyAccountActivity extends Activity {

	private TextView comAdvkind;// 投诉种类
	private EditText customerName;// 用户姓名
	private EditText customerPhoneNumber;// 电话
	private EditText customerAdress;// 地址
	private EditText comadvDetails;// 投诉内容
	private ImageButton comAdvReturnBtn;// 返回按钮
	private Button comAdvSubmit;// 提交按钮
	private String appver;
	/**
	 * Stays 0 until the user-info response yields an id. The submit handler treats 0 as "no
	 * customer id yet" and blocks sending.
	 */
	private int userid;
	private String phone;
	private String name;
	private String svalue;
	private String phoneNum;
	private String address;
	private String acount;
	/**
	 * Filled from the intent extra "flag". true labels the complaint 话费投诉 and false labels it
	 * 流量争议.
	 */
	Boolean flag;
	/**
	 * Created only when null on a submit tap. Each validation failure and each request callback
	 * dismisses it and sets it back to null, so a repeated tap reuses a pending dialog instead of
	 * stacking a new one.
	 */
	private ProgressHUD dialog = null;

	// 投诉类型编号
	private int complainId = 10;

	// 定位监听相关
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stays null until onCreate creates it, which is why onDestroy checks for null.
	 */
	public LocationClient mLocationClient = null;

	private Map<String, ?> infoMap = null;// 存放用户信息的map

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_my_account);
		infoMap = new SharedPreferencesUtil(this)
				.getData("userInfo", Context.MODE_PRIVATE);

		// These stored values prefill the phone and name fields in initView. The casts assume they
		// were saved as strings.
		phone = (String) infoMap.get("phoneNum");
		name = (String) infoMap.get("nickname");
		svalue = "http://app.jdxt.example/unicom2";
		appver = "2.8";
		// getBoolean gives false when the extra has no "flag" key, which selects the data-usage
		// label.
		flag = this.getIntent().getExtras().getBoolean("flag");

		String url = svalue + "/Action/interGetUserInfo";

		RequestParams params = new RequestParams();
		params.put("rpbvo.phoneNum", phone);
		params.put("rpbvo.infoType", "1");
		params.put("rpbvo.appVersion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		// The handler runs after onCreate has returned, so the form can already be on screen while
		// userid is still 0.
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				String strr = response;
				JSONObject ss2 = null;
				try {
					ss2 = JSONObject.parseObject(strr);

					// The id is read from ubvo.customer.id. A missing object or bad JSON ends in
					// the catch, and getIntValue returns 0 for a missing id, so in every such case
					// userid stays 0.
					JSONObject ssobj2 = ss2.getJSONObject("ubvo")
							.getJSONObject("customer");

					userid = ssobj2.getIntValue("id");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				// 开始执行前

				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				// 执行后
				super.onFinish();
				System.out.println("onFinish");

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content) {
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

		RequestParams paramså = new RequestParams();
		paramså.put("ctpo.serialno", "1001");
		// 定位相关===========================================================

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// The listener is registered before start() so that it receives the results of this
		// client's requests.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		// Address lookup is turned on because the listener reads getAddrStr() to fill the address
		// field. Without it, that string would not be returned.
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
		mLocationClient.setLocOption(option);

		mLocationClient.start();

		// 定位相关===========================================================

		initView();
		// This must run after initView, because it attaches listeners to the buttons that initView
		// looks up.
		initData();
	}

	private void initView() {
		comAdvkind = (TextView) findViewById(R.id.com_adv_kind);
		customerName = (EditText) findViewById(R.id.com_adv_name);
		customerPhoneNumber = (EditText) findViewById(R.id.com_adv_phone_number);
		customerAdress = (EditText) findViewById(R.id.com_adv_adress);
		comadvDetails = (EditText) findViewById(R.id.com_adv_details);
		comAdvReturnBtn = (ImageButton) findViewById(R.id.com_adv_return_btn);
		comAdvSubmit = (Button) findViewById(R.id.com_adv_submit);

		// Uses phone, name and flag, so it depends on onCreate having set them first.
		customerPhoneNumber.setText(phone);
		customerName.setText(name);

		if (flag) {
			comAdvkind.setText("话费投诉");
		} else {
			comAdvkind.setText("流量争议");
		}

	}

	private void initData() {
		comAdvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap re-reads and trims all four fields. The edited name overwrites the
				// stored nickname held in this field.
				name = customerName.getText().toString().trim();
				phoneNum = customerPhoneNumber.getText().toString().trim();
				address = customerAdress.getText().toString().trim();
				acount = comadvDetails.getText().toString().trim();
				// ==============================================================
				if (dialog == null) {
					// The dialog is shown before validation, so each failing branch below must
					// dismiss it again.
					dialog = ProgressHUD.show(ComplaintMyAccountActivity.this,
							"", true, true, null);
				}

				// Checks run in a fixed order: type, name, phone, address, content, then userid.
				// Only the first failure shows a toast. For example, with both address and content
				// empty, only "请选输入地址" appears.
				if (comAdvkind.getText().toString().trim().equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "投诉类型不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (name.equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "请选输入姓名",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNum.equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "请选输入电话",
							Toast.LENGTH_SHORT).show();
				} else if (address.equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "请选输入地址",
							Toast.LENGTH_SHORT).show();
				} else if (acount.equals("")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "请选输入内容",
							Toast.LENGTH_SHORT).show();
				} else if (userid == 0) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(ComplaintMyAccountActivity.this, "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The address field sent as the GPS address holds either the located address
					// or whatever the user typed over it.
					String url = svalue + "/Action/interAddComplaint";
					RequestParams params = new RequestParams();
					params.put("comp.phoneNum", phoneNum);
					params.put("comp.customerId", userid);
					params.put("comp.context", acount);
					params.put("comp.customerName", name);
					params.put("comp.gpsAddress", address);
					params.put("comp.type", complainId);
					params.put("comp.tgflag", "1");
					params.put("comp.appVersion", appver);
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(ComplaintMyAccountActivity.this,
									"投诉建议成功，谢谢", Toast.LENGTH_SHORT).show();
							// Success is judged only by the HTTP outcome; the response body is not
							// inspected before the form closes.
							finish();
						}

						@Override
						public void onStart() {
							// 开始执行前

							super.onStart();
							System.out.println("onStart");
						}

						@Override
						public void onFinish() {
							// 执行后
							super.onFinish();
							System.out.println("onFinish");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable error, String content) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(),
									"链接超时，请稍后再试！", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}

		});
		comAdvReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stopping and unregistering here keeps location callbacks from writing into the views of
		// a destroyed activity.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				try {
					// Each location callback overwrites the address field, replacing anything the
					// user has typed there.
					customerAdress.setText(location.getAddrStr());
				} catch (Exception e) {
					Toast.makeText(ComplaintMyAccountActivity.this,
							"网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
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
