/*
 * Rotates a list of text link items inside one RecyclerView row, showing the next item every 3000
 * ms and opening the current item's URL in a browser on click. loadData supplies the items and
 * starts the timer. loopShow posts message 0 to mHandler, whose handler writes the item's text and
 * advances the shared mIndex. Attach and detach listeners restart and stop the timer, and
 * setVisibility collapses the row when there are no items.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.HomeColumnBean;
import unnamed.LinkItem;
import unnamed.ViewUtils3;

public class HomeAdvertisementColumnViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private RelativeLayout mLlAd;
    private TextView mTextAd;
    private ArrayList<LinkItem> mListADBeans = new ArrayList<>();
    private LinkItem mCurrentADBean;
    private final static String LOG_TAG = "HomeAdvertisementColumnViewHolder";

    private int mIndex = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bounds check covers a list that loadData replaced with fewer items than mIndex.
            // After the item is shown the index wraps, so with three items it goes 0, 1, 2, 0, and
            // an empty list resets it to 0.
            if (mIndex < mListADBeans.size()) {
                mCurrentADBean = mListADBeans.get(mIndex);
                mTextAd.setText(mCurrentADBean.getText());
            }
            mIndex++;
            mIndex = mListADBeans.isEmpty() ? 0 : mIndex % mListADBeans.size();
        }
    };

    // Shows the next advertisement every 3 seconds
    private Runnable loopShow = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
                // Removing any pending post of this runnable before reposting keeps a single 3000
                // ms chain, so the rotation keeps its pace.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(loopShow, 3000);
            }
        }
    };

    public HomeAdvertisementColumnViewHolder(View itemView) {
        super(itemView);
    }

    public HomeAdvertisementColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        init(itemView);
    }

    private void init(View itemView) {
        initView(itemView);
        setAction();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The timer restarts only when items exist, and the next item shows 3000 ms after
                // attach, not at once.
                if (mListADBeans.size() > 0) {
                    mHandler.removeCallbacks(loopShow);
                    mHandler.postDelayed(loopShow, 3000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Both the pending runnable and any queued message 0 are dropped, so a detached
                // row stops changing its text.
                mHandler.removeCallbacks(loopShow);
                mHandler.removeMessages(0);
            }
        });
    }

    private void setAction() {
        mLlAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mCurrentADBean stays null until the first message is handled, so clicks before
                // then do nothing. Only URLs containing "http" are opened.
                if(mCurrentADBean!=null && mCurrentADBean.getUrl()!=null && mCurrentADBean.getUrl().contains("http")) {
                    Uri uri = Uri.parse(mCurrentADBean.getUrl());
                    //start browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void initView(View itemView) {
        mLlAd = (RelativeLayout) itemView.findViewById(R.id.ll_advertisement);
        mTextAd = (TextView) itemView.findViewById(R.id.text_ad);
        ViewUtils3.initStyle(mLlAd);
        ViewUtils3.initStyle(mTextAd);
        ViewUtils3.initStyle(itemView.findViewById(R.id.img_ad));
        ViewUtils3.initStyle(itemView.findViewById(R.id.more_icon));
    }

    public void loadData(HomeColumnBean homeColumnBean){
        if(homeColumnBean.getLinkItems() == null){
            setVisibility(false);
        }else {
            // The list is used as given and mIndex keeps its old value, which the handler's bounds
            // check allows for.
            mListADBeans = homeColumnBean.getLinkItems();
            if(mListADBeans.size() > 0){
                mHandler.postDelayed(loopShow, 3000);
                setVisibility(true);
            }else{
                setVisibility(false);
            }
        }
    }

    public void setVisibility(boolean visibility){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // If itemView has no layout params yet, neither visibility nor size is changed.
        if(null != layoutParams){
            if (visibility) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.b(LOG_TAG,"setVisibility VISIBLE");
            } else {
                // Besides GONE, the row is sized 0 by 0 so it takes no space in the list. The
                // visible branch restores WRAP_CONTENT height and MATCH_PARENT width.
                itemView.setVisibility(View.GONE);
                LogEx.b(LOG_TAG,"setVisibility GONE");
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

}
