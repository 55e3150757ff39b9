/*
 * Loads the signed-in user's phone-fare breakdown from the backend and lists it with a billing
 * date range. onCreate reads the saved "userInfo" preferences into infoMap, shows a progress HUD
 * and sends a signed GET to "/interface/actualphonefare". The response body is DES-decrypted and
 * parsed as JSON. On intcode "200" each entry of "content" becomes an HFBean in hfList, which the
 * inner ListAdapter reads directly to draw rows. On "999999" the user is sent to the login screen.
 * Every response, error and failure path ends by dismissing the HUD, and onResume/onPause report
 * the screen to Umeng analytics.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.HFBean;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class HFInfoActivity extends Activity {

	/**
	 * Sent as pcode and included in the signed parameters.
	 */
	private String pcode = "2007";
	private String appver;
	private String svalue;
	private String timeStamp;

	/**
	 * Filled only by the success handler and read by ListAdapter, so the adapter must be attached
	 * after filling.
	 */
	private ArrayList<HFBean> hfList;
	private ArrayList<String> hfName;
	private ArrayList<String> hfMonery;
	private ListView fhList;

	private TextView timeText;

	private ImageButton backBut,hoBut;

	private MyApp app;
	private ProgressHUD dialog;
	/**
	 * Read again in onSaveInstanceState, so it must stay set for the activity's lifetime.
	 */
	private Map<String, ?> infoMap = null;

	@
	Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hfinfo);

		// Every later read casts values to String; a missing key gives null, which is then sent as
		// a parameter.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);

		appver = "2.8";

		svalue = "http://app.backend.example/unicom2";

		fhList = (ListView) findViewById(R.id.hf_list);
		timeText = (TextView) findViewById(R.id.qs_date);

		backBut = (ImageButton) findViewById(R.id.hf_info_back_but);
		hoBut = (ImageButton) findViewById(R.id.ho_info_but);

		// dialog starts null, so the HUD is always shown on creation; each response path dismisses
		// it.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}

		backBut.setOnClickListener(new View.OnClickListener() {

			@
			Override
			public void onClick(View v) {
				finish();
			}
		});
		
		hoBut.setOnClickListener(new View.OnClickListener() {
			
			@
			Override
			public void onClick(View v) {
				Intent it=new Intent(HFInfoActivity.this, HistoryHFActivity.class);
				startActivity(it);
			}
		});

		hfList = new ArrayList<HFBean>();
		hfName = new ArrayList<String>();
		hfMonery = new ArrayList<String>();

		// seconds since the epoch
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);

		String url_hf = svalue + "/interface/actualphonefare";

		// TreeMap keeps keys in alphabetical order (apptype, appversion, custid, operationtype,
		// pcode, phonenum), so SignUtil.getParamsStr always sees them in the same order, together
		// with the stored md5 value.
		SortedMap < String, String > map = new TreeMap < String, String > ();
		map.put("phonenum", (String) infoMap.get("phoneNum"));
		map.put("apptype", "2");
		map.put("custid", (String) infoMap.get("custid"));
		map.put("pcode", pcode);
		map.put("operationtype", "2");
		map.put("appversion", appver);

		// The query repeats every signed value and adds signstr and mid; mid itself is not part of
		// the signed map.
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("apptype", "2");
		params.put("custid", (String) infoMap.get("custid"));
		params.put("pcode", pcode);
		params.put("operationtype", "2");
		params.put("appversion", appver);

		AsyncHttpClient client_hf = new AsyncHttpClient();

		client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {

			@
			Override
			public void onSuccess(String content) {
				try {

					// Spaces are stripped before decryption. A decryption or parse error, or a
					// missing intcode, throws into the catch below.
					JSONObject hfObj = JSONObject.parseObject(DesUtils.decrypt(content.replaceAll(" ", ""), "DES_KEY_PLACEHOLDER"));

					if (hfObj.getString("intcode").equals("200")) {

						String cedate = hfObj.getString("cedate");
						String csdate = hfObj.getString("csdate");

						// Both dates are expected as yyyyMMdd and are shown as yyyy-MM-dd; a
						// string shorter than eight characters throws and ends in the catch.
						timeText.setText("起止日期：" + csdate.substring(0, 4) + "-" + csdate.substring(4, 6) + "-" + csdate.substring(6, 8) + "至" + cedate.substring(0, 4) + "-" + cedate.substring(4, 6) + "-" + cedate.substring(6, 8));

						JSONArray data = hfObj.getJSONArray("content");

						// hfList is not cleared here; this is safe because the request runs only
						// once per onCreate.
						for (int i = 0; i < data.size(); i++) {

							JSONObject item = data.getJSONObject(i);

							HFBean hfBean = new HFBean();

							hfBean.setName(item.getString("name"));
							hfBean.setValue(item.getString("value"));

							hfList.add(hfBean);

						}

						fhList.setAdapter(new ListAdapter(HFInfoActivity.this));

						if (dialog != null) {
							dialog.dismiss();
						}

					} else {

						if (dialog != null) {
							dialog.dismiss();
						}

						// The HUD reference is dropped only on non-success paths; on success it is
						// dismissed but kept.
						dialog = null;

						// "999999" means authentication failed: after a long toast the login
						// screen opens with type "1" and cometo "2", and this screen finishes.
						if (hfObj.getString("intcode").equals("999999")) {

							Toast.makeText(HFInfoActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();

							Intent it = new Intent(HFInfoActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							finish();

						} else {
							// Any other intcode shows the server's msg text.
							LToast.show(HFInfoActivity.this, hfObj.getString("msg"));
						}

					}
				} catch (Exception e) {

					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@
			Override
			public void onStart() {
				super.onStart();
				System.out.println("actualphonefare onStart");
			}

			@
			Override
			public void onFinish() {
				super.onFinish();
				System.out.println("actualphonefare onFinish");
			}

			@
			Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Copies the stored user fields into the bundle under different keys (custid as "id", md5 as
	 * "returnstr"). onCreate does not read them back; it reloads the preferences.
	 */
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
	 * An inner class, so it reads the enclosing activity's hfList; getItem returns the position
	 * and getItemId is always 0.
	 */
	public class ListAdapter extends BaseAdapter {

		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
		}

		@
		Override
		public int getCount() {
			return hfList.size();
		}

		@
		Override
		public Object getItem(int position) {
			return position;
		}

		@
		Override
		public long getItemId(int position) {
			return 0;
		}

		@
		Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.hf_info_list_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.hf_info_name);
			TextView monery = (TextView) convertView.findViewById(R.id.hf_info_monery);
			// The tag is set once per inflated row and holds the row's original text colors,
			// typeface and background.
			if (convertView.getTag() == null) {
				convertView.setTag(new Object[] { name.getTextColors(), name.getTypeface(), monery.getTextColors(), convertView.getBackground() });
			}

			HFBean hfBean = hfList.get(position);
			name.setText(hfBean.getName());
			monery.setText(hfBean.getValue() + "元");

			// negative amounts are highlighted
			if (Double.parseDouble(hfBean.getValue()) < 0) {
				// getValue must parse as a double, or getView throws; for example "-5.00" takes
				// this branch.
				name.setTextColor(Color.BLACK);
				name.setTypeface(Typeface.SERIF);
				monery.setTextColor(Color.rgb(44, 185, 00));
				convertView.setBackgroundColor(Color.rgb(248, 248, 248));
			} else {
				// Restoring the tagged defaults keeps a recycled row that last showed a negative
				// amount from keeping its highlight.
				Object[] defaults = (Object[]) convertView.getTag();
				name.setTextColor((ColorStateList) defaults[0]);
				name.setTypeface((Typeface) defaults[1]);
				monery.setTextColor((ColorStateList) defaults[2]);
				convertView.setBackgroundDrawable((Drawable) defaults[3]);
			}
			return convertView;
		}

	}
	
	/**
	 * onResume and onPause call the Umeng agent in pairs to track time spent on this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
