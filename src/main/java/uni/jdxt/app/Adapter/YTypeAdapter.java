/*
 * Shows one plain TextView per string, padded 24 pixels on every side.
 */
package uni.jdxt.app.Adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 选择框中的文字列表
 */
public class YTypeAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public YTypeAdapter(List<String> list, Context context) {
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
		// A recycled view is reused only if it is a TextView; otherwise a new one is made, so a
		// row from another layout never reaches setText.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setPadding(24, 24, 24, 24);
		text.setText(list.get(position));
		return text;
	}
}
