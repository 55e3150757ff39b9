/*
 * Each row is one group: its name goes into a text view, and its items feed a new GridViewAdapter
 * in the row's grid.
 */
package uni.jdxt.app.Adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import uni.jdxt.app.R;
import uni.jdxt.app.model.IndexInfo;
import uni.jdxt.app.view.MyGridView;

/**
 * 首页功能分组:每组一个标题和一格功能图标
 */
public class IndexListViewGVAdapter extends BaseAdapter {
	private List<IndexInfo> list;
	private Context context;

	public IndexListViewGVAdapter(List<IndexInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row gets a fresh grid adapter on every call, so its grid always shows the
			// group now at this position rather than the one it showed before.
			convertView = LayoutInflater.from(context).inflate(R.layout.index_listview_item, null);
		}
		IndexInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.index_group_name)).setText(info.getName());
		((MyGridView) convertView.findViewById(R.id.index_group_grid)).setAdapter(new GridViewAdapter(info.getList(), context));
		return convertView;
	}
}
