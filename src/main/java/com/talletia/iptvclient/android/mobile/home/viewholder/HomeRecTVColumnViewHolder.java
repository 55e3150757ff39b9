/*
 * Binds a home-page row that shows recommended live channels in a horizontal list and turns taps
 * into EventBus events. loadData takes the channel list, recommendation title and channel id from
 * a HomeColumnBean, sets the row heading from a login extra, hands the list to the
 * CommendTVGridAdapter built in initView and collapses the row when there is nothing to show. Each
 * of the three click handlers is gated by FastClickChecker, posts a TargetIdBean(2) at once and a
 * ChannelCodeBean 500 ms later on the UI thread, so subscribers get the target event before the
 * channel code.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.mobile.tv.adapter.CommendTVGridAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.TargetIdBean;
import unnamed.ChannelCodeBean;
import unnamed.HomeColumnBean;
import unnamed.FastClickChecker;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class HomeRecTVColumnViewHolder extends RecyclerView.ViewHolder {
    private final static String LOG_TAG = "HomeRecTVColumnViewHolder";
    private ImageView mColumnImg;
    private HListView mHlistview;
    private TextView mTxtRecVideo;
    private ImageView mImgRecVideo;
    private CommendTVGridAdapter mAdapterChannel;
    /**
     * Starts empty and is handed to the adapter in initView; loadData then points it at the bean's
     * own list, and the item click handler reads positions from it, so it has to stay in step with
     * the list the adapter shows.
     */
    private ArrayList<Channel> mListTV = new ArrayList<Channel>();
    private String mStrRecChannelId;
    private String mStrRecTitle;
    private long mLastClickTime = 0;
    private TextView tvColumnName;
    private Context mContext;
    private String mColumnName;


    /**
     * Binds no child views, so loadData would reach null views on a holder built this way; only
     * the two-argument form runs initView.
     */
    public HomeRecTVColumnViewHolder(View itemView) {
        super(itemView);
    }

    public HomeRecTVColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    /**
     * A null channel list collapses the row and leaves every field as it was; an empty list
     * collapses it too, but heading, title and channel id are still updated.
     */
    public void loadData(HomeColumnBean mBean) {
        if (mBean.getChannelList() == null) {
            setVisibility(false);
        } else {
            // Keeps a reference to the bean's list rather than a copy, and the same reference goes
            // to the adapter below.
            mListTV = mBean.getChannelList();
            // The heading comes from the login extra, not from the bean; a missing or empty value
            // clears the heading text.
            mColumnName = LoginInfoHelper.getLoginExtraStatic("Recommend_Channel_Title");
            if (! TextUtils.isEmpty(mColumnName)) {
                tvColumnName.setText(mColumnName);
            } else {
                tvColumnName.setText("");
            }
            mStrRecChannelId = mBean.getRecChannelId();
            mStrRecTitle = mBean.getRecTitle();

            if (mListTV.size() == 0) {
                setVisibility(false);
            } else {
                setVisibility(true);
            }
            // The 'more' text and its arrow icon are shown only when the bean carries a
            // recommendation title.
            if (!TextUtils.isEmpty(mStrRecTitle)) {
                mTxtRecVideo.setText(mStrRecTitle);
                mTxtRecVideo.setVisibility(View.VISIBLE);
                mImgRecVideo.setVisibility(View.VISIBLE);
            } else {
                mTxtRecVideo.setText("");
                mTxtRecVideo.setVisibility(View.GONE);
                mImgRecVideo.setVisibility(View.GONE);
            }
            // mAdapterChannel is null only when initView has not run.
            if (null != mAdapterChannel) {
                mAdapterChannel.setmTvList(mListTV);
            }
        }
    }

    /**
     * Hiding sets GONE and shrinks the layout params to 0 by 0 so the RecyclerView gives the row
     * no space; showing restores MATCH_PARENT width and WRAP_CONTENT height. Nothing changes while
     * the item view has no layout params.
     */
    public void setVisibility(boolean visibility) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (param != null) {
            if (visibility) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.b(LOG_TAG, "setVisibility VISIBLE");
            } else {
                itemView.setVisibility(View.GONE);
                LogEx.b(LOG_TAG, "setVisibility GONE");
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    private void initView(View view) {
        tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        mHlistview = (HListView) view.findViewById(R.id.tv_hlistview);
        // The adapter starts on the empty mListTV; real data arrives later through setmTvList in
        // loadData.
        mAdapterChannel = new CommendTVGridAdapter(mListTV, mContext);
        mHlistview.setAdapter(mAdapterChannel);
        mAdapterChannel.notifyDataSetChanged();
        mTxtRecVideo = (TextView) view.findViewById(R.id.more_text);
        mImgRecVideo = (ImageView) view.findViewById(R.id.more_icon);


        ViewUtils3.adaptView(view.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.dynamic_column_list_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_hlistview));
        ViewUtils3.adaptView(view.findViewById(R.id.column_img));
        ViewUtils3.adaptView(view.findViewById(R.id.column_title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.more_text));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));

        ViewUtils3.adaptView(view.findViewById(R.id.ll_buttom_layout));
        ViewUtils3.adaptView(view.findViewById(R.id.text_more_tv));
        ViewUtils3.adaptView(view.findViewById(R.id.img_more_video));

        LinearLayout moreTv = (LinearLayout) view.findViewById(R.id.ll_buttom_layout);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new TargetIdBean(2));
                mTxtRecVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mStrRecChannelId when the runnable runs, 500 ms after the tap, so
                        // a loadData in between changes which id is posted.
                        EventBus.getDefault().post(new ChannelCodeBean(mStrRecChannelId));
                    }
                }, 500);
            }
        });

        mTxtRecVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                // Posts nothing when no recommended channel id is set; the id is copied into a
                // Channel at tap time, so the delayed post uses the value seen at the tap.
                if (!TextUtils.isEmpty(mStrRecChannelId)) {
                    final Channel channel = new Channel();
                    channel.setChannelcode(mStrRecChannelId);
                    EventBus.getDefault().post(new TargetIdBean(2));
                    mTxtRecVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChannelCodeBean(channel.getChannelcode()));
                        }
                    }, 500);
                }
            }
        });
        mHlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new TargetIdBean(2));
                // The channel code is read at tap time, before the delay, so a list swapped in by
                // loadData within the 500 ms does not change which channel is posted.
                final String strChancode = mListTV.get(position).getChannelcode();
                mHlistview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChannelCodeBean(strChancode));
                    }
                }, 500);
            }
        });

    }
}
