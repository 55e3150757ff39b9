/*
 * Builds a two-tab screen whose tabs each embed a FlowOrderItemActivity: the first with flownum
 * "3", the second with "4", both receiving the incoming "flow" extra as flowType. createTabView
 * inflates each indicator and appends its cursor image and label to imageList and tvList, so list
 * index 0 is the first tab and index 1 the second. setupIntent relies on that order for the
 * initial highlight, and the tab-change listener swaps colors and underline visibility by tab id.
 * Phone, id and appver are saved to and restored from the instance state.
 */
package uni.jdxt.app.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;

/**
 * 流量通道入口
 */
public class FlowOrderNewActivity extends TabActivity  {
	private ImageButton returnBtn;
	private TabHost tabHost;
	private MyApp app;
	private String appver;
	private String flowType;
	/**
	 * Filled by createTabView in the order tabs are added, so each index matches a tab position.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<TextView> tvList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_order_new);
		app = (MyApp) getApplication();
		// Only these three MyApp values are restored here; the embedded item activities save and
		// restore their own.
		if (savedInstanceState != null) {
			app.setPhone(savedInstanceState.getString("phone"));
			app.setId(savedInstanceState.getString("id"));
			app.setAppver(savedInstanceState.getString("appver"));
		}
		appver = app.getAppver();
		Bundle bundle = getIntent().getExtras();
		flowType = bundle.getString("flow");

		returnBtn = (ImageButton) findViewById(R.id.found_apply_detail_return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlowOrderNewActivity.this.finish();
			}
		});
		setupIntent();
	}

	private void setupIntent() {
		this.tabHost = getTabHost();
		// 把本身的活动环境传给tabHost;
		tabHost.setup(this.getLocalActivityManager());
		// 用于跳转的组件
		Intent tab1 = new Intent(FlowOrderNewActivity.this, FlowOrderItemActivity.class);
		// Compared with each package's packagetype in the item activity to choose what the tab
		// lists.
		tab1.putExtra("flownum", "3");
		tab1.putExtra("flowType", flowType);
		Intent tab2 = new Intent(FlowOrderNewActivity.this, FlowOrderItemActivity.class);
		tab2.putExtra("flownum", "4");
		tab2.putExtra("flowType", flowType);

		this.tabHost.addTab(tabHost.newTabSpec("sheng_tab")
				.setIndicator(createTabView("省内流量")).setContent(tab1));
		this.tabHost.addTab(tabHost.newTabSpec("guo_tab")
				.setIndicator(createTabView("国内流量")).setContent(tab2));

		// Indices 0 and 1 exist only because both addTab calls above ran createTabView.
		imageList.get(0).setVisibility(View.VISIBLE);// 文字下面的线的显示状态
		imageList.get(1).setVisibility(View.INVISIBLE);// 文字下面的线的显示状态
		tvList.get(0).setTextColor(0xff1E90FF);// 文字状态
		tvList.get(1).setTextColor(0xff646E76);// 文字状态
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The ids must equal the tags given to newTabSpec, or neither branch runs and the
				// highlight stays unchanged.
				if (tabId.equalsIgnoreCase("sheng_tab")) {
					tvList.get(0).setTextColor(0xff1E90FF);// 文字状态
					tvList.get(1).setTextColor(0xff646E76);// 文字状态
					imageList.get(0).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
				}

				else if (tabId.equalsIgnoreCase("guo_tab")) {
					tvList.get(1).setTextColor(0xff1E90FF);// 文字状态
					tvList.get(0).setTextColor(0xff646E76);// 文字状态
					imageList.get(1).setVisibility(View.VISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Called once per tab; besides building the indicator it registers the cursor and label for
	 * later highlighting.
	 */
	private View createTabView(String name) {
		View tabView = getLayoutInflater().inflate(R.layout.flow_tabhost_tab,
				null);
		ImageView im = (ImageView) tabView.findViewById(R.id.cursor);
		imageList.add(im);
		TextView tv = (TextView) tabView.findViewById(R.id.text);
		tv.setText(name);
		tvList.add(tv);
		return tabView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}
}
