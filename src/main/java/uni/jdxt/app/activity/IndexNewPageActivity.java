/*
 * Builds the app's home screen. On creation it restores the user id, phone and app version into
 * the shared MyApp, reads cached plan data from a local SQLite database, and starts asynchronous
 * HTTP posts whose JSON replies fill the fare, flow and points text, the rotating advertisement
 * pager and a single promotion image. Each success callback writes fields such as charge, remain
 * and flowS that click handlers later pass as Intent extras, so a tap before a reply arrives sends
 * the empty defaults. The ad pager advances from a background thread through viewHandler, and a
 * generation counter stops that thread when the ads are reloaded or the activity is destroyed.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.UseInfoDao;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.model.UseInfo;
import uni.jdxt.app.view.ProgressHUD;

/**
 * Handles clicks for most buttons and panels itself through onClick; a few views get their own
 * anonymous listeners instead.
 */
public class IndexNewPageActivity extends Activity implements OnClickListener {
	private ImageButton moneyBut, phoneBut, tousuBut, mapBut, moreBut, update;

	private RelativeLayout myFlowRela, myVip, myMonery, tcLinear, hfLinear;
	private TextView monery, myTC, flowUsed, flowRest, hfNow, hfRest;

	private String svalue;
	private MyApp app;

	/**
	 * flagname ends up holding the last plan name read from the usertc table for this phone, and
	 * an empty value after that query is what triggers the plan download in onCreate.
	 */
	private String tcname = "", flagname = "";
	private String creValue = "", nextCreValue = "", appver;
	/**
	 * Filled by the fare and flow replies and forwarded as extras; they stay empty until those
	 * replies succeed.
	 */
	private String charge = "", remain = "", flowS = "";

	/**
	 * Only its length is read, in whatOption, as the number of ads to cycle through.
	 */
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	/**
	 * Index of the ad page to show next, shared by the scroll thread, viewHandler and the page
	 * listener, hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Generation of the auto-scroll thread: each thread loops only while this equals the value it
	 * captured, so incrementing it makes the old thread exit.
	 */
	private final AtomicInteger scrollGen = new AtomicInteger(0);
	/**
	 * False while a finger is down or moving on the pager, so auto-scroll pauses during a swipe.
	 */
	private boolean isContinue = true;
	private ProgressHUD dialog;
	/**
	 * Promotion shown in activitiesIV; it is null until initActivitiesImg succeeds, and the image
	 * click ignores taps until then.
	 */
	private Exercise ex;
	private String amount = "", userPhone;
	private ImageView activitiesIV;

	private ViewPager viewPager;
	private List<View> advPics;
	private ArrayList<Exercise> advList;

	/**
	 * Request code for MoneryIndexActivity; onActivityResult reacts only to results carrying it.
	 */
	private final int REQUEST_CODE = 1;

	private String userFlag = "";

