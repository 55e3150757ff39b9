/*
 * Shows the signed-in user's plan page. It reads the stored user info, fills in the name, phone,
 * plan name and a month-to-date range, then sends two independent asynchronous GET requests. The
 * first lists ordered add-on products as inflated rows; each row's cancel button confirms, sends
 * an unsubscribe request, and on success removes the row and deletes the matching local database
 * row. The second decrypts a usage response, fills the flow list adapter and sets the SMS,
 * call-minute and MMS counts and progress bars. Both requests are signed from a sorted parameter
 * map with the stored md5 value, and the shared progress dialog field is shown once and then
 * dismissed only by the first request's handlers.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.FlowAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.TCDao;
import uni.jdxt.app.model.Flow;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.MyListView;
import uni.jdxt.app.view.ProgressHUD;

/**
 * Every network call and all of the view setup happen in onCreate; the other lifecycle methods
 * only save stored values or report analytics sessions.
 */
public class MyTCActivity extends Activity {
	private final static String TAG = MyTCActivity.class.getSimpleName();

	private MyApp app;
	private TextView myName, myPhone,myTc,caozuoText,timeText;
	private ImageButton backBut;
	private TextView smsAll, mmsAll, phoneAll;
	private TextView smsRest, mmsRest, phoneRest;
	private TextView smsUsed, mmsUsed, phoneUsed;

