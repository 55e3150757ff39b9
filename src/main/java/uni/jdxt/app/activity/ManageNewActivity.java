/*
 * Loads a list of service entries from a remote configuration endpoint and shows them, and offers
 * a password dialog that checks the user's password before opening the usage-info screen. onCreate
 * restores app-wide identifiers, sets the base URL and version, shows a loading HUD, reads the
 * stored user info and then calls initDatas, whose asynchronous GET fills list and binds it to the
 * ListView. The dialog's confirm button posts a login check and, on success, writes the password
 * into the local user table and starts UsedInfoActivity. Each HUD field is dismissed and set back
 * to null in its request's callbacks, so a null field means no HUD is showing.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.ServicePageAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.ServiceDao;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ManageNewActivity extends Activity
{

	private final static String TAG = ManageNewActivity.class.getSimpleName();
	private MyApp app;
	private ListView servicelistView;
	/**
	 * Loading HUD for the service-config request, shown in onCreate and dismissed and nulled by
	 * the initDatas callbacks.
	 */
	private ProgressHUD dialog = null;
	/**
	 * HUD for the password check, created on confirm only when no earlier one is still held.
	 */
	private ProgressHUD dialog1 = null;
	private ServicePageAdapter serviceadapter;
	/**
	 * User info read from shared preferences; the keys used here are phoneNum, custid, md5 and
	 * mid.
	 */
	private Map<String, ?> infoMap;
	private String sType;
	private String userPhone;
	private String type;
	private LinearLayout manage_map;
	private LinearLayout manage_tusu;
	private LinearLayout manage_fuwuzhida;
	private LinearLayout manage_modifypsw;
	private String password = "";
	private EditText edittext;
	private LinearLayout item1;
	private LinearLayout item2;
	private LinearLayout item3;
	private LinearLayout item4;
	private LinearLayout item5;
	private LinearLayout item6;
	private LinearLayout item7;
	private LinearLayout item8;
	/**
	 * Holds the flag from the most recent password-check response.
	 */
	private boolean login = false;
	private String appver = "";
	private String typef;
	/**
	 * Base URL prefix for both requests; it must be set before initDatas builds its URL.
	 */
	private String svalue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_new);
		app = (MyApp) getApplication();
		// A saved state exists only when the activity is being recreated; its values are pushed
		// back into the application object.
		if (savedInstanceState != null)
		{
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}
		// These two assignments come before initDatas because it reads both svalue and appver.
		svalue = "http://app.example/unicom2";
		appver = "2.8";
		servicelistView = (ListView) this.findViewById(R.id.servicelistView);

		if (dialog == null)
		{
			dialog = ProgressHUD.show(this, "", true, false, null);
		}
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		// userPhone is both the login phone number and the key of the local user row updated after
		// a successful check.
		userPhone = (String) infoMap.get("phoneNum");
		initDatas();
	}

	/**
	 * The id argument is ignored, so the same password dialog is built for any id.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View layout = inflater.inflate(R.layout.password_dialog, (ViewGroup) findViewById(R.id.send_email_dialog_ll));

		builder.setView(layout);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Stops a second HUD from being created if confirm is pressed again while one
					// is still held.
					if (dialog1 == null)
					{
						dialog1 = ProgressHUD.show(ManageNewActivity.this, "", true, true, null);
					}
					edittext = (EditText) layout.findViewById(R.id.edit_text);
					password = edittext.getText().toString().trim();
					// Only a trimmed entry of exactly six characters is sent; for example " 123456
					// " is sent as "123456", while "12345" shows the format toast.
					if (!password.equals("") && password.length() == 6)
					{
						String url = svalue + "/Action/interFaceLogin";
						RequestParams params = new RequestParams();
						params.put("rpbvo.phoneNum", userPhone);
						params.put("rpbvo.password", password);
						params.put("rpbvo.appVersion", appver);
						AsyncHttpClient client = new AsyncHttpClient();
						// 发送登录验证请求
						client.post(url, params, new AsyncHttpResponseHandler()
							{
								@Override
								public void onSuccess(String response)
								{
									try
									{
										// The response must hold an object "udvo" with a boolean
										// "flag"; a missing "udvo" makes the next lookup throw,
										// which the catch reports as a timeout.
										JSONObject res = JSONObject.parseObject(response);
										res = res.getJSONObject("udvo");
										login = res.getBooleanValue("flag");
										if (login)
										{
											// Stores the password and type "1" in the user row
											// whose name is the phone number; if no row matches,
											// nothing is changed.
											SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
											ContentValues values = new ContentValues();
											values.put("password", password);
											values.put("type", "1");
											db.update("user", values, "name=?", new String[]
											{userPhone});
											db.close();
											if (dialog1 != null)
											{
												dialog1.dismiss();
											}
											// Nulling here lets the next confirm create a fresh
											// HUD.
											dialog1 = null;
											Intent it = new Intent(ManageNewActivity.this, UsedInfoActivity.class);
											startActivity(it);
										}
										else
										{
											if (dialog1 != null)
											{
												dialog1.dismiss();
											}
											dialog1 = null;
											Toast.makeText(getApplicationContext(), "密码不正确！", Toast.LENGTH_SHORT).show();
										}
									}
									catch (Exception e)
									{
										if (dialog1 != null)
										{
											dialog1.dismiss();
										}
										dialog1 = null;
										Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onStart()
								{
									super.onStart();
									System.out.println("onStart");
								}

								@Override
								public void onFinish()
								{
									super.onFinish();
									System.out.println("onFinish");
								}

								// Network errors and error status codes get the same cleanup and
								// timeout toast as a parse failure.
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
								{
									if (dialog1 != null)
									{
										dialog1.dismiss();
									}
									dialog1 = null;
									Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
								}
							});
					}
					else
					{
						if (dialog1 != null)
						{
							dialog1.dismiss();
						}
						dialog1 = null;
						Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		builder.setNegativeButton("取消", null);
		return builder.create();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Rebuilt on each initDatas call and handed to the adapter once the response is parsed.
	 */
	private List<ServiceDao> list = null;

	/**
	 * Requests the service configuration with a signed parameter set and, on a good response,
	 * turns each content element into a ServiceDao row.
	 */
	private void initDatas()
	{
		// 初始化数据
		list = new ArrayList<ServiceDao>();

		String url_service = svalue + "/interface/appserviceconfig";
		// 需要验证的参数
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		RequestParams params1 = new RequestParams();
		// The four signed values are sent again as plain parameters next to signstr and mid.
		params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));// 验签
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("apptype", "2");
		params1.put("appversion", appver);
		AsyncHttpClient client_service = new AsyncHttpClient();
		// 发送获取服务配置的请求
		client_service.get(url_service, params1, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{
					try
					{
						JSONObject data = JSONObject.parseObject(response);
						data.getString("intcode");
						// A missing intcode makes equals throw, and the catch then only dismisses
						// the HUD, leaving the list unbound.
						if (data.getString("intcode").equals("999999"))
						{
							Toast.makeText(ManageNewActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
							// The login screen is opened with type "1" and cometo "2", and this
							// activity is finished.
							Intent it = new Intent(ManageNewActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							finish();
						}
						else
						{
							// Missing keys in an element leave the matching ServiceDao field null.
							JSONArray ary = data.getJSONArray("content");
							for (int i = 0; i < ary.size(); i++)
							{
								JSONObject json = ary.getJSONObject(i);
								ServiceDao servicedao = new ServiceDao();
								servicedao.setTitle(json.getString("title"));
								servicedao.setUrl(json.getString("url"));
								servicedao.setIcon(json.getString("icon"));
								servicedao.setType(json.getString("type"));
								servicedao.setSharedState(json.getString("isshare"));
								servicedao.setRedflag(json.getString("redflag"));
								servicedao.setId(json.getString("id"));
								servicedao.setRedenddate(json.getString("redenddate"));
								servicedao.setSharetitle(json.getString("globaltitle"));// 分享题目
								servicedao.setShareicon(json.getString("shareicon"));// 分享图片
								servicedao.setShareurl(json.getString("shareurl"));// 分享链接
								servicedao.setSharecontext(json.getString("sharecontext"));// 分享描述
								list.add(servicedao);
							}
							// The HUD is dismissed only after every element is parsed; an
							// exception partway through leaves the partial list unbound.
							if (dialog != null)
							{
								dialog.dismiss();
							}
							dialog = null;
							serviceadapter = new ServicePageAdapter(ManageNewActivity.this, list);
							servicelistView.setAdapter(serviceadapter);
						}
					}
					catch (Exception e)
					{
						if (dialog != null)
						{
							dialog.dismiss();
						}
						dialog = null;
					}
				}

				@Override
				public void onStart()
				{
					super.onStart();
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
				}

				// On failure the HUD is dismissed, no adapter is set, and the user sees no
				// message.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
				{
					if (dialog != null)
					{
						dialog.dismiss();
					}
					dialog = null;
				}
			});
	}

}
