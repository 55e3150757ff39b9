/*
 * Shows the signed-in user's protocol records in a list, loaded by a signed HTTP GET whose filters
 * come from pop-up search windows. onCreate reads the user id and signing key from the userInfo
 * preferences, then loads the unfiltered list. Each search window is given the activity's Handler
 * and posts a message code to it. The handler then reloads the list with exactly one filter set,
 * read from the public static filter fields. Every load shows a progress HUD, rebuilds the list
 * and adapter when the server reports success, and dismisses the HUD on success, on a parse error
 * or on request failure.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.ProtocolListAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Protocol;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.SearchDateWindow;
import uni.jdxt.app.view.SearchNumWindow;
import uni.jdxt.app.view.SearchStateWindow;
import uni.jdxt.app.view.SearchTypeWindow;

public class XYMainActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private List<Protocol> list;
	private LinearLayout searchTypeButton;
	private LinearLayout searchNumButton;
	private LinearLayout searchTypeBtn;
	private LinearLayout searchStateBtn;
	private ProtocolListAdapter adapter;
	private ProgressHUD dialog;
	/**
	 * Public and static, so the field can outlive this instance; onDestroy clears it only if it
	 * still points at this instance's view.
	 */
	public static ImageButton backBtn;
	private SharedPreferencesUtil sp=new SharedPreferencesUtil(this);
	private String userId;
	private Button setBut;
	private Button upBut;
	public static ImageButton flushBtn;
	private SearchTypeWindow searchTypeWindow;
	private SearchNumWindow searchNumWindow;
	private SearchDateWindow searchDateWindow;
	private SearchStateWindow searchStateWindow;
	/**
	 * Filter values the handler passes to getDateMed for message codes 1, 2, 4 and 5. Being
	 * static, they keep their last value across instances until reassigned.
	 */
	public static String number="";
	public static String date1="";
	public static String date2="";
	public static String type="";
	public static String state="";
	/**
	 * Signing key from the userInfo preferences, passed to SignUtil for every request.
	 */
	public static String MD5="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy_main);
		initView();
		// This must run before the first getDateMed call, because the request sends userId and is
		// signed with MD5.
		Map<String, ?> map=sp.getData("userInfo",MODE_PRIVATE);
		userId=(String)map.get("userId");
		MD5=(String)map.get("md5");
		getDateMed(userId, "", "", "", "", "");
	}

	private void initView(){
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getWidth();
		listView=(ListView)findViewById(R.id.protocolListView);
		searchTypeButton=(LinearLayout)findViewById(R.id.searchTypeBut);
		searchNumButton=(LinearLayout)findViewById(R.id.searchNumBut);
		searchTypeBtn=(LinearLayout)findViewById(R.id.searchTypeBtn);
		searchStateBtn=(LinearLayout)findViewById(R.id.searchStateBtn);
		backBtn=(ImageButton)findViewById(R.id.xy_main_back);
		upBut=(Button)findViewById(R.id.upBut);
		flushBtn=(ImageButton)findViewById(R.id.xy_flush);
		searchTypeBtn.setOnClickListener(this);
		searchTypeButton.setOnClickListener(this);
		searchNumButton.setOnClickListener(this);
		searchStateBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		upBut.setOnClickListener(this);
		flushBtn.setOnClickListener(this);
	}

	/**
	 * Only shows the number as a short toast; no query is made.
	 */
	public void searchNumMed(String number){
		Toast.makeText(XYMainActivity.this, number, Toast.LENGTH_SHORT).show();
	}

	private void getDateMed(String userid,String businesscode,String beginclientdate,String endclientdate,String businessphonetype,String state){
		// A fresh list is made for each load, and the old adapter keeps showing the previous list
		// until a successful response replaces it.
		list=new ArrayList<Protocol>();
		// An existing HUD is reused so overlapping loads show only one. Every callback path sets
		// it back to null so the next load shows a new one.
		if (dialog == null) {
			dialog = ProgressHUD.show(XYMainActivity.this, "", true, false, null);
		}
		String saveurl = "http://app.host.example/unicom2/interface/jdapp/userHyController";
		// TreeMap iterates in sorted key order, so SignUtil sees beginclientdate, bpnum,
		// businessphonetype, endclientdate, m6, state, userid in that order. The same values are
		// also sent as plain parameters beside signstr.
		SortedMap<String,String>  sMap = new TreeMap<String, String>();  
		sMap.put("m6",""); 
		sMap.put("userid",userId); 
		sMap.put("bpnum",businesscode); 
		sMap.put("beginclientdate",beginclientdate); 
		sMap.put("endclientdate",endclientdate); 
		sMap.put("businessphonetype",businessphonetype); 
		sMap.put("state",state);
		RequestParams p = new RequestParams();
		p.put("signstr",SignUtil.getParamsStr(sMap,MD5));
		p.put("m6","");
		p.put("userid",userId);
		p.put("bpnum",businesscode);
		p.put("beginclientdate",beginclientdate);
		p.put("endclientdate",endclientdate);
		p.put("businessphonetype",businessphonetype);
		p.put("state",state);
		AsyncHttpClient httpclient = new AsyncHttpClient();
		// 30 000 ms timeout; on expiry onFailure runs and the HUD is dismissed without changing
		// the list.
		httpclient.setTimeout(30000);
		httpclient.get(saveurl, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(response);
					// Only intcode "200" replaces the list. A missing intcode makes equals throw,
					// and that falls into the catch below, which only dismisses the HUD.
					if(json.getString("intcode").equals("200")){
						com.alibaba.fastjson.JSONArray atr=json.getJSONArray("content");
						for(int j=0;j<atr.size();j++){
							com.alibaba.fastjson.JSONObject jb=atr.getJSONObject(j);
							Protocol pro=new Protocol();
							pro.setId(jb.getString("id"));
							pro.setNumber(jb.getString("bpnum"));
							pro.setTime(jb.getString("clientdate"));
							pro.setValue(jb.getString("state"));
							pro.setType(jb.getString("businessphonetype"));
							list.add(pro);
						}
						// A new adapter is built on each successful load because list is a new
						// object every time. The handler is passed along with the list.
						adapter=new ProtocolListAdapter(list, XYMainActivity.this, handler);
						listView.setAdapter(adapter);
					}
					// Dismissal is repeated on every exit path, and the field is reset so a later
					// getDateMed shows a new HUD.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}

	/**
	 * Message codes select the single filter: 1 number, 2 the date1 to date2 range, 3 none, 4
	 * type, 5 state. Every other filter is sent blank, so filters never combine. For example,
	 * after a type search, a number search drops the type.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getDateMed(userId, number, "", "", "", "");
				break;
			case 2:
				getDateMed(userId, "", date1, date2, "", "");
				// This refreshes the current adapter immediately; the reload itself swaps in a new
				// adapter only when its response succeeds.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				getDateMed(userId, "", "", "", "", "");
				break;
			case 4:
				getDateMed(userId, "", "", "", type, "");
				break;
			case 5:
				getDateMed(userId, "", "", "", "",state);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this activity the refresh button is hidden, back is shown again, and the
		// list reloads unfiltered, dropping any filter applied before leaving.
		flushBtn.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		getDateMed(userId, "", "", "", "", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The getContext check keeps a newer instance's buttons in place when an older instance is
		// destroyed after it.
		if (backBtn != null && backBtn.getContext() == this) {
			backBtn = null;
		}
		if (flushBtn != null && flushBtn.getContext() == this) {
			flushBtn = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xy_main_back:
				// Starts MainActivity with a plain intent instead of calling finish().
				Intent intent=new Intent(this,MainActivity.class);
				startActivity(intent);
				break;
			case R.id.xy_flush:
				// Refresh reloads with every filter blank and restores the back and refresh button
				// visibility.
				getDateMed(userId, "", "", "", "", "");
				backBtn.setVisibility(View.VISIBLE);
				flushBtn.setVisibility(View.GONE);
				break;
			case R.id.upBut:
				// Opens the zxing scanner screen.
				Intent gintent=new Intent(this,CaptureActivity.class);
				startActivity(gintent);
				break;
			case R.id.searchTypeBut:
				// The searchTypeBut view opens the date-range window; the type window is opened by
				// searchTypeBtn. Each click builds a new window, gives it the handler, and centres
				// it on allView.
				searchDateWindow=new SearchDateWindow(XYMainActivity.this,handler);
				searchDateWindow.showAtLocation((View) findViewById(R.id.allView),Gravity.CENTER, 0, 0);
				break;
			case R.id.searchNumBut:
				searchNumWindow=new SearchNumWindow(XYMainActivity.this,handler);
				searchNumWindow.showAtLocation((View) findViewById(R.id.allView),Gravity.CENTER, 0, 0);
				break;
			case R.id.searchTypeBtn:
				searchTypeWindow=new SearchTypeWindow(XYMainActivity.this,handler);
				searchTypeWindow.showAtLocation((View) findViewById(R.id.allView),Gravity.CENTER, 0, 0);
				break;
			case R.id.searchStateBtn:
				searchStateWindow=new SearchStateWindow(XYMainActivity.this,handler);
				searchStateWindow.showAtLocation((View) findViewById(R.id.allView),Gravity.CENTER, 0, 0);
				break;
			default:
				break;
		}
	}

}
