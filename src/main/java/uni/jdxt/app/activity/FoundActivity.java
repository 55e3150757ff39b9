/*
 * Shows a list of recommended resources fetched from the server. onCreate reads the saved user
 * info, shows a progress dialog and calls getFoundInfo, which sends a signed GET request. A
 * response with intcode 200 has its "content" array turned into Exercise items and bound to the
 * list view. A response with 999999 sends the user to LoginActivity and closes this screen. The
 * dialog field is shared by onCreate and every callback, and each callback dismisses it and sets
 * it to null so it is dismissed only once.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.FoundInfoAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

//资源推荐主界面
public class FoundActivity extends Activity {
	private String creValue = "";
	private String nextCreValue="";
	private String amount = "";
	private String svalue;//当前请求url的域名地址
	private String timeStamp,userPhone,appver;
	private String pcode="3001";
	private List<Exercise> list; // 信息数据数组
	
	private Map<String, ?> infoMap;
	private LinearLayout foundEX;
	private LinearLayout foundBrowser;
	private LinearLayout foundApply;
	private LinearLayout gameCenter,moneryCenter;
	
	private LinearLayout allLinear;
	private LinearLayout msItem;
	private LinearLayout cjiangItem;
	private LinearLayout gjiangItem;
	
	
	private ListView listView;
	private FoundInfoAdapter adapter;


	private ProgressHUD dialog;

	private MyApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_main);
		listView=(ListView)findViewById(R.id.found_listview);
		app = (MyApp) FoundActivity.this.getApplication();
		// Base address used both for the endpoint and for building logo URLs that the server
		// returns as relative paths.
		svalue = "http://api.example/unicom2";
		// infoMap must hold phoneNum, custid, md5 and mid, which feed both the signature and the
		// plain request parameters.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", Context.MODE_PRIVATE);
		appver="2.8";
		// On a fresh activity dialog is null, so the progress HUD is shown once before the request
		// starts.
		if(dialog==null){
			dialog = ProgressHUD.show(FoundActivity.this, "", true, false, null);
		}

		getFoundInfo();
	}
	
	private void getFoundInfo(){
		 list = new ArrayList<Exercise>();  // 信息类
		 String url_found=svalue+"/interface/appfoundlist";//资源推荐接口
		 // TreeMap keeps its keys sorted, so the map given to SignUtil is iterated as appversion,
		 // apptype, custid, pcode, phonenum.
		 SortedMap<String,String> map1 = new TreeMap<String,String>();
		 map1.put("phonenum", (String)infoMap.get("phoneNum"));
		 map1.put("custid",(String)infoMap.get("custid"));
		 map1.put("apptype", "2");
		 map1.put("appversion",appver);
		 map1.put("pcode", pcode);
		 
		 RequestParams params1 = new RequestParams();
		 // The signature covers the same five values that are sent below as plain parameters, plus
		 // the md5 value from user info. mid is sent but is not part of the signed map.
		 params1.put("signstr", SignUtil.getParamsStr(map1,(String)infoMap.get("md5")));
		 params1.put("mid",(String) infoMap.get("mid"));
		 params1.put("phonenum", (String)infoMap.get("phoneNum"));
		 params1.put("custid",(String)infoMap.get("custid"));
		 params1.put("apptype", "2");
		 params1.put("appversion",appver);
		 params1.put("pcode", pcode);
		 AsyncHttpClient client_found=new AsyncHttpClient();
		 client_found.get(url_found, params1, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either success or failure, so the null check and reset stop
				// a second dismiss of a dialog an earlier callback already closed.
				if(dialog!=null){
					 dialog.dismiss();
				}
				dialog=null;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				if(dialog!=null){
					 dialog.dismiss();
				}
				dialog=null; 
			}
			@Override
			public void onSuccess(String response) {
				
				try {
					JSONObject data=JSONObject.parseObject(response);
					System.out.println(response);
					// intcode is compared as a string. Any value other than 200 or 999999 leaves
					// the list without an adapter.
					if(data.getString("intcode").equals("200")){
		            		JSONArray ary = data.getJSONArray("content");
							for(int i=0;i<ary.size();i++){
								JSONObject json=ary.getJSONObject(i);
								String logoIcon=json.getString("logoicon");
								Exercise e = new Exercise();
								e.setOutUrl(json.getString("outurl"));
								e.setTitle(json.getString("title"));
								e.setEid(json.getString("id"));
								// Every item gets the literal "isshare" rather than a value read
								// from the JSON.
								e.setSharedState("isshare");
								String picurl;
								// Absolute logo URLs are kept as they are, and relative ones are
								// joined to the base, so "img/a.png" becomes svalue +
								// "/img/a.png".
								if(logoIcon.startsWith("http")){
									picurl=logoIcon;
								}else{
									picurl=svalue+"/"+logoIcon;
								}
								e.setLogoIcon(picurl);	
								e.setCountext(json.getString("remark"));
								e.setTopFlag(json.getString("topflag"));
								e.setShareicon(json.getString("shareicon"));
								e.setShareTitle(json.getString("globaltitle"));
								e.setShareUrl(json.getString("shareurl"));
								e.setSharecontext(json.getString("sharecontext"));
								e.setRedflag(json.getString("redflag"));
								e.setRedenddate(json.getString("redenddate"));
								list.add(e);
							}
							// The adapter is set only after the whole array has been parsed, so an
							// exception partway through leaves the list view unset.
							adapter = new FoundInfoAdapter(
	            					FoundActivity.this, list);
							listView.setAdapter(adapter);
							if(dialog!=null){
								 dialog.dismiss();
							}
							dialog=null;
		            	}else if(data.getString("intcode").equals("999999")){
		        			Toast.makeText(FoundActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
		        			
		        			Intent it = new Intent(FoundActivity.this,LoginActivity.class);
		        			it.putExtra("type", "1");
		        			it.putExtra("cometo", "2");
		        			startActivity(it);
		        			// Finishing removes this screen, so going back from the login screen
		        			// does not return here.
		        			FoundActivity.this.finish();
		        		}
					}catch(Exception e){
						e.printStackTrace();
						if(dialog!=null){
							 dialog.dismiss();
						}
						dialog=null; 
					}
			}
		});
	}
	
	
	// 随机数生成
	public  String getrdome() {
		// nextInt(1000) gives 0 to 999, and 0 is changed to 1, so the result runs from "1" to
		// "999" and "1" is twice as likely as any other value.
		Random r = new Random();
		int a=1000;
		int number = r.nextInt(a);
		if (number == 0) {
			number = 1;
		}
		return number + "";
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the session values held by the application object under these keys.
		outState.putString("appver", app.getAppver());
		outState.putString("phone", app.getPhone());
		outState.putString("id", app.getId());
		outState.putString("mid", app.getUuid());
		outState.putString("returnstr", app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
