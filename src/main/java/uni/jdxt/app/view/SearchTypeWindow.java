/*
 * Shows a full-screen popup with two image options and a search button that sets the network type
 * filter. Tapping an option records "1" or "2" in info and swaps both images' backgrounds so only
 * the chosen one looks selected. Search maps info to "23G" or "4G" in XYMainActivity.type and
 * sends message 4 to the handler. It then shows the refresh button, hides the back button and
 * closes the popup.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.XYMainActivity;

public class SearchTypeWindow extends PopupWindow {
	private View view;
	private LinearLayout cancleBut, searchBut;
	private ImageView one, two;
	/**
	 * Starts empty, and only "1" maps to "23G", so pressing search without picking anything sets
	 * "4G".
	 */
	private String info = "";

	public SearchTypeWindow(final Context mContext, final Handler handler) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_leixing, null);
		searchBut = (LinearLayout) view.findViewById(R.id.type_searchBut);
		cancleBut = (LinearLayout) view.findViewById(R.id.type_cancleBut);
		one = (ImageView) view.findViewById(R.id.type_one);
		two = (ImageView) view.findViewById(R.id.type_two);
		setContentView(view);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.orderpage_push_bottom_in);
		this.view.setAnimation(anim);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.MATCH_PARENT;
		setWidth(w);
		setHeight(h);
		// 获得焦点
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				info = "1";
				one.setBackgroundResource(R.drawable.twogtwo);
				two.setBackgroundResource(R.drawable.fourgone);
			}
		});
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				info = "2";
				one.setBackgroundResource(R.drawable.twogone);
				two.setBackgroundResource(R.drawable.fourgtwo);
			}
		});
		cancleBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		searchBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XYMainActivity.flushBtn.setVisibility(View.VISIBLE);
				XYMainActivity.backBtn.setVisibility(View.GONE);
				// For example, after tapping two, info is "2", which takes the else branch and
				// gives "4G".
				if (info.equals("1")) {
					XYMainActivity.type = "23G";
				} else {
					XYMainActivity.type = "4G";
				}
				handler.sendEmptyMessage(4);
				dismiss();
			}
		});
	}

}
