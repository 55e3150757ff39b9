/*
 * A row showing a multi-play channel name with a delete control, holding the channel's content
 * code alongside. The row's layout is inflated once in initView, the child views are looked up and
 * passed through ViewUtils3.adapt, and the setters then write into them. The delete listener is
 * attached to the surrounding RelativeLayout rather than the icon, so a click anywhere in that
 * container fires it.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.layout.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class MultiPlayChannelView extends LinearLayout {
	@SuppressWarnings("unused")
	private String LOG_TAG = MultiPlayChannelView.class.getSimpleName();
	private Context mContext;
	private TextView mTxtvewMultiPlayChannelName;
	private ImageView mIvewMultiPlayChannelDelete;
	private String mContentCode;
	private RelativeLayout mRlayoutMultiPlayContainer;
	private LinearLayout mLlayoutMultiPlay;

	public MultiPlayChannelView(Context context) {
		super(context);
		// Both constructors must run initView, because every setter dereferences the views it
		// looks up.
		initView(context);
	}

	public MultiPlayChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化布局
	 *
	 * @param context
	 */
	private void initView(Context context) {
		mContext = context;
		// Inflated with a null root, so the root's XML layout params are not applied; they are set
		// explicitly after the view is added.
		LinearLayout channelView = (LinearLayout) LayoutInflater.from
				(mContext).inflate(R.layout.view_multi_play_channel,
				null);
		addView(channelView);
		channelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mLlayoutMultiPlay = (LinearLayout) channelView.findViewById(R.id
				.llayout_multi_play);
		mRlayoutMultiPlayContainer = (RelativeLayout) channelView.findViewById
				(R.id.rlayout_multi_play_container);
		mTxtvewMultiPlayChannelName = (TextView) channelView.findViewById(R.id
				.txtvew_multi_play_channel_name);
		mIvewMultiPlayChannelDelete = (ImageView) channelView.findViewById(R.id
				.ivew_multi_play_channel_delete);
		// 适配
		ViewUtils3.adapt(mLlayoutMultiPlay);
		ViewUtils3.adapt(mRlayoutMultiPlayContainer);
		ViewUtils3.adapt(mTxtvewMultiPlayChannelName);
		ViewUtils3.adapt(mIvewMultiPlayChannelDelete);
	}

	public void setChannelName(String channelName) {
		mTxtvewMultiPlayChannelName.setText(channelName);
	}

	/**
	 * The code is only stored for callers to read back; it is never shown in the view.
	 */
	public void setContentCode(String conetntCode) {

		mContentCode = conetntCode;
	}

	public String getContentCode() {
		return mContentCode;
	}

	/**
	 * The listener goes on the container view, so its whole area acts as the delete target, not
	 * just the icon.
	 */
	public void setOnChannelDeleteListener(View.OnClickListener l) {
		mRlayoutMultiPlayContainer.setOnClickListener(l);
	}
}