	private TextView freeFlowAll, guoFlowAll, shengFlowAll, benFlowAll,twoFlowAll;
	private TextView freeFlowUsed, guoFlowUsed, shengFlowUsed, benFlowUsed,twoFlowUsed;
	private TextView freeFlowRest, guoFlowRest, shengFlowRest, benFlowRest,twoFlowRest;
	private ProgressBar smsPro, mmsPro, phonePro, freeFlowPro, guoFlowPro,
			shengFlowPro, benFlowPro,twoFlowPro;
	private RelativeLayout freeFlowLinear, guoneiFlowLinear, shengneiFlowLinear,
			bendiFlowLinear,twoGFlowLinear,moreLinear,myTcDgTv;
	private MyListView tcflowListview;
	private LinearLayout listLinear, shouqiLinear,caozuoLinear;
	private ProgressHUD dialog;
	/**
	 * Base address set in onCreate; each request URL appends an interface path to it.
	 */
	private String svalue;
	private String sType;
	private String appver;
	/**
	 * Rebuilt from the usage response's "flow" array on each success and handed to the adapter.
	 */
	private List<Flow> flowList; // 流量的list
	private ArrayList<TCDao> tcList; // 套餐的list
	private FlowAdapter fadapter; // 流量适配器
	private String userPhone, userPsd, userFlag;
	private boolean falg = false;
	private String username = "",tcname = "";
	/**
	 * True while the ordered-product list is expanded; the toggle row flips it and swaps the label
	 * text to match.
	 */
	private boolean flag = true;
	// 订购分类编号
	private String pcode = "1013";
	/**
	 * Recreated on each product-list success and filled with the description and end-date string
	 * of every row that is shown.
	 */
	private ArrayList<String> nameList,dateList;
	/**
	 * Copy of the stored user flag, passed to FlowAdapter when the usage list is built.
	 */
	private String uflag = "";
	private Button kqBut;
	/**
	 * Snapshot of the "userInfo" preferences taken in onCreate; every request and
	 * onSaveInstanceState read from it. Values are cast to String, so a missing key gives null and
	 * a non-String value throws ClassCastException.
	 */
	private Map<String,?> infoMap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_tc_new);
		
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		svalue = "http://api.example/unicom2";
		appver = "2.8";
		// These casts run before any view is bound, so a wrong value type fails here and the page
		// never appears.
		userFlag = (String)infoMap.get("userflag");
		sType = (String)infoMap.get("sutype");
		tcname = (String)infoMap.get("pdes");
		uflag = userFlag;
		myName = (TextView) findViewById(R.id.my_tc_cus_name);
		myPhone = (TextView) findViewById(R.id.my_tc_cus_phone);
		myTc = (TextView) findViewById(R.id.my_tc_cus_tc);
		myTc.setText(tcname);
		listLinear = (LinearLayout) findViewById(R.id.item_linear);
		// Both fields are bound to the same view id, so the collapse toggle and the block hidden
		// on an empty product list are one view.
		shouqiLinear = (LinearLayout) findViewById(R.id.caozuo_linear);
		myTcDgTv = (RelativeLayout) findViewById(R.id.my_tc_dg_tv);
		caozuoLinear = (LinearLayout) findViewById(R.id.caozuo_linear);
		caozuoText = (TextView) findViewById(R.id.text_cz);
		timeText = (TextView) findViewById(R.id.time_text);
		kqBut = (Button) findViewById(R.id.kq_but);
		// Collapsing only hides the rows and relabels the toggle; rows are never rebuilt, so
		// expanding again shows the same inflated views.
		shouqiLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (flag) {
					caozuoText.setText("展开");
					listLinear.setVisibility(LinearLayout.GONE);
					flag = false;
				} else {
					caozuoText.setText("收起");
					listLinear.setVisibility(LinearLayout.VISIBLE);
					flag = true;
				}
			}
		});
		tcflowListview = (MyListView) findViewById(R.id.tcflowListview);
		smsRest = (TextView) findViewById(R.id.my_tc_sms_tv);
		smsUsed = (TextView) findViewById(R.id.my_tc_sms_use_num);
		smsAll = (TextView) findViewById(R.id.my_tc_sms_all);
		smsPro = (ProgressBar) findViewById(R.id.my_tc_sms_progress);

		mmsRest = (TextView) findViewById(R.id.my_tc_mms_tv);
		mmsUsed = (TextView) findViewById(R.id.my_tc_mms_use_num);
		mmsAll = (TextView) findViewById(R.id.my_tc_mms_all);
		mmsPro = (ProgressBar) findViewById(R.id.my_tc_mms_progress);

		phoneRest = (TextView) findViewById(R.id.my_tc_phone_tv);
		phoneUsed = (TextView) findViewById(R.id.my_tc_phone_use_num);
		phoneAll = (TextView) findViewById(R.id.my_tc_phone_all);
		phonePro = (ProgressBar) findViewById(R.id.my_tc_phone_progress);

		myName.setText((String)infoMap.get("nickname"));
		
		//取当前年月
		Calendar calendar = Calendar.getInstance();   
		int myYear = calendar.get(Calendar.YEAR);    
		// Calendar.MONTH is zero-based, hence the +1; month and day are zero-padded to two digits.
		// For example, on the seventh day of the third month, startDate is "03-01" and endDate is
		// "03-07".
		int myMonth = calendar.get(Calendar.MONTH) +1;
		int myDay = calendar.get(Calendar.DATE);
		String monthStr = "";
		String dayStr = "";
		if (myMonth < 10) {
			monthStr = "0" + myMonth;
		} else {
			monthStr = myMonth + "";
		}
		if (myDay < 10) {
			dayStr = "0" + myDay;
		} else {
			dayStr = myDay + "";
		}
		String startDate = monthStr + "-01";
		String endDate = monthStr + "-" + dayStr;
		timeText.setText(startDate+"至"+endDate);
		
		// The dialog is created once here. The product-list handlers dismiss it and set it to
		// null, which lets a later unsubscribe show a fresh one; the usage handlers never touch
		// it.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		backBut = (ImageButton) findViewById(R.id.mytc_back_but);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyTCActivity.this.finish();
			}
		});
		///////////////////////查询订购信息列表////////////////////////////////
		String url_dg = svalue + "/interface/preferentialproduct";
		// The TreeMap keeps the keys sorted for SignUtil. The query parameters repeat the same
		// values and add signstr and mid, and mid is not part of the signed map.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", (String)infoMap.get("phoneNum"));
		map.put("apptype", "2");
		map.put("custid", (String)infoMap.get("custid"));
		map.put("querytype", "2");
		map.put("pcode", pcode);
		map.put("appversion", appver);
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(map,(String)infoMap.get("md5")));
		params.put("mid", (String)infoMap.get("mid"));
		params.put("phonenum", (String)infoMap.get("phoneNum"));
		params.put("apptype", "2");
		params.put("custid", (String)infoMap.get("custid"));
		params.put("querytype", "2");
		params.put("pcode", pcode);
		params.put("appversion", appver);

		AsyncHttpClient client_dg = new AsyncHttpClient();
		// 30-second timeout applies only to this product query; the unsubscribe and usage clients
		// keep the library default.
		client_dg.setTimeout(30000);
		client_dg.get(url_dg, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						tcList = new ArrayList<TCDao>();
						try {
							nameList = new ArrayList<String>();
							dateList = new ArrayList<String>();
							JSONObject data = JSONObject.parseObject(response);
							String code = data.getString("intcode");
							// A missing intcode makes code null, so equals throws and the catch
							// below reports the failure and dismisses the dialog.
							if (code.equals("200")) {
								final JSONArray content = data
										.getJSONArray("content");
								// An empty list hides the toggle, the section header and the list
								// container together.
								if(content.size()==0){
									caozuoLinear.setVisibility(LinearLayout.GONE);
									myTcDgTv.setVisibility(RelativeLayout.GONE);
									listLinear.setVisibility(LinearLayout.GONE);
								}else{
									for (int i = 0; i < content.size(); i++) {
										JSONObject tempData = content
												.getJSONObject(i);
										// Entries whose description contains the stored plan name
										// are skipped. A null plan name makes contains throw,
										// which sends control to the catch.
										if(!tempData.getString("cgdes").contains(tcname)){
										nameList.add(tempData.getString("cgdes"));
										dateList.add(tempData.getString("valdate"));
										final View convertView = View
												.inflate(MyTCActivity.this,
														R.layout.tc_dg_list_item,
														null);
										TextView dgName = (TextView) convertView
												.findViewById(R.id.dg_name);
										// Captured by the cancel handler as the product id for the
										// unsubscribe request and as the key of the local row to
										// delete.
										final String cgnum = tempData
												.getString("cgnum");
										ImageButton cancel = (ImageButton) convertView
												.findViewById(R.id.cancel_but);
										dgName.setText(tempData
												.getString("cgdes"));
										TextView dgDate = (TextView) convertView
												.findViewById(R.id.val_data);
										// A debookflag of "0" hides the cancel button; INVISIBLE
										// keeps its space, so every row lays out the same.
										if(tempData.getString("debookflag").equals("0")){
											cancel.setVisibility(Button.INVISIBLE);
										}else{
											cancel.setVisibility(Button.VISIBLE);
										}
										String val;
										// valdate is read as a digit string whose first four
										// characters are a year, followed by two for the month and
										// two for the day. A year of 2037 or later is shown as
										// "-", meaning no end date; any other value becomes
										// year-month-day. A string shorter than eight characters
										// throws, and the rows added before it stay visible.
										if(Integer.parseInt(tempData.getString("valdate").substring(0, 4))>=2037){
											val = "-";
										}else{
											val = tempData.getString("valdate").substring(0,4)+"-"+tempData.getString("valdate").substring(4,6)+"-"+tempData.getString("valdate").substring(6,8);
										}
										// expdate, in the same eight-digit layout, is shown as the
										// start and the formatted valdate as the end.
										dgDate.setText(
														  "生效日期："
														+tempData.getString("expdate").substring(0,4)+"-"
														+tempData.getString("expdate").substring(4,6)+"-"
														+tempData.getString("expdate").substring(6,8)+" 至 "
														+val);

										cancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												// Nothing is sent until the user confirms; the
												// negative button only closes this dialog.
												new AlertDialog.Builder(MyTCActivity.this).setTitle("退订")
														.setMessage("您确定退订此产品？")
														.setPositiveButton("确定",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialogInterface,
                                                                                int whichButton) {
																// A new progress dialog is shown only if none is
																// showing, which reuses the field that the
																// product-list handlers set to null.
																if (dialog == null) {
																	dialog = ProgressHUD.show(
																			MyTCActivity.this,
																			"", true, true, null);
																}
																String url = svalue
																		+ "/interface/changeproduct";
																// The unsubscribe map signs the same user fields
																// plus the captured product id, a bsstype of "0" and
																// a fixed remark1. The params below mirror it and
																// add signstr and mid.
																SortedMap<String, String> map = new TreeMap<String, String>();
																map.put("phonenum", (String)infoMap.get("phoneNum"));
																map.put("apptype",
																		"2");
																map.put("custid", (String)infoMap.get("custid"));
																map.put("productid",
																		cgnum);
																map.put("bsstype",
																		"0");
																map.put("remark1",
																		"hello");
																map.put("appversion",
																		appver);

																RequestParams params = new RequestParams();
																params.put(
																		"signstr",
																		SignUtil.getParamsStr(
																				map,(String)infoMap.get("md5")));
																params.put(
																		"mid",
																		(String)infoMap.get("mid"));
																params.put(
																		"phonenum",
																		(String)infoMap.get("phoneNum"));
																params.put(
																		"apptype",
																		"2");
																params.put(
																		"custid",
																		(String)infoMap.get("custid"));
																params.put(
																		"productid",
																		cgnum);
																params.put(
																		"bsstype",
																		"0");
																params.put(
																		"remark1",
																		"hello");
																params.put(
																		"appversion",
																		appver);

																AsyncHttpClient client = new AsyncHttpClient();
																client.get(
																		url,
																		params,
																		new AsyncHttpResponseHandler() {

																			@Override
																			public void onSuccess(
																					String response) {
																				// A response that is not JSON leaves data null; that
																				// case is treated as a failure with a generic toast
																				// instead of throwing.
																				JSONObject data = null;
																				try {
																					data = JSONObject
																							.parseObject(response);
																				} catch (Exception e) {
																					Log.e(TAG, "退订结果解析异常 --> " + e);
																				}
																				if (data == null) {
																					if (dialog != null) {
																						dialog.dismiss();
																					}
																					dialog = null;
																					Toast.makeText(
																							MyTCActivity.this,
																							"退订失败，请稍后再试！",
																							Toast.LENGTH_SHORT)
																							.show();
																					return;
																				}
																				String code = data
																						.getString("intcode");
																				// The constant comes first, so a missing intcode
																				// falls into the failure branch instead of throwing.
																				if ("200".equals(code)) {
																					if (dialog != null) {
																						dialog.dismiss();
																					}
																					dialog = null;
																					// Only the tapped row's view is removed; the other
																					// rows and the name and date lists are left as they
																					// are.
																					listLinear
																							.removeView(convertView);
																					//删除套餐
																					SQLiteDatabase db=openOrCreateDatabase("unicom.db",Context.MODE_PRIVATE,null);
																					String[] args={String.valueOf(cgnum)};
																					db.delete("usertc", "tcid=?", args);
																					db.close();
																					Toast.makeText(
																							MyTCActivity.this,
																							data.getString("msg"),
																							Toast.LENGTH_SHORT)
																							.show();
																				} else {
																					if (dialog != null) {
																						dialog.dismiss();
																					}
																					dialog = null;
																					Toast.makeText(
																							MyTCActivity.this,
																							data.getString("msg"),
																							Toast.LENGTH_LONG)
																							.show();
																				}
																			}

																			@Override
																			public void onStart() {
																				super.onStart();
																				System.out
																						.println("onStart");
																			}

																			@Override
																			public void onFinish() {
																				super.onFinish();
																				System.out
																						.println("onFinish");
																			}

																			@Override
																			public void onFailure(
																					int statusCode,
																					Header[] headers,
																					Throwable error,
																					String content) {

																				// Any transport failure, timeout included, closes
																				// the dialog and shows the same timeout message.
																				if (dialog != null) {
																					dialog.dismiss();
																				}
																				dialog = null;
																				Toast.makeText(
																						MyTCActivity.this,
																						"链接超时，请稍后再试！",
																						Toast.LENGTH_SHORT)
																						.show();

																			}
																		});
															}
														}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													 
												             // This parameter shadows the progress dialog field,
												             // so cancel closes only the confirmation dialog.
												             public void onClick(DialogInterface dialog, int which) {
												            	 dialog.cancel();
												             }
														}).show();
												
											}
										});
										listLinear.addView(convertView);
										}
									}
								}

								// Reached only on code 200, after all rows are added or the
								// section is hidden.
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
								// "999999" is treated as an authentication failure: it opens the
								// login screen with type "1" and cometo "2", then closes this
								// page. Any other code shows the server's msg.
								if (code.equals("999999")) {
									Toast.makeText(
											MyTCActivity.this,
											"登录鉴权失败，请您退出应用,重新登录",
											Toast.LENGTH_LONG).show();
									Intent it = new Intent(MyTCActivity.this,
											LoginActivity.class);
									it.putExtra("type", "1");
									it.putExtra("cometo", "2");
									startActivity(it);
									MyTCActivity.this.finish();
								} else {
									LToast.show(MyTCActivity.this,
											data.getString("msg"));
								}
							}
						} catch (Exception e) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Log.e(TAG, "订购套餐信息列表异常 --> " + e);
							Toast.makeText(getApplicationContext(),
									"获取信息失败！", Toast.LENGTH_SHORT).show();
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
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(getApplicationContext(),
								"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
		///////////////////////查询套餐信息列表//////////////////////////////////////////
		myPhone.setText((String)infoMap.get("phoneNum"));
		String url_userTC = svalue + "/interface/remainflow";
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String)infoMap.get("phoneNum"));
		map1.put("apptype", "2");
		map1.put("custid", (String)infoMap.get("custid"));
		map1.put("pcode", pcode);
		map1.put("appversion", appver);

		RequestParams params1 = new RequestParams();
		params1.put("signstr", SignUtil.getParamsStr(map1,(String)infoMap.get("md5")));
		params1.put("mid", (String)infoMap.get("mid"));
		params1.put("phonenum", (String)infoMap.get("phoneNum"));
		params1.put("apptype", "2");
		params1.put("custid", (String)infoMap.get("custid"));
		params1.put("pcode", pcode);
		params1.put("appversion", appver);

		AsyncHttpClient client_userTC = new AsyncHttpClient();
		
		// Runs alongside the product query; the two may finish in either order because they touch
		// different views.
		client_userTC.get(url_userTC, params1, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Every space is stripped from the body before DES decryption, and the
                            // plaintext is then parsed as JSON. A decryption or parse failure
                            // lands in the catch below.
                            JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(
                                    " ", ""), "YOUR_DES_KEY"));
                            String code = data.getString("intcode");
                            if (code.equals("200")) {
                                JSONObject obj1 = data.getJSONObject("content");

                                // Without a "flow" key no adapter is set, so the flow list stays
                                // empty, while the SMS, call and MMS figures are still filled in.
                                if (obj1.containsKey("flow")) {
                                    JSONArray ary1 = obj1.getJSONArray("flow");
                                    Flow f = null;
                                    flowList = new ArrayList<Flow>();
                                    for (int i = 0; i < ary1.size(); i++) {
                                        JSONObject obj2 = ary1.getJSONObject(i);
                                        f = new Flow();
                                        // Type 1 rows carry only a name and a description, and
                                        // type 0 rows carry the numbers. Any other type still adds
                                        // a Flow with only its default fields set.
                                        int type = obj2.getIntValue("type");// 标识符，0则为数据，1则为描述和名称，其他则为未知；
                                        if (type == 1) {
                                            f.setType(1);
                                            f.setName(obj2.getString("name"));
                                            f.setDesc(obj2.getString("desc"));
                                        } else if (type == 0) {
                                            f.setType(0);
                                            f.setName(obj2.getString("name"));
                                            f.setTotal(obj2.getFloatValue("total"));
                                            f.setUsed(obj2.getFloatValue("used"));
                                            f.setRemain(obj2.getFloatValue("remain"));
                                            f.setUtatio(obj2.getFloatValue("utatio"));
                                        }
                                        flowList.add(f);
                                    }
                                    fadapter = new FlowAdapter(flowList, MyTCActivity.this, uflag);
                                    tcflowListview.setAdapter(fadapter);
                                }

                                // 其他项的正常显示
                                // 短信
                                int msgallcounts = (int) obj1.getFloatValue("alnum");
                                int msgrestcounts = (int) obj1.getFloatValue("renum");
                                int msgusedcounts = 0;
                                // Used is total minus remainder, clamped at zero when the
                                // remainder is equal to or larger than the total.
                                if ((msgallcounts - msgrestcounts) > 0) {
                                    msgusedcounts = (msgallcounts - msgrestcounts);
                                }
                                smsRest.setText("剩余" + msgrestcounts + "条");
                                smsUsed.setText("短信已用" + msgusedcounts + "条");
                                smsAll.setText(msgallcounts + "条");
                                if (msgusedcounts == 0) {
                                    smsPro.setProgress(0);
                                } else {
                                    // Percent is rounded to the nearest integer: a total of 30
                                    // with 7 left gives 23 used, 76.67 percent, and a progress of
                                    // 77. When used is zero, progress is set to zero without
                                    // dividing.
                                    smsPro.setProgress((int) Math.rint(msgusedcounts * 100.0 / msgallcounts));
                                }

                                // Call minutes use the same truncation, clamping and rounding as
                                // the SMS block above.
                                int minutesall = (int) obj1.getFloatValue("allen");
                                int minutesrest = (int) obj1.getFloatValue("relen");
                                int minutesused = 0;
                                if ((minutesall - minutesrest) > 0) {
                                    minutesused = (minutesall - minutesrest);
                                }
                                phoneRest.setText("剩余" + minutesrest + "分钟");
                                phoneUsed.setText("通话已用" + minutesused + "分钟");
                                phoneAll.setText(minutesall + "分钟");
                                if (minutesused == 0) {
                                    phonePro.setProgress(0);
                                } else {
                                    phonePro.setProgress((int) Math.rint(minutesused * 100.0 / minutesall));
                                }

                                // MMS counts follow the same steps, using the almms and remms
                                // fields.
                                int mmsall = (int) obj1.getFloatValue("almms");
                                int mmsrest = (int) obj1.getFloatValue("remms");
                                int mmsused = 0;
                                if ((mmsall - mmsrest) > 0) {
                                    mmsused = (mmsall - mmsrest);
                                }
                                mmsRest.setText("剩余" + mmsrest + "条");
                                mmsUsed.setText("彩信已用" + mmsused + "条");
                                mmsAll.setText(mmsall + "条");
                                if (mmsused == 0) {
                                    mmsPro.setProgress(0);
                                } else {
                                    mmsPro.setProgress((int) Math.rint(mmsused * 100.0 / mmsall));
                                }

                            } else {
                                // A non-200 code shows the server's msg; this request never reads
                                // the progress dialog.
                                Toast.makeText(getApplicationContext(),
                                        data.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Covers decryption, JSON and cast errors alike, so every one of them
                            // produces the same generic message.
                            Toast.makeText(getApplicationContext(),
                                    "流量信息获取失败！", Toast.LENGTH_SHORT)
                                    .show();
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
                        // Failure here only shows a toast; the progress dialog is left to the
                        // product-list handlers.
                        Toast.makeText(getApplicationContext(),
					"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", (String)infoMap.get("custid"));
		outState.putString("phone", (String)infoMap.get("phoneNum"));
		outState.putString("appver", "2.8");
		outState.putString("mid", (String)infoMap.get("mid"));
		outState.putString("returnstr", (String)infoMap.get("md5"));
		outState.putString("nickname", (String)infoMap.get("nickname"));
		outState.putString("photo", (String)infoMap.get("photo"));
	}

	/**
	 * 重启应用
	 */
	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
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
