/*
 * Lists the phone's contacts in alphabetical order so the user can send each one an SMS invitation
 * whose text comes from the server. onCreate shows a progress overlay, copies saved session values
 * back into MyApp after a recreation, and calls initInfo. A "200" reply stores content.msgcontent
 * in the static titleString, then getContacts reads the address book and ContactAdapter sorts and
 * binds the names. A SideBar next to the list drives a floating letter TextView that initView adds
 * to the window and onDestroy removes. The adapter and the activity share static state: mNicks
 * holds the sorted names, p2s the name bound at each position, and titleString the message body.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Info;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.PingYinUtil;
import uni.jdxt.app.util.PinyinComparator;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.SideBar;

public class AddFriendActivity extends Activity {
	private ImageButton backBut;
	private MyApp app;
	private String appver, appAddress;
	private SideBar indexBar;
	private WindowManager mWindowManager;

	private int scrollState;

	// 显示ListView
	private ListView lvContact;

	// 覆盖索引的TextView
	private TextView txtOverlay;
	private ContactAdapter contactAdapter;
	private ProgressHUD dialog = null;
	/**
	 * Base URL of the API; assigned in onCreate before initInfo builds its request from it.
	 */
	private static String svalue;
	/**
	 * Invitation text from the last "200" reply; static so the static adapter can read it when a
	 * row's button is clicked.
	 */
	private static String titleString;
	// 存储联系人电话
	protected Map<String, Info> list = new HashMap<String, Info>();
	private int REFRESH = 1;
	private Handler mHandler = null;
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		// initView runs before the request so that lvContact exists when the reply sets its
		// adapter.
		initView();
		svalue = "https://app.example/api";
		appver = "2.8";
		// Created here and cleared by initInfo's callbacks; onFinish dismisses it even when
		// onSuccess threw or the request failed.
		if (dialog == null) {
			dialog = ProgressHUD.show(AddFriendActivity.this, "", true, true,
					null);
		}
		app = (MyApp) getApplication();
		// Only after a recreation: copies the values written by onSaveInstanceState back into
		// MyApp; a first launch skips this and keeps whatever MyApp already holds.
		if (savedInstanceState != null) {
			// 读取销毁时的值
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setUuid(savedInstanceState.getString("mid"));
			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}

		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		
		initInfo();
	}

	/**
	 * 当前应用版本查询接口
	 */
	private void initInfo() {
        // The screen uses this reply only for its content.msgcontent text and as the trigger to
        // load contacts.
        String url_vison = svalue + "/interface/appversionupdate";
        
        // Sorted copy of the fields sent below, without mid and signstr; SignUtil.getParamsStr
        // combines it with the stored md5 value to produce signstr.
        SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", (String) infoMap.get("phoneNum"));
		map.put("apptype", "2");
		map.put("custid", (String) infoMap.get("custid")); // 用户id
		map.put("appversion", appver);
		
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(map, (String)infoMap.get("md5")));
		params.put("mid", (String)infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("apptype", "2");
		params.put("custid", (String) infoMap.get("custid")); // 用户id
		params.put("appversion", appver);

        AsyncHttpClient client_vison = new AsyncHttpClient();
        client_vison.get(url_vison, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                // Any exception here leaves the list without an adapter and shows a message.
                try {
                    JSONObject data = JSONObject.parseObject(str);
                    String code = data.getString("intcode");
                    if (code.equals("200")) {
                        // If content is missing, getJSONObject returns null and this line throws
                        // before any adapter is set.
                        titleString=data.getJSONObject("content").getString("msgcontent");
                        // getContacts returns a map in every case, empty if the query failed, so
                        // the adapter never receives null from here.
                        contactAdapter = new ContactAdapter(
                                AddFriendActivity.this, getContacts());
                        lvContact.setAdapter(contactAdapter);
                    } else if (code.equals("999999")) {
                        // The "999999" code starts the app again from its launch activity; the
                        // overlay is still dismissed just below.
                        restartApplication();
                    } else {
                        LToast.show(AddFriendActivity.this, data.getString("msg"));
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog=null;
                } catch (Exception e) {
                    e.printStackTrace();
                    LToast.show(AddFriendActivity.this, "加载失败，请稍后再试！");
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
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog=null;
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable error, String content) {
                // Every transport failure shows this timeout message; the overlay is left for
                // onFinish.
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
	}

	private void initView() {
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		backBut = (ImageButton) findViewById(R.id.my_friend_back);
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		lvContact = (ListView) findViewById(R.id.lvContact);
		
		indexBar = (SideBar) findViewById(R.id.sideBar);
		// The side bar receives the list here and the overlay TextView below.
		indexBar.setListView(lvContact);
		// Inflated without a parent because it goes straight into the window, not into this
		// layout.
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		// Starts hidden so no empty bubble is drawn over the list once it is added.
		txtOverlay.setVisibility(View.INVISIBLE);
		// Wrap-content and translucent, flagged not focusable and not touchable, so touches pass
		// through the floating letter to the screen beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// windowManager加载txtOverlay
		mWindowManager.addView(txtOverlay, lp);
		indexBar.setTextView(txtOverlay);

	}

	/**
	 * Returns display name mapped to an Info holding that contact's numbers. Any exception, such
	 * as a refused contacts permission, is caught and returns whatever was read so far, possibly
	 * an empty map.
	 */
	private Map<String, Info> getContacts() {
		Map<String, Info> map = new HashMap<String, Info>();
		try {
			Cursor cur = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			while (cur.moveToNext()) {
				// 每个联系人的号码单独收集
				String numbers = "";
				// Display names are the map keys, so two contacts with the same name collapse into
				// one entry and the later row wins.
				String key = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));// 名称
				String contactId = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));// ID
				String hasPhone = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));// 判断是否有电话
				// HAS_PHONE_NUMBER is read as a string; only "1" triggers the phone query, and any
				// other value leaves numbers empty.
				if (hasPhone.compareTo("1") == 0) {
					// The selection is built by concatenating the contact's own _ID from the
					// contacts provider.
					Cursor phones = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
					while (phones.moveToNext()) {
						String number = phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// getCount is the total number of rows, not the current index, so with
						// several numbers each one, the first included, gets a leading separator:
						// numbers A and B give ";A;B", while a single number A gives "A".
						if (phones.getCount() > 1) {
							numbers = numbers.concat(";" + number);
						} else {
							numbers = number;
						}
					}
					phones.close();
				}
				// A contact without numbers is still stored, with an empty string.
				map.put(key, new Info(false, numbers));
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Saves the session values held in MyApp so that onCreate can restore them when the activity
	 * is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// 保存变量的值
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		outState.putString("mid", app.getUuid());
		outState.putString("returnstr", app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());

	}
	
	/**
	 * Starts the app's launch activity; CLEAR_TOP removes any activities above it if it is already
	 * in the task. This screen itself is not finished here.
	 */
	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Adapter over the sorted names; as a static class it reaches activity state only through the
	 * static fields titleString, mNicks and p2s.
	 */
	static class ContactAdapter extends BaseAdapter implements SectionIndexer {
		private Context mContext;
		private ViewHolder viewHolder = null;
		private Map<String, Info> contactMap = new HashMap<String, Info>();

		public ContactAdapter(Context context, Map<String, Info> contacts) {
			super();
			this.mContext = context;
			// The map is kept as passed, not copied, and each row's button looks up its number in
			// it by name.
			this.contactMap = contacts;

			if (contactMap != null) {
				Set<String> keySet = contactMap.keySet();
				// The names go into the static mNicks, replacing any list left by an earlier
				// adapter.
				mNicks = new String[keySet.size()];

				keySet.toArray(mNicks);
			}
			// 使用比较器对用户昵称进行—字母排序
			Arrays.sort(mNicks, new PinyinComparator());
		}

		@Override
		public int getCount() {
			return mNicks.length;
		}

		@Override
		public Object getItem(int position) {
			return mNicks[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 得到显示的昵称
			final String nickName = mNicks[position];
			// Records which name was last bound at each position; a rebound row overwrites its
			// entry.
			p2s.put(position, nickName);
			// Rows are recycled: a new row stores its holder as the tag and a reused row gets it
			// back from the tag, so every field below must be set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.contact_add_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvCatalog = (TextView) convertView
						.findViewById(R.id.contactitem_catalog);
				viewHolder.tvNick = (TextView) convertView
						.findViewById(R.id.contactitem_nick);
				viewHolder.yqBut = (Button) convertView
						.findViewById(R.id.yq_but);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				// The header letter is the first character returned by converterToFirstSpell; a
				// row shows it only at position 0 or when it differs from the previous name's
				// letter, so converted names starting a, a, b give headers on rows 0 and 2 and
				// none on row 1.
				String currentStr = PingYinUtil.converterToFirstSpell(nickName)
						.substring(0, 1);
				if (position == 0) {
					// 将一个字母设为固定显示，每一字母组的第一行
					viewHolder.tvCatalog.setVisibility(View.VISIBLE);
					viewHolder.tvCatalog.setText(currentStr);
				} else {
					// 取得上一组的字母
					String previewStr = (PingYinUtil.converterToFirstSpell(mNicks[position - 1])).substring(0, 1);
					if (currentStr.equals(previewStr)) {
						// 不显示
						viewHolder.tvCatalog.setVisibility(View.GONE);
					} else {
						// 显示分类，以及对应的字母
						viewHolder.tvCatalog.setVisibility(View.VISIBLE);
						viewHolder.tvCatalog.setText(currentStr);
					}
				}

			} catch (Exception e) {
			}
			viewHolder.tvNick.setText(nickName);

			// A new listener on each bind captures this row's name, so a recycled button messages
			// the contact now shown.
			viewHolder.yqBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The recipient is the whole stored numbers string, semicolons included; the
					// body is the static invitation text, which is set before any adapter exists.
					Uri smsToUri = Uri.parse("smsto: " + contactMap.get(nickName).getNumber());
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					String s=titleString;
					intent.putExtra("sms_body", s);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan for the first name whose converted first character, upper-cased, equals
			// the section taken as a character code: section 66 ('B') matches the first name
			// starting with b or B. Names whose conversion throws are skipped, and -1 means no
			// match.
			for (int i = 0; i < mNicks.length; i++) {
				String l;
				try {
					l = PingYinUtil.converterToFirstSpell(mNicks[i]).substring(
							0, 1);
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				} catch (Exception e) {
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		static class ViewHolder {
			TextView tvCatalog;// 目录
			TextView tvNick;// 昵称
			TextView numbers;// 号码
			Button yqBut;// 按钮
		}

	}

	public static String[] mNicks;
	public static Map<Integer,String> p2s=new HashMap<Integer,String>();

	/**
	 * Hides the letter overlay only when scrollState equals the idle constant.
	 */
	private class DisapearThread implements Runnable {

		@Override
		public void run() {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The overlay was added directly to the window manager, so it must be removed before the
		// activity is destroyed, or its window leaks.
		if (txtOverlay != null) {
			mWindowManager.removeView(txtOverlay);
		}
		super.onDestroy();
	}
}
