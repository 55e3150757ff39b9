/*
 * Lets a signed-in user look up and switch two international services, using signed HTTP GET calls
 * to one fixed server base. onCreate loads the user record from SharedPreferences and starts a
 * request that fills the country spinner. It also wires the search button to open GJSearchActivity
 * with the chosen country and a type code. Tapping either tab button in onClick swaps the visible
 * panel, queries the combined service status and attaches the two toggle handlers. The status
 * reply writes the shared fields my and ct, and the handlers read them to choose an open chain
 * (prejudge, orderinterroam, status refresh) or a close chain (two interDealBusiness calls); the
 * chains share one progress dialog field that their end callbacks dismiss and set to null.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

/**
 * The activity itself is the click listener for the two tab buttons; the back, search and toggle
 * buttons and both spinners get anonymous listeners. Every network callback below runs after
 * onCreate or onClick has returned, so the fields they touch (dialog, my, ct, country) act as
 * state shared between the UI thread's handlers.
 */
public class GJIndexActivity extends Activity implements OnClickListener {
	private Button manageSeach;
	private Button manageSwith;
	private RelativeLayout gjSwithRela;
	private RelativeLayout gjSeachRela;
	private Button searButton;
	private ImageView backBut;
	private RelativeLayout manyouLayout;
	private Spinner countrySP;
	private Spinner typeSP;
	/**
	 * Adapter and backing list for the fixed two-entry type spinner; Arrays.asList gives a
	 * fixed-size list, so entries cannot be added or removed later.
	 */
	private ArrayAdapter<CharSequence> types = null;
	private List<CharSequence> type_data = null;
	/**
	 * Adapter and list for the country spinner; the adapter is rebuilt from allCountries on each
	 * successful country-list reply, and country_data itself is not filled here.
	 */
	private ArrayAdapter<CharSequence> countrys = null;
	private List<CharSequence> country_data = null;
	/**
	 * Text of the selected type entry, set to the first entry in onCreate and updated by the type
	 * spinner listener; the search button turns it into typeNum.
	 */
	private String type;
	private String typeNum;
	/**
	 * Name of the selected country: preset to the first list entry when the list arrives, then
	 * overwritten by the country spinner listener, and passed as an extra to GJSearchActivity.
	 */
	private String country;
	private ImageView ctBut;
	private ImageView myBut;
	/**
	 * Toggle state read by myBut's handler. It stays 0 until a status reply arrives; a reply then
	 * sets it to 1 or 2 in the checkedresult branches. 1 runs the open chain, 2 the close chain,
	 * and any other value only dismisses the progress dialog.
	 */
	private int my = 0;
	/**
	 * Toggle state read by ctBut's handler, with the same 0, 1, 2 meaning as my. When it is 2, the
	 * handler also checks my before any request is sent.
	 */
	private int ct = 0;
	private String svalue;
	private MyApp app;
	/**
	 * Sent as a plain parameter and included in every signed parameter map below, so a change here
	 * changes each signature too.
	 */
	private String pcode = "2010";
	private String appver;
	private String userPhone;
	/**
	 * Seconds since the epoch as text: the millisecond count is cut to its first 10 digits, which
	 * equals whole seconds while that count has 13 digits.
	 */
	private String timeStamp;
	private String sType;
	private String sType1;
	/**
	 * User record read from the "userInfo" preferences. Values are cast to String on read; the
	 * keys used here are stype, sutype, phoneNum, custid, md5, mid, nickname and photo.
	 */
	private Map<String, ?> infoMap = null;
	private TextView gjCT;
	private TextView gjMY;
	private RelativeLayout myLinear;
	/**
	 * Shared progress HUD. Null means none is showing; code checks for null before showing one, so
	 * a second tap while a request runs reuses the open HUD instead of stacking another.
	 */
	private ProgressHUD dialog;
	/**
	 * Raw list of country names built from the last successful country-list reply, and the backing
	 * list of the countrys adapter.
	 */
	private List allCountries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjindex);
		svalue = "http://app.portal.example/unicom2";
		// The HUD stays up until the country-list request below ends in success, error reply,
		// exception or network failure.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		SharedPreferencesUtil share = new SharedPreferencesUtil(this);
		// Everything the signed requests need (phone, custid, md5 value, mid) comes from this map,
		// so it must hold the record saved at login.
		infoMap = share.getData("userInfo", MODE_PRIVATE);
		appver = "2.8";
		sType = (String) infoMap.get("stype");
		// sutype decides myBut's visibility below and is forwarded as the "sType" extra to the
		// search screen.
		sType1 = (String) infoMap.get("sutype");
		userPhone = (String) infoMap.get("phoneNum");
		manageSeach = (Button) findViewById(R.id.manage_seach);
		manageSwith = (Button) findViewById(R.id.manage_swith);
		gjSwithRela = (RelativeLayout) findViewById(R.id.guojiyewukaitong);
		gjSeachRela = (RelativeLayout) findViewById(R.id.guojiyewutuijian);
		searButton = (Button) findViewById(R.id.search_but);
		backBut = (ImageView) findViewById(R.id.gj_back_but);
		manyouLayout = (RelativeLayout) findViewById(R.id.manyou);
		countrySP = (Spinner) findViewById(R.id.county_sp);

		typeSP = (Spinner) findViewById(R.id.type_sp);

		gjCT = (TextView) findViewById(R.id.gjCT);
		gjMY = (TextView) findViewById(R.id.gjMY);
		ctBut = (ImageView) findViewById(R.id.ct_but);
		myBut = (ImageView) findViewById(R.id.my_but);
		backBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GJIndexActivity.this.finish();
			}
		});
		System.out.println(sType1);
		// sType1 must be non-null here, or equals throws. A value of "0" sets myBut to GONE, so it
		// takes no layout space and cannot be tapped.
		if (sType1.equals("0")) {
			myBut.setVisibility(View.GONE);
		}
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);
		// First signed request, to the commontypelist endpoint: it fetches the names shown in the
		// country spinner.
		final String url_country = svalue + "/interface/commontypelist";
		// The TreeMap keeps keys sorted, so the signer receives them in the order apptype,
		// appversion, custid, pcode, phonenum, serialno, whatever order the puts use.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("apptype", "2");
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("serialno", "1007");
		map1.put("pcode", pcode);
		map1.put("appversion", appver);
		RequestParams params1 = new RequestParams();
		String signStr = null;
		// The signature is built from the sorted map and the stored md5 value. The request repeats
		// each map entry as a plain parameter and adds signstr and mid; mid is not part of the
		// signed map. Any parameter added or removed must change in both places.
		signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
		params1.put("signstr", signStr);
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("apptype", "2");
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("serialno", "1007");
		params1.put("pcode", pcode);
		params1.put("appversion", appver);
		AsyncHttpClient client_country = new AsyncHttpClient();
		// AsyncHttpClient runs the GET off the UI thread and delivers these callbacks on the
		// thread that created the handler, here the UI thread, so the spinner and toast calls
		// inside them are made there.
		client_country.get(url_country, params1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					// Only intcode "200" is treated as success. A reply without intcode makes
					// getString return null, and equals then throws into the catch block below.
					if (data.getString("intcode").equals("200")) {
						allCountries = new ArrayList();
						JSONArray contentJsonArray = data.getJSONArray("content");
						// Each element of content contributes its "name" value, in reply order,
						// which is the order the spinner shows.
						for (int i = 0; i < contentJsonArray.size(); i++) {
							JSONObject json = contentJsonArray.getJSONObject(i);
							allCountries.add(json.getString("name"));
						}
						// A new adapter is made per reply and replaces any earlier one on the
						// spinner.
						countrys = new ArrayAdapter<CharSequence>(GJIndexActivity.this, android.R.layout.simple_spinner_item, allCountries);
						countrys.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						countrySP.setAdapter(countrys);

						// An empty list disables the spinner and shows a toast. The getItem(0)
						// call after it then throws on the empty adapter, so control moves to the
						// catch block, which dismisses the HUD and disables the spinner again.
						if (allCountries.size() == 0) {
							countrySP.setEnabled(false);
							Toast.makeText(GJIndexActivity.this, "countries is empty", Toast.LENGTH_LONG).show();
						}
						// Presets country to the first name so the search button has a value
						// before the user picks one; the spinner's own selection callback sets the
						// same value once the adapter is attached.
						country = countrys.getItem(0).toString();

						if (dialog != null) {
							dialog.dismiss();
						}
						// Clearing the field lets a later tap create a fresh HUD through the null
						// checks.
						dialog = null;

					} else {
						// For intcode "999999" the screen shows a toast, opens LoginActivity with
						// extras type "1" and cometo "2", and finishes itself. The lines after
						// this if-else still run and disable the spinner on the finishing
						// activity.
						if (data.getString("intcode").equals("999999")) {
							Toast.makeText(GJIndexActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
							Intent it = new Intent(GJIndexActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							GJIndexActivity.this.finish();
						} else {
							// Any other non-200 code shows the server's msg text through LToast.
							LToast.show(GJIndexActivity.this, data.getString("msg"));
						}
						countrySP.setEnabled(false);
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					countrySP.setEnabled(false);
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

			// Network or HTTP failure: the HUD is closed, the spinner disabled and a toast shown.
			// After any failed load the country stays null, and the search extra carries that
			// null.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				countrySP.setEnabled(false);
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}

		});
		// Fixed type entries; the search button compares the selected text with the first entry to
		// pick the code.
		type_data = Arrays.asList(new CharSequence[] { "长途", "漫游" });
		types = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, type_data);
		types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSP.setAdapter(types);
		// Default type is the first entry, which maps to typeNum "1".
		type = types.getItem(0).toString();
		// Initial panel and tab colours match the manage_seach case in onClick; keep both in step
		// if the look changes. No status request is sent until a tab is tapped.
		gjSeachRela.setVisibility(View.VISIBLE);
		gjSwithRela.setVisibility(View.INVISIBLE);

		manageSeach.setOnClickListener(this);
		manageSwith.setOnClickListener(this);
		manageSeach.setTextColor(Color.WHITE);
		manageSeach.setBackgroundColor(Color.rgb(0, 121, 255));
		manageSwith.setTextColor(Color.BLACK);
		manageSwith.setBackgroundColor(Color.WHITE);
		searButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// typeNum is derived from the text: the first entry gives "1", and any other text,
				// here only the second entry, gives "2". Selecting the second entry therefore
				// sends type "2".
				if (type.equals("长途")) {
					typeNum = "1";
				} else {
					typeNum = "2";
				}
				// The search screen gets three string extras: sType (from sutype), country and
				// type.
				Intent it = new Intent(GJIndexActivity.this,
						GJSearchActivity.class);
				it.putExtra("sType", sType1);
				it.putExtra("country", country);
				it.putExtra("type", typeNum);
				startActivity(it);
			}
		});
		countrySP
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Keeps country in step with the spinner; this also fires for the initial
						// selection after the adapter is set.
						country = parent.getItemAtPosition(position).toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		typeSP.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps type in step with the spinner; the search button reads it at tap time, not
				// at selection time.
				type = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The two cases only swap colours and which panel is visible. Any id, including ones that
		// reach default, still falls through to the status query and listener setup below.
		switch (v.getId()) {
		case R.id.manage_seach:
			manageSeach.setTextColor(Color.WHITE);
			manageSeach.setBackgroundColor(Color.rgb(0, 121, 255));
			manageSwith.setTextColor(Color.BLACK);
			manageSwith.setBackgroundColor(Color.WHITE);
			gjSeachRela.setVisibility(View.VISIBLE);
			gjSwithRela.setVisibility(View.INVISIBLE);
			break;
		case R.id.manage_swith:
			manageSeach.setTextColor(Color.BLACK);
			manageSeach.setBackgroundColor(Color.WHITE);
			manageSwith.setTextColor(Color.WHITE);
			manageSwith.setBackgroundColor(Color.rgb(0, 121, 255));
			gjSeachRela.setVisibility(View.INVISIBLE);
			gjSwithRela.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}

		// The status query runs on every tab tap, so switching tabs back and forth re-reads the
		// status and re-attaches both toggle listeners.
		timeStamp = System.currentTimeMillis() + "";
		timeStamp = timeStamp.substring(0, 10);
		// prejudgesecond returns one checkedresult value that sets both my and ct at once.
		final String url_panduan = svalue + "/interface/prejudgesecond";
		
		// Unlike the country request, this signed map has no serialno, so the signer receives
		// apptype, appversion, custid, pcode, phonenum.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("apptype", "2");
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("pcode", pcode);
		map1.put("appversion", appver);
		RequestParams params1 = new RequestParams();
		String signStr = null;
		signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
		params1.put("signstr", signStr);
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("apptype", "2");
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("pcode", pcode);
		params1.put("appversion", appver);
		AsyncHttpClient client_panduan = new AsyncHttpClient();
		client_panduan.get(url_panduan, params1,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject data = JSONObject.parseObject(response);
							if (data.getString("intcode").equals("200")) {
									// Status code of both services (long distance / roaming)
									String lastStatus = data.getJSONObject("content").getString("checkedresult");
									// "11" hides both toggles, shows both text labels and sets my
									// and ct to 2. "12" hides only ctBut and gives ct 2, my 1.
									// "13" hides only myBut and gives my 2, ct 1. "14" keeps both
									// toggles with the open_manage image and sets both to 1. Any
									// other value leaves the fields unchanged.
									if(lastStatus.equals("11")){
										ctBut.setBackgroundResource(R.drawable.close_manage);
										myBut.setBackgroundResource(R.drawable.close_manage);
										ctBut.setVisibility(View.INVISIBLE);
										myBut.setVisibility(View.INVISIBLE);
										gjCT.setVisibility(View.VISIBLE);
										gjMY.setVisibility(View.VISIBLE);
										my = 2;
										ct = 2;
									}else if(lastStatus.equals("12")){
										ctBut.setBackgroundResource(R.drawable.close_manage);
										myBut.setBackgroundResource(R.drawable.open_manage);
										ctBut.setVisibility(View.INVISIBLE);
										gjCT.setVisibility(View.VISIBLE);
										my = 1;
										ct = 2;
									}else if(lastStatus.equals("13")){
										ctBut.setBackgroundResource(R.drawable.open_manage);
										myBut.setBackgroundResource(R.drawable.close_manage);
										myBut.setVisibility(View.INVISIBLE);
										gjMY.setVisibility(View.VISIBLE);
										my = 2;
										ct = 1;
									}else if(lastStatus.equals("14")){
										ctBut.setBackgroundResource(R.drawable.open_manage);
										myBut.setBackgroundResource(R.drawable.open_manage);
										my = 1;
										ct = 1;
									}
							} else {
								// Code "999999" is passed over silently here; other non-200 codes
								// show msg.
								if (!data.getString("intcode").equals("999999")) {
									LToast.show(getApplicationContext(),
											data.getString("msg"));
								}
							}
							

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
									Toast.LENGTH_SHORT).show();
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}

				});

		// The toggle listeners are attached inside onClick, so until the first tab tap myBut and
		// ctBut have no click handler. Each later tap replaces the listener with a new one of the
		// same behaviour.
		myBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the HUD first; each branch below ends by dismissing it, immediately in the
				// my==0 case or in the last callback of its request chain.
				if (dialog == null) {
					dialog = ProgressHUD.show(GJIndexActivity.this, "", true,
							true, null);
				}
				// Open chain, step one: a signed prejudge call with checktype "01" and bssphonenum
				// set to the user's own phone.
				if (my == 1) {
					timeStamp = System.currentTimeMillis() + "";
					timeStamp = timeStamp.substring(0, 10);
					final String url_manyou = svalue + "/interface/prejudge";
					
					// Sorted key order for this signature: apptype, appversion, bssphonenum,
					// checktype, custid, pcode, phonenum.
					SortedMap<String, String> map1 = new TreeMap<String, String>();
					map1.put("phonenum", (String) infoMap.get("phoneNum"));
					map1.put("bssphonenum", (String) infoMap.get("phoneNum"));
					map1.put("apptype", "2");
					map1.put("checktype", "01");
					map1.put("custid", (String) infoMap.get("custid"));
					map1.put("pcode", pcode);
					map1.put("appversion", appver);
					RequestParams params1 = new RequestParams();
					String signStr = null;
					signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
					params1.put("signstr", signStr);
					params1.put("mid", (String) infoMap.get("mid"));
					params1.put("phonenum", (String) infoMap.get("phoneNum"));
					params1.put("bssphonenum", (String) infoMap.get("phoneNum"));
					params1.put("apptype", "2");
					params1.put("checktype", "01");
					params1.put("custid", (String) infoMap.get("custid"));
					params1.put("pcode", pcode);
					params1.put("appversion", appver);
					AsyncHttpClient client_manyou = new AsyncHttpClient();
					client_manyou.get(url_manyou, params1,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String response) {
									try {
										JSONObject data = JSONObject
												.parseObject(response);
										if (data.getString("intcode").equals(
												"200")) {

											// checkedresult "00" moves on to orderinterroam. "01"
											// and "02" close the HUD and show the same refusal
											// toast.
											final String lastStatus = data.getJSONObject("content").getString("checkedresult");
											if(lastStatus.equals("00")){
												// The second step reuses the exact parameters and
												// signature inputs of the prejudge call, only
												// against orderinterroam; these local names shadow
												// the outer ones of the same name.
												final String url_manyou = svalue + "/interface/orderinterroam";
												SortedMap<String, String> map1 = new TreeMap<String, String>();
												map1.put("phonenum", (String) infoMap.get("phoneNum"));
												map1.put("bssphonenum", (String) infoMap.get("phoneNum"));
												map1.put("apptype", "2");
												map1.put("checktype", "01");
												map1.put("custid", (String) infoMap.get("custid"));
												map1.put("pcode", pcode);
												map1.put("appversion", appver);
												RequestParams params1 = new RequestParams();
												String signStr = null;
												signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
												params1.put("signstr", signStr);
												params1.put("mid", (String) infoMap.get("mid"));
												params1.put("phonenum", (String) infoMap.get("phoneNum"));
												params1.put("bssphonenum", (String) infoMap.get("phoneNum"));
												params1.put("apptype", "2");
												params1.put("checktype", "01");
												params1.put("custid", (String) infoMap.get("custid"));
												params1.put("pcode", pcode);
												params1.put("appversion", appver);
												AsyncHttpClient client_manyou = new AsyncHttpClient();
												client_manyou.get(url_manyou, params1,
														new AsyncHttpResponseHandler() {
															@Override
															public void onSuccess(String response) {
																// This handler has no try block, so the parse and
																// getString calls run unguarded inside the library
																// callback.
																JSONObject data = JSONObject
																		.parseObject(response);
																if (data.getString("intcode").equals(
																		"200")) {
																	// openresult "00" shows a success toast and starts a
																	// status refresh. Any other openresult closes the
																	// HUD and shows a refusal toast; a non-200 intcode
																	// shows the server msg.
																	String openresult = data.getJSONObject("content").getString("openresult");
																	if (openresult.equals("00")) {
																		
																		Toast.makeText(getApplicationContext(),
																				"开通成功！", Toast.LENGTH_SHORT).show();
																		// The refresh sends the same signed prejudgesecond
																		// request as onClick, so the toggles and my/ct
																		// reflect the new server state once it returns.
																		final String url_panduan = svalue + "/interface/prejudgesecond";
																		
																		SortedMap<String, String> map1 = new TreeMap<String, String>();
																		map1.put("phonenum", (String) infoMap.get("phoneNum"));
																		map1.put("apptype", "2");
																		map1.put("custid", (String) infoMap.get("custid"));
																		
																		map1.put("pcode", pcode);
																		map1.put("appversion", appver);
																		RequestParams params1 = new RequestParams();
																		String signStr = null;
																		signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
																		params1.put("signstr", signStr);
																		params1.put("mid", (String) infoMap.get("mid"));
																		params1.put("phonenum", (String) infoMap.get("phoneNum"));
																		params1.put("apptype", "2");
																		params1.put("custid", (String) infoMap.get("custid"));
																		params1.put("pcode", pcode);
																		params1.put("appversion", appver);
																		AsyncHttpClient client_panduan = new AsyncHttpClient();
																		client_panduan.get(url_panduan, params1,
																				new AsyncHttpResponseHandler() {
																					@Override
																					public void onSuccess(String response) {
																						try {
																							JSONObject data = JSONObject
																									.parseObject(response);
																							if (data.getString("intcode").equals(
																									"200")) {
																							
																								// Same four-way branch as in onClick; a change to
																								// the status codes has to be made in each copy. The
																								// HUD is dismissed only after the branch, so it
																								// covers the whole chain.
																								String lastStatus = data.getJSONObject("content").getString("checkedresult");
																								if(lastStatus.equals("11")){
																									ctBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setBackgroundResource(R.drawable.close_manage);
																									ctBut.setVisibility(View.INVISIBLE);
																									myBut.setVisibility(View.INVISIBLE);
																									gjCT.setVisibility(View.VISIBLE);
																									gjMY.setVisibility(View.VISIBLE);
																									my = 2;
																									ct = 2;
																								}else if(lastStatus.equals("12")){
																									ctBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setBackgroundResource(R.drawable.open_manage);
																									ctBut.setVisibility(View.INVISIBLE);
																									gjCT.setVisibility(View.VISIBLE);
																									my = 1;
																									ct = 2;
																								}else if(lastStatus.equals("13")){
																									ctBut.setBackgroundResource(R.drawable.open_manage);
																									myBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setVisibility(View.INVISIBLE);
																									gjMY.setVisibility(View.VISIBLE);
																									my = 2;
																									ct = 1;
																								}else if(lastStatus.equals("14")){
																									ctBut.setBackgroundResource(R.drawable.open_manage);
																									myBut.setBackgroundResource(R.drawable.open_manage);
																									my = 1;
																									ct = 1;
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

																								// As in onClick, "999999" gets no message while
																								// other non-200 codes show msg; the HUD is closed
																								// either way.
																								if (!data.getString("intcode").equals("999999")) {
																									LToast.show(
																											GJIndexActivity.this,
																											data.getString("msg"));
																								}

																							}

																						} catch (Exception e) {
																							if (dialog != null) {
																								dialog.dismiss();
																							}
																							dialog = null;
																							Toast.makeText(
																									getApplicationContext(),
																									"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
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
																					public void onFailure(int statusCode,
																							Header[] headers,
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
																		
																	}else{
																		if (dialog != null) {
																			dialog.dismiss();
																		}
																		dialog = null;

																		Toast.makeText(getApplicationContext(),
																				"不符合办理条件，详询10010！", Toast.LENGTH_SHORT).show();
																	}
																	
																} else {
																	if (dialog != null) {
																		dialog.dismiss();
																	}
																	dialog = null;

																	Toast.makeText(getApplicationContext(),
																			data.getString("msg"), Toast.LENGTH_SHORT).show();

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
															public void onFailure(int statusCode,
																	Header[] headers,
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
											}else if(lastStatus.equals("01")){
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(getApplicationContext(),
														"您不是双免用户，目前无法开通该功能，详询10010！", Toast.LENGTH_SHORT).show();
											}else if(lastStatus.equals("02")){
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(getApplicationContext(),
														"您不是双免用户，目前无法开通该功能，详询10010！", Toast.LENGTH_SHORT).show();
											}

										} else {
											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;
											if (!data.getString("intcode").equals("999999")) {
												LToast.show(GJIndexActivity.this, data.getString("msg"));
											}

										}
									} catch (Exception e) {
										Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
										if (dialog != null) {
											dialog.dismiss();
										}
										dialog = null;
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
								public void onFailure(int statusCode,
										Header[] headers, Throwable error,
										String content) {
									if (dialog != null) {
										dialog.dismiss();
									}
									dialog = null;
									Toast.makeText(getApplicationContext(),
											"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
								}

							});
				} else if (my == 2) {
					// Close chain, step one: an unsigned GET with every value in the query string,
					// serviceCode=5 and checkType=01. userPhone and appver are joined in as plain
					// text, with no encoding.
					String url_manyou = svalue + "/Action/interDealBusiness?rpbvo.serviceCode=5&rpbvo.phoneNum="+userPhone+"&rpbvo.bssPhoneNum="+userPhone+"&rpbvo.checkType=01&rpbvo.appVersion="+appver;
					AsyncHttpClient client_manyou = new AsyncHttpClient();
					client_manyou.get(url_manyou, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							JSONObject data = JSONObject.parseObject(response);
							// This API nests its result under "pbvo". closeReason "00" shows a
							// success toast and re-reads the status; any other value shows pbvo's
							// failReason text and closes the HUD.
							JSONObject jsonObject = data.getJSONObject("pbvo");
							String lastStatus = jsonObject.getString("closeReason");
							if(lastStatus.equals("00")){
								Toast.makeText(getApplicationContext(), "关闭成功！", Toast.LENGTH_SHORT).show();
								// The status re-read uses the same unsigned API with serviceCode=7
								// and reads checkedResult (capital R) rather than the signed
								// endpoint's checkedresult.
								String url_panduan = svalue + "/Action/interDealBusiness?rpbvo.serviceCode=7&rpbvo.phoneNum="+userPhone+"&rpbvo.appVersion="+appver;
								AsyncHttpClient client_panduan = new AsyncHttpClient();
								client_panduan.get(url_panduan, new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String response) {
										JSONObject data = JSONObject.parseObject(response);
										JSONObject jsonObject = data.getJSONObject("pbvo");
										try {
											// The branches set the same images, visibility and
											// my/ct values as the signed refresh, except that the
											// gjCT and gjMY labels are not shown here.
											String lastStatus = jsonObject.getString("checkedResult");
                                                      
                                                      if(lastStatus.equals("11")){
                                                      	ctBut.setBackgroundResource(R.drawable.close_manage);
                                                    	myBut.setBackgroundResource(R.drawable.close_manage);
                                                    	ctBut.setVisibility(View.INVISIBLE);
                                                    	myBut.setVisibility(View.INVISIBLE);
                                                    	my = 2;
                  									ct = 2;
                                                      }else if(lastStatus.equals("12")){
                                                      	ctBut.setBackgroundResource(R.drawable.close_manage);
                                                    	myBut.setBackgroundResource(R.drawable.open_manage);
                                                    	ctBut.setVisibility(View.INVISIBLE);
                                                    	my = 1;
                  									ct = 2;
                                                      }else if(lastStatus.equals("13")){
                                                      	ctBut.setBackgroundResource(R.drawable.open_manage);
                                                    	myBut.setBackgroundResource(R.drawable.close_manage);
                                                    	myBut.setVisibility(View.INVISIBLE);
                                                    	my = 2;
                  									ct = 1;
                                                      }else if(lastStatus.equals("14")){
                                                      	ctBut.setBackgroundResource(R.drawable.open_manage);
                                                    	myBut.setBackgroundResource(R.drawable.open_manage);
                                                    	my = 1;
                  									ct = 1;
                                                      }

											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;
										} catch (Exception e) {
                                            if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;
											Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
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
									public void onFailure(int statusCode,
											Header[] headers, Throwable error,
											String content) {
										if (dialog != null) {
											dialog.dismiss();
										}
										dialog = null;
										Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT)
												.show();
									}

								});
										
							}else{
								String failReason = jsonObject.getString("failReason");
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
								Toast.makeText(getApplicationContext(), failReason, Toast.LENGTH_SHORT).show();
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
						public void onFailure(int statusCode,
								Header[] headers, Throwable error,
								String content) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
									Toast.LENGTH_SHORT).show();
						}

					});
				} else {
					// Reached when my is still 0 (no status reply yet) or holds another value:
					// nothing is sent and the HUD is closed.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}
			}
		});

		// ctBut mirrors myBut's handler, with checktype "02" in the signed calls and checkType=02
		// in the unsigned close call.
		ctBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog == null) {
					dialog = ProgressHUD.show(GJIndexActivity.this, "", true,
							true, null);
				}
				// Open chain for ct: prejudge, then orderinterroam on checkedresult "00", then a
				// status refresh on openresult "00".
				if (ct == 1) {
					timeStamp = System.currentTimeMillis() + "";
					timeStamp = timeStamp.substring(0, 10);
					final String url_changtu = svalue + "/interface/prejudge";
					
					// The keys match the myBut chain, only put in a different order; the TreeMap
					// sorts them, so the signer sees the same key order.
					SortedMap<String, String> map1 = new TreeMap<String, String>();
					map1.put("phonenum", (String) infoMap.get("phoneNum"));
					map1.put("apptype", "2");
					map1.put("bssphonenum", (String) infoMap.get("phoneNum"));
					map1.put("checktype", "02");
					map1.put("custid", (String) infoMap.get("custid"));
					map1.put("pcode", pcode);
					map1.put("appversion", appver);
					RequestParams params1 = new RequestParams();
					String signStr = null;
					signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
					params1.put("signstr", signStr);
					params1.put("mid", (String) infoMap.get("mid"));
					params1.put("phonenum", (String) infoMap.get("phoneNum"));
					params1.put("apptype", "2");
					params1.put("bssphonenum", (String) infoMap.get("phoneNum"));
					params1.put("checktype", "02");
					params1.put("custid", (String) infoMap.get("custid"));
					params1.put("pcode", pcode);
					params1.put("appversion", appver);
					AsyncHttpClient client_changtu = new AsyncHttpClient();
					client_changtu.get(url_changtu, params1,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String response) {
									try {
										JSONObject data = JSONObject
												.parseObject(response);
										if (data.getString("intcode").equals(
												"200")) {

											final String lastStatus = data.getJSONObject("content").getString("checkedresult");
											if(lastStatus.equals("00")){
												final String url_changtu = svalue + "/interface/orderinterroam";
												
												SortedMap<String, String> map1 = new TreeMap<String, String>();
												map1.put("phonenum", (String) infoMap.get("phoneNum"));
												map1.put("apptype", "2");
												map1.put("bssphonenum", (String) infoMap.get("phoneNum"));
												map1.put("checktype", "02");
												map1.put("custid", (String) infoMap.get("custid"));
												map1.put("pcode", pcode);
												map1.put("appversion", appver);
												RequestParams params1 = new RequestParams();
												String signStr = null;
												signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
												params1.put("signstr", signStr);
												params1.put("mid", (String) infoMap.get("mid"));
												params1.put("phonenum", (String) infoMap.get("phoneNum"));
												params1.put("apptype", "2");
												params1.put("bssphonenum", (String) infoMap.get("phoneNum"));
												params1.put("checktype", "02");
												params1.put("custid", (String) infoMap.get("custid"));
												params1.put("pcode", pcode);
												params1.put("appversion", appver);
												AsyncHttpClient client_changtu = new AsyncHttpClient();
												client_changtu.get(url_changtu, params1,
														new AsyncHttpResponseHandler() {
															@Override
															public void onSuccess(String response) {
																JSONObject data = JSONObject
																		.parseObject(response);
																if (data.getString("intcode").equals(
																		"200")) {
																	String openresult = data.getJSONObject("content").getString("openresult");
																	// Any non-"00" openresult here shows the same
																	// refusal text as a prejudge result of "01" or "02".
																	if (openresult.equals("00")) {
																		
																		Toast.makeText(getApplicationContext(),
																				"开通成功！", Toast.LENGTH_SHORT).show();
																		String url_panduan = svalue + "/interface/prejudgesecond";
																		
																		SortedMap<String, String> map1 = new TreeMap<String, String>();
																		map1.put("phonenum", (String) infoMap.get("phoneNum"));
																		map1.put("apptype", "2");
																		map1.put("custid", (String) infoMap.get("custid"));
																		
																		map1.put("pcode", pcode);
																		map1.put("appversion", appver);
																		RequestParams params1 = new RequestParams();
																		String signStr = null;
																		signStr = SignUtil.getParamsStr(map1, (String) infoMap.get("md5"));
																		params1.put("signstr", signStr);
																		params1.put("mid", (String) infoMap.get("mid"));
																		params1.put("phonenum", (String) infoMap.get("phoneNum"));
																		params1.put("apptype", "2");
																		params1.put("custid", (String) infoMap.get("custid"));
																		params1.put("pcode", pcode);
																		params1.put("appversion", appver);
																		AsyncHttpClient client_panduan = new AsyncHttpClient();
																		client_panduan.get(url_panduan, params1,
																				new AsyncHttpResponseHandler() {
																					@Override
																					public void onSuccess(String response) {
																						try {
																							JSONObject data = JSONObject
																									.parseObject(response);
																							if (data.getString("intcode").equals(
																									"200")) {
																							
																								String lastStatus = data.getJSONObject("content").getString("checkedresult");
																								if(lastStatus.equals("11")){
																									ctBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setBackgroundResource(R.drawable.close_manage);
																									ctBut.setVisibility(View.INVISIBLE);
																									myBut.setVisibility(View.INVISIBLE);
																									gjCT.setVisibility(View.VISIBLE);
																									gjMY.setVisibility(View.VISIBLE);
																									my = 2;
																									ct = 2;
																								}else if(lastStatus.equals("12")){
																									ctBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setBackgroundResource(R.drawable.open_manage);
																									ctBut.setVisibility(View.INVISIBLE);
																									gjCT.setVisibility(View.VISIBLE);
																									my = 1;
																									ct = 2;
																								}else if(lastStatus.equals("13")){
																									ctBut.setBackgroundResource(R.drawable.open_manage);
																									myBut.setBackgroundResource(R.drawable.close_manage);
																									myBut.setVisibility(View.INVISIBLE);
																									// Unlike the other status branches, "13" here also
																									// hides the gjCT label as well as showing gjMY.
																									gjCT.setVisibility(View.INVISIBLE);
																									gjMY.setVisibility(View.VISIBLE);
																									my = 2;
																									ct = 1;
																								}else if(lastStatus.equals("14")){
																									ctBut.setBackgroundResource(R.drawable.open_manage);
																									myBut.setBackgroundResource(R.drawable.open_manage);
																									my = 1;
																									ct = 1;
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

																								// In this refresh every non-200 code, "999999"
																								// included, shows the server's msg.
																								Toast.makeText(getApplicationContext(),
																										data.getString("msg"), Toast.LENGTH_SHORT)
																										.show();

																							}

																						} catch (Exception e) {
																							if (dialog != null) {
																								dialog.dismiss();
																							}
																							dialog = null;
																							Toast.makeText(
																									getApplicationContext(),
																									"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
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
																					public void onFailure(int statusCode,
																							Header[] headers,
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
																	}else{
																		if (dialog != null) {
																			dialog.dismiss();
																		}
																		dialog = null;
																		Toast.makeText(getApplicationContext(),
																				"您不是双免用户，目前无法开通该功能，详询10010！", Toast.LENGTH_SHORT).show();
																	}
																	
																} else {
																	if (dialog != null) {
																		dialog.dismiss();
																	}
																	dialog = null;

																	Toast.makeText(getApplicationContext(),
																			data.getString("msg"), Toast.LENGTH_SHORT).show();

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
															public void onFailure(int statusCode,
																	Header[] headers,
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
											}else if(lastStatus.equals("01")){
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(getApplicationContext(),
														"您不是双免用户，目前无法开通该功能，详询10010！", Toast.LENGTH_SHORT).show();
											}else if(lastStatus.equals("02")){
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(getApplicationContext(),
														"您不是双免用户，目前无法开通该功能，详询10010！", Toast.LENGTH_SHORT).show();
											}

										} else {
											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;

											// "999999" gets no message here; other non-200 codes
											// show msg through LToast.
											if (!data.getString("intcode").equals("999999")) {
												LToast.show(GJIndexActivity.this, data.getString("msg"));
											}
										}
									} catch (Exception e) {
										Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
										if (dialog != null) {
											dialog.dismiss();
										}
										dialog = null;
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
								public void onFailure(int statusCode,
										Header[] headers, Throwable error,
										String content) {
									if (dialog != null) {
										dialog.dismiss();
									}
									dialog = null;
									Toast.makeText(getApplicationContext(),
											"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
								}

							});

				} else if (ct == 2) {
					// When ct is 2 and my is also 2, only a toast asks the user to close the other
					// service first; no request is sent on this path.
					if (my == 2) {
						Toast.makeText(getApplicationContext(), "您已开通国际漫游，请先关闭国际漫游！", Toast.LENGTH_SHORT).show();
					} else {
						// Same unsigned close call as myBut's, with checkType=02; the later
						// handling of closeReason and the serviceCode=7 refresh also match.
						String url_changtu = svalue + "/Action/interDealBusiness?rpbvo.serviceCode=5&rpbvo.phoneNum="+userPhone+"&rpbvo.bssPhoneNum="+userPhone+"&rpbvo.checkType=02&rpbvo.appVersion="+appver;
						AsyncHttpClient client_changtu = new AsyncHttpClient();
						client_changtu.get(url_changtu, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								JSONObject data = JSONObject.parseObject(response);
								JSONObject jsonObject = data.getJSONObject("pbvo");
								String lastStatus = jsonObject.getString("closeReason");
								if(lastStatus.equals("00")){
									Toast.makeText(getApplicationContext(), "关闭成功！", Toast.LENGTH_SHORT).show();
									String url_panduan = svalue + "/Action/interDealBusiness?rpbvo.serviceCode=7&rpbvo.phoneNum="+userPhone+"&rpbvo.appVersion="+appver;
									AsyncHttpClient client_panduan = new AsyncHttpClient();
									client_panduan.get(url_panduan, new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(String response) {
											JSONObject data = JSONObject.parseObject(response);
											JSONObject jsonObject = data.getJSONObject("pbvo");
											try {
												String lastStatus = jsonObject.getString("checkedResult");
												// Identical branch to myBut's unsigned refresh, so
												// the same label behaviour applies: gjCT and gjMY
												// are not made visible.
												if(lastStatus.equals("11")){
													ctBut.setBackgroundResource(R.drawable.close_manage);
													myBut.setBackgroundResource(R.drawable.close_manage);
													ctBut.setVisibility(View.INVISIBLE);
													myBut.setVisibility(View.INVISIBLE);
													my = 2;
													ct = 2;
												}else if(lastStatus.equals("12")){
													ctBut.setBackgroundResource(R.drawable.close_manage);
													myBut.setBackgroundResource(R.drawable.open_manage);
													ctBut.setVisibility(View.INVISIBLE);
													my = 1;
													ct = 2;
												}else if(lastStatus.equals("13")){
													ctBut.setBackgroundResource(R.drawable.open_manage);
													myBut.setBackgroundResource(R.drawable.close_manage);
													myBut.setVisibility(View.INVISIBLE);
													my = 2;
													ct = 1;
												}else if(lastStatus.equals("14")){
													ctBut.setBackgroundResource(R.drawable.open_manage);
													myBut.setBackgroundResource(R.drawable.open_manage);
													my = 1;
													ct = 1;
												}

												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
											} catch (Exception e) {
												if (dialog != null) {
													dialog.dismiss();
												}
												dialog = null;
												Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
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
										public void onFailure(int statusCode,
												Header[] headers, Throwable error,
												String content) {
											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;
											Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT)
													.show();
										}

									});
												
								}else{
									String failReason = jsonObject.getString("failReason");
									if (dialog != null) {
										dialog.dismiss();
									}
									dialog = null;
									Toast.makeText(getApplicationContext(), failReason, Toast.LENGTH_SHORT).show();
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
							public void onFailure(int statusCode,
									Header[] headers, Throwable error,
									String content) {
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
								Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
										Toast.LENGTH_SHORT).show();
							}

						});
					}

				} else {
					// Same fallback as myBut's: with ct 0 or any value other than 1 or 2, no
					// request is made and the HUD is dismissed.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}
			}
		});
		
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
	
	/**
	 * Starts the launch activity of this app's own package with FLAG_ACTIVITY_CLEAR_TOP, so an
	 * existing instance of that activity in the task comes to the front with the activities above
	 * it closed. This method does not finish the current activity itself.
	 */
	private void restartApplication() {
		final Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
