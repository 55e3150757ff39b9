/*
 * Shows a two-column catalog of products that can be exchanged for "金豆" and submits an exchange
 * once the user confirms one. onCreate reads the stored session and sends a signed GET for the
 * product list. It builds a MoneryShop for each entry whose iseffect is 0 or 1, then inflates one
 * item view per product, alternating between the two column layouts. Tapping an open product's
 * button or body asks for confirmation and sends a second signed GET with its productid; success
 * sets COMMIT_OK as the result and finishes. The progress HUD field and the infoMap session
 * snapshot are shared by every request and callback.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.MoneryShop;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * Callers only see COMMIT_OK after a confirmed exchange succeeds. Leaving through the return
 * button or back press finishes without setting a result, so Android reports RESULT_CANCELED.
 */
public class MoneryDHActivity extends Activity{

	private ImageButton backBut;//返回
	
	private LinearLayout linear1;//内容视图
	private LinearLayout linear2;//内容视图
	/**
	 * Shared by the list request and every exchange request. After each dismiss the field is set
	 * back to null, so the null check before the next request shows a new HUD.
	 */
	private ProgressHUD dialog;// 加载提示框
	private MyApp app;		//应用管理器
	/**
	 * Passed to setResult right before finish, only in the exchange success branch.
	 */
	private int COMMIT_OK = 6; //兑换成功后返回的结果码
	private ArrayList<MoneryShop> shopList;//集合
	/**
	 * svalue is assigned the server base URL in onCreate and prefixes both request paths and any
	 * relative picture path. pcode and appver go out as fixed values in every request and in every
	 * signed map.
	 */
	private String pcode="1019",svalue,appver,id,userPhone;//请求参数
	/**
	 * Read once in onCreate and never refreshed. Later requests and onSaveInstanceState all use
	 * this snapshot, so preference changes made while the screen is open are not seen. The keys
	 * used are custid, phoneNum, md5, mid, nickname and photo.
	 */
	private Map<String, ?> infoMap = null;	//本地储存Map
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monery_dh);
		app = (MyApp) this.getApplication();
		SharedPreferencesUtil sputil = new SharedPreferencesUtil(this);
		// The session comes from the "userInfo" preferences file. The casts below expect String
		// values for each key that is read.
		infoMap = sputil.getData("userInfo", MODE_PRIVATE);
		svalue = "http://api.shop.example/unicom2";
		appver = "2.8";
		id = (String) infoMap.get("custid");
		userPhone = (String) infoMap.get("phoneNum");
		backBut = (ImageButton)findViewById(R.id.monery_dh_return_btn);
		linear1 = (LinearLayout) findViewById(R.id.line1);
		linear2 = (LinearLayout) findViewById(R.id.line2);
		// This HUD covers the product list load. It is closed in the list handler's success path
		// or its failure path.
		if (dialog == null) {
			dialog = ProgressHUD.show(MoneryDHActivity.this, "", true, true, null);
		}
		// The return button only finishes, so no result code is set.
		backBut.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MoneryDHActivity.this.finish();
				}
		});
		
		// Filled only by the list response. The order of entries here decides which column each
		// item lands in.
		shopList = new ArrayList<MoneryShop>();
		
		String url_qd = svalue+"/interface/myinfo/exchangeproducts";
		// A TreeMap holds its keys in sorted order, so SignUtil always receives the entries sorted
		// by key, whatever order they are put in. mid is sent as a parameter but is not part of
		// the signed map.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", userPhone);
		map1.put("apptype", "2");
		map1.put("custid", id);
		map1.put("pcode", pcode);
		map1.put("appversion", appver);
		
		RequestParams params1 = new RequestParams();
		params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", userPhone);
		params1.put("apptype", "2");
		params1.put("custid",id);
		params1.put("pcode", pcode);
		params1.put("appversion",appver);
		// 创建异步请求对象
		AsyncHttpClient client_qd = new AsyncHttpClient();
		// The callback runs after onCreate has returned, so both columns start empty and only fill
		// once the response arrives.
		client_qd.get(url_qd, params1,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data= JSONObject.parseObject(response);
					// Only intcode "200" builds the catalog; any other code goes to the else
					// branch further down. An exception thrown anywhere in this block goes to the
					// catch, which only prints the stack trace.
					if (data.getString("intcode").equals("200")) {
						JSONArray content = data.getJSONArray("content");
						for(int i=0; i < content.size(); i++){
							JSONObject json = content.getJSONObject(i);
							// Per the comments, iseffect 0 means not yet open and 1 means
							// exchangeable. Entries with any other value are skipped and never
							// reach shopList.
							if (json.getInteger("iseffect") == 0) {
								// 未开放
								MoneryShop shop = new MoneryShop();
								shop.setId(json.getIntValue("productid"));
								shop.setRemark(json.getString("remark"));
								shop.setType(json.getIntValue("iseffect"));
								shop.setName(json.getString("productname"));
								
								// A path starting with "http" is used as it is. Otherwise it is
								// joined to the base URL with a slash, so "img/a.png" becomes
								// svalue + "/img/a.png".
								String openurl = json.getString("picurlopen");
								if (openurl.startsWith("http")) {
									shop.setOpenpic(openurl);
								} else {
									shop.setOpenpic(svalue+"/"+openurl );
								}
								
								// The closed-state picture gets the same absolute-or-relative
								// handling as the open one.
								String closeurl = json.getString("picurlclose");
								if (closeurl.startsWith("http")) {
									shop.setClosepic(closeurl);
								} else {
									shop.setClosepic(svalue+"/"+closeurl );
								}
								
								// Closed products show this fixed label on the button instead of a
								// price.
								shop.setMonery("暂未开放");
								
								shopList.add(shop);
							}else if (json.getInteger("iseffect") == 1) {
								// 可兑换
								MoneryShop shop = new MoneryShop();
								shop.setId(json.getIntValue("productid"));
								shop.setRemark(json.getString("remark"));
								shop.setType(json.getIntValue("iseffect"));
								shop.setName(json.getString("productname"));
								
								// Same picture URL handling as the closed-product branch above.
								String openurl = json.getString("picurlopen");
								if (openurl.startsWith("http")) {
									shop.setOpenpic(openurl);
								} else {
									shop.setOpenpic(svalue+"/"+openurl );
								}
								
								String closeurl = json.getString("picurlclose");
								if (closeurl.startsWith("http")) {
									shop.setClosepic(closeurl);
								} else {
									shop.setClosepic(svalue+"/"+closeurl );
								}
								
								// The button label is crevalue with the suffix appended; a
								// crevalue of "500" gives "500金豆兑换".
								shop.setMonery(json.getString("crevalue")+"金豆兑换");
								
								shopList.add(shop);
							}
						}
						// Items alternate between columns by 0-based index: odd indices go to
						// linear2 and even ones to linear1. With five products, indices 0, 2 and 4
						// fill the left column and 1 and 3 the right.
						View convertView = null;
						for (int j = 0; j < shopList.size(); j++) {
							if((j+1)%2==0){
								// 右
								final MoneryShop shop = shopList.get(j);
								convertView = View.inflate(MoneryDHActivity.this,R.layout.monery_shop_list_item, null);
								ImageView img = (ImageView)convertView.findViewById(R.id.monery_shop_img);
								TextView name = (TextView)convertView.findViewById(R.id.monery_shop_name);
								TextView remark = (TextView)convertView.findViewById(R.id.monery_shop_remark);
								Button but = (Button)convertView.findViewById(R.id.monery_shop_but);
								// Type comes from iseffect, and shopList only holds 0 or 1, so one
								// of these two branches styles every item. Closed items get the
								// close background and picture; open items get the open ones.
								if(shop.getType()==0){
									but.setBackgroundResource(R.drawable.shop_dh_close);
									but.setText(shop.getMonery());
									Picasso.with(MoneryDHActivity.this).load(shop.getClosepic()).into(img);
									name.setText(shop.getName());
									remark.setText(shop.getRemark());
								}else if (shop.getType()==1) {
									but.setBackgroundResource(R.drawable.shop_dh_open);
									but.setText(shop.getMonery());
									Picasso.with(MoneryDHActivity.this).load(shop.getOpenpic()).into(img);
									name.setText(shop.getName());
									remark.setText(shop.getRemark());
								}
								// The button and the whole item view get handlers with the same
								// logic, so tapping anywhere on an item behaves the same way.
								but.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// A closed product only shows a toast. An open one
											// asks for confirmation before any request is sent.
											if (shop.getType()==0) {
												//暂未开放
												Toast.makeText(getApplicationContext(), "暂未开放！", Toast.LENGTH_SHORT).show();
											} else{
												//可以兑换
												new AlertDialog.Builder(MoneryDHActivity.this).setTitle("提示").setMessage("您确定兑换此产品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														// A HUD is created only when the field is null, so
														// confirming again while a request is still running
														// does not stack a second one.
														if (dialog == null) {dialog = ProgressHUD.show(MoneryDHActivity.this, "", true, false, null);}
														String url_pd = svalue+"/interface/myinfo/exchange";
														// Same signed fields as the list request plus
														// productid, which is both signed and sent as a
														// plain parameter.
														SortedMap<String, String> map1 = new TreeMap<String, String>();
														map1.put("phonenum", userPhone);
														map1.put("apptype", "2");
														map1.put("custid", id);
														map1.put("pcode", pcode);
														map1.put("appversion", appver);
														map1.put("productid", shop.getId()+"");
														
														RequestParams params1 = new RequestParams();
														params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
														params1.put("mid", (String) infoMap.get("mid"));
														params1.put("phonenum", userPhone);
														params1.put("apptype", "2");
														params1.put("custid",id);
														params1.put("pcode", pcode);
														params1.put("appversion",appver);
														params1.put("productid",shop.getId()+"");
														// 创建异步请求对象
														AsyncHttpClient client_pd = new AsyncHttpClient();
														// The exchange call gets a 35000 ms timeout; the
														// list request keeps the client's default.
														client_pd.setTimeout(35000);
														client_pd.get(url_pd, params1,new AsyncHttpResponseHandler() {
															@Override
															public void onSuccess(String response) {
																JSONObject data= null;
																try { data = JSONObject.parseObject(response); } catch (Exception e) { e.printStackTrace(); }
																// A body that is not JSON, or that has no intcode,
																// only closes the HUD. The user sees no message and
																// the catalog stays open.
																if (data == null || data.getString("intcode") == null) {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	return;
																}
																// On 200 the server's msg is toasted, COMMIT_OK is
																// set with an empty Intent, and the activity
																// finishes so the caller can react.
																if (data.getString("intcode").equals("200")) {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_SHORT).show();
																	Intent i = new Intent();
																	MoneryDHActivity.this.setResult(COMMIT_OK,i);
																	MoneryDHActivity.this.finish();
																} else {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	// 999999 leads to toLogin. Any other code shows the
																	// server's msg and leaves the catalog open for
																	// another try.
																	if (data.getString("intcode").equals("999999")) {
																		toLogin();
																	} else {
																		LToast.show(MoneryDHActivity.this, data.getString("msg"));
																	}
																}
															}
															@Override
															public void onStart() {super.onStart();}
															@Override
															public void onFinish() {super.onFinish();}
															@Override
															public void onFailure(int statusCode,Header[] headers,Throwable error, String content) {
																// A network failure or timeout only closes the HUD,
																// without showing a message.
																if (dialog != null) dialog.dismiss();  dialog = null; }
														});
													}
												}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Here dialog is the DialogInterface parameter,
														// which shadows the HUD field, so only the
														// confirmation box is closed.
														dialog.cancel();
													}
												}).show();
											}
										}
								});
								// Tap on the item body; it runs the same flow as the button for
								// the same shop.
								convertView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (shop.getType()==0) {
											//暂未开放
											Toast.makeText(getApplicationContext(), "暂未开放！", Toast.LENGTH_SHORT).show();
										} else{
											//可以兑换
											new AlertDialog.Builder(MoneryDHActivity.this).setTitle("提示").setMessage("您确定兑换此产品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													// Builds the same signed exchange request as the
													// button path above.
													if (dialog == null) {dialog = ProgressHUD.show(MoneryDHActivity.this, "", true, false, null);}
													String url_pd = svalue+"/interface/myinfo/exchange";
													SortedMap<String, String> map1 = new TreeMap<String, String>();
													map1.put("phonenum", userPhone);
													map1.put("apptype", "2");
													map1.put("custid", id);
													map1.put("pcode", pcode);
													map1.put("appversion", appver);
													map1.put("productid", shop.getId()+"");
													
													RequestParams params1 = new RequestParams();
													params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
													params1.put("mid", (String) infoMap.get("mid"));
													params1.put("phonenum", userPhone);
													params1.put("apptype", "2");
													params1.put("custid",id);
													params1.put("pcode", pcode);
													params1.put("appversion",appver);
													params1.put("productid",shop.getId()+"");
													// 创建异步请求对象
													AsyncHttpClient client_pd = new AsyncHttpClient();
													client_pd.setTimeout(35000);
													client_pd.get(url_pd, params1,new AsyncHttpResponseHandler() {
														@Override
														public void onSuccess(String response) {
															JSONObject data= null;
															try { data = JSONObject.parseObject(response); } catch (Exception e) { e.printStackTrace(); }
															// Same response handling as the button path: bad
															// body closes silently, 200 finishes with COMMIT_OK,
															// 999999 goes to login.
															if (data == null || data.getString("intcode") == null) {
																if (dialog != null) dialog.dismiss();  dialog = null;
																return;
															}
															if (data.getString("intcode").equals("200")) {
																if (dialog != null) dialog.dismiss();  dialog = null;
																Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_SHORT).show();
																Intent i = new Intent();
																MoneryDHActivity.this.setResult(COMMIT_OK,i);
																MoneryDHActivity.this.finish();
															} else {
																if (dialog != null) dialog.dismiss();  dialog = null;
																if (data.getString("intcode").equals("999999")) {
																	toLogin();
																} else {
																	LToast.show(MoneryDHActivity.this, data.getString("msg"));
																}
															}
														}
														@Override
														public void onStart() {super.onStart();}
														@Override
														public void onFinish() {super.onFinish();}
														@Override
														public void onFailure(int statusCode,Header[] headers,Throwable error, String content) {
															if (dialog != null) dialog.dismiss();  dialog = null; }
													});
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											}).show();
										}
									}
								});
								// Odd index: the finished item goes into the right column.
								MoneryDHActivity.this.linear2.addView(convertView);
							}else{
								// 左
								final MoneryShop shop = shopList.get(j);
								convertView = View.inflate(MoneryDHActivity.this,R.layout.monery_shop_list_item, null);
								ImageView img = (ImageView)convertView.findViewById(R.id.monery_shop_img);
								TextView name = (TextView)convertView.findViewById(R.id.monery_shop_name);
								TextView remark = (TextView)convertView.findViewById(R.id.monery_shop_remark);
								Button but = (Button)convertView.findViewById(R.id.monery_shop_but);
								if(shop.getType()==0){
									but.setBackgroundResource(R.drawable.shop_dh_close);
									but.setText(shop.getMonery());
									Picasso.with(MoneryDHActivity.this).load(shop.getClosepic()).into(img);
									name.setText(shop.getName());
									remark.setText(shop.getRemark());
								}else if (shop.getType()==1) {
									but.setBackgroundResource(R.drawable.shop_dh_open);
									but.setText(shop.getMonery());
									Picasso.with(MoneryDHActivity.this).load(shop.getOpenpic()).into(img);
									name.setText(shop.getName());
									remark.setText(shop.getRemark());
								}
								// Button handler for a left-column item, with the same
								// confirm-then-exchange flow.
								but.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											if (shop.getType()==0) {
												//暂未开放
												Toast.makeText(getApplicationContext(), "暂未开放！", Toast.LENGTH_SHORT).show();
											} else{
												//可以兑换
												new AlertDialog.Builder(MoneryDHActivity.this).setTitle("提示").setMessage("您确定兑换此产品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														// Same HUD guard as in the other exchange paths.
														if (dialog == null) {dialog = ProgressHUD.show(MoneryDHActivity.this, "", true, false, null);}
														String url_pd = svalue+"/interface/myinfo/exchange";
														SortedMap<String, String> map1 = new TreeMap<String, String>();
														map1.put("phonenum", userPhone);
														map1.put("apptype", "2");
														map1.put("custid", id);
														map1.put("pcode", pcode);
														map1.put("appversion", appver);
														map1.put("productid", shop.getId()+"");
														
														RequestParams params1 = new RequestParams();
														params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
														params1.put("mid", (String) infoMap.get("mid"));
														params1.put("phonenum", userPhone);
														params1.put("apptype", "2");
														params1.put("custid",id);
														params1.put("pcode", pcode);
														params1.put("appversion",appver);
														params1.put("productid",shop.getId()+"");
														// 创建异步请求对象
														AsyncHttpClient client_pd = new AsyncHttpClient();
														client_pd.setTimeout(35000);
														client_pd.get(url_pd, params1,new AsyncHttpResponseHandler() {
															@Override
															public void onSuccess(String response) {
																JSONObject data= null;
																try { data = JSONObject.parseObject(response); } catch (Exception e) { e.printStackTrace(); }
																// Unparsable response or missing intcode: close the
																// HUD and stop.
																if (data == null || data.getString("intcode") == null) {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	return;
																}
																if (data.getString("intcode").equals("200")) {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_SHORT).show();
																	Intent i = new Intent();
																	MoneryDHActivity.this.setResult(COMMIT_OK,i);
																	MoneryDHActivity.this.finish();
																} else {
																	if (dialog != null) dialog.dismiss();  dialog = null;
																	if (data.getString("intcode").equals("999999")) {
																		toLogin();
																	} else {
																		LToast.show(MoneryDHActivity.this, data.getString("msg"));
																	}
																}
															}
															@Override
															public void onStart() {super.onStart();}
															@Override
															public void onFinish() {super.onFinish();}
															@Override
															public void onFailure(int statusCode,Header[] headers,Throwable error, String content) {
																if (dialog != null) dialog.dismiss();  dialog = null; }
														});
													}
												}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												}).show();
											}
										}
									});
								// Body tap for a left-column item; it repeats the button's flow.
								convertView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (shop.getType()==0) {
											//暂未开放
											Toast.makeText(getApplicationContext(), "暂未开放！", Toast.LENGTH_SHORT).show();
										} else{
											//可以兑换
											new AlertDialog.Builder(MoneryDHActivity.this).setTitle("提示").setMessage("您确定兑换此产品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													if (dialog == null) {dialog = ProgressHUD.show(MoneryDHActivity.this, "", true, false, null);}
													String url_pd = svalue+"/interface/myinfo/exchange";
													SortedMap<String, String> map1 = new TreeMap<String, String>();
													map1.put("phonenum", userPhone);
													map1.put("apptype", "2");
													map1.put("custid", id);
													map1.put("pcode", pcode);
													map1.put("appversion", appver);
													map1.put("productid", shop.getId()+"");
													
													RequestParams params1 = new RequestParams();
													params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
													params1.put("mid", (String) infoMap.get("mid"));
													params1.put("phonenum", userPhone);
													params1.put("apptype", "2");
													params1.put("custid",id);
													params1.put("pcode", pcode);
													params1.put("appversion",appver);
													params1.put("productid",shop.getId()+"");
													// 创建异步请求对象
													AsyncHttpClient client_pd = new AsyncHttpClient();
													client_pd.setTimeout(35000);
													client_pd.get(url_pd, params1,new AsyncHttpResponseHandler() {
														@Override
														public void onSuccess(String response) {
															JSONObject data= null;
															// Parse errors leave data null and fall into the
															// silent early return below.
															try { data = JSONObject.parseObject(response); } catch (Exception e) { e.printStackTrace(); }
															if (data == null || data.getString("intcode") == null) {
																if (dialog != null) dialog.dismiss();  dialog = null;
																return;
															}
															if (data.getString("intcode").equals("200")) {
																if (dialog != null) dialog.dismiss();  dialog = null;
																Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_SHORT).show();
																Intent i = new Intent();
																MoneryDHActivity.this.setResult(COMMIT_OK,i);
																MoneryDHActivity.this.finish();
															} else {
																if (dialog != null) dialog.dismiss();  dialog = null;
																if (data.getString("intcode").equals("999999")) {
																	toLogin();
																} else {
																	LToast.show(MoneryDHActivity.this, data.getString("msg"));
																}
															}
														}
														@Override
														public void onStart() {super.onStart();}
														@Override
														public void onFinish() {super.onFinish();}
														@Override
														public void onFailure(int statusCode,Header[] headers,Throwable error, String content) {
															if (dialog != null) dialog.dismiss();  dialog = null; }
													});
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											}).show();
										}
									}
								});
								// Even index: the finished item goes into the left column.
								MoneryDHActivity.this.linear1.addView(convertView);
							}
						}
					} else {
						// On a non-200 list response, 999999 leads to login and any other code
						// shows msg. In both cases the columns stay empty.
						if (data.getString("intcode").equals("999999")) {
							toLogin();
						} else {
							LToast.show(MoneryDHActivity.this,data.getString("msg"));
						}
					}
					// Runs for every response that parsed without an exception, so the first HUD
					// closes whether or not items were built, including after toLogin has already
					// called finish.
					if (dialog != null) dialog.dismiss();  dialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {super.onStart();}
			@Override
			public void onFinish() {super.onFinish();}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable error, String content) {
				// A failed list request leaves both columns empty and shows no message.
				if (dialog != null) dialog.dismiss();  dialog = null;
			}
		});
	}
	//保存意外销毁前的数据
	protected void onSaveInstanceState(Bundle outState) {
		// Copies session values from infoMap into the bundle under its own key names: md5 is
		// stored as "returnstr", and appver is written as the fixed "2.8". onCreate reloads
		// everything from preferences and does not read this bundle.
		super.onSaveInstanceState(outState);
		outState.putString("id", (String) infoMap.get("custid"));
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", "2.8");
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
	}

	/** 登录鉴权失败，回到登录页 */
	private void toLogin() {
		// Called from the list handler and every exchange handler when intcode is 999999. It
		// starts LoginActivity with fixed "type" and "cometo" extras, then finishes so going back
		// from login does not return to this catalog.
		Toast.makeText(MoneryDHActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
		Intent it = new Intent(MoneryDHActivity.this,LoginActivity.class);
		it.putExtra("type", "1");
		it.putExtra("cometo", "2");
		startActivity(it);
		finish();
	}

	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/** 友盟统计 */
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with the onPause call below so MobclickAgent can tell when this screen is in the
	    // foreground. Removing either call leaves that tracking unbalanced.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    // Must mirror onResume; it closes the analytics session this screen opened.
	    MobclickAgent.onPause(this);
	}
}
