/*
 * Runs a screen for filing a fault complaint. onCreate reads the stored user profile, posts a
 * lookup that sets userid, and starts a location client whose callback fills the address field.
 * initView builds a popup list of complaint types loaded from the server. initData wires up the
 * submit, back, popup-toggle and list-selection handlers. The async callbacks set userid and
 * complainId, and the submit handler reads both, so each keeps its default 0 until its response or
 * selection arrives.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MyComKindAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ComplaintKind;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

public class HitchApplyActivity extends Activity {
	private TextView wrongKind;
	private LayoutInflater inflater;
	private MyComKindAdapter adapter;
	private View view;
	private PopupWindow pop;
	private ListView listView;
	private ImageButton hitchApplyReturnBtn;
	private Button hitchApplySubmit;
	private RelativeLayout popWrongKind;
	private ArrayList<ComplaintKind> complainList;
	private EditText customerName,customerPhoneNumber,customerAdress,wrongDetails;
	private String phone,name,address,acount,phoneNum,appver,svalue;
	ArrayList<ComplaintKind> comKind;
	/**
	 * Snapshot of the "userInfo" preferences, read in onCreate and again in onSaveInstanceState.
	 */
	private Map<String, ?> infoMap = null;
	/**
	 * userid comes from the customer lookup response and complainId from the chosen list row; both
	 * are sent with the complaint.
	 */
	private int userid,complainId;
	/**
	 * Progress HUD for a pending submit; a null value means none is showing, so the next click
	 * creates a fresh one.
	 */
	private ProgressHUD dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hitch_apply);
		// The values read below are cast to String, so a non-String stored under these keys throws
		// ClassCastException.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo",MODE_PRIVATE);
		svalue = "http://app.example/unicom2";
		appver = "2.8";
		phone = (String) infoMap.get("phoneNum");
		name = (String) infoMap.get("nickname");

		//请求数据包
		String url =svalue+"/Action/interGetUserInfo";
		// Every key carries the rpbvo. prefix the lookup endpoint expects.
		RequestParams params = new RequestParams();
		params.put("rpbvo.phoneNum",phone);
		params.put("rpbvo.infoType","1");
		params.put("rpbvo.appVersion", appver);
		//发送请求封装到参数对象中
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				try {
					// The id is read from the path ubvo.customer.id; if any level is missing, the
					// NullPointerException is caught, a toast is shown and userid stays unchanged.
					JSONObject jsonObject = JSONObject.parseObject(response);
					JSONObject jsonObject2 = jsonObject.getJSONObject("ubvo");
					JSONObject jsonUserInfo = jsonObject2.getJSONObject("customer");
					userid = jsonUserInfo.getIntValue("id");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"获取信息失败！", Toast.LENGTH_SHORT).show();
				}
			}

			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			// Called on connection errors and non-success HTTP statuses; userid is left as it was.
			public void onFailure(int statusCode, Header[] headers,
								  Throwable error, String content) {
				Toast.makeText(getApplicationContext(),"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
		//百度地图
		mLocationClient = new LocationClient(getApplicationContext());  //声明LocationClient类
		// myListener is a field initializer, so it already exists when onCreate runs.
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setIsNeedAddress(true);//需要地址信息
		option.setNeedDeviceDirect(true);//需要设备方向结果
		mLocationClient.setLocOption(option);//设置定位参数
		// Fixes are delivered to MyLocationListener.onReceiveLocation, which writes into
		// customerAdress.
		mLocationClient.start();//调用此方法开始定位，定位结果在函数onReceiveLocation()中返回
		// initView must run first, because initData attaches listeners to the views and list it
		// creates.
		initView();
		initData();
	}


	private void initView() {
		wrongKind = (TextView) findViewById(R.id.wrong_kind);
		popWrongKind = (RelativeLayout) findViewById(R.id.hitch_linear4);
		customerName = (EditText) findViewById(R.id.customer_name);
		customerPhoneNumber = (EditText) findViewById(R.id.customer_phone_number);
		customerAdress = (EditText) findViewById(R.id.customer_adress);
		wrongDetails = (EditText) findViewById(R.id.wrong_details);
		// Prefills the phone and name from the stored profile; the user can still edit both before
		// submitting.
		customerPhoneNumber.setText(phone);  // 从信息中获取
		customerName.setText(name);

		hitchApplyReturnBtn = (ImageButton) findViewById(R.id.hitch_apply_return_btn);
		hitchApplySubmit = (Button) findViewById(R.id.hitch_apply_submit);
		//初始化控件
		inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引用窗口布局文件主layout对象
		view = inflater.inflate(R.layout.popupwindow_listview, null);
		// The third argument makes the popup focusable, so it takes key and touch input while
		// shown.
		pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 设置空的背景图片
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// 使其聚集,重点是需要在Java代码中指定背景图片
		pop.setFocusable(true);
		// 初始化主页面控件
		listView = (ListView) view.findViewById(R.id.popup_listview);

		// Backing list for the adapter; a row's position in the list view is its index here, which
		// onItemClick relies on.
		complainList = new ArrayList<ComplaintKind>();
		String urlAppType =svalue+"/Action/interQueryComTypeList";
		RequestParams paramsAppType = new RequestParams();
		paramsAppType.put("ctpo.serialno","1002");
		paramsAppType.put("ctpo.appVersion", appver);
		//发送请求封装到参数对象中
		AsyncHttpClient clientAppType = new AsyncHttpClient();
		clientAppType.post(urlAppType, paramsAppType, new AsyncHttpResponseHandler() {

			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(response);
					// Each element supplies id and name; getIntValue yields 0 when id is absent.
					JSONArray ctList = jsonObject.getJSONArray("ctList");
					for(int i=0;i<ctList.size();i++){
						JSONObject type= ctList.getJSONObject(i);
						ComplaintKind com1 = new ComplaintKind();
						com1.setId(type.getIntValue("id"));
						com1.setComKind(type.getString("name"));
						complainList.add(com1);
					}
					// The adapter is attached only after every element parses, so a failure part
					// way through leaves the popup list empty.
					adapter = new MyComKindAdapter(HitchApplyActivity.this,
							complainList);
					listView.setAdapter(adapter);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"获取信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}
			public void onFailure(int statusCode, Header[] headers,
								  Throwable error, String content) {
				Toast.makeText(getApplicationContext(),"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initData() {
		//给每个控件添加单击事件
		hitchApplySubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are re-read on every click, overwriting the profile name loaded in
				// onCreate.
				name = customerName.getText().toString().trim();
				phoneNum = customerPhoneNumber.getText().toString().trim();
				address = customerAdress.getText().toString().trim();
				acount = wrongDetails.getText().toString().trim();

				// The HUD is shown before validation, so each failing check below must dismiss it
				// again.
				if (dialog == null)
					dialog = ProgressHUD.show(HitchApplyActivity.this, "", true, true, null);
				// Checks run in order: type, name, phone, address, content. Only the first empty
				// one is reported, so with both name and address blank the user sees just the name
				// message.
				if (wrongKind.getText().toString().trim().equals("")) {
					if(dialog != null) dialog.dismiss();dialog = null;
					Toast.makeText(HitchApplyActivity.this, "请选择投诉类型", Toast.LENGTH_SHORT)
							.show();
				}
				else if(name.equals("")){
					if(dialog != null) dialog.dismiss();dialog = null;
					Toast.makeText(HitchApplyActivity.this, "请选输入姓名", Toast.LENGTH_SHORT)
							.show();
				}
				else if(phoneNum.equals("")){
					if(dialog != null) dialog.dismiss();dialog = null;
					Toast.makeText(HitchApplyActivity.this, "请选输入电话", Toast.LENGTH_SHORT)
							.show();
				}

				else if(address.equals("")){
					if(dialog != null) dialog.dismiss();dialog = null;
					Toast.makeText(HitchApplyActivity.this,"请选输入地址", Toast.LENGTH_SHORT).show();
				}
				else if(acount.equals("")){
					if(dialog != null) dialog.dismiss();dialog = null;
					Toast.makeText(HitchApplyActivity.this, "请选输入内容", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					//投诉订单，用户输入需编码后拼入链接
					String url =svalue+"/Action/interAddComplaint?comp.phoneNum="+Uri.encode(phoneNum)+"&comp.customerId="+userid+
							"&comp.context="+Uri.encode(acount)+"&comp.customerName="+Uri.encode(name)+"&comp.gpsAddress="+Uri.encode(address)+
							"&comp.type="+complainId+"&comp.tgflag="+2+"&comp.appVersion="+appver;
					// The URL above carries every value in its query string. Free text is passed
					// through Uri.encode, so "A&B" becomes "A%26B" and cannot split a parameter;
					// userid, complainId and appver are appended raw, and tgflag is always 2.
					AsyncHttpClient client = new AsyncHttpClient();
					client.post(url, new AsyncHttpResponseHandler() {
						// Any success status counts as a filed complaint whatever the body says;
						// the screen then closes.
						public void onSuccess(String response) {
							if(dialog != null) dialog.dismiss();dialog = null;
							Toast.makeText(HitchApplyActivity.this,"故障申报成功，谢谢", Toast.LENGTH_SHORT).show();
							finish();
						}
						public void onStart() {
							super.onStart();
							System.out.println("onStart");
						}
						public void onFinish() {
							super.onFinish();
							System.out.println("onFinish");
						}
						public void onFailure(int statusCode, Header[] headers,
											  Throwable error, String content) {
							// The HUD is cleared so a retry click shows a new one.
							if(dialog != null) dialog.dismiss();dialog = null;
							Toast.makeText(getApplicationContext(),"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

		hitchApplyReturnBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// The row toggles the type popup: a tap hides it if shown, otherwise drops it down below
		// the row.
		popWrongKind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// 显示窗口
					pop.showAsDropDown(arg0); // 设置layout在PopupWindow中显示的位置
				}
			}
		});
		// 弹出窗口条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// 点击条目，更新投诉类型
				String tvKind = complainList.get(arg2).getComKind();
				complainId = complainList.get(arg2).getId();
				wrongKind.setText(tvKind);
				if (tvKind.equals("")) {

				} else if (tvKind.equals("")) {

				} else if (tvKind.equals("")) {
				} else if (tvKind.equals("")) {


				}
				// The popup closes after any selection.
				pop.dismiss();
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
			// Copies profile values into the saved state; every value is cast to String, and
			// appver repeats the literal set in onCreate.
			b.putString("id", (String) infoMap.get("custid"));
			b.putString("phone", (String) infoMap.get("phoneNum"));
			b.putString("appver", "2.8");
			b.putString("mid", (String) infoMap.get("mid"));
			b.putString("returnstr", (String) infoMap.get("md5"));
			b.putString("nickname", (String) infoMap.get("nickname"));
			b.putString("photo", (String) infoMap.get("photo"));

	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping the client keeps further fixes from reaching this activity's
		// views after destruction.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	//百度地图
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Created in onCreate; the null check in onDestroy guards against its default.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location 
			if (location != null){
				try {
					// Replaces the current address text with the located address string.
					customerAdress.setText(location.getAddrStr());

				} catch (Exception e) {
					// Any exception while setting the text is reported as a network failure toast.
					Toast.makeText(HitchApplyActivity.this,"网络连接失败，请检查网络！",Toast.LENGTH_SHORT).show();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null){
				return ;
			}
			// Builds a text report of the POI result: time, location type, latitude, longitude and
			// radius.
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
			// The address is appended only for network-based fixes; other location types omit it.
			if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
			}
			// The POI data is appended when present, otherwise the marker text "noPoi
			// information".
			if(poiLocation.hasPoi()){
				sb.append("\nPoi:");
				sb.append(poiLocation.getPoi());
			}else{
				sb.append("noPoi information");
			}
		}
	}
}
