/*
 * Shows one row per GoldBean: the title, an icon loaded from its logoicon url, and the red badge,
 * which is always hidden.
 */
package uni.jdxt.app.Adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import uni.jdxt.app.R;
import uni.jdxt.app.dao.GoldBean;

/**
 * 金豆功能列表:图标、名称,未开放的标明
 */
public class MoneryListAdapter extends BaseAdapter {
	private Context context;
	private List<GoldBean> list;

	public MoneryListAdapter(Context context, List<GoldBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.found_item, null);
		}
		// An islock of 1 appends 暂未开放 to the title; any other value shows the title alone.
		GoldBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.found_item_title))
				.setText(bean.getIslock() == 1 ? bean.getTitle() + "（暂未开放）" : bean.getTitle());
		// A missing url cancels any pending load and clears the image, so a recycled row keeps no
		// old icon.
		if (bean.getLogoicon() != null && bean.getLogoicon().length() > 0) {
			Picasso.with(context).load(bean.getLogoicon()).into((ImageView) convertView.findViewById(R.id.found_item_icon));
		} else {
			ImageView icon = (ImageView) convertView.findViewById(R.id.found_item_icon);
			Picasso.with(context).cancelRequest(icon);
			icon.setImageDrawable(null);
		}
		// The badge is hidden on every row, including reused ones that may have shown it before.
		convertView.findViewById(R.id.red_tubiao).setVisibility(View.GONE);
		return convertView;
	}
}
