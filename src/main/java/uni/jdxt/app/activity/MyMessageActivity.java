/*
 * Lists the user's messages fetched from the portal and opens a detail screen for a tapped one.
 * onCreate reads the saved user info and shows a progress HUD. It then either calls getMessageJson
 * or, when there is no network connection, shows a toast and closes the HUD; getUpdateMessage is
 * called in both cases. Both requests put their parameters in a TreeMap, sign it with the stored
 * "md5" value through SignUtil, and send the same values plus the signature and "mid" as a GET.
 * getMessageJson fills the shared myMessage list that the adapter and the item click handler both
 * read, and it closes the HUD on each outcome.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MyMessageAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.MyMessage;
import uni.jdxt.app.util.ConnectionTools;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class MyMessageActivity extends Activity {

	/**
	 * Backing list for the adapter. Clicks index into it by position, so its order must match what
	 * the list view shows.
	 */
	private ArrayList<MyMessage> myMessage;
	private ListView listView;
	private String appver;
	private String timeStamp;
	private String svalue;
	private MyMessageAdapter adapter;
	private ImageButton myMessageReturnBtn;
	private ProgressHUD dialog;
	/**
	 * Page code sent with the message list request and included in that request's signature.
	 */
	private String pcode = "4008";
	private String userPhone;
	private Map<String, ?> infoMap = null;
	private static final String TAG = MyMessageActivity.class.getSimpleName();
	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		svalue = "http://app.portal.example/unicom2";
		infoMap = new SharedPreferencesUtil(this).getData("userInfo",
				Activity.MODE_PRIVATE);
		userPhone = (String) infoMap.get("phoneNum");
		timeStamp = String.valueOf(System.currentTimeMillis());
		// Keeps the first ten digits of the millisecond clock, which are the Unix seconds while
		// the clock has 13 digits. For example, 1700000000123 becomes 1700000000.
		timeStamp = timeStamp.substring(0, 10);
		if (dialog == null) {
			dialog = ProgressHUD.show(MyMessageActivity.this, "", true, true,
					null);
		}
		listView = (ListView) findViewById(R.id.my_message_listview);
		myMessageReturnBtn = (ImageButton) findViewById(R.id.my_message_return_btn);
		myMessage = new ArrayList<MyMessage>();
		// Offline, the list is never requested, so no adapter is set and the screen stays empty.
		if (ConnectionTools.isNetworkConnected(MyMessageActivity.this)) {
			getMessageJson();
		} else {
			LToast.show(this, "请检查你的网络设置。");
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes myMessage directly; this holds because the adapter is built
				// from this same list.
				String messageTitle = myMessage.get(position).getTitle();
				String messageContent = myMessage.get(position).getContent();
				String messageTime = myMessage.get(position).getSendtime();
				Intent intent = new Intent();
				intent.putExtra("title", messageTitle);
				intent.putExtra("context", messageContent);
				intent.putExtra("time", messageTime);
				intent.setClass(MyMessageActivity.this, MessageInfoActivity.class);
				startActivity(intent);
			}
		});
		myMessageReturnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs whether or not the network check passed; its response is ignored, so the outcome
		// does not change this screen.
		getUpdateMessage();
	}

	//更新消息状态
	private void getUpdateMessage() {
		String url = svalue + "/interface/updatemessagestate";
		// TreeMap keeps the keys sorted, so SignUtil always receives them in the same alphabetical
		// order. Every value here is repeated in params below, so a parameter added to one must be
		// added to the other to keep signed and sent values equal.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", "2.8");
		map1.put("msgtype", "40004");
		// 设置请求参数
		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		// mid is sent with the request but is not part of the signed map.
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("custid", (String) infoMap.get("custid"));
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		params.put("msgtype", "40004");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

			}
		});
	}

	// 保存数据
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Copies user fields into the saved state under different keys. onCreate never reads them
		// back and reloads the map from preferences instead.
		savedInstanceState.putString("id", (String) infoMap.get("custid"));
		savedInstanceState.putString("phone", (String) infoMap.get("phoneNum"));
		savedInstanceState.putString("appver", "2.8");
		savedInstanceState.putString("mid", (String) infoMap.get("mid"));
		savedInstanceState.putString("returnstr", (String) infoMap.get("md5"));
		savedInstanceState.putString("nickname",
				(String) infoMap.get("nickname"));
		savedInstanceState.putString("photo", (String) infoMap.get("photo"));
	}


	private void restartApplication() {
		// Restarts from the app's launcher activity with CLEAR_TOP; this is called when the
		// message request returns intcode "999999".
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void getMessageJson() {
		String url = svalue + "/interface/mymsgforpage";
		//加验签
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		// Same signing scheme as getUpdateMessage, with pcode in place of msgtype.
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", "2.8");
		map1.put("pcode", pcode);
		// 设置请求参数
		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("custid", (String) infoMap.get("custid"));
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		params.put("pcode", pcode);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					//将获取的json数据转换成jsonobject
					final JSONObject data = JSONObject.parseObject(response);
					//如果返回码等于200，那么读取数据到listview
					if (data.getString("intcode").equals("200")) {
						//将json数据转换成数组
						JSONArray ary = data.getJSONArray("content");
						//通过循环读取json数组里的信息到json对象
						for (int i = 0; i < ary.size(); i++) {
							JSONObject obj = ary.getJSONObject(i);
							//将json数据设置到消息对象里
							MyMessage m = new MyMessage();
							m.setTitle(obj.getString("title"));
							m.setContent(obj.getString("content"));
							m.setSendtime(obj.getString("sendtime"));
							// fastjson's getIntValue gives 0 when readstate is absent.
							m.setReadstate(obj.getIntValue("readstate"));
							//将处理完的消息添加到消息列表里
							myMessage.add(m);
						}
						// Items were appended to myMessage, which onCreate creates empty, and a
						// new adapter wraps it on each successful response.
						adapter = new MyMessageAdapter(MyMessageActivity.this, myMessage);
						listView.setAdapter(adapter);
					} else if(data.getString("intcode").equals("999999")){
						restartApplication();
					}else {
						LToast.show(MyMessageActivity.this, data.getString("msg"));
					}
					// Runs after all three intcode branches, so the HUD closes whatever code came
					// back.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					// Any parse or field error ends here: the HUD is closed and the same timeout
					// toast as a network failure is shown.
					Log.e(TAG, e + "");
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					LToast.show(MyMessageActivity.this, "链接超时，请稍后再试！");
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

			// HTTP or connection failure: closes the HUD, logs the body, and shows the timeout
			// toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Log.i(TAG, content + "onFailure");
				LToast.show(MyMessageActivity.this, "链接超时，请稍后再试！");

			}
		});
	}

}
