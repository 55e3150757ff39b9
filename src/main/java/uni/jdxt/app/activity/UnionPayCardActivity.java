/*
 * Loads the quick-charge options for the current customer and lets the user pick one option from
 * each of two groups of three buttons before moving on to bank-card entry. onCreate restores login
 * fields into the shared application object, wires the buttons, shows a progress overlay and
 * starts one signed GET request. Its callback sorts the returned entries by typeid into two lists,
 * labels the buttons and preselects the first payment of each group. onClick then changes the
 * selection, and the open button copies both chosen payments into the application object before
 * starting AddBankOneActivity and closing. The two lists and two payment fields are shared between
 * the callback and the click handler.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.RechargeInfo;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

/****
 * 
 *         闪充开通界面
 */
public class UnionPayCardActivity extends Activity implements View.OnClickListener {

	private MyApp app;
	private String appver;

	/**
	 * Progress overlay shown while the config request runs; set back to null once dismissed so
	 * later checks see that nothing is showing.
	 */
	private ProgressHUD dialog;
	private static final String TAG = UnionPayCardActivity.class.getSimpleName();
	private Button item1, item2, item3, item4, item5, item6;
	/**
	 * Entries with typeid "1020", in server order; item1 to item3 show its first three.
	 */
	private List<RechargeInfo> balanceList;
	/**
	 * Entries with typeid "1030", in server order; item4 to item6 show its first three.
	 */
	private List<RechargeInfo> rechargeList;
	/**
	 * Payment of the selected entry in each group; both stay null until the response fills them,
	 * and the open button refuses to go on while either is null.
	 */
	private String rechargeFlag, blanceFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unionpaycard);
		app = (MyApp) getApplication();

		if (dialog == null) {
			dialog = ProgressHUD.show(UnionPayCardActivity.this, "", true, true, null);
		}

		// Saved values go back into app before appver is read below and before getData reads phone
		// and id from app.
		if (savedInstanceState != null) {
			// 重新生成该Activity时需要从Bundle对象中恢复数据
			app.setAppver(savedInstanceState.getString("appver"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setId(savedInstanceState.getString("id"));
			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}
		appver = app.getAppver();
		// The lists must exist before getData, since the callback appends to them and onClick
		// checks their sizes.
		balanceList = new ArrayList<RechargeInfo>();
		rechargeList = new ArrayList<RechargeInfo>();
		initviews();
		getData();

	}

	/**
	 * 
	 * @Title: initviews
	 * @Description: 初始化控件 控件赋予监听器
	 * @return void 返回类型
	 * @throws
	 */
	private void initviews() {
		findViewById(R.id.add_bank_one_back).setOnClickListener(new View.OnClickListener() {// 返回

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.openFlashChargebtn).setOnClickListener(this);
		findViewById(R.id.cancelbtn).setOnClickListener(this);

		item1 = (Button) findViewById(R.id.flashrecharge_item1);
		item2 = (Button) findViewById(R.id.flashrecharge_item2);
		item3 = (Button) findViewById(R.id.flashrecharge_item3);
		item4 = (Button) findViewById(R.id.flashrecharge_item4);
		item5 = (Button) findViewById(R.id.flashrecharge_item5);
		item6 = (Button) findViewById(R.id.flashrecharge_item6);

		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);

		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
	}

	/**
	 * 
	 * @Title: getData
	 * @Description: 获取界面数据
	 * @return void 返回类型 充值分为余额和通信费两种， 请求到数据，根据类型区分，分别放在相应的集合中
	 * @throws
	 */

	private void getData() {
		String url = "https://app.example/unicom2/interface/getShanChongConfig";
		// TreeMap keeps the keys in alphabetical order, so the sign string is built over the
		// fields in a fixed order. The same four values are sent again as plain parameters below,
		// so a change to one set must be made in the other.
		SortedMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("phonenum", app.getPhone());
		paramsMap.put("apptype", "2");
		paramsMap.put("custid", app.getId());
		paramsMap.put("appversion", appver);
		RequestParams params = new RequestParams();
		// signstr is built from the sorted fields plus app's returnstr; mid is sent without being
		// signed.
		params.put("signstr", SignUtil.getParamsStr(paramsMap, ((MyApp) getApplication()).getReturnstr()));
		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("phonenum", app.getPhone());
		params.put("apptype", "2");
		params.put("custid", app.getId());
		params.put("appversion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				System.out.println(content);
				try {
					JSONObject data = JSONObject.parseObject(content);
					// Any other code shows the server's msg and leaves both lists empty, so item
					// taps stay ignored and the open button reports a load failure.
					if (data.getString("intcode").equals("200")) {

						JSONArray ary1 = data.getJSONArray("content");
						for (int i = 0; i < ary1.size(); i++) {
							JSONObject obj2 = ary1.getJSONObject(i);
							RechargeInfo rechargeinfo = new RechargeInfo();
							String typeid = obj2.getString("typeid");
							rechargeinfo.setTitle(obj2.getString("title"));
							rechargeinfo.setPayment(obj2.getString("payment"));
							rechargeinfo.setId(obj2.getString("id"));
							// Entries with any other typeid are dropped.
							if (typeid.equals("1020")) {
								balanceList.add(rechargeinfo);
							} else if (typeid.equals("1030")) {
								rechargeList.add(rechargeinfo);
							}

						}

						// Labels and defaults assume at least three entries per group: with only
						// two balance entries, get(2) throws after item1 and item2 are labelled,
						// the catch below logs it, and neither blanceFlag nor the recharge buttons
						// get set.
						item1.setText(balanceList.get(0).getTitle());
						item2.setText(balanceList.get(1).getTitle());
						item3.setText(balanceList.get(2).getTitle());
						// The first entry of each group is the default choice, the same payment a
						// tap on item1 or item4 would store.
						blanceFlag = balanceList.get(0).getPayment();

						item4.setText(rechargeList.get(0).getTitle());
						item5.setText(rechargeList.get(1).getTitle());
						item6.setText(rechargeList.get(2).getTitle());
						rechargeFlag = rechargeList.get(0).getPayment();

					} else {
						LToast.show(UnionPayCardActivity.this, data.getString("msg"));
					}
				} catch (Exception e) {
					Log.e(TAG, "getShanChongInfo " + e);
				}

				// This runs after the try, so the overlay is closed whether parsing worked or not.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}

			@Override
			public void onFailure(int statuscode, Header[] headers, Throwable throwable, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				// On a network failure the lists and flags stay empty, so the open button only
				// shows the load-failure toast.
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap highlights one of its group's three buttons, resets the other two and stores
		// that entry's payment. Taps are ignored until the group's list holds three entries, because they
		// start empty.
		case R.id.flashrecharge_item1:
			if (balanceList.size() < 3)
				break;
			item1.setBackgroundResource(R.drawable.recharge_highted);
			item2.setBackgroundResource(R.drawable.recharge_nomal);
			item3.setBackgroundResource(R.drawable.recharge_nomal);
			blanceFlag = balanceList.get(0).getPayment();
			break;

		case R.id.flashrecharge_item2:
			if (balanceList.size() < 3)
				break;
			item1.setBackgroundResource(R.drawable.recharge_nomal);
			item2.setBackgroundResource(R.drawable.recharge_highted);
			item3.setBackgroundResource(R.drawable.recharge_nomal);
			blanceFlag = balanceList.get(1).getPayment();
			break;
		case R.id.flashrecharge_item3:
			if (balanceList.size() < 3)
				break;
			item1.setBackgroundResource(R.drawable.recharge_nomal);
			item2.setBackgroundResource(R.drawable.recharge_nomal);
			item3.setBackgroundResource(R.drawable.recharge_highted);
			blanceFlag = balanceList.get(2).getPayment();
			break;

		case R.id.flashrecharge_item4:
			if (rechargeList.size() < 3)
				break;
			item4.setBackgroundResource(R.drawable.recharge_highted);
			item5.setBackgroundResource(R.drawable.recharge_nomal);
			item6.setBackgroundResource(R.drawable.recharge_nomal);
			rechargeFlag = rechargeList.get(0).getPayment();
			break;
		case R.id.flashrecharge_item5:
			if (rechargeList.size() < 3)
				break;
			item4.setBackgroundResource(R.drawable.recharge_nomal);
			item5.setBackgroundResource(R.drawable.recharge_highted);
			item6.setBackgroundResource(R.drawable.recharge_nomal);
			rechargeFlag = rechargeList.get(1).getPayment();
			break;
		case R.id.flashrecharge_item6:
			if (rechargeList.size() < 3)
				break;
			item4.setBackgroundResource(R.drawable.recharge_nomal);
			item5.setBackgroundResource(R.drawable.recharge_nomal);
			item6.setBackgroundResource(R.drawable.recharge_highted);
			rechargeFlag = rechargeList.get(2).getPayment();
			break;
		case R.id.openFlashChargebtn:
			// Null here means the config never loaded or a group had fewer than three entries.
			if (blanceFlag == null || rechargeFlag == null) {
				LToast.show(UnionPayCardActivity.this, "数据加载失败，请稍后再试！");
				break;
			}
			Intent i = new Intent(UnionPayCardActivity.this, AddBankOneActivity.class);
			// The choices are handed on through app rather than as Intent extras.
			app.setBlanceFlag(blanceFlag);
			app.setRechargeFlag(rechargeFlag);
			startActivity(i);
			// Finishing removes this screen from the back stack, so backing out of the next screen
			// does not return here.
			finish();
			break;
		case R.id.cancelbtn:
			finish();
			break;

		}

	}

	// 横竖屏切换时保存字段
	protected void onSaveInstanceState(Bundle outState) {
		// Only login fields are saved; the loaded lists and selections are not, so a recreated
		// activity requests the config again from onCreate.
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", appver);
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());
	}
}