	/**
	 * 1 while plansBottomPanel is treated as shown, 2 while hidden; the plansPanel click flips it.
	 */
	private int closeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index_newpage);
		// Starting at 1 means the first tap on plansPanel hides the bottom panel.
		closeFlag = 1;
		svalue = "http://server.example/unicom2";

		app = (MyApp) getApplication();

		// Puts back the values stored by onSaveInstanceState, so the request URLs built below
		// still carry the user id, phone and version after the activity is recreated.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}

		appver = app.getAppver();
		// initViews needs the layout set above, and it must run before getPhoneFlow and
		// getMyRiches, whose callbacks write into the flowTv and richTv it looks up.
		initViews();

		moneyBut = (ImageButton) findViewById(R.id.monery_but);
		phoneBut = (ImageButton) findViewById(R.id.phone_but);
		tousuBut = (ImageButton) findViewById(R.id.tousu_but);
		mapBut = (ImageButton) findViewById(R.id.map_but);
		moreBut = (ImageButton) findViewById(R.id.more_but);

		myFlowRela = (RelativeLayout) findViewById(R.id.flow_linear);
		myVip = (RelativeLayout) findViewById(R.id.vip_linear);
		myMonery = (RelativeLayout) findViewById(R.id.monery_linear);

		monery = (TextView) findViewById(R.id.monery_text);

		moneyBut.setOnClickListener(this);
		phoneBut.setOnClickListener(this);
		tousuBut.setOnClickListener(this);
		mapBut.setOnClickListener(this);
		moreBut.setOnClickListener(this);

		update = (ImageButton) findViewById(R.id.update_but);

		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses an existing dialog so repeated taps don't stack spinners; getPhoneFare's
				// onFinish dismisses it and clears the field.
				if (dialog == null) {
					dialog = ProgressHUD.show(IndexNewPageActivity.this, "",
							true, true, null);
				}
				// Reloads ads, fare, points and flow; initViewPager builds new lists and a new
				// scroll thread, which retires the previous thread through scrollGen.
				initViewPager();

				getPhoneFare();
				getMyRiches();
				getPhoneFlow();
			}
		});

		myFlowRela.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(IndexNewPageActivity.this,
						FlowActivity.class);
				it.putExtra("flowS", flowS);
				it.putExtra("userFlag", userFlag);
				it.putExtra("sType", sType);
				startActivity(it);
			}
		});

		myVip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tcLinear = (RelativeLayout) findViewById(R.id.tc_linear);
		hfLinear = (RelativeLayout) findViewById(R.id.hf_linear);

		tcLinear.setOnClickListener(this);
		hfLinear.setOnClickListener(this);

		hfNow = (TextView) findViewById(R.id.hf_now);
		hfRest = (TextView) findViewById(R.id.hf_rest);
		myTC = (TextView) findViewById(R.id.my_tc);
		flowUsed = (TextView) findViewById(R.id.flow_used);
		flowRest = (TextView) findViewById(R.id.flow_rest);

		activitiesIV = (ImageView) findViewById(R.id.activitiesIV);

		activitiesIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ex == null) {
					return;
				}
				Intent it = new Intent(IndexNewPageActivity.this,
						ExerciseInfoActivity.class);
				it.putExtra("outUrl", ex.getOutUrl());
				it.putExtra("shareUrl", ex.getShareUrl());
				it.putExtra("title", ex.getTitle());
				it.putExtra("content", ex.getGlobatitle());
				it.putExtra("icon", ex.getLogoIcon());
				it.putExtra("globalTitle", ex.getShareTitle());
				it.putExtra("shareicon", ex.getShareicon());
				startActivity(it);
			}
		});

		myTC.setText(app.getPdes());

		SQLiteDatabase db = openOrCreateDatabase("unicom.db",
				Context.MODE_PRIVATE, null);
		Cursor c = null;
		try {
			// The loop leaves userPhone holding the name column of the last row; on an exception
			// the cursor and database are closed and the step is skipped.
			c = db.rawQuery("SELECT * FROM user", null);
			while (c.moveToNext()) {
				int _id = c.getInt(c.getColumnIndex("_id"));
				String _userPhone = c.getString(c.getColumnIndex("name"));
				userPhone = _userPhone;
			}
			c.close();
			db.close();
		} catch (Exception e) {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		// The phone stored in MyApp replaces whatever the user table yielded, so the plan lookup
		// below is keyed by it.
		userPhone = app.getPhone();
		myMonery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(IndexNewPageActivity.this,
						MoneryIndexActivity.class);
				it.putExtra("creValue", creValue);
				it.putExtra("amount", amount);
				it.putExtra("nextCreValue", nextCreValue);
				// Started for a result, so a return with result code 5 reloads the points in
				// onActivityResult.
				startActivityForResult(it, REQUEST_CODE);
			}
		});
		SQLiteDatabase db1 = openOrCreateDatabase("unicom.db",
				Context.MODE_PRIVATE, null);
		try {
			// Keeps the tcname of the last matching row; if the query throws, flagname stays
			// empty.
			c = db1.rawQuery("SELECT * FROM usertc WHERE phone=?",
					new String[] { userPhone });
			while (c.moveToNext()) {
				int _id = c.getInt(c.getColumnIndex("_id"));
				String _tcname = c.getString(c.getColumnIndex("tcname"));
				flagname = _tcname;
			}
			c.close();
			db1.close();
		} catch (Exception e) {
			db1.close();
		}

		// With no cached plan for this phone, the plan list is fetched and stored, so a later
		// launch finds rows and skips this request.
		if (flagname.equals("")) {
			String url_dg = svalue
					+ "/interface/preferentialproduct?phonenum="
					+ app.getPhone() + "&querytype=2&apptype=2&custid="
					+ app.getId() + "&appversion=" + appver;
			AsyncHttpClient client_dg = new AsyncHttpClient();
			client_dg.post(url_dg, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject data = JSONObject.parseObject(response);
						if (data.getString("intcode").equals("200")) {
							JSONArray content = data.getJSONArray("content");
							for (int i = 0; i < content.size(); i++) {
								JSONObject item = content.getJSONObject(i);
								String tcname = item.getString("cgdes");
								String tcid = item.getString("cgnum");
								SQLiteDatabase db = openOrCreateDatabase(
										"unicom.db", Context.MODE_PRIVATE,
										null);
								// Each plan becomes its own row (auto id, phone, cgnum, cgdes),
								// and the database is opened and closed for every row.
								db.execSQL(
										"INSERT INTO usertc VALUES (NULL,?,?,?)",
										new Object[] { userPhone, tcid, tcname });
								db.close();
							}
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
				}
			});
		}

		// On creation only flow and points are requested; the fare is fetched when the update
		// button is tapped.
		getPhoneFlow();
		getMyRiches();

		initViewPager();

		initActivitiesImg();
	}

	/**
	 * Dispatches by view id for the top buttons and the panels registered in initViews; tc_linear
	 * and planspanel, and hf_linear and farepanel, open the same screens with the same extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.monery_but:
			Intent it1 = new Intent(this, RechargeActivity.class);
			startActivity(it1);
			break;

		case R.id.phone_but:
			Intent it2 = new Intent(this, HotLineActivity.class);
			startActivity(it2);
			break;

		case R.id.tousu_but:
			Intent it3 = new Intent(this, ComplaintAndAdviceActivity.class);
			startActivity(it3);
			break;

		case R.id.map_but:
			Intent it4 = new Intent(this, MapActivity.class);
			startActivity(it4);
			break;

		case R.id.more_but:
			Intent it5 = new Intent();
			it5.setClass(this, ServerActivity.class);
			it5.putExtra("flag", true);
			startActivity(it5);
			break;

		case R.id.hf_linear:
			Intent it7 = new Intent(this, MyAccountActivity.class);
			it7.putExtra("chargeS", charge);
			it7.putExtra("remainS", remain);
			startActivity(it7);
			break;

		case R.id.tc_linear:
			Intent it6 = new Intent(this, MyTCActivity.class);
			it6.putExtra("flowS", flowS);
			it6.putExtra("userFlag", userFlag);
			startActivity(it6);
			break;

		// Toggles the bottom plans panel and swaps the arrow image, recording the new state in
		// closeFlag.
		case R.id.plansPanel:
			if (closeFlag == 1) {
				plansBottomPanel.setVisibility(View.GONE);
				closeOpenImage.setBackgroundResource(R.drawable.openarrow);
				closeFlag = 2;
			} else {
				plansBottomPanel.setVisibility(View.VISIBLE);
				closeOpenImage.setBackgroundResource(R.drawable.closearrow);
				closeFlag = 1;
			}
			break;

		case R.id.flowPanel:
			Intent it = new Intent(this, FlowActivity.class);
			it.putExtra("flowS", flowS);
			it.putExtra("userFlag", userFlag);
			it.putExtra("sType", sType);
			startActivity(it);
			break;
		case R.id.richPanel:
			// Started for a result like the myMonery tap, so result code 5 also refreshes the
			// points here.
			Intent torichActInt = new Intent(this, MoneryIndexActivity.class);
			startActivityForResult(torichActInt, REQUEST_CODE);
			break;
		case R.id.farepanel:
			Intent accountInt = new Intent(this, MyAccountActivity.class);
			accountInt.putExtra("chargeS", charge);
			accountInt.putExtra("remainS", remain);
			startActivity(accountInt);
			break;
		case R.id.planspanel:
			Intent plansInt = new Intent(this, MyTCActivity.class);
			plansInt.putExtra("flowS", flowS);
			plansInt.putExtra("userFlag", userFlag);
			startActivity(plansInt);
			break;
		case R.id.billpanel:
			Intent billInt = new Intent(this, HFInfoActivity.class);
			startActivity(billInt);
			break;
		case R.id.addflowpanel:
			Intent addflowInt = new Intent(this, FlowOrderNewActivity.class);
			addflowInt.putExtra("flow", "0");
			startActivity(addflowInt);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化广告
	 */
	private void initViewPager() {
		// Both lists are recreated on every call, so a reload replaces the old pages and their
		// matching Exercise entries rather than appending to them.
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		advPics = new ArrayList<View>();
		advList = new ArrayList<Exercise>();
		String url_adlist = svalue + "/interface/unicomappadlist?phonenum="
				+ app.getPhone() + "&custid=" + app.getId()
				+ "&apptype=2&appversion=" + appver;
		AsyncHttpClient client_adlist = new AsyncHttpClient();
		client_adlist.post(url_adlist, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONArray content = data.getJSONArray("content");
						// advPics and advList grow at the same index for each ad, so the adapter's
						// click handler can find an ad by page position; Picasso fills each image
						// asynchronously.
						for (int i = 0; i < content.size(); i++) {
							JSONObject json = content.getJSONObject(i);
							ImageView img = new ImageView(
									IndexNewPageActivity.this);
							img.setScaleType(ScaleType.CENTER_CROP);
							Picasso.with(IndexNewPageActivity.this)
									.load(svalue + "/" + json.getString("adpic"))
									.into(img);
							advPics.add(img);
							Exercise adv = new Exercise();
							adv.setId(json.getIntValue("id"));
							adv.setOutUrl(json.getString("adurl"));
							adv.setTitle(json.getString("name"));
							advList.add(adv);
						}

						imageViews = new ImageView[advPics.size()];

						viewPager.setAdapter(new AdvAdapter(advPics));

						viewPager.setOnPageChangeListener(new GuidePageChangeListener());

						// Down and move pause auto-scroll, up and any other action resume it;
						// returning false leaves the event to the ViewPager so swipes still work.
						viewPager.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									isContinue = false;
									break;
								case MotionEvent.ACTION_UP:
									isContinue = true;
									break;
								case MotionEvent.ACTION_MOVE:
									isContinue = false;
									break;
								default:
									isContinue = true;
									break;
								}
								return false;
							}
						});

						// Taking a new generation makes any earlier scroll thread see a different
						// value and exit; onDestroy increments it again to end this one.
						final int gen = scrollGen.incrementAndGet();
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Each pass posts the current index to viewHandler, which turns
								// the page on the UI thread, then whatOption advances the index
								// and sleeps.
								while (gen == scrollGen.get()) {
									if (isContinue) {
										viewHandler.sendEmptyMessage(what.get());
										whatOption();
									}
								}
							}
						}).start();

					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
			}
		});

	}

	/**
	 * Advances the shared index by one and wraps past the last ad, so with three ads it runs 0, 1,
	 * 2, 0. The 3000 ms sleep sets the rotation interval and runs on the scroll thread; an
	 * interrupt just ends the sleep early.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so it delivers on
	 * that thread; the scroll thread posts here because setCurrentItem must run on the UI thread,
	 * and msg.what carries the page index.
	 */
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	/**
	 * Copies the selected page into the shared index, so auto-scroll continues from the page the
	 * user swiped to rather than from its old position.
	 */
	private final class GuidePageChangeListener implements
			OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			what.getAndSet(arg0);
		}
	}

	/**
	 * Pager adapter over a fixed list of prebuilt views; pages are added to and removed from the
	 * container directly, never recreated.
	 */
	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Exercise ex = advList.get(position);
					// Links containing "inweb" name an in-app screen by a code after "inweb=". For
					// example "...?inweb=10002" yields "10002", which opens FlowOrderNewActivity,
					// and a code other than 10000 to 10004 opens nothing.
					if (ex.getOutUrl().contains("inweb")) {
						int i = ex.getOutUrl().indexOf("inweb=");
						// 6 is the length of "inweb=", so the substring starts right at the code.
						i = i + 6;
						String inweb = ex.getOutUrl().substring(i);
						if (inweb.equals("10000")) {
							Intent it = new Intent(IndexNewPageActivity.this,
									RechargeActivity.class);
							startActivity(it);
						} else if (inweb.equals("10001")) {
							Intent it = new Intent(IndexNewPageActivity.this,
									ZZActivity.class);
							it.putExtra("sType", sType);
							startActivity(it);
						} else if (inweb.equals("10002")) {
							Intent it = new Intent(IndexNewPageActivity.this,
									FlowOrderNewActivity.class);
							it.putExtra("sType", sType);
							it.putExtra("flow", "0");
							startActivity(it);
						} else if (inweb.equals("10003")) {
							Intent it = new Intent(IndexNewPageActivity.this,
									GJIndexActivity.class);
							it.putExtra("sType", type);
							it.putExtra("sType1", sType);
							startActivity(it);
						} else if (inweb.equals("10004")) {
							Intent it = new Intent(IndexNewPageActivity.this,
									MoneryIndexActivity.class);
							it.putExtra("creValue", creValue);
							it.putExtra("amount", amount);
							it.putExtra("nextCreValue", nextCreValue);
							startActivity(it);
						}
					} else {
						// Other links open in ExerciseInfoActivity; the ad's URL also serves as
						// the share URL and its name fills title, content and share title.
						Intent it = new Intent(IndexNewPageActivity.this,
								ExerciseInfoActivity.class);
						it.putExtra("outUrl", ex.getOutUrl());
						it.putExtra("shareUrl", ex.getOutUrl());
						it.putExtra("eid", ex.getId() + "");
						it.putExtra("title", ex.getTitle());
						it.putExtra("content", ex.getTitle());
						it.putExtra("globalTitle", ex.getTitle());
						startActivity(it);
					}
				}
			});
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// matches it.
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the points count that getMyRiches cached in MyApp, so the figure appears on return
		// before a fresh reply arrives.
		if (!TextUtils.isEmpty(app.getMoneyCounts()))
			richTv.setText(app.getMoneyCounts() + "个");
		System.out.println("onstart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Changing the generation makes the scroll thread's loop condition false, so it stops
		// after its current sleep.
		scrollGen.incrementAndGet();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onrestart");
		// Refreshes points and flow each time the user comes back to this screen.
		getMyRiches();
		getPhoneFlow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			// Only result code 5 triggers a points reload; other results leave the display as it
			// is.
			if (resultCode == 5) {
				getMyRiches();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These three values are what onCreate puts back into MyApp when the activity is
		// recreated.
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}

	/**
	 * Posts phone, id, app type, operation type and version as form parameters. When intcode is
	 * "200", it stores charge and remain for the fare screen's extras and shows each with a fixed
	 * suffix.
	 */
	private void getPhoneFare() {
		String url_hf = svalue + "/interface/actualphonefare";
		RequestParams params_hf = new RequestParams();
		params_hf.put("phonenum", app.getPhone());
		params_hf.put("custid", app.getId());
		params_hf.put("apptype", "2");
		params_hf.put("operationtype", "1");
		params_hf.put("appversion", appver);

		AsyncHttpClient client_hf = new AsyncHttpClient();
		client_hf.post(url_hf, params_hf, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONObject obj = data.getJSONObject("content");
						if (obj != null) {
							charge = obj.getString("charge");
							hfNow.setText(charge + "\u95b8\u5fe5\u62f7");
							remain = obj.getString("remain");
							hfRest.setText(remain + "\u95b8\u5fe5\u62f7");
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFinish() {
				// onFinish follows success or failure, so the spinner from the update button
				// closes here either way; the other loads don't touch it.
				super.onFinish();
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] fh, Throwable fff,
					String fs) {
			}
		});
	}

	private void getPhonePlans() {
	}

	/**
	 * Keeps the raw JSON reply in flowS for FlowActivity and MyTCActivity, then parses it with
	 * UseInfoDao to fill flowTv.
	 */
	private void getPhoneFlow() {
		String url = svalue + "/interface/remainflow?phonenum="
				+ app.getPhone() + "&custid=" + app.getId()
				+ "&apptype=2&appversion=" + appver;
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {

						flowS = response;

						UseInfoDao dao = new UseInfoDao();
						ArrayList<UseInfo> list = new ArrayList<UseInfo>();
						list = dao.getUseInfo(response);
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								UseInfo use = new UseInfo();
								use = list.get(i);
								// Only type-99 entries set the text. If that entry's total is 0,
								// the reply is parsed again and the rest of each type-4 entry is
								// shown instead, the last one winning; otherwise the type-99
								// entry's own rest is shown.
								if (use.getType() == 99) {
									if (use.getAll() == 0) {
										UseInfoDao daon = new UseInfoDao();
										ArrayList<UseInfo> listn = new ArrayList<UseInfo>();
										listn = daon.getUseInfo(response);

										for (int j = 0; j < listn.size(); j++) {
											UseInfo usen = new UseInfo();
											usen = listn.get(j);
											if (usen.getType() == 4) {
												// The "0.00" pattern keeps two decimals, so a rest
												// of 12.3456 shows as "12.35MB".
												DecimalFormat df = new DecimalFormat(
														"0.00");
												flowTv.setText(df.format(usen
														.getRest()) + "MB");
											}
										}
									} else {
										DecimalFormat df = new DecimalFormat(
												"0.00");
										flowTv.setText(df.format(use.getRest())
												+ "MB");
									}
								}
							}
						}

					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Posts the user's parameters. When intcode is "200", it shows content.crevalue followed by
	 * "个" and caches it in MyApp for onStart.
	 */
	private void getMyRiches() {
		String url = svalue + "/interface/myinfo/myriches";
		RequestParams params = new RequestParams();
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		params.put("apptype", "2");
		params.put("appversion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONObject content = data.getJSONObject("content");
						richTv.setText(content.getString("crevalue") + "个");

						app.setMoneyCounts(content.getString("crevalue"));

					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int arg0, Header[] fh, Throwable fff,
					String fs) {
			}
		});
	}

	private String sType;

	private String type;

	private TextView flowTv, richTv;

	/**
	 * Registers this activity as click listener for the dashboard panels and looks up the flowTv
	 * and richTv labels the network callbacks write into.
	 */
	private void initViews() {
		View viewPlansPanel = findViewById(R.id.plansPanel);
		viewPlansPanel.setOnClickListener(this);
		closeOpenImage = (ImageView) findViewById(R.id.arrow);
		plansBottomPanel = (LinearLayout) findViewById(R.id.plansBottomPanel);
		View viewFlowPanel = findViewById(R.id.flowPanel);
		viewFlowPanel.setOnClickListener(this);
		View viewRichPanel = findViewById(R.id.richPanel);
		viewRichPanel.setOnClickListener(this);
		View viewFarepanel = findViewById(R.id.farepanel);
		viewFarepanel.setOnClickListener(this);
		View viewPlanspanel = findViewById(R.id.planspanel);
		viewPlanspanel.setOnClickListener(this);
		View viewBillpanel = findViewById(R.id.billpanel);
		viewBillpanel.setOnClickListener(this);
		View viewAddflowpanel = findViewById(R.id.addflowpanel);
		viewAddflowpanel.setOnClickListener(this);
		flowTv = (TextView) findViewById(R.id.flowTv);
		richTv = (TextView) findViewById(R.id.richTv);
	}

	private ImageView closeOpenImage;
	private LinearLayout plansBottomPanel;

	/**
	 * Fetches the promotion list and uses only its first entry. It builds the icon URL from the
	 * server base plus logoicon, keeps the entry in ex for the image click and loads the icon into
	 * activitiesIV. An empty or missing list throws inside the try and leaves ex unchanged.
	 */
	private void initActivitiesImg() {
		String url = svalue + "/interface/activitynew";
		RequestParams params = new RequestParams();
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		params.put("apptype", "2");
		params.put("appversion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);

					if (data.getString("intcode").equals("200")) {
						JSONArray content = data.getJSONArray("content");
						JSONObject json = content.getJSONObject(0);

						String icon = svalue + "/" + json.getString("logoicon");
						ex = new Exercise();

						ex.setId(json.getIntValue("id"));
						ex.setOutUrl(json.getString("outurl"));
						ex.setShareUrl(json.getString("outurl"));
						ex.setTitle(json.getString("name"));
						ex.setLogoIcon(icon);
						ex.setShareicon(icon);

						Picasso.with(IndexNewPageActivity.this).load(icon)
								.into(activitiesIV);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int arg0, Header[] fh, Throwable fff,
					String fs) {
			}
		});
	}
}
