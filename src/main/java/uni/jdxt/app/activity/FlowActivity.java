/*
 * Shows the user's monthly mobile-data usage as a dial with an overall percentage, plus rows for
 * local, provincial, national, 2G and idle-time data, each with remaining, used and total amounts
 * and a progress bar. Usage records come either from the JSON string in the "flowS" intent extra
 * or, when that extra is empty, from a signed GET to the remainflow endpoint. Both paths parse the
 * JSON with UseInfoDao and send each record to its row by its type code. A second signed request
 * fills or hides the idle-time row on its own. The lower half runs file downloads: DownloadTask
 * prepares one Download per URL, showProgress adds a bar for it, and mHandler advances that bar
 * until completion opens the installer.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.DownLoadAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.UseInfoDao;
import uni.jdxt.app.model.Apply;
import uni.jdxt.app.model.Download;
import uni.jdxt.app.model.LoadInfo;
import uni.jdxt.app.model.UseInfo;
import uni.jdxt.app.util.Md5Util;
import uni.jdxt.app.view.DialView;
import uni.jdxt.app.view.ProgressHUD;

public class FlowActivity extends Activity {
	
	private TextView flowAllText;
	private TextView flowUsedText;
	private TextView flowUsedBF;
	private TextView bendiUsedText;
	private TextView twoUsedText;
	private TextView shengneiUsedText;
	private TextView guoneiUsedText;
	private TextView freeUsedText;
	private TextView bendiAllText;
	private TextView twoAllText;
	private TextView shengneiAllText;
	private TextView guoneiAllText;
	private TextView freeAllText;
	private TextView bendiTitle;
	private TextView twoTitle;
	private TextView shengneiTitle;
	private TextView guoneiTitle;
	private TextView freeTitle;
	private RelativeLayout bendiFlowLinear;
	private RelativeLayout shengneiFlowLinear;
	private RelativeLayout guoneiFlowLinear;
	private RelativeLayout freeFlowLinear;
	private RelativeLayout twoGFlowLinear;
	private ProgressBar bendiPro;
	private ProgressBar twoPro;
	private ProgressBar shengneiPro;
	private ProgressBar guoneiPro;
	private ProgressBar freePro;
	private TextView timeText;
	
	private DialView diaView;
	
	private int flow_num = 70;
	/**
	 * Dial scale: each percentage point of usage adds 1.8 to the dial's base value, so 100% adds
	 * 180.
	 */
	private double key = 1.8;
	
	private MyApp app;
	private String appver;
	private String timeStamp;
	private String userFlag;
	private String flowS;
	private String svalue;
	/**
	 * Forwarded unchanged as the "sType" extra whenever a scope row opens FlowTJActivity.
	 */
	private String sType = "";
	
	private ProgressHUD dialog;//加载圈
	private String userPhone;//用户手机
	
	private ImageView question1;//本地流量说明
	private ImageView question2;//省内流量说明
	private ImageView question3;//国内流量说明
	private ImageView questionFlow;//进入意见反馈
	private ImageButton backBut;//返回
	
	/**
	 * A download URL is this base plus the file name shown in the list item. The same string keys
	 * both downloaders and ProgressBars, so one name maps to one Download and one bar.
	 */
	private static final String URL = "http://" + uni.jdxt.app.BuildConfig.CARRIER_SERVER + "/unicomApp/file/app/";  
	/**
	 * Downloaded files are written here under their list-item name, and the completion handler
	 * opens the file at that same path.
	 */
	private static final String SD_PATH = "/mnt/sdcard/unicom/";  
    private ArrayList<Apply> appList = null;  
    private String appType = "10100";  
    private int page = 1;  
    DownLoadAdapter flowAdapter;
	ArrayList<Map<String, String>> data1;
	
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow);
		// Base address for both the remainflow and the idle-time requests below.
		svalue = "http://app.example/unicom2";
		
		app = (MyApp) getApplication();
		// Restores what onSaveInstanceState stored into MyApp before appver is read on the next
		// line, so a recreated activity builds its requests with the saved id, phone and version.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}
		appver = app.getAppver();
		
		Bundle bundle = getIntent().getExtras();
		// Holds usage JSON already fetched by the caller, or an empty string, in which case the
		// data is requested from the server further down.
		flowS  = bundle.getString("flowS");
		
		// A userFlag of "2" switches the layout to the single 2G row and changes which record
		// drives the dial in the parsing code below.
		userFlag = app.getUserflag();
		
		sType = app.getSutype();
		/**
		 * 提示图片问号
		 */
		question1 = (ImageView) findViewById(R.id.question1);
		question2 = (ImageView) findViewById(R.id.question2);
		question3 = (ImageView) findViewById(R.id.question3);
		questionFlow = (ImageView) findViewById(R.id.question_flow_new);
		backBut = (ImageButton) findViewById(R.id.my_flow_back);

		/**
		 * 加载显示流量信息
		 */
		flowAllText = (TextView)findViewById(R.id.flow_all_text);
		flowUsedText = (TextView)findViewById(R.id.flow_used_text);
		flowUsedBF = (TextView)findViewById(R.id.flow_used_bf);
		bendiUsedText = (TextView)findViewById(R.id.bendi_used_text);
		twoUsedText = (TextView)findViewById(R.id.two_used_text);
		shengneiUsedText = (TextView)findViewById(R.id.shengnei_used_text);
		guoneiUsedText = (TextView)findViewById(R.id.guonei_used_text);
		freeUsedText = (TextView)findViewById(R.id.free_used_text);
		bendiAllText = (TextView)findViewById(R.id.bendi_all_text);
		twoAllText = (TextView)findViewById(R.id.two_all_text);
		shengneiAllText = (TextView)findViewById(R.id.shengnei_all_text);
		guoneiAllText = (TextView)findViewById(R.id.guonei_all_text);
		freeAllText = (TextView)findViewById(R.id.free_all_text);
		bendiPro = (ProgressBar) findViewById(R.id.bendi_progress);
		twoPro = (ProgressBar) findViewById(R.id.two_progress);
		shengneiPro = (ProgressBar) findViewById(R.id.shengnei_progress);
		guoneiPro = (ProgressBar) findViewById(R.id.guonei_progress);
		freePro = (ProgressBar) findViewById(R.id.free_progress);
		timeText = (TextView)findViewById(R.id.time_text);
		bendiTitle = (TextView)findViewById(R.id.bendi_title);
		twoTitle = (TextView)findViewById(R.id.two_title);
		shengneiTitle = (TextView)findViewById(R.id.shengnei_title);
		guoneiTitle = (TextView)findViewById(R.id.guonei_title);
		freeTitle = (TextView)findViewById(R.id.free_title);
		bendiFlowLinear = (RelativeLayout) findViewById(R.id.bendi_flow_linear);
		shengneiFlowLinear = (RelativeLayout) findViewById(R.id.shengnei_flow_linear);
		guoneiFlowLinear = (RelativeLayout) findViewById(R.id.guonei_flow_linear);
		freeFlowLinear= (RelativeLayout) findViewById(R.id.free_flow_linear);
		twoGFlowLinear= (RelativeLayout) findViewById(R.id.two_flow_linear);

		// 2G users see only the 2G row. Everyone else sees the local, provincial and national
		// rows, and the 2G row is hidden.
		if(userFlag.equals("2")){
			twoGFlowLinear.setVisibility(View.VISIBLE);
			bendiFlowLinear.setVisibility(View.GONE);
			shengneiFlowLinear.setVisibility(View.GONE);
			guoneiFlowLinear.setVisibility(View.GONE);
		}else{
			twoGFlowLinear.setVisibility(View.GONE);
			bendiFlowLinear.setVisibility(View.VISIBLE);
			shengneiFlowLinear.setVisibility(View.VISIBLE);
			guoneiFlowLinear.setVisibility(View.VISIBLE);
		}
		//点击进入意见反馈
		questionFlow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(FlowActivity.this, ComplaintAndAdviceActivity.class);
				startActivity(it);
			}
		});
		//点击问号，显示流量说明
		question1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(FlowActivity.this)
				.setMessage("本地流量:用户号码归属地区可以使用的流量(如:杭州的号码可以在杭州地区使用的流量)")
				.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				}).show();

			}
		});
		question2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(FlowActivity.this)
				.setMessage("省内流量:用户在浙江省范围内都可以使用的流量")
				.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				}).show();

			}
		});
		question3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(FlowActivity.this)
				.setMessage("国内流量:用户在全中国(港澳台除外)范围都可以使用的流量")
				.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				}).show();
			}
		});
		
		// The local, provincial and national rows all open the same statistics screen with the
		// same sType, so tapping any of them has the same effect.
		bendiFlowLinear.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlowActivity.this,FlowTJActivity.class);
				intent.putExtra("sType", sType);
				startActivity(intent);
			}
		});
		shengneiFlowLinear.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlowActivity.this,FlowTJActivity.class);
				intent.putExtra("sType", sType);
				startActivity(intent);
			}
		});
		guoneiFlowLinear.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlowActivity.this,FlowTJActivity.class);
				intent.putExtra("sType", sType);
				startActivity(intent);
			}
		});
		//取系统当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);  
        // Calendar.MONTH counts from zero, hence the +1.
        int myMonth = calendar.get(Calendar.MONTH) + 1;  
        int myDay   = calendar.get(Calendar.DAY_OF_MONTH);  
        String ms; 
        String ds; 
        // Month and day are padded to two digits. For example, month 3 and day 7 give ms "03" and
        // ds "07".
        if(myMonth<10){
        	ms = "0"+myMonth;
        }else {
			ms = myMonth + "";
		}
        if(myDay<10){
        	ds = "0"+myDay;
        }else {
			ds = myDay + "";
		}
        String oldDate = ms+"-01";
        
        String nowDate = ms+"-"+ds;
        // With those values the label reads "03-01至03-07": from the first of the current month to
        // today.
        timeText.setText(oldDate+"至"+nowDate);
        
		
		diaView = (DialView) findViewById(R.id.dialView);
	/*
	 * 提取信息加载显示
	 */
		if(dialog==null){
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		// An empty flowS means no usage data was handed in, so it is fetched over the network.
		// Otherwise the passed string is parsed directly in the else branch.
		if(flowS.equals("")){
		//获取所有套餐、流量信息
		//时间戳
			timeStamp = System.currentTimeMillis()+"";
			// The first 10 digits of the current millisecond count are the Unix time in seconds.
			// This value is sent as span and is also mixed into the token.
			timeStamp = timeStamp.substring(0,10);
			String url_userTC = svalue+"/interface/remainflow";
			RequestParams params_userTC = new RequestParams();
			params_userTC.put("phonenum", app.getPhone());
			params_userTC.put("custid", app.getId());
			params_userTC.put("apptype", "2");
			params_userTC.put("appversion", appver);
			// The token is the MD5 of the phone number, a fixed string and timeStamp. It must use
			// the same timeStamp value that is sent as span just below.
			params_userTC.put("token", Md5Util.md5(app.getPhone() + "TOKEN_SALT" + timeStamp));
			params_userTC.put("pcode", "1014");
			params_userTC.put("span", timeStamp);
			AsyncHttpClient client_userTC = new AsyncHttpClient();
			// A 30-second timeout applies to this request only; the idle-time client below keeps
			// its default.
			client_userTC.setTimeout(30000);
			client_userTC.get(url_userTC, params_userTC, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject data = JSONObject.parseObject(response);
						// Only intcode "200" is treated as success. Any other code shows the
						// server's msg text as a toast.
						if(data.getString("intcode").equals("200")){
							UseInfoDao dao = new UseInfoDao();
							ArrayList<UseInfo> list = new ArrayList<UseInfo>();
							// UseInfoDao parses the raw response into one UseInfo per usage
							// record. A null or empty result shows the "获取套餐信息失败" toast instead.
							list = dao.getUseInfo(response);
							if(list!=null&&list.size()>0){
								for(int i=0; i<list.size(); i++){
									UseInfo use = new UseInfo();
									use = list.get(i);
									// Type 99 is the overall record that drives the dial and the
									// total/remaining texts. Types 14, 4, 15 and 17 fill the
									// local, 2G, provincial and national rows.
									if(use.getType()==99){
										// For 2G users, the response is parsed a second time, and
										// the type-4 (2G) record drives the dial instead of the
										// type-99 record.
										if(userFlag.equals("2")){
											UseInfoDao daon = new UseInfoDao();
											ArrayList<UseInfo> listn = new ArrayList<UseInfo>();
											listn = daon.getUseInfo(response);
											for(int j=0; j<listn.size(); j++){
												UseInfo usen = new UseInfo();
												usen = listn.get(j);
										/*
										 * 
										 * 整体流量
										 */
												if(usen.getType()==4){
													DecimalFormat df = new DecimalFormat("0.00");

												flowAllText.setText(df.format(usen.getAll())+"MB");
												flowUsedText.setText(df.format(usen.getRest())+"MB");
												// There are three cases. No usage shows "0%" and a
												// dial value of 270. Usage under 0.1% shows "0.1%",
												// and because rint(0.1) is 0 the dial is also 270.
												// Otherwise the text is the truncated percentage and
												// the dial is 266 plus floor(1.8 × rounded
												// percentage).
												if(usen.getUsed()==0.0){
													flowUsedBF.setText("0%");
													diaView.setBignum((int)(Math.floor(key*0)+270));
												}else if(usen.getUsed()/usen.getAll()*100<0.1){
													flowUsedBF.setText("0.1%");
													diaView.setBignum((int)(Math.floor(key*Math.rint(0.1))+270));
												}else{
													flowUsedBF.setText((int)(usen.getUsed()/usen.getAll()*100)+"%");
													// Example: 1 MB used of 3 MB is 33.33%. The text
													// shows "33%", rint gives 33, 1.8 × 33 = 59.4 floors
													// to 59, and the dial is 266 + 59 = 325.
													diaView.setBignum((int)(Math.floor(key*Math.rint(usen.getUsed()/usen.getAll()*100))+266));
												}
											}
											}
										}else{
											// Users who are not 2G use the type-99 record itself,
											// with the same three dial cases as above.
											DecimalFormat df = new DecimalFormat("0.00");
										
										flowAllText.setText(df.format(use.getAll())+"MB");
										flowUsedText.setText(df.format(use.getRest())+"MB");
										if(use.getUsed()==0.0){
											flowUsedBF.setText("0%");
											diaView.setBignum((int)(Math.floor(key*0)+270));
										}else if(use.getUsed()/use.getAll()*100<0.1){
											flowUsedBF.setText("0.1%");
											diaView.setBignum((int)(Math.floor(key*Math.rint(0.1))+270));
										}else{
											flowUsedBF.setText((int)(use.getUsed()/use.getAll()*100)+"%");
											diaView.setBignum((int)(Math.floor(key*Math.rint(use.getUsed()/use.getAll()*100))+266));
										}
										}
								/*
								 * 
								 * 本地
								 */ 
									}else if (use.getType()==14) {
										DecimalFormat df = new DecimalFormat("0.00");
										bendiTitle.setText("剩余"+df.format(use.getRest())+"MB");
										bendiUsedText.setText("本地流量已用"+df.format(use.getUsed())+"MB");
										
										// A zero total replaces the remaining text with a red "not
										// subscribed" title and swaps the bar's drawable. The
										// total text keeps its layout default.
										if(use.getAll()==0.0){
											bendiTitle.setText("您未订购本地流量");
											bendiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
											bendiTitle.setTextColor(Color.RED);
										}else {
											bendiAllText.setText(df.format(use.getAll())+"MB");
										}
										if(use.getUsed()==0.0){
											bendiPro.setProgress(0);
										}else {
											// The bar shows the rounded used share. For example,
											// 30 MB used of 120 MB gives rint(25.0) = 25.
											bendiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
										}
								/**
								 * 2G流量
								 */
									}else if (use.getType()==4) {
										DecimalFormat df = new DecimalFormat("0.00");
										twoTitle.setText("剩余"+df.format(use.getRest())+"MB");
										twoUsedText.setText("流量已用"+df.format(use.getUsed())+"MB");
										if(use.getAll()==0.0){
											twoPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
										}else {
											twoAllText.setText(df.format(use.getAll())+"MB");
										}
										if(use.getUsed()==0.0){
											twoPro.setProgress(0);
										}else {
											twoPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
										}
								/*
								 * 省内
								 */	
									}else if (use.getType()==15) {
										DecimalFormat df = new DecimalFormat("0.00");
										shengneiTitle.setText("剩余"+df.format(use.getRest())+"MB");
										shengneiUsedText.setText("省内流量已用"+df.format(use.getUsed())+"MB");
										if(use.getAll()==0.0){
											shengneiTitle.setText("您未订购省内流量");
											shengneiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
											shengneiTitle.setTextColor(Color.RED);
										}else {
											shengneiAllText.setText(df.format(use.getAll())+"MB");
										}
										if(use.getUsed()==0.0){
											shengneiPro.setProgress(0);
										}else {
											shengneiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
										}
								/*
								 * 国内	
								 */
									}else if (use.getType()==17) {
										DecimalFormat df = new DecimalFormat("0.00");
										guoneiTitle.setText("剩余"+df.format(use.getRest())+"MB");
										guoneiUsedText.setText("国内流量已用"+df.format(use.getUsed())+"MB");
										if(use.getAll()==0.0){
											guoneiTitle.setText("您未订购国内流量");
											guoneiTitle.setTextColor(Color.RED);
											guoneiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
										}else {
											guoneiAllText.setText(df.format(use.getAll())+"MB");
										}
										if(use.getUsed()==0.0){
											guoneiPro.setProgress(0);
										}else {
											guoneiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
										}
									}
							}
						}else{
							Toast.makeText(getApplicationContext(), "获取套餐信息失败！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					// Reached after any response with parseable JSON, whether its intcode was
					// success or failure.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
			// 请求开始
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}
			// 请求结束
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}
			
			// 请求失败
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
			});
		}else{
			// Same routing as the network branch, but run synchronously on the string that was
			// passed in. Here the HUD is shown and dismissed within onCreate itself.
			try {
				UseInfoDao dao = new UseInfoDao();
				ArrayList<UseInfo> list = new ArrayList<UseInfo>();
				list = dao.getUseInfo(flowS);
				if(list!=null&&list.size()>0){
					for(int i=0; i<list.size(); i++){
						UseInfo use = new UseInfo();
						use = list.get(i);
						// Type 99 drives the dial. 2G users re-parse flowS and take the type-4
						// record, exactly as in the network branch.
						if(use.getType()==99){
							if(userFlag.equals("2")){
								UseInfoDao daon = new UseInfoDao();
								ArrayList<UseInfo> listn = new ArrayList<UseInfo>();
								listn = daon.getUseInfo(flowS);
								for(int j=0; j<listn.size(); j++){
									UseInfo usen = new UseInfo();
									usen = listn.get(j);
							/*
							 * 
							 * 整体流量
							 */
									if(usen.getType()==4){
										DecimalFormat df = new DecimalFormat("0.00");
									
									flowAllText.setText(df.format(usen.getAll())+"MB");
									flowUsedText.setText(df.format(usen.getRest())+"MB");
									if(usen.getUsed()==0.0){
										flowUsedBF.setText("0%");
										diaView.setBignum((int)(Math.floor(key*0)+270));
									}else if(usen.getUsed()/usen.getAll()*100<0.1){
										flowUsedBF.setText("0.1%");
										diaView.setBignum((int)(Math.floor(key*Math.rint(0.1))+270));
									}else{
										flowUsedBF.setText((int)(usen.getUsed()/usen.getAll()*100)+"%");
										diaView.setBignum((int)(Math.floor(key*Math.rint(usen.getUsed()/usen.getAll()*100))+266));
									}
								}
								}
						}else{
									// Users who are not 2G take the type-99 record for the dial,
									// with the 0% / under-0.1% / truncated-percentage cases
									// described above.
									DecimalFormat df = new DecimalFormat("0.00");
								
								flowAllText.setText(df.format(use.getAll())+"MB");
								flowUsedText.setText(df.format(use.getRest())+"MB");
								if(use.getUsed()==0.0){
									flowUsedBF.setText("0%");
									diaView.setBignum((int)(Math.floor(key*0)+270));
								}else if(use.getUsed()/use.getAll()*100<0.1){
									flowUsedBF.setText("0.1%");
									diaView.setBignum((int)(Math.floor(key*Math.rint(0.1))+270));
								}else{
									flowUsedBF.setText((int)(use.getUsed()/use.getAll()*100)+"%");
									diaView.setBignum((int)(Math.floor(key*Math.rint(use.getUsed()/use.getAll()*100))+266));
								}
								}
						/*
						 * 
						 * 本地
						 */ 
							}else if (use.getType()==14) {
								DecimalFormat df = new DecimalFormat("0.00");
								bendiTitle.setText("剩余"+df.format(use.getRest())+"MB");
								bendiUsedText.setText("本地流量已用"+df.format(use.getUsed())+"MB");
								if(use.getAll()==0.0){
									bendiTitle.setText("您未订购本地流量");
									bendiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
									bendiTitle.setTextColor(Color.RED);
								}else {
									bendiAllText.setText(df.format(use.getAll())+"MB");
								}
								if(use.getUsed()==0.0){
									bendiPro.setProgress(0);
								}else {
									bendiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
								}
						/**
						 * 2G流量
						 */
							}else if (use.getType()==4) {
								DecimalFormat df = new DecimalFormat("0.00");
								twoTitle.setText("剩余"+df.format(use.getRest())+"MB");
								twoUsedText.setText("流量已用"+df.format(use.getUsed())+"MB");
								if(use.getAll()==0.0){
									twoPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
								}else {
									twoAllText.setText(df.format(use.getAll())+"MB");
								}
								if(use.getUsed()==0.0){
									twoPro.setProgress(0);
								}else {
									twoPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
								}
								/*
								 * 省内
								 */	
							}else if (use.getType()==15) {
								DecimalFormat df = new DecimalFormat("0.00");
								shengneiTitle.setText("剩余"+df.format(use.getRest())+"MB");
								shengneiUsedText.setText("省内流量已用"+df.format(use.getUsed())+"MB");
								if(use.getAll()==0.0){
									shengneiTitle.setText("您未订购省内流量");
									shengneiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
									shengneiTitle.setTextColor(Color.RED);
								}else {
									shengneiAllText.setText(df.format(use.getAll())+"MB");
								}
								if(use.getUsed()==0.0){
									shengneiPro.setProgress(0);
								}else {
									shengneiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
								}
						/*
						 * 国内	
						 */
							}else if (use.getType()==17) {
								DecimalFormat df = new DecimalFormat("0.00");
								guoneiTitle.setText("剩余"+df.format(use.getRest())+"MB");
								guoneiUsedText.setText("国内流量已用"+df.format(use.getUsed())+"MB");
								if(use.getAll()==0.0){
									guoneiTitle.setText("您未订购国内流量");
									guoneiTitle.setTextColor(Color.RED);
									guoneiPro.setProgressDrawable(getResources().getDrawable(R.drawable.normalprogressbar));
								}else {
									guoneiAllText.setText(df.format(use.getAll())+"MB");
								}
								if(use.getUsed()==0.0){
									guoneiPro.setProgress(0);
								}else {
									guoneiPro.setProgress((int)Math.rint(use.getUsed()/use.getAll()*100));
								}
							}
					}
				}else{
					Toast.makeText(getApplicationContext(), "获取套餐信息失败！", Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		//提取闲时流量
		//时间戳
		timeStamp = System.currentTimeMillis()+"";
		timeStamp = timeStamp.substring(0,10);
		// Uses the same token scheme as remainflow, but the parameters are concatenated straight
		// into the query string rather than passed through RequestParams.
		String url_free = svalue+"/interface/idlertimeflowpackage?custid="+app.getId()+"&phonenum="+app.getPhone()+"&apptype=2&appversion="+appver+"&token="+Md5Util.md5(app.getPhone() + "TOKEN_SALT" + timeStamp)+"&pcode=1014&span="+timeStamp;
		AsyncHttpClient client_free = new AsyncHttpClient();
		client_free.get(url_free, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if(data.getString("intcode").equals("200")){
						JSONObject content = data.getJSONObject("content");
						
						// Both figures arrive as strings and are parsed as doubles, and the total
						// is their sum. For example, 20 used and 80 remaining give a total of
						// "100.00MB" and a progress of 20.
						String freeUsed = content.getString("usedfreeflow");
						String freeRemain = content.getString("remainfreeflow");
						double usedd = Double.parseDouble(freeUsed);
						double remaind = Double.parseDouble(freeRemain);
						double alld = usedd + remaind;
						DecimalFormat df = new DecimalFormat("0.00");
						// A zero total hides the idle-time row entirely instead of showing empty
						// values.
						if(alld==0.0){
							freeFlowLinear.setVisibility(View.GONE);
						}else {
							freeTitle.setText("剩余"+df.format(remaind)+"MB");
							freeUsedText.setText("闲时流量已用"+df.format(usedd)+"MB");
							freeFlowLinear.setVisibility(View.VISIBLE);
							freeAllText.setText(df.format(alld)+"MB");
							if(usedd==0.0){
								freePro.setProgress(0);
							}else {
								freePro.setProgress((int)Math.rint(usedd/alld*100));
							}
						}
					}
				} catch (Exception e) {
					// Any failure hides the row instead of showing a toast, including a non-"200"
					// response whose content is missing or a value that does not parse as a
					// number.
					freeFlowLinear.setVisibility(View.GONE);
				}
				
			}
			// 请求开始
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}
			// 请求结束
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}
			
			// 请求失败
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content) {
			}
			
		});
		backBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlowActivity.this.finish();
			}
		});
	}
	
	
	private int progress;

	/**
	 * Written from DownloadTask.doInBackground on a worker thread and read on the main thread,
	 * hence the concurrent map.
	 */
	private Map<String, Download> downloaders = new ConcurrentHashMap<String, Download>();  
	/**
	 * Touched only from onPostExecute and mHandler, both of which run on the main thread.
	 */
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();  
	
	/**
	 * Receives progress messages from Download objects, which are given this handler when created.
	 * Updates therefore reach the bars on the main thread.
	 */
	private Handler mHandler = new Handler() {  
		public void handleMessage(Message msg) {  
			// For what == 1, obj carries the download URL key and arg1 the number of bytes just
			// read. The bar's max is the file size, so bytes add up directly to progress.
			if (msg.what == 1) {  
				String url = (String) msg.obj;  
				int length = msg.arg1;  
				ProgressBar bar = ProgressBars.get(url);  
				if (bar != null) {  
					// 设置进度条按读取的length长度更新  
					bar.incrementProgressBy(length);  
					// Completion is detected only when the accumulated bytes equal the bar's max
					// exactly.
					if (bar.getProgress() == bar.getMax()) { // 下载完成  
						// The bar's parent is the layout that showProgress attached it to (the
						// button's grandparent). The name text and the buttons are looked up from
						// there.
						LinearLayout layout = (LinearLayout) bar.getParent();  
						TextView resouceName = (TextView) layout.findViewById(R.id.tv_resouce_name);
						Toast.makeText(FlowActivity.this, "[" + resouceName.getText() + "]下载完成！", Toast.LENGTH_SHORT).show();  
						String fileName = SD_PATH + resouceName.getText();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Hands the finished file to the package installer through ACTION_VIEW
						// with the APK MIME type.
						intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
						startActivity(intent);
						// Removing both the bar and the Download lets a later startDownload for
						// the same name begin again with a fresh bar and a fresh Download.
						layout.removeView(bar);  
						ProgressBars.remove(url);  
						downloaders.get(url).reset();  
						downloaders.remove(url);  
						
						// Both buttons are hidden once the download has finished, so that list
						// item offers no further start or pause.
						Button btn_start = (Button) layout.findViewById(R.id.btn_start);
						Button btn_pause = (Button) layout.findViewById(R.id.btn_pause);
						btn_pause.setVisibility(View.GONE);
						btn_start.setVisibility(View.GONE);
					}  
				}  
			}  
		};
	};
	
	
	/**
	 * Prepares a download off the main thread and then starts it and shows its bar back on the
	 * main thread. The view passed in is the button whose parent holds the start and pause
	 * buttons.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Download downloader = null;  
		View v = null;
		String urlstr = null;
		
		public DownloadTask(View v) {
			this.v = v;
		}

		@Override
		protected void onPreExecute() {  
			// Before any background work, shows pause and hides start so the item reflects a
			// download in progress.
			Button btn_start = (Button) ((View)v.getParent()).findViewById(R.id.btn_start);
			Button btn_pause = (Button) ((View)v.getParent()).findViewById(R.id.btn_pause);
			
			btn_start.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
			
		}
		
		@Override  
		protected LoadInfo doInBackground(String... params) {  
			urlstr = params[0];  
			String localfile = params[1];  
			int threadcount = Integer.parseInt(params[2]);  
			downloader = downloaders.get(urlstr);  
			
			// An existing Download for this URL is reused, which lets a paused download resume on
			// the same object and the same bar.
			if (downloader == null) {  
				downloader = new Download(urlstr, localfile, threadcount, FlowActivity.this, mHandler);  
				downloaders.put(urlstr, downloader);  
			}  
			// Returning null when a download is already running makes onPostExecute skip it, so a
			// second start does not launch a duplicate download.
			if (downloader.isdownloading()) {  
				return null; 
			}  
			// The LoadInfo returned here supplies the file size and the completed byte count that
			// showProgress uses to initialise the bar.
			return downloader.getDownloaderInfors();  
		}  

		@Override  
		protected void onPostExecute(LoadInfo loadInfo) { 
			
			// A null result (already downloading) leaves the bar and the downloader untouched.
			if (loadInfo != null) {  
				showProgress(loadInfo, urlstr, v);
				downloader.download(); 
			}  
		}  
	}
	
	
	/**
	 * Derives the URL and the local path from the name text that sits next to the given view in
	 * the same parent layout, then starts a DownloadTask with 4 threads.
	 */
	public void startDownload(View v) {
		LinearLayout appList_linearLayout = (LinearLayout)v.getParent();
		TextView tv_resouce_name = (TextView) appList_linearLayout.findViewById(R.id.tv_resouce_name);
		String resouceName = tv_resouce_name.getText().toString();
		String urlstr = URL + resouceName;
		File dirFile = new File(SD_PATH);  
		if (!dirFile.exists()) {  
			// mkdir creates only the last directory, so the parent directory of SD_PATH must
			// already exist.
			dirFile.mkdir();  
		}  
		
		String localfile = SD_PATH + resouceName;  
		// Passed as a string because the task's parameters are all Strings; doInBackground parses
		// it back into an int.
		String threadcount = "4"; // 线程数  
		DownloadTask downloadTask = new DownloadTask(v);  
		downloadTask.execute(urlstr, localfile, threadcount);  
	}
	
	
	/**
	 * Creates the bar only on the first call for a URL. Later calls keep the existing bar, so its
	 * progress carries over across pause and resume.
	 */
	private void showProgress(LoadInfo loadInfo, String url, View v) {  
		ProgressBar bar = ProgressBars.get(url);  
		if (bar == null) {  
			bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);  
			// Max is the total file size and the starting progress is the bytes already complete,
			// so a resumed download starts partway along the bar.
			bar.setMax(loadInfo.getFileSize());  
			bar.setProgress(loadInfo.getComplete());  
			ProgressBars.put(url, bar);  
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.FILL_PARENT, 5);  
			// The bar is added to the button's grandparent, which is the same layout the handler
			// later gets back through bar.getParent().
			LinearLayout layout = (LinearLayout)(((LinearLayout)v.getParent()).getParent());  
			layout.addView(bar, params);  
		}  
	}  
	
	/**
	 * Finds the Download by the same URL key that startDownload builds from the item's name text.
	 */
	public void pauseDownload(View v) {
		LinearLayout appList_linearLayout = (LinearLayout)v.getParent();
		TextView tv_resouce_name = (TextView) appList_linearLayout.findViewById(R.id.tv_resouce_name);
		String resouceName = tv_resouce_name.getText().toString();
		String urlstr = URL + resouceName;
		Download downloader = downloaders.get(urlstr);
		// Without a registered downloader there is nothing to pause, and the buttons are left as
		// they are.
		if (downloader == null) {
			return;
		}
		downloader.pause();
		Button btn_start = (Button)((View)v.getParent()).findViewById(R.id.btn_start);
		Button btn_pause = (Button)((View)v.getParent()).findViewById(R.id.btn_pause);
		// Swaps the buttons back so start is offered again. A later start reuses this paused
		// Download from the map.
		btn_pause.setVisibility(View.GONE);
		btn_start.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		
		
	}
	
}
