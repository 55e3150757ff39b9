/*
 * Fills a list from two parallel lists. data gives each row's resource name under the key name,
 * and appList at the same position gives the app title, description and icon. The row count comes
 * from data alone, so appList must be at least as long or getView throws.
 */
package uni.jdxt.app.Adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import uni.jdxt.app.R;
import uni.jdxt.app.model.Apply;

/**
 * 应用下载列表:每行一个应用,开始、暂停按钮由所在界面的 startDownload、pauseDownload 处理
 */
public class DownLoadAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> data;
	private List<Apply> appList;

	public DownLoadAdapter(Context context, List<Map<String, String>> data, List<Apply> appList) {
		this.context = context;
		this.data = data;
		this.appList = appList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, and every field is set again on each call, so a reused row never
			// shows an older app's text.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		Apply apply = appList.get(position);
		((TextView) convertView.findViewById(R.id.tv_resouce_name)).setText(data.get(position).get("name"));
		((TextView) convertView.findViewById(R.id.app_title)).setText(apply.getName());
		((TextView) convertView.findViewById(R.id.app_context)).setText(apply.getContext());
		// A null or empty icon url cancels any pending Picasso load on the recycled view before
		// the default icon goes in. Without the cancel, a late load could overwrite the default
		// icon.
		if (apply.getIconUrl() != null && apply.getIconUrl().length() > 0) {
			Picasso.with(context).load(apply.getIconUrl()).into((ImageView) convertView.findViewById(R.id.app_icon));
		} else {
			ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
			Picasso.with(context).cancelRequest(icon);
			icon.setImageResource(R.drawable.c1_icon);
		}
		return convertView;
	}
}
