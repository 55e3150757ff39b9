/*
 * Binds a list of downloadable apps to list_item2 rows. The row's resource name comes from the
 * data maps, while the text, icon and click targets come from appList at the same position, so the
 * two lists must line up and appList must be at least as long as data. Tapping a row opens
 * FoundApplyDetailActivity with the app's fields as extras. Tapping start reports the download
 * through addDownCounts, hands the URL to DownloadAppService and raises the shown count locally. A
 * reply whose intcode is 999999 relaunches the app through restartApplication.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.FoundApplyDetailActivity;
import uni.jdxt.app.model.Apply;
import uni.jdxt.app.service.DownloadAppService;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

public class DownLoadAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Drives getCount; appList is read with the same position, so it must have an entry for every
	 * index of this list.
	 */
	private List<Map<String, String>> data;
	private ArrayList<Apply> appList;
	private Context context;
	private View.OnClickListener click;
	/**
	 * Read by addDownCounts to get the stored "userInfo" values used to build and sign the
	 * request.
	 */
	private SharedPreferencesUtil sp = null;

	public DownLoadAdapter2(Context context, List<Map<String, String>> data,
			ArrayList<Apply> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.appList = list;
		sp = new SharedPreferencesUtil(context);
	}

	/**
	 * Replaces only the maps; appList stays as passed to the constructor, so callers must keep it
	 * aligned with the new list.
	 */
	public void refresh(List<Map<String, String>> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public void setOnclick(View.OnClickListener click) {
		this.click = click;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<String, String> bean = data.get(position);
		// Inflates and looks up the child views only for a new row and caches them in the tag;
		// recycled rows reuse the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item2, null);
			holder = new ViewHolder();
			holder.resouceName = (TextView) convertView.findViewById(R.id.tv_resouce_name);
			holder.item = (LinearLayout) convertView.findViewById(R.id.app_item_linear);
			holder.appTitle = (TextView) convertView.findViewById(R.id.app_title);
			holder.appContext = (TextView) convertView.findViewById(R.id.app_context);
			holder.appDownNum = (TextView) convertView.findViewById(R.id.down_num);
			holder.startDownload = (Button) convertView.findViewById(R.id.btn_start);
			holder.pauseDownload = (Button) convertView.findViewById(R.id.btn_pause);
			convertView.setTag(holder);
			holder.imge = (ImageView) convertView.findViewById(R.id.found_apply_recommend_image);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled row still shows the previous
		// position's values.
		holder.resouceName.setText(bean.get("name"));

		holder.appTitle.setText(appList.get(position).getName());
		holder.appContext.setText(appList.get(position).getContext());
		holder.appDownNum.setText("下载："+appList.get(position).getDcount());

		Picasso.with(context).load(appList.get(position).getIconUrl()).into(holder.imge);

		// Listeners are set again on every bind so they capture the current position rather than
		// the one the recycled row first showed.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, FoundApplyDetailActivity.class);
				it.putExtra("id", appList.get(position).getId());
				it.putExtra("title", appList.get(position).getName());
				it.putExtra("content", appList.get(position).getContext());
				it.putExtra("img", appList.get(position).getIconUrl());
				it.putExtra("downurl", appList.get(position).getDownUrl());
				context.startActivity(it);
			}
		});

		// The anonymous listener needs a final reference, and holder itself is reassigned above.
		final ViewHolder holder1 = holder;
		holder.startDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reports to the server, starts the download, then stores the incremented count in
				// the Apply so later binds show it; for example a dcount of 41 becomes 42 and the
				// label reads 下载：42 right away.
				addDownCounts(""+appList.get(position).getId());
				DownloadAppService.downNewFile(appList.get(position).getDownUrl(),appList.get(position).getId(),appList.get(position).getName());
				int counts = appList.get(position).getDcount()+1;
				appList.get(position).setDcount(counts);
				holder1.appDownNum.setText("下载："+counts);
			}
		});
		return convertView;
	}

	public View.OnClickListener getClick() {
		return click;
	}

	public void setClick(View.OnClickListener click) {
		this.click = click;
	}

	/**
	 * Sends a signed GET with the user's phone number, customer id and mid from shared preferences
	 * plus the app id and fixed type and version values; only a reply with the matching intcode
	 * triggers any action.
	 */
	private void addDownCounts(String id){
		Map<String, ?> infoMap = sp.getData("userInfo", Context.MODE_PRIVATE);
		String downurl = "http://api.service-host.example/unicom2/interface/queryappfordownbyid";
		// TreeMap hands the five signed keys to SignUtil in sorted order (appid, apptype,
		// appversion, custid, phonenum), whatever order they are put in.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("appid", id);
		map1.put("apptype", "2");
		map1.put("appversion", "2.8");
		RequestParams params1 = new RequestParams();
		// The signature covers exactly the five values repeated below, so changing a sent value or
		// adding a signed one means changing both places.
		params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("appid", id);
		params1.put("apptype", "2");
		params1.put("appversion", "2.8");
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.get(downurl, params1, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// A reply that is not JSON or has no intcode throws here and is swallowed, leaving
				// the app running.
				try {
					if (JSONObject.parseObject(response).getString("intcode")
							.equals("999999")) {
						restartApplication();
					}
				} catch (Exception e) {
				}
			}

			// A failed request is ignored; the local count was already raised in the click
			// handler.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
			}
		});
	}

	/**
	 * 重启当前应用
	 */
	private void restartApplication() {
		// Gets this package's own launch intent; FLAG_ACTIVITY_CLEAR_TOP brings an existing launch
		// activity forward and clears the activities above it.
		final Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Holds the views found once per inflated row so rebinding does no further lookups.
	 */
	private class ViewHolder {
		public LinearLayout item;
		public TextView resouceName;
		public TextView appTitle;
		public TextView appContext;
		public TextView appDownNum;
		public ImageView imge;
		public Button startDownload;
		public Button pauseDownload;
	}
}
