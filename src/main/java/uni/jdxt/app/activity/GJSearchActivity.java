/*
 * Loads international service offers for the country and type given in the launching intent and
 * shows them in a list. onCreate reads the saved user profile and sends one signed GET request. On
 * a "200" reply, each element of the reply's content array becomes a ManageBean in manageList, and
 * then the inner adapter is attached. The adapter reads manageList and the country and type fields
 * directly, and each row opens ManageInfoActivity with that offer's details. A progress dialog
 * stays up from onCreate until the reply, an error or a failure dismisses it.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ManageBean;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class GJSearchActivity extends Activity{
	private ListView gjList;
	/**
	 * Filled only by the success handler; the adapter is created after filling, so getCount sees
	 * the complete list.
	 */
	private ArrayList<ManageBean> manageList;
	private ArrayList<String> tid;
	private ImageView backBut;
	private ProgressHUD dialog;
	private GJSearchAdapter adapter;
	/**
	 * country and type come from the intent extras; sType is the profile's sutype entry and is
	 * sent as businesstype.
	 */
	private String country,type,sType;
	private String svalue, pcode = "2010", appver, userPhone,timeStamp;
	private Map<String, ?> infoMap = null;
	private MyApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjsearch);
		app=(MyApp) getApplication();
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		svalue = "http://app.example/service";
		appver = "2.8";
		sType=(String)infoMap.get("sutype");
		// The launching intent is expected to carry country and type extras; type is sent as lc
		// and later decides the row title.
		Bundle bundle = getIntent().getExtras();
		country = bundle.getString("country");
		type = bundle.getString("type");
		gjList = (ListView) findViewById(R.id.gj_list);
		backBut = (ImageView) findViewById(R.id.gj_back_but);
		tid = new ArrayList<String>();
		// Shown before the request so the screen signals loading while the reply is pending; each
		// reply path dismisses it and sets the field to null.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		timeStamp=System.currentTimeMillis()+"";
		timeStamp=timeStamp.substring(0,10);
		manageList=new ArrayList<ManageBean>();
		String url_userInfo = svalue + "/interface/internationalbusiness";
		// A TreeMap keeps the keys sorted, so SignUtil sees them in a fixed order whatever the
		// insertion order. It holds the same values as the request params below; mid and signstr
		// appear only in the params.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("apptype", "2");
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("pcode", pcode);
		map1.put("appversion", appver);
		map1.put("businesstype", sType);
		map1.put("country", country);
		map1.put("lc", type);
		map1.put("type", "4");
		RequestParams params1 = new RequestParams();
		// The signature takes the profile's md5 value as its key argument and covers only map1's
		// entries, not mid.
		params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("apptype", "2");
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("pcode", pcode);
		params1.put("appversion", appver);
		params1.put("businesstype", sType);
		params1.put("country", country);
		params1.put("lc", type);
		params1.put("type", "4");
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		// A handler created on the UI thread gets its callbacks there, so the callbacks below can
		// touch views and the dialog directly.
		client_userInfo.get(url_userInfo, params1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// Any parse problem, or a reply without intcode (getString returns null and
					// equals then throws), lands in the catch block and shows the timeout toast.
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONArray content = data.getJSONArray("content");
						// Each content element maps field by field onto a bean; a missing key
						// leaves that bean property null.
						for (int i = 0; i < content.size(); i++) {
							JSONObject pfjson = content.getJSONObject(i);
							ManageBean bean = new ManageBean();
							bean.setId(pfjson.getString("pid"));
							bean.setName(pfjson.getString("name"));
							bean.setRemark(pfjson.getString("remark"));
							bean.setBusinessType(pfjson.getString("businesstype"));
							bean.setEntryIntForce(pfjson.getString("entryintforce"));
							bean.setCast(pfjson.getString("monthcast"));
							bean.setExExternalVoiceCallNum(pfjson.getString("exexternalvoicecallnum"));
							bean.setpExternalVoiceCallMinutes(pfjson.getString("pexternalvoicecallminutes"));
							bean.setPackageTime(pfjson.getString("packagetime"));
							manageList.add(bean);
						}
						for (int j = 0; j < tid.size(); j++) {
							for (int i = 0; i < manageList.size(); i++) {
								ManageBean bean = new ManageBean();
								bean = manageList.get(i);
								if (bean.getId().equals(tid.get(j))) {
									manageList.remove(bean);
								}
							}
						}
						// The adapter is attached only once, after the list is complete, so no
						// notifyDataSetChanged call is needed.
						adapter = new GJSearchAdapter(GJSearchActivity.this);
				
						gjList.setAdapter(adapter);
						if (dialog != null) {
							dialog.dismiss();
						}
						// Nulling the field after dismiss lets the other null guards treat the
						// dialog as gone.
						dialog = null;
					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						// 999999 means login authentication failed: the user is sent to
						// LoginActivity with type "1" and cometo "2", and this screen closes. Any
						// other code only shows the server's msg.
						if (data.getString("intcode").equals("999999")) {
							Toast.makeText(GJSearchActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG)
									.show();
							Intent it = new Intent(GJSearchActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							GJSearchActivity.this.startActivity(it);
							GJSearchActivity.this.finish();
						} else {
							LToast.show(GJSearchActivity.this, data.getString("msg"));
						}
					}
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

			// A network failure or error status gets the same cleanup and toast as a parse error.
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
		
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
	

	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Rows come straight from manageList. getItem returns the position and getItemId is always 0,
	 * so callers must index manageList themselves.
	 */
	public class GJSearchAdapter extends BaseAdapter{
		private Context context;
		public GJSearchAdapter(Context ctx){
			context=ctx;
		}
		
		@Override
		public int getCount() {
			return manageList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when no recycled view is given; the lookups below run on
			// every call because no holder is kept.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.manage_list_old_item, null);
			}
				TextView countryText=(TextView) convertView.findViewById(R.id.item_country);
				TextView title=(TextView)convertView.findViewById(R.id.item_type_title);
				TextView th=(TextView)convertView.findViewById(R.id.tonghua_text);
				TextView cc=(TextView)convertView.findViewById(R.id.chaochu_text);
				TextView zifeiText=(TextView)convertView.findViewById(R.id.zifei_text);
				Button button=(Button)convertView.findViewById(R.id.chankan_but);
				final ManageBean bean=manageList.get(position);
				// The fee text is cast and packageTime joined with no separator; the same string
				// is sent as the cast extra on click.
				zifeiText.setText(bean.getCast()+bean.getPackageTime());
				th.setText(bean.getpExternalVoiceCallMinutes());
				cc.setText(bean.getExExternalVoiceCallNum());
				countryText.setText(country);
				// type "1" picks the international long-distance title; any other value picks the
				// international roaming title.
				if(type.equals("1")){
					title.setText("国际长途业务推荐");
				}else{
					title.setText("国际漫游业务推荐");
				}
				// The listener is replaced on every bind, so a recycled row opens the bean for its
				// current position rather than the one it first showed.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it=new Intent(GJSearchActivity.this,ManageInfoActivity.class);
						it.putExtra("id",bean.getId());
						it.putExtra("cast",bean.getCast()+bean.getPackageTime());
						it.putExtra("name",bean.getName());
						it.putExtra("remark", bean.getRemark());
						it.putExtra("businessType", bean.getBusinessType());
						it.putExtra("entryIntForce", bean.getEntryIntForce());
						startActivity(it);
					}
				});
			return convertView;
		}
		
	}
}
