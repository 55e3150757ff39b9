/*
 * Builds a popup showing an ad picture with a close button, with both click handlers supplied by
 * the caller. The picture is loaded with Picasso only when an address is given. The popup fills
 * the width and either the given height or the full screen.
 */
package uni.jdxt.app.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

import uni.jdxt.app.R;

/**
 * 首页广告弹框:点图片看广告,点关闭收起
 */
public class IndexAdWindow extends PopupWindow {

	/**
	 * @param closeListener 关闭
	 * @param top 状态栏高度
	 * @param height 弹框高度(0为铺满)
	 * @param adpic 广告图片地址
	 * @param adListener 点击广告
	 */
	public IndexAdWindow(Activity context, View.OnClickListener closeListener, int top, int height, String adpic,
			View.OnClickListener adListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.index_ad_window, null);
		ImageView image = (ImageView) view.findViewById(R.id.index_ad_image);
		view.findViewById(R.id.index_ad_close).setOnClickListener(closeListener);
		image.setOnClickListener(adListener);
		// With a null or empty address nothing is loaded, and the image keeps whatever the layout
		// gives it.
		if (adpic != null && adpic.length() > 0) {
			Picasso.with(context).load(adpic).into(image);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// A height of 0 or less means full height, for example 0 gives MATCH_PARENT.
		setHeight(height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Dims what lies behind the popup with a translucent black backdrop.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
