/*
 * Shows Exercise entries as list rows, each with a title, a subtitle from getGlobatitle and a logo
 * loaded through Picasso, and makes each row tappable. Taps are routed like the home pager: an
 * outUrl with an inweb code opens a built-in screen, and anything else opens ExerciseInfoActivity
 * with the entry's URL, texts and share fields. Rows are recycled through the Helper holder kept
 * as the view tag.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class IndexXListAdapter extends BaseAdapter {
	private List<Exercise> list;
	private Context context;

	public IndexXListAdapter(List<Exercise> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// getItem and getItemId return placeholders, so callers cannot recover an Exercise from
		// the adapter; getView reads the list directly by position.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		Helper h;
		if (view == null) {
			h = new Helper();
			view = LayoutInflater.from(context).inflate(
					R.layout.exercise_list_item, null);
			h.title = (TextView) view.findViewById(R.id.exercise_title);
			h.content = (TextView) view.findViewById(R.id.exe_cont);
			h.img = (ImageView) view.findViewById(R.id.exercise_img);
			view.setTag(h);
		} else {
			h = (Helper) view.getTag();
		}
		final Exercise e = list.get(position);
		h.title.setText(e.getTitle());
		h.content.setText(e.getGlobatitle());
		String url = "";
		// Logo paths without an http prefix are joined to the app host. Unlike the grid adapter,
		// there is no empty check, so every bind issues a Picasso load.
		if (e.getLogoIcon().startsWith("http")) {
			url = e.getLogoIcon();
		} else {
			url = "http://app.example/unicom2/" + e.getLogoIcon();
		}
		Picasso.with(context).load(url).into(h.img);
		// The listener is replaced on every bind and captures the final Exercise, so a recycled
		// row always acts on its current entry.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (e.getOutUrl().contains("inweb")) {
					int i = e.getOutUrl().indexOf("inweb=");
					i+=6;
					// Example: an outUrl ending in "inweb=10004" yields "10004" and opens
					// MoneryIndexActivity with empty credit extras. Codes other than 10000 to
					// 10004 open nothing.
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
	 * Caches the row's three views so recycled rows skip findViewById.
	 */
	class Helper {
		ImageView img;
		TextView title, content;
	}
}
