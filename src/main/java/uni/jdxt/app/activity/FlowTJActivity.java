/*
 * Loads the user's recommended flow packages from the packageflowforlist endpoint and lists them,
 * keeping only entries whose packagetype is "88". The request is signed the same way as in
 * FlowOrderProvinceActivity, using the saved "userInfo" preferences. The response callback fills
 * flowList and only then creates FlowTJAdapter, which reads rows from that shared list. Tapping a
 * row opens FlowOrderProvinceActivity, passing the package's fields as intent extras.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.FlowProvince;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

/**
 * 流量包推荐
 */
public class FlowTJActivity extends Activity {

	private ListView flowListView;
	private ImageButton returnBut;
	/**
	 * Replaced on each getListInfo call; the adapter reads rows from it by position.
	 */
	private ArrayList<FlowProvince> flowList;

	private Map<String, ?> infoMap = null;

	/**
	 * The user's "sutype" preference, sent as businesstype.
	 */
	private String sType;
	private FlowTJAdapter adapter;
	private String svalue;
	private String appver;
	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_tj);

		flowListView = (ListView) findViewById(R.id.flow_tj_list);
		returnBut = (ImageButton) findViewById(R.id.flow_tj_back_but);

		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		appver = "2.8";
		svalue = "http://service.example/unicom2";
		sType = (String) infoMap.get("sutype");

		returnBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list stays empty until the server responds.
		getListInfo();
	}

	private void getListInfo() {
		flowList = new ArrayList<FlowProvince>();

		// TreeMap继承自SortedMap 生成签名参数
		String url = svalue + "/interface/packageflowforlist";
		// The signed map and params1 must hold the same keys and values; only signstr and mid are
		// extra in params1.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		map1.put("businesstype", sType);
		map1.put("type", "0");

		RequestParams params1 = new RequestParams();
		params1.put("signstr",
				SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("apptype", "2");
		params1.put("businesstype", sType);
		params1.put("type", "0");
		params1.put("appversion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params1, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {

					JSONObject data = JSONObject.parseObject(response);
					JSONArray content = data.getJSONArray("content");
					// An empty content array shows "no data" and sets no adapter; a missing array
					// makes getJSONArray return null, so size() throws and the catch below shows
					// the same message.
					if (content.size() < 1) {
						Toast.makeText(getApplicationContext(), "暂无数据",
								Toast.LENGTH_LONG).show();
					} else {
						for (int i = 0; i < content.size(); i++) {
							JSONObject jsonObject = (JSONObject) content.get(i);
							jsonObject.getString("type");
							// Entries of other package types are skipped; if every entry is
							// skipped, the adapter is still set with zero rows and no message is
							// shown.
							if (jsonObject.getString("packagetype").equals("88")) {
								FlowProvince f = new FlowProvince();
								f.setPid(jsonObject.getIntValue("pid"));
								f.setPackage3gFlow(jsonObject.getString("packageflow"));
								// The monthly cost is turned into text by concatenation, so 30
								// becomes "30".
								f.setMoney(""+jsonObject.getInteger("monthcast"));
								f.setFlowMoneyDetail(jsonObject.getString("name"));
								f.setExProvinceFlowPrice(jsonObject.getString("exprovinceflowprice"));
								f.setInternalRoamFlowPrice(jsonObject.getString("internalroamflowprice"));
								f.setEntryIntForce(jsonObject.getString("entryintforce"));
								f.setRemark(jsonObject.getString("remark"));
								f.setPackagetime(jsonObject.getString("packagetime"));

								flowList.add(f);
							}

						}
						// Created after the loop, so getCount sees the complete filtered list.
						adapter = new FlowTJAdapter(FlowTJActivity.this);
						flowListView.setAdapter(adapter);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_LONG).show();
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
			}

		});
	}

	/**
	 * Holds a row's three text views.
	 */
	class ViewHolder {
		TextView flowTitle;
		TextView flowCast;
		TextView flowContext;
	}

	public class FlowTJAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public FlowTJAdapter(Context ctx) {
			this.context = ctx;
			this.mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return flowList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows read flowList directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each call inflates a fresh row and attaches its own click listener.
			View view = mInflater.inflate(R.layout.flow_tj_list_item, null);
			final ViewHolder holder = new ViewHolder();
			final FlowProvince flow = flowList.get(position);
			holder.flowTitle = (TextView) view.findViewById(R.id.flow_tj_title);
			holder.flowCast = (TextView) view.findViewById(R.id.flow_tj_cast);
			holder.flowContext = (TextView) view
					.findViewById(R.id.flow_tj_context);
			holder.flowTitle.setText(flow.getFlowMoneyDetail());
			// The cost label is the prefix, then the money, then the period, with no separator.
			holder.flowCast.setText("资费:" + flow.getMoney()+ flow.getPackagetime());
			holder.flowContext.setText(flow.getRemark());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These extra keys and types must match what FlowOrderProvinceActivity reads:
					// pid as an int, everything else as a string.
					Intent intent = new Intent();
					intent.setClass(FlowTJActivity.this,
							FlowOrderProvinceActivity.class);
					intent.putExtra("pid", flow.getPid());
					intent.putExtra("money", flow.getMoney());
					intent.putExtra("package3gFlow", flow.getPackage3gFlow());
					intent.putExtra("flowMoneyDetail", flow.getFlowMoneyDetail());
					intent.putExtra("exProvinceFlowPrice",
							flow.getExProvinceFlowPrice());
					intent.putExtra("internalRoamFlowPrice",
							flow.getInternalRoamFlowPrice());
					intent.putExtra("entryIntForce", flow.getEntryIntForce());
					intent.putExtra("remark", flow.getRemark());
					intent.putExtra("packagetime", flow.getPackagetime());
					startActivity(intent);
				}
			});

			return view;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
