/*
 * Shows the itemized bill for one of the six months before the current one, fetched from the
 * server's monthbill endpoint, as rows of a name and an amount. onCreate labels six month buttons,
 * works out the calendar year behind each label, and at once requests the newest month; each later
 * click in onClick restyles the buttons and requests the clicked month. Each request signs a
 * sorted copy of its fields with the stored md5 value, and the reply is run through
 * DesUtils.decrypt and parsed as JSON. The rows go into one of hfList1 to hfList6, and hfList is
 * then pointed at that list for the inner ListAdapter to draw. The fields dialog and selectedBut
 * are shared by all handlers: the success, error and failure paths dismiss and clear the progress
 * overlay, except a reply for a month that is no longer selected, which only records its date
 * range and returns.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * The activity is itself the click listener for the six month buttons, while the back button gets
 * its own anonymous listener.
 */
public class HistoryHFActivity extends Activity implements View.OnClickListener{

	/**
	 * Progress overlay for the request in flight. A null value means none is showing, which is how
	 * onCreate and onClick decide whether to show a new one.
	 */
	private ProgressHUD dialog;
	/**
	 * Index 1 is the month just before the current one and index 6 the oldest; itemN is the label
	 * text shown on button N.
	 */
	private Button itemBut1,itemBut2,itemBut3,itemBut4,itemBut5,itemBut6;
	private String item1,item2,item3,item4,item5,item6;
	/**
	 * These are 1-based month numbers from 1 to 12, taken from zero-based Calendar fields with 0
	 * remapped to 12.
	 */
	private int month1,month2,month3,month4,month5,month6;
	/**
	 * This is the calendar year of each monthN, so that a label such as 12 shown in January is
	 * requested under the previous year.
	 */
	private int year1,year2,year3,year4,year5,year6;
	private ListView hisInfoList;
	private TextView timeText;
	private ImageButton backBut;
	/**
	 * onClick tests whether hfNameN has entries to choose between redrawing month N and requesting
	 * it; hfName and hfMonery are what that redraw assigns.
	 */
	private ArrayList<String> hfName,hfMonery,hfName1,hfMonery1,hfName2,hfMonery2,hfName3,hfMonery3,hfName4,hfMonery4,hfName5,hfMonery5,hfName6,hfMonery6;
	/**
	 * monthS is the two-digit month of the request being built and is shared by every request.
	 * timeN holds the formatted date-range line for month N and is stored when that month's reply
	 * arrives, even if another month is selected by then.
	 */
	private String monthS,time1,time2,time3,time4,time5,time6;
	/**
	 * hfList is the list the adapter draws, and it is reassigned to one of the numbered lists
	 * before each setAdapter call.
	 */
	private ArrayList<HFBean> hfList,hfList1,hfList2,hfList3,hfList4,hfList5,hfList6;
	/**
	 * The fixed pcode and appver values go into both the signed map and the plain request
	 * parameters, so both copies must stay equal.
	 */
	private String appver,pcode = "2008";
	private MyApp app;
	private String svalue;
	/**
	 * The stored login record, null until onCreate reads it; phoneNum, custid, mid and md5 for
	 * every request come from here.
	 */
	private Map<String, ?> infoMap = null;
	/**
	 * Id of the month button last clicked. It starts at the first button to match the request
	 * onCreate sends, and reply handlers compare against it so that a late reply for another month
	 * leaves the list alone.
	 */
	private int selectedBut = R.id.item_but1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_hf);
		
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		// Every request field below is read from this record; a key that is absent yields null
		// from the map.
		infoMap = sp.getData("userInfo", Context.MODE_PRIVATE);
		
		app = (MyApp) this.getApplication();
		appver = "2.8";
		// Base address joined with /interface/monthbill for every request.
		svalue = "http://billing.example/unicom2";
		
		// dialog is still null on first creation, so the overlay appears while the first month
		// loads.
		if(dialog == null){
			dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
		}

		hisInfoList = (ListView)findViewById(R.id.his_info_list);
		timeText = (TextView)findViewById(R.id.qs_date);

		backBut = (ImageButton)findViewById(R.id.his_info_back_but);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		itemBut1 = (Button) findViewById(R.id.item_but1);
		itemBut2 = (Button) findViewById(R.id.item_but2);
		itemBut3 = (Button) findViewById(R.id.item_but3);
		itemBut4 = (Button) findViewById(R.id.item_but4);
		itemBut5 = (Button) findViewById(R.id.item_but5);
		itemBut6 = (Button) findViewById(R.id.item_but6);
		
		// 日历
		Calendar calendar1 = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so in March it gives 2, the number of February, which is
		// the month before. In January it gives 0, which is remapped to 12 for December.
		month1 = calendar1.get(Calendar.MONTH);
		if(month1 == 0){
			month1 = 12;
		}
		item1 = (month1) + "月";
		Calendar calendar2 = Calendar.getInstance();
		// Moving back one month before reading gives the month two back: in March it reads 1 and
		// the label is 1月, and in February it reads 0, which becomes 12.
		calendar2.add(Calendar.MONTH, -1);
		month2 = calendar2.get(Calendar.MONTH);
		if(month2 == 0){
			month2 = 12;
		}
		item2 = (month2) + "月";
		Calendar calendar3 = Calendar.getInstance();
		calendar3.add(Calendar.MONTH, -2);
		month3 = calendar3.get(Calendar.MONTH);
		if(month3 == 0){
			month3 = 12;
		}
		item3 = (month3) + "月";
		Calendar calendar4 = Calendar.getInstance();
		calendar4.add(Calendar.MONTH, -3);
		month4 = calendar4.get(Calendar.MONTH);
		if(month4 == 0){
			month4 = 12;
		}
		item4 = (month4) + "月";
		Calendar calendar5 = Calendar.getInstance();
		calendar5.add(Calendar.MONTH, -4);
		month5 = calendar5.get(Calendar.MONTH);
		if(month5 == 0){
			month5 = 12;
		}
		item5 = (month5) + "月";
		Calendar calendar6 = Calendar.getInstance();
		// Five months back from March is October, whose zero-based index 9 makes this label 9月,
		// six months before March.
		calendar6.add(Calendar.MONTH, -5);
		month6 = calendar6.get(Calendar.MONTH);
		if(month6 == 0){
			month6 = 12;
		}
		item6 = (month6) + "月";
		itemBut1.setText(item1);
		itemBut2.setText(item2);
		itemBut3.setText(item3);
		itemBut4.setText(item4);
		itemBut5.setText(item5);
		itemBut6.setText(item6);
		
		// 年
		Calendar calendar = Calendar.getInstance();
		// month is the current zero-based month. A label belongs to the previous year once
		// counting back wraps past January: in March (2) the labels are 2, 1, 12, 11, 10 and 9, so
		// year1 and year2 stay at the current year and year3 to year6 become year-1.
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		if(month<6){
			if(month==5){
				year1 = year;
				year2 = year;
				year3 = year;
				year4 = year;
				year5 = year;
				year6 = year-1;
			}else if(month==4){
				year1 = year;
				year2 = year;
				year3 = year;
				year4 = year;
				year5 = year-1;
				year6 = year-1;
			}else if(month==3){
				year1 = year;
				year2 = year;
				year3 = year;
				year4 = year-1;
				year5 = year-1;
				year6 = year-1;
			}else if(month==2){
				year1 = year;
				year2 = year;
				year3 = year-1;
				year4 = year-1;
				year5 = year-1;
				year6 = year-1;
			}else if(month==1){
				year1 = year;
				year2 = year-1;
				year3 = year-1;
				year4 = year-1;
				year5 = year-1;
				year6 = year-1;
			}else if(month==0){
				// In January every label runs from 12 down to 7, so all six months fall in the
				// previous year.
				year1 = year-1;
				year2 = year-1;
				year3 = year-1;
				year4 = year-1;
				year5 = year-1;
				year6 = year-1;
			}
		}else{
			// From July on (index 6 or more) the six labels run from the current month number down
			// to at least 1, so none of them wraps into the previous year.
			year1 = year;
			year2 = year;
			year3 = year;
			year4 = year;
			year5 = year;
			year6 = year;
		}
		// All lists start empty here, so the adapter's getCount never sees a null hfList.
		hfName = new ArrayList<String>();
		hfMonery = new ArrayList<String>();
		hfName1 = new ArrayList<String>();
		hfMonery1 = new ArrayList<String>();
		hfName2 = new ArrayList<String>();
		hfMonery2 = new ArrayList<String>();
		hfName3 = new ArrayList<String>();
		hfMonery3 = new ArrayList<String>();
		hfName4 = new ArrayList<String>();
		hfMonery4 = new ArrayList<String>();
		hfName5 = new ArrayList<String>();
		hfMonery5 = new ArrayList<String>();
		hfName6 = new ArrayList<String>();
		hfMonery6 = new ArrayList<String>();
		hfList = new ArrayList<HFBean>();
		hfList1 = new ArrayList<HFBean>();
		hfList2 = new ArrayList<HFBean>();
		hfList3 = new ArrayList<HFBean>();
		hfList4 = new ArrayList<HFBean>();
		hfList5 = new ArrayList<HFBean>();
		hfList6 = new ArrayList<HFBean>();
		
		String url_hf = this.svalue+"/interface/monthbill";
		// Padding keeps ymonthb at six characters. With year1 as 2024 and month1 as 3, the
		// int-to-String concatenation below yields 202403.
		if(month1<10){
			monthS = "0"+month1;
		}else{
			monthS = ""+month1;
		}
		
		// TreeMap keeps its keys in sorted order, so SignUtil receives the seven fields in the
		// same order whatever order they are put in. mid and the signature itself are sent only as
		// plain parameters.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", (String) infoMap.get("phoneNum"));
		map.put("apptype", "2");
		map.put("custid", (String) infoMap.get("custid"));
		map.put("pcode", pcode);
		map.put("appversion",appver);
		map.put("infotype", "9");
		map.put("ymonthb", year1+monthS);
		RequestParams params = new RequestParams();
		// The signature covers the map above and uses the md5 value from the login record as its
		// second argument.
		params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("apptype", "2");
		params.put("custid", (String) infoMap.get("custid"));
		params.put("pcode", pcode);
		params.put("appversion",appver);
		params.put("infotype", "9");
		// This value must match the ymonthb in the signed map; changing only one makes the two
		// copies disagree.
		params.put("ymonthb", year1+monthS);
		
		AsyncHttpClient client_hf = new AsyncHttpClient();
		// This reply is handled after onCreate has returned, so a button click can come in before
		// it and change selectedBut.
		client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try
				{
					// Spaces are removed from the body before decryption. Any exception from
					// decrypting or parsing goes to the catch below.
					JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
					// Only 200 counts as success. If intcode is missing, getString returns null
					// and equals throws NullPointerException, which is handled in the catch.
					if(data.getString("intcode").equals("200"))
					{
						String stadate = data.getString("stadate");
						String enddate = data.getString("enddate");
						// stadate 20240201 and enddate 20240229 give 起止日期：2024-02-01至2024-02-29. A
						// date shorter than eight characters throws
						// StringIndexOutOfBoundsException, which ends in the catch.
						time1 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
						// time1 is saved before this check so the date line survives a switch to
						// another month. Returning here leaves the overlay to the handler of the
						// month now selected.
						if(selectedBut != R.id.item_but1) return;
						timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
						
						JSONArray content = data.getJSONArray("content");
						new DecimalFormat("0.00");
						// Each content entry becomes one HFBean carrying name and value as
						// strings; the adapter later parses value as a number.
						for(int i=0;i<content.size();i++)
						{
							JSONObject item = content.getJSONObject(i);
							HFBean bean = new HFBean();
							bean.setName(item.getString("name"));
							bean.setValue(item.getString("value"));
							hfList1.add(bean);
						}
						
						// The adapter reads hfList on every getCount and getView call, so it must
						// point at this month's rows before setAdapter.
						hfList = hfList1;
						
						// A new adapter forces the list to redraw from the current hfList.
						hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
						
						if(dialog!=null)
						{
							dialog.dismiss();
						}
						// Clearing the field lets the next click show a fresh overlay.
						dialog = null;
					}
					else
					{
						if(dialog!=null)
						{
							dialog.dismiss();
						}
						dialog = null;
						// Only this first request answers 999999 by warning the user, opening
						// LoginActivity with type 1 and cometo 2, and finishing; the click
						// handlers drop that code without a message.
						if(data.getString("intcode").equals("999999"))
						{
							Toast.makeText(HistoryHFActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
							
							Intent it = new Intent(HistoryHFActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							finish();
						}
						else {
							// Any other code shows the server's msg text.
							LToast.show(HistoryHFActivity.this, data.getString("msg"));
						}
					}
				}
				catch(Exception e)
				{
					// This catches decryption, parsing, missing-field and date-substring failures
					// alike, and answers them all with one short toast.
					if(dialog!=null)
					{
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "查询账单失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// These two overrides only write to standard output.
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
				// A network failure on the first request closes the overlay without a message,
				// unlike the click handlers, which also show a toast.
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
			}
		});
		// The listeners are attached last, after the first request has been sent.
		itemBut1.setOnClickListener(this);
		itemBut2.setOnClickListener(this);
		itemBut3.setOnClickListener(this);
		itemBut4.setOnClickListener(this);
		itemBut5.setOnClickListener(this);
		itemBut6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This is set first so that reply handlers of requests still in flight see the new choice
		// and skip updating the list.
		selectedBut = v.getId();
		switch (v.getId()) {
		case R.id.item_but1:
			// The selected button gets the drawable background and white text, and the other five
			// get a white background and black text.
			itemBut1.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut1.setTextColor(Color.WHITE);
			itemBut2.setTextColor(Color.BLACK);
			itemBut3.setTextColor(Color.BLACK);
			itemBut4.setTextColor(Color.BLACK);
			itemBut5.setTextColor(Color.BLACK);
			itemBut6.setTextColor(Color.BLACK);
			itemBut2.setBackgroundColor(Color.WHITE);
			itemBut3.setBackgroundColor(Color.WHITE);
			itemBut4.setBackgroundColor(Color.WHITE);
			itemBut5.setBackgroundColor(Color.WHITE);
			itemBut6.setBackgroundColor(Color.WHITE);

			// The overlay is reused if one is still showing from an earlier request, and shown
			// anew otherwise.
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			// When hfName1 has entries, the stored date line is restored and the list redrawn
			// without a request; otherwise month1 is requested again.
			if(hfName1.size()>0){
				timeText.setText(time1);
				hfName = hfName1;
				hfMonery = hfMonery1;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				
				// A fresh list keeps a repeated click from appending the new rows after the old
				// ones.
				hfList1 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				if(month1<10){
					monthS = "0"+month1;
				}else{
					monthS = ""+month1;
				}
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// This uses year1 and month1, the same month onCreate requested.
				map.put("ymonthb", year1+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year1+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time1 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// As in onCreate, a reply that arrives after another button was
								// clicked only stores time1.
								if(selectedBut != R.id.item_but1) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList1.add(bean);
								}
								
								hfList = hfList1;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								// Here code 999999 just closes the overlay; the other error codes
								// show the server message.
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							// Decryption, parsing or date errors all end with the same retry
							// message.
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						// Unlike the first request, a network failure here tells the user to retry
						// later.
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		// This case follows the same flow for the second month using year2, month2, hfList2 and
		// time2; in March it requests 202401.
		case R.id.item_but2:
			itemBut2.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut1.setBackgroundColor(Color.WHITE);
			itemBut3.setBackgroundColor(Color.WHITE);
			itemBut4.setBackgroundColor(Color.WHITE);
			itemBut5.setBackgroundColor(Color.WHITE);
			itemBut6.setBackgroundColor(Color.WHITE);
			itemBut2.setTextColor(Color.WHITE);
			itemBut1.setTextColor(Color.BLACK);
			itemBut3.setTextColor(Color.BLACK);
			itemBut4.setTextColor(Color.BLACK);
			itemBut5.setTextColor(Color.BLACK);
			itemBut6.setTextColor(Color.BLACK);
			
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			if(hfName2.size()>0){
				timeText.setText(time2);
				hfName = hfName2;
				hfMonery = hfMonery2;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				// In March month2 is 1, giving 01.
				if(month2<10){
					monthS = "0"+month2;
				}else{
					monthS = ""+month2;
				}
				// The list is replaced before the request so old rows are not kept.
				hfList2 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// With year2 as 2024 and monthS as 01, this is 202401.
				map.put("ymonthb", year2+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year2+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time2 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// The reply is stored in time2 but ignored for display unless the
								// second button is still selected.
								if(selectedBut != R.id.item_but2) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList2.add(bean);
								}
								
								// This points the adapter's source at the second month's rows.
								hfList = hfList2;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								// Code 999999 closes the overlay without a message here.
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						// The network-failure toast is shared by all five of the later buttons.
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		// The third month in March is December of the previous year, so this sends 202312 from
		// year3 and month3.
		case R.id.item_but3:
			itemBut3.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut2.setBackgroundColor(Color.WHITE);
			itemBut1.setBackgroundColor(Color.WHITE);
			itemBut4.setBackgroundColor(Color.WHITE);
			itemBut5.setBackgroundColor(Color.WHITE);
			itemBut6.setBackgroundColor(Color.WHITE);
			itemBut3.setTextColor(Color.WHITE);
			itemBut2.setTextColor(Color.BLACK);
			itemBut1.setTextColor(Color.BLACK);
			itemBut4.setTextColor(Color.BLACK);
			itemBut5.setTextColor(Color.BLACK);
			itemBut6.setTextColor(Color.BLACK);
			
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			if(hfName3.size()>0){
				timeText.setText(time3);
				hfName = hfName3;
				hfMonery = hfMonery3;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				if(month3<10){
					monthS = "0"+month3;
				}else{
					monthS = ""+month3;
				}
				// The list is reset so a repeated request starts empty.
				hfList3 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// With year3 as 2023 and month3 as 12, no padding is needed and the value is
				// 202312.
				map.put("ymonthb", year3+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year3+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								// Only this month's handler prints the decrypted reply to standard
								// output.
								System.out.println(data);
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time3 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// A late reply still records time3 but does not redraw.
								if(selectedBut != R.id.item_but3) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList3.add(bean);
								}
								
								// This switches the drawn rows to the third month.
								hfList = hfList3;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		// The fourth month uses year4 and month4; in March that is November of the previous year,
		// 202311.
		case R.id.item_but4:
			itemBut4.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut2.setBackgroundColor(Color.WHITE);
			itemBut3.setBackgroundColor(Color.WHITE);
			itemBut1.setBackgroundColor(Color.WHITE);
			itemBut5.setBackgroundColor(Color.WHITE);
			itemBut6.setBackgroundColor(Color.WHITE);
			itemBut4.setTextColor(Color.WHITE);
			itemBut2.setTextColor(Color.BLACK);
			itemBut3.setTextColor(Color.BLACK);
			itemBut1.setTextColor(Color.BLACK);
			itemBut5.setTextColor(Color.BLACK);
			itemBut6.setTextColor(Color.BLACK);
			
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			if(hfName4.size()>0){
				timeText.setText(time4);
				hfName = hfName4;
				hfMonery = hfMonery4;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				if(month4<10){
					monthS = "0"+month4;
				}else{
					monthS = ""+month4;
				}
				// The list is reset for a fresh request.
				hfList4 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// This signs 202311 in the March example.
				map.put("ymonthb", year4+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year4+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time4 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// Only a still-selected fourth button lets this reply redraw the
								// list.
								if(selectedBut != R.id.item_but4) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList4.add(bean);
								}
								
								// This switches the drawn rows to the fourth month.
								hfList = hfList4;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		// The fifth month uses year5 and month5; in March that is October of the previous year,
		// 202310.
		case R.id.item_but5:
			itemBut5.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut2.setBackgroundColor(Color.WHITE);
			itemBut3.setBackgroundColor(Color.WHITE);
			itemBut4.setBackgroundColor(Color.WHITE);
			itemBut1.setBackgroundColor(Color.WHITE);
			itemBut6.setBackgroundColor(Color.WHITE);
			itemBut5.setTextColor(Color.WHITE);
			itemBut2.setTextColor(Color.BLACK);
			itemBut3.setTextColor(Color.BLACK);
			itemBut4.setTextColor(Color.BLACK);
			itemBut1.setTextColor(Color.BLACK);
			itemBut6.setTextColor(Color.BLACK);
			
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			if(hfName5.size()>0){
				timeText.setText(time5);
				hfName = hfName5;
				hfMonery = hfMonery5;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				if(month5<10){
					monthS = "0"+month5;
				}else{
					monthS = ""+month5;
				}
				// The list is reset before each request for this month.
				hfList5 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// In the March example the signed month is 202310.
				map.put("ymonthb", year5+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year5+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time5 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// A late reply records only time5.
								if(selectedBut != R.id.item_but5) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList5.add(bean);
								}
								
								// This switches the drawn rows to the fifth month.
								hfList = hfList5;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		// The sixth and oldest month uses year6 and month6; in March that is September of the
		// previous year, 202309, and in June it is December of the previous year.
		case R.id.item_but6:
			itemBut6.setBackgroundResource(R.drawable.his_but_date_bg);
			itemBut2.setBackgroundColor(Color.WHITE);
			itemBut3.setBackgroundColor(Color.WHITE);
			itemBut4.setBackgroundColor(Color.WHITE);
			itemBut5.setBackgroundColor(Color.WHITE);
			itemBut1.setBackgroundColor(Color.WHITE);
			itemBut6.setTextColor(Color.WHITE);
			itemBut2.setTextColor(Color.BLACK);
			itemBut3.setTextColor(Color.BLACK);
			itemBut4.setTextColor(Color.BLACK);
			itemBut5.setTextColor(Color.BLACK);
			itemBut1.setTextColor(Color.BLACK);
			
			if(dialog == null){
				dialog = ProgressHUD.show(HistoryHFActivity.this,"", true, true, null);			
			}
			
			if(hfName6.size()>0){
				timeText.setText(time6);
				hfName = hfName6;
				hfMonery = hfMonery6;
				hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				return;
			}else{
				if(month6<10){
					monthS = "0"+month6;
				}else{
					monthS = ""+month6;
				}
				// The list is reset before each request for this month.
				hfList6 = new ArrayList<HFBean>();
				String url_hf = this.svalue+"/interface/monthbill";
				
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("phonenum", (String) infoMap.get("phoneNum"));
				map.put("apptype", "2");
				map.put("custid", (String) infoMap.get("custid"));
				map.put("pcode", pcode);
				map.put("appversion",appver);
				map.put("infotype", "9");
				// With year6 as 2023 and month6 as 9, padding gives 202309.
				map.put("ymonthb", year6+monthS);
				RequestParams params = new RequestParams();
				params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
				params.put("mid", (String) infoMap.get("mid"));
				params.put("phonenum", (String) infoMap.get("phoneNum"));
				params.put("apptype", "2");
				params.put("custid", (String) infoMap.get("custid"));
				params.put("pcode", pcode);
				params.put("appversion",appver);
				params.put("infotype", "9");
				params.put("ymonthb", year6+monthS);
				
				AsyncHttpClient client_hf = new AsyncHttpClient();
				client_hf.get(url_hf, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try
						{
							JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),"DES_KEY_PLACEHOLDER"));
							if(data.getString("intcode").equals("200"))
							{
								String stadate = data.getString("stadate");
								String enddate = data.getString("enddate");
								time6 = "起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8);
								// The reply is stored in time6 and ignored for display unless the
								// sixth button is still selected.
								if(selectedBut != R.id.item_but6) return;
								timeText.setText("起止日期："+stadate.substring(0, 4)+"-"+stadate.substring(4, 6)+"-"+stadate.substring(6, 8)+"至"+enddate.substring(0, 4)+"-"+enddate.substring(4, 6)+"-"+enddate.substring(6, 8));
								
								JSONArray content = data.getJSONArray("content");
								new DecimalFormat("0.00");
								for(int i=0;i<content.size();i++)
								{
									JSONObject item = content.getJSONObject(i);
									HFBean bean = new HFBean();
									bean.setName(item.getString("name"));
									bean.setValue(item.getString("value"));
									hfList6.add(bean);
								}
								
								// This switches the drawn rows to the sixth month.
								hfList = hfList6;
								
								hisInfoList.setAdapter(new ListAdapter(HistoryHFActivity.this));
								
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
							}
							else
							{
								if(dialog!=null)
								{
									dialog.dismiss();
								}
								dialog = null;
								if(!data.getString("intcode").equals("999999"))
								{
									LToast.show(HistoryHFActivity.this, data.getString("msg"));
								}
							}
						}
						catch(Exception e)
						{
							if(dialog!=null)
							{
								dialog.dismiss();
							}
							dialog = null;
							LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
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
						if(dialog!=null){
							dialog.dismiss();
						}
						dialog = null;
						LToast.show(HistoryHFActivity.this, "查询失败，请稍后再试！");
					}
				});
			}
			break;
		}
	}
	
	/**
	 * Draws the outer activity's current hfList, one row per HFBean; the context is kept only for
	 * inflating row layouts.
	 */
	public class ListAdapter extends BaseAdapter{
		private Context context;
		
		public ListAdapter(Context ctx){
			context = ctx;
		}
		
		@Override
		public int getCount() {
			// The field is read at call time, so reassigning hfList and setting a new adapter
			// changes what is counted.
			return hfList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position and getItemId a constant, so rows are built only from
			// hfList inside getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when it has no tag. Rows styled for a negative amount
			// are tagged, so they are never recycled, and their green amount and serif name do not
			// carry over to other rows.
			if(convertView == null || convertView.getTag() != null){
				convertView = View.inflate(context, R.layout.hf_info_list_item, null);
			}
				
				TextView hfInfoName = 	(TextView)convertView.findViewById(R.id.hf_info_name);
				TextView hfInfoMonery = (TextView)convertView.findViewById(R.id.hf_info_monery);
				
				// position is within getCount, so it indexes hfList directly.
				HFBean bean = hfList.get(position);
				
				hfInfoName.setText(bean.getName());
				// The amount is shown as received with 元 appended, for example 58.00 becomes
				// 58.00元.
				hfInfoMonery.setText(bean.getValue()+"元");
				
				// Double.parseDouble throws on a null or non-numeric value, and getView does not
				// catch it. A value such as -10.50 takes this branch.
				if(Double.parseDouble(bean.getValue())<0){
					hfInfoName.setTextColor(Color.BLACK);
					hfInfoName.setTypeface(Typeface.SERIF);
					hfInfoMonery.setTextColor(Color.rgb(44, 185, 0));
					// The tag marks the view as styled so that the reuse test above replaces it
					// next time.
					convertView.setTag(Boolean.TRUE);
				}
			return convertView;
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
		// Starts this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears the
		// activities above it if it is already in the task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the one in onPause so the analytics agent can time each visit
		// to this screen.
		MobclickAgent.onResume(HistoryHFActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This closes the visit that onResume opened.
		MobclickAgent.onPause(HistoryHFActivity.this);
	}
	
}
