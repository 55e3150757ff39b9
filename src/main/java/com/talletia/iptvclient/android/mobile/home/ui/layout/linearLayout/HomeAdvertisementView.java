/*
 * Shows rotating ad slogans on the home page. queryAdvtisement reads comma-separated slogan and
 * URL strings from the login extras, pairs them by position into AdvertisementItem entries, and
 * shows the view only when at least one slogan exists. loopShow starts a background thread that
 * posts an empty message every 3000 ms until the hosting MainActivity is finishing. The Handler is
 * bound to the Looper of the thread that built the view; it shows the entry at mIndex and then
 * advances the index with wrap-around. Tapping the container opens the current entry's URL.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.MainActivity;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 首页上面获取滚动字幕的控件
 * 
 */
public class HomeAdvertisementView extends LinearLayout
{

	private final static String LOG_TAG = "HomeAdvertisementView";

	/**
	 * 滚动广告字幕bean
	 */
	private ArrayList<AdvertisementItem> mListADBeans = new ArrayList<AdvertisementItem>();

	/**
	 * 主页
	 */
	private MainActivity mMainActivity;

	/**
	 * 滚动广告字幕容器
	 */
	private RelativeLayout mLlAd;

	/**
	 * 滚动广告显示字幕
	 */
	private TextView mTextAd;

	/**
	 * 当前显示广告bean
	 */
	private AdvertisementItem mCurrentADBean;

	/**
	 * 当前广告字幕的数组下标
	 */
	private int mIndex = 0;

	/**
	 * 循环发送消息实现广告字幕定时循环更新UI
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 列表已释放或为空时不再刷新
			if (mListADBeans == null || mListADBeans.isEmpty())
			{
				return;
			}
			// The bounds check covers a list that shrank after a new query. For example, if mIndex
			// is 2 and the list now holds 2 items, nothing is shown, and the next line resets
			// mIndex to (2+1)%2 = 1.
			if (mIndex < mListADBeans.size())
			{
				mCurrentADBean = mListADBeans.get(mIndex);
				mTextAd.setText(mCurrentADBean.getText());
			}
			// With 3 slogans the index runs 0, 1, 2, 0, so each tick shows the next slogan.
			mIndex = (mIndex + 1) % mListADBeans.size();
		}
	};

	/**
	 * 获取广告的监听器
	 */
	private IHomeADrequertListener mListener;

	public HomeAdvertisementView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public HomeAdvertisementView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 构造函数
	 */
	public HomeAdvertisementView(Context context, IHomeADrequertListener ADListener)
	{
		super(context);
		mListener = ADListener;
		init(context);
	}

	private void init(Context context)
	{
		// The context must be a MainActivity, or this cast throws. The activity starts the view
		// intent and ends the loop thread.
		mMainActivity = (MainActivity) context;
		initView(context);
		setAction();
	}

	private void initView(Context context)
	{
		View view = View.inflate(context, R.layout.home_advertisement_layout, this);
		mLlAd = (RelativeLayout) view.findViewById(R.id.ll_advertisement);
		mTextAd = (TextView) view.findViewById(R.id.text_ad);
		ViewUtils3.adjustView(mLlAd);
		ViewUtils3.adjustView(mTextAd);
		ViewUtils3.adjustView(view.findViewById(R.id.img_ad));
		ViewUtils3.adjustView(view.findViewById(R.id.more_icon));
	}

	private void setAction()
	{
		mLlAd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Only URLs containing "http" are opened, so slogans stored with an empty URL do
				// nothing when tapped.
				if (mCurrentADBean != null && mCurrentADBean.getUrl() != null && mCurrentADBean.getUrl().contains("http"))
				{
					Uri uri = Uri.parse(mCurrentADBean.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mMainActivity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 拼装广告词
	 */
	public void queryAdvtisement()
	{
		String hot_Operation_Ad_slogan = LoginInfoHelper.getLoginExtraStatic("Hot_Operation_Ad_slogan");
		
		String hot_Operation_Ad_Url = LoginInfoHelper.getLoginExtraStatic("Hot_Operation_Ad_Url");
		
		// The list is cleared first, so a repeat query replaces the old entries rather than
		// appending to them.
		mListADBeans.clear();
		
		LogEx.b(LOG_TAG, "adText = " + hot_Operation_Ad_slogan);
		LogEx.b(LOG_TAG, "adUrl = " + hot_Operation_Ad_Url);

		if (!TextUtils.isEmpty(hot_Operation_Ad_slogan))
		{
			String[] arrays = hot_Operation_Ad_slogan.split(",");
			String[] arrays_url = null;
			if (!TextUtils.isEmpty(hot_Operation_Ad_Url))
			{
				arrays_url = hot_Operation_Ad_Url.split(",");
			}

			for (int i = 0; i < arrays.length; i++)
			{
				if (!TextUtils.isEmpty(arrays[i]))
				{
					// Pairing uses the original position, so skipped empty slogans keep the
					// alignment. For example, slogans "a,,c" with URLs "u1,u2" give (a,u1) and
					// (c,""), because c is at position 2 and only 2 URLs exist.
					if (arrays_url != null && i < arrays_url.length)
					{
						mListADBeans.add(new AdvertisementItem(arrays[i], arrays_url[i]));
					}
					else
					{
						mListADBeans.add(new AdvertisementItem(arrays[i], ""));
					}
				}
			}
		}

		if (mListADBeans.size() > 0)
		{
			loopShow();
			setVisibility(View.VISIBLE);
		}
		else
		{
			setVisibility(View.GONE);
		}
		// 通知广告获取结束
		if (mListener != null)
		{
			// The listener is called whether or not any slogans were found.
			mListener.onQueryFinished();
		}
	}


	/**
	 * 
	 * 开启子线程,循环发送消息刷新广告UI. <BR>
	 * 
	 */
	private void loopShow()
	{
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
				// Each pass queues one message, so the text changes once every 3 seconds until the
				// activity finishes.
				while (!mMainActivity.isFinishing())
				{
					mHandler.sendEmptyMessage(0);
					SystemClock.sleep(3000);
				}
			}
		};
		mThread.start();
	}

	/**
	 * 广告字幕bean
	 * 
	 */
	class AdvertisementItem
	{
		private String text;

		private String url;

		public AdvertisementItem(String text, String url)
		{
			this.text = text;
			this.url = url;
		}

		public String getText()
		{
			return text;
		}

		public String getUrl()
		{
			return url;
		}
	}

	/**
	 * 释放资源.
	 * 
	 */
	public void releaseReasouce()
	{

		if (mListADBeans != null)
		{
			mListADBeans.clear();
		}

		// With the list null, the handler's check makes later ticks return without touching the
		// text.
		mListADBeans = null;
		mCurrentADBean = null;

	}

	/**
	 * 获取广告词的监听器
	 */
	public interface IHomeADrequertListener
	{
		/**
		 * 广告获取结束
		 */
		void onQueryFinished();
	}
}
