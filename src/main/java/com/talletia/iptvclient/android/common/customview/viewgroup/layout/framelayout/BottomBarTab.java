/*
 * A bottom navigation tab built entirely in code: a vertical LinearLayout centred in the frame
 * holds a 27dp square icon and a title with a 2dp top margin. Selection state drives the look,
 * swapping the icon between the selected and unselected drawable ids and the title colour between
 * red and the account text colour. setTabPosition stores the index and, for index 0 only, selects
 * the tab so the first tab starts highlighted. All three constructors end in init, which builds
 * the children that setSelected later changes.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.layout.framelayout;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

@SuppressWarnings("unused")
public class BottomBarTab extends FrameLayout {

	private ImageView mIcon;
	private TextView mTvTitle;
	/**
	 * Stays -1 until setTabPosition is called.
	 */
	private int mTabPosition = -1;
	private Context mContext;
	private int mIconSelectedImageId;
	private int mIconUnselectedImageId;

	public BottomBarTab(Context context, @DrawableRes int iconResUnselectedId,
			@DrawableRes int iconResSelectedId, CharSequence title) {
		this(context, null, iconResUnselectedId, iconResSelectedId, title);
	}

	public BottomBarTab(Context context, AttributeSet attrs,
			int iconResUnselectedId, int iconResSelectedId, CharSequence title) {
		this(context, attrs, 0, iconResUnselectedId, iconResSelectedId, title);
	}

	public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr,
			int iconResUnselectedId, int iconResSelectedId, CharSequence title) {
		super(context, attrs, defStyleAttr);
		init(context, iconResUnselectedId, iconResSelectedId, title);
	}

	private void init(Context context, int iconResUnselectedId,
			int iconResSelectedId, CharSequence title) {
		// The context is kept because setSelected resolves colours through it later.
		mContext = context;
		this.mIconUnselectedImageId = iconResUnselectedId;
		this.mIconSelectedImageId = iconResSelectedId;
		/* 创建1个线性布局 */
		LinearLayout lLContainer = new LinearLayout(context);
		lLContainer.setOrientation(LinearLayout.VERTICAL);
		lLContainer.setGravity(Gravity.CENTER);
		LayoutParams paramsContainer = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsContainer.gravity = Gravity.CENTER;
		lLContainer.setLayoutParams(paramsContainer);
		/* 创建1个logo */
		mIcon = new ImageView(context);
		// Converts 27dp to pixels for the current screen; at a density of 2.0 this gives 54 px for
		// both width and height.
		int size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// The tab always starts with the unselected icon; only setSelected(true) switches it.
		mIcon.setImageResource(mIconUnselectedImageId);
		mIcon.setLayoutParams(params);
		lLContainer.addView(mIcon);
		/* 创建1个title */
		mTvTitle = new TextView(context);
		mTvTitle.setText(title);
		LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTv.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		// TextView.setTextSize(float) reads the value as scaled pixels, so the title follows the
		// user's font scale.
		mTvTitle.setTextSize(18);
		mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.account_text_color));
		mTvTitle.setLayoutParams(paramsTv);
		lLContainer.addView(mTvTitle);
		// 添加线性布局
		addView(lLContainer);
	}

	@Override
	public void setSelected(boolean selected) {
		// The base call runs first so the framework selection state is updated before the icon and
		// colour are swapped.
		super.setSelected(selected);
		if (selected) {
			mIcon.setImageResource(mIconSelectedImageId);
			// The selected colour comes from a different package's R class than the unselected
			// colour.
			mTvTitle.setTextColor(ContextCompat.getColor(mContext, com.tuya.ota.R.color.red));
		} else {
			mIcon.setImageResource(mIconUnselectedImageId);
			mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.account_text_color));
		}
	}

	public void setTabPosition(int position) {
		mTabPosition = position;
		// Only position 0 selects itself here; any other position leaves the current selection
		// state unchanged.
		if (position == 0) {
			setSelected(true);
		}
	}

	public int getTabPosition() {
		return mTabPosition;
	}
}
