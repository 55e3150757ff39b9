/*
 * Pages come from a prepared list of views, and each page's key object is the view itself. That is
 * why isViewFromObject compares by identity. The context argument is not kept.
 */
package uni.jdxt.app.Adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页适配器
 */
public class StartAdapter extends PagerAdapter {
	private List<View> list;

	public StartAdapter(Context context, List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the pager but keeps it in the list, so it can be added again when
		// the page comes back.
		container.removeView((View) object);
	}
}
