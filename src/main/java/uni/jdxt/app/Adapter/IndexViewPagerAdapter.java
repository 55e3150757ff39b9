/*
 * Feeds a looping image pager from a list of Exercise entries and routes taps either to built-in
 * screens or to a detail screen. Every adapter position maps onto the list by position %
 * list.size(), so position 7 with three entries shows entry 1; the list therefore has to be
 * non-empty, since a modulo by zero throws. A tap whose outUrl carries an inweb code opens the
 * matching screen. Any other tap opens ExerciseInfoActivity with the entry's URL, texts and share
 * fields.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.ExerciseInfoActivity;
import uni.jdxt.app.activity.FlowOrderNewActivity;
import uni.jdxt.app.activity.GJIndexActivity;
import uni.jdxt.app.activity.MoneryIndexActivity;
import uni.jdxt.app.activity.RechargeActivity;
import uni.jdxt.app.activity.ZZActivity;
import uni.jdxt.app.model.Exercise;

public class IndexViewPagerAdapter extends BaseAdapter {
	List<Exercise> list;
	Context context;

	public IndexViewPagerAdapter(List<Exercise> list, Context context) {
		this.list = list;
		this.context = context;
	}

	// practically endless so the pager can loop over the list
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Returns the wrapped list index, not the Exercise itself.
		return position % list.size();
	}

	public long getItemId(int position) {
		return position % list.size();
	}

	public View getView(int position, View view, ViewGroup parent) {
		Helper h;
		if (view == null) {
			h = new Helper();
			view = LayoutInflater.from(context).inflate(R.layout.viewpager_item,
					null);
			h.image = (ImageView) view
					.findViewById(R.id.viewpager_image);
			view.setTag(h);
		} else {
			h = (Helper) view.getTag();
		}
		final Exercise e = list.get(position % list.size());
		// A priceUrl without an http prefix is treated as a path on the app host.
		if (e.getPriceUrl().startsWith("http")) {
			Picasso.with(context).load(e.getPriceUrl()).into(h.image);
		} else {
			Picasso.with(context)
					.load("http://app.example/unicom2/"
							+ e.getPriceUrl()).into(h.image);
		}
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (e.getOutUrl().contains("inweb")) {
					// The code is everything after "inweb=", so it has to be the last query value.
					// "...?inweb=10002" opens FlowOrderNewActivity, while "...inweb=10002&x=1"
					// matches no branch and the tap does nothing.
					int i = e.getOutUrl().indexOf("inweb=");
					i+=6;
					String inweb = e.getOutUrl().substring(i);
					if (inweb.equals("10000")) {
						Intent it = new Intent(context,RechargeActivity.class);
						context.startActivity(it);
					}else if (inweb.equals("10001")) {
						Intent it = new Intent(context, ZZActivity.class);
						it.putExtra("sType", "");
						context.startActivity(it);
					}else if(inweb.equals("10002")) {
						Intent it = new Intent(context,FlowOrderNewActivity.class);
						it.putExtra("sType", "");
						it.putExtra("flow", "0");
						context.startActivity(it);
					}else if (inweb.equals("10003")) {
						Intent it = new Intent(context,GJIndexActivity.class);
						it.putExtra("sType", "");
						it.putExtra("sType1", "");
						context.startActivity(it);
					}else if (inweb.equals("10004")) {
						Intent it = new Intent(context, MoneryIndexActivity.class);
						it.putExtra("creValue", "");
						it.putExtra("amount", "");
						it.putExtra("nextCreValue", "");
						context.startActivity(it);
					}
				} else {
					Intent it = new Intent(context, ExerciseInfoActivity.class);
					it.putExtra("outUrl", e.getOutUrl());
					it.putExtra("eid", e.getEid());
					it.putExtra("state", "2");
					it.putExtra("title", e.getTitle());
					it.putExtra("content", e.getCountext());
					// 分享
					it.putExtra("sharestate", e.getSharedState());
					it.putExtra("sharetitle", e.getShareTitle());// 分享标题
					it.putExtra("shareurl", e.getShareUrl());
					it.putExtra("shareicon", e.getShareicon());
					it.putExtra("sharecontext", e.getSharecontext());// 分享内容
					context.startActivity(it);
				}

			}
		});
		return view;
	}

	/**
	 * Holds the page's ImageView so a recycled page skips findViewById.
	 */
	class Helper {
		ImageView image;
	}
}
