/*
 * Collects a service request of kind broadband or fixed line and sends it as a signed GET to the
 * complaint submit endpoint. onCreate fills the name and phone fields from the saved profile and
 * prepares a popup list of the two kinds. It also wires the submit button and starts a Baidu
 * location client whose listener writes the resolved address into the address field. Picking a
 * kind sets both the kind text and the numeric id that is sent as type. Submission runs only after
 * the form passes its checks, with a progress dialog shown during the request, and onDestroy stops
 * the location client.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

public class GWActivity extends Activity {
	private ImageButton backBut;
	private EditText gwName, gwPhoneNumber, gwAdress, gwDetails;
	private TextView gwkind;
	private String svalue, appver, phone, address, acount, name,phoneNum;
	/**
	 * The kind id sent as type; it changes only when an entry is picked in the popup and is 0
	 * until then.
	 */
	private int id;
	private RelativeLayout comAdvKindImage;
	private LayoutInflater inflater;
	private ListView listView;
	private PopupWindow pop;
	private MyApp app;
	private ArrayList<ComplaintKind> complainList;
	private MyComKindAdapter adapter;
	private View view;
	private Map<String, ?> infoMap = null;
	private ProgressHUD dialog;
	private Button gwSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gw);
		backBut = (ImageButton) findViewById(R.id.gw_return_btn);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		svalue = "http://app.example/service";
		appver = "2.8";
		// Profile values only prefill the form; submit reads the edited text from the fields, not
		// these values.
		phone = (String) infoMap.get("phoneNum");
		name = (String) infoMap.get("nickname");
		gwkind = (TextView) findViewById(R.id.gw_kind);
		comAdvKindImage = (RelativeLayout) findViewById(R.id.com_adv_kind_linear);
		gwName = (EditText) findViewById(R.id.gw_name);
		gwPhoneNumber = (EditText) findViewById(R.id.gw_phone_number);
		gwAdress = (EditText) findViewById(R.id.gw_adress);
		gwDetails = (EditText) findViewById(R.id.gw_details);
		gwSubmit= (Button) findViewById(R.id.gw_submit);

		gwPhoneNumber.setText(phone);
		gwName.setText(name);
		inflater = LayoutInflater.from(this);
		inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_listview, null);
		listView = (ListView) view.findViewById(R.id.popup_listview);

		// 记得这里实例化
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		pop.setOutsideTouchable(true);// 设置popupwindow之外可以触动
		pop.setFocusable(true);
		// The two kinds and their ids, 1 and 2, are fixed here; a clicked position picks an entry,
		// and that entry's id becomes the submitted type.
		complainList = new ArrayList<ComplaintKind>();
		ComplaintKind com1 = new ComplaintKind();
		com1.setId(1);
		com1.setComKind("宽带");
		complainList.add(com1);
		ComplaintKind com11 = new ComplaintKind();
		com11.setId(2);
		com11.setComKind("固话");
		complainList.add(com11);
		adapter = new MyComKindAdapter(GWActivity.this, complainList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection copies the label into gwkind, which the submit check tests, and the id
				// into the activity field; the field is qualified because the callback's own id
				// parameter shadows it.
				String tvKind = complainList.get(position).getComKind();
				gwkind.setText(tvKind);
				GWActivity.this.id = complainList.get(position).getId();
				pop.dismiss();
			}

		});
		comAdvKindImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the kind row toggles the popup open or closed.
				if (pop.isShowing()) {
					pop.dismiss();// 关闭
				} else {
					pop.showAsDropDown(v);// 显示在v的左下方
				}
			}
		});
		gwSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are re-read and trimmed on each tap, so input made only of whitespace
				// counts as empty.
				name=gwName.getText().toString().trim();
				phoneNum=gwPhoneNumber.getText().toString().trim();
				address=gwAdress.getText().toString().trim();
				acount=gwDetails.getText().toString().trim();
				// The dialog is shown before validation, so each failing check below must dismiss
				// it and reset the field, or it would stay over the form.
				if (dialog == null) {
					dialog = ProgressHUD.show(GWActivity.this, "", true, true, null);
				}
				// Checks run in the order kind, name, phone, address, content, and only the first
				// empty field is reported. For example, with name filled and both phone and
				// address blank, the user sees only the phone prompt.
				if(gwkind.getText().toString().trim().equals("")){
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(GWActivity.this, "请选择预约类型", Toast.LENGTH_SHORT).show();
				}else if(name.equals("")){
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(GWActivity.this,"请选输入姓名", Toast.LENGTH_SHORT).show();
				}else if(phoneNum.equals("")){
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(GWActivity.this,"请选输入电话", Toast.LENGTH_SHORT).show();
				}else if(address.equals("")){
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(GWActivity.this,"请选输入地址", Toast.LENGTH_SHORT).show();
				}else if(acount.equals("")){
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(GWActivity.this, "请选输入内容", Toast.LENGTH_SHORT).show();
				}else {
				// The signed map and the params carry the same values; mid and signstr are only in
				// the params. pcode 2003 and tgflag 4 are fixed for this request.
				String url = svalue + "/interface/complain/submit";
				SortedMap<String, String> map1 = new TreeMap<String, String>();
				map1.put("phonenum", phoneNum);
				map1.put("apptype", "2");
				map1.put("custid", (String) infoMap.get("custid"));
				map1.put("appversion", appver);
				// The address text, whether typed or filled in by the location listener, is sent
				// as gpsaddress; the entered details are sent as context.
				map1.put("gpsaddress", address);
				map1.put("type", id + "");
				map1.put("tgflag", "4");
				map1.put("customername", name);
				map1.put("pcode", "2003");
				map1.put("context", acount);
				RequestParams params1 = new RequestParams();
				params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
				params1.put("mid", (String) infoMap.get("mid"));
				params1.put("phonenum", phoneNum);
				params1.put("apptype", "2");
				params1.put("custid", (String) infoMap.get("custid"));
				params1.put("appversion", appver);
				params1.put("gpsaddress", address);
				params1.put("type", id + "");
				params1.put("tgflag", "4");
				params1.put("customername", name);
				params1.put("pcode", "2003");
				params1.put("context", acount);
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(url, params1, new AsyncHttpResponseHandler() {

					public void onSuccess(String response) {
						// The dialog is dismissed before parsing, so it is gone whichever branch
						// follows.
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						JSONObject data = JSONObject.parseObject(response);
						// 200 shows the server message and closes the form. 999999 sends the user
						// to LoginActivity with type "1" and cometo "2". Other codes only show msg
						// and keep the form open for another try.
						if (data.getString("intcode").equals("200")) {
							LToast.show(GWActivity.this, data.getString("msg"));
							GWActivity.this.finish();
						} else if (data.getString("intcode").equals("999999")) {
							Toast.makeText(GWActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
							Intent it = new Intent(GWActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							GWActivity.this.startActivity(it);
							GWActivity.this.finish();
						} else {
							LToast.show(GWActivity.this, data.getString("msg"));
						}
					}

					public void onStart() {
						super.onStart();
						System.out.println("complain/submit onStart");
					}

					public void onFinish() {
						super.onFinish();
						System.out.println("complain/submit onFinish");
					}

					// On a network failure the form stays filled, so the user can submit again
					// after the toast.
					public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				}
			}
		});
		// myListener is already set here because field initializers run before onCreate.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode in bd09ll coordinates, with setIsNeedAddress so that results carry
		// the address string the listener reads.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);

		mLocationClient.start();
	}

	/**
	 * Created when the activity object is constructed, before onCreate registers it; this same
	 * instance is passed to unRegisterLocationListener in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stays null until onCreate assigns it; onDestroy checks for null before stopping it.
	 */
	public LocationClient mLocationClient = null;

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				try {
					// Each delivered location overwrites the address field, including anything the
					// user typed before it arrived.
					gwAdress.setText(location.getAddrStr());
				} catch (Exception e) {
					Toast.makeText(GWActivity.this, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", (String) infoMap.get("custid"));
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", "2.8");
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
		
	}

	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Paired with onPause so that Umeng analytics records the period this screen is visible.
	 */
	protected void onResume() {  
		super.onResume();
		MobclickAgent.onResume(this);
	    }  
	protected void onPause() {  
		super.onPause();   
		MobclickAgent.onPause(this);
	   
	}  
	@Override
	protected void onDestroy() {
		// The client is unregistered and stopped before super.onDestroy, so no further location
		// callback writes into the views of a destroyed activity.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
