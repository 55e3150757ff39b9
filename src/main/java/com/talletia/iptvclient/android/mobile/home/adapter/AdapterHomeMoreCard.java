/*
 * Shows a list of card elements as poster tiles in a RecyclerView, with one extra footer row that
 * always sits at the last position. The item count is the list size plus one, and both the view
 * type and the binding step use isFooter to tell the footer from a poster. onCreateViewHolder
 * keeps the footer holder it creates, so setFooterViewVisible can show or hide the footer later.
 * Tapping a poster checks the element type and posts an EventBus event that opens a movie detail,
 * series detail or channel target. All paging and navigation are handled by whoever receives those
 * events.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.LoginInfoHelper;
import unnamed.ProgramCodeBean;
import unnamed.ViewUtils3;

public class AdapterHomeMoreCard extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final String LOG_TAG = "AdapterHomeMoreCard";
    private ArrayList<CardElementDataBean> mLstVideoList;
    private static final int INT_ITEM_VIEW_TYPE_ITEM = 1;
    private static final int INT_ITEM_VIEW_TYPE_FOOTER = 2;
    private Context mContext;
    private FooterViewHolder mFooterViewHolder;
    /**
     * Passed to every BodyViewHolder bind. Set it with setIsVipColumn before the rows are bound so
     * they pick it up.
     */
    private boolean mIsVipColumn = false;

    public AdapterHomeMoreCard(Context context, ArrayList<CardElementDataBean> alstVideoList)
    {
        mLstVideoList = alstVideoList;
        mContext = context;
    }

    public void setIsVipColumn(boolean bIsVipColumn)
    {
        mIsVipColumn = bIsVipColumn;
    }

    /**
     * 判断当前item是否是FooterView
     */
    public boolean isFooter(int position)
    {
        // getItemCount is the list size plus one, so the last position is always the footer. With
        // an empty list, position 0 is the footer and is the only row.
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == INT_ITEM_VIEW_TYPE_FOOTER)
        {
           // Only the most recently created footer holder is kept. setFooterViewVisible acts on
           // that one.
           mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_content_layout, null));
           return mFooterViewHolder;
        }
        else
        {
            return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.video_poster_item, null));
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The footer has no data to bind. Its visibility is changed only through
        // setFooterViewVisible.
        if (! isFooter(position))
        {
            ((BodyViewHolder) holder).setVideoItemView(mLstVideoList.get(position), mIsVipColumn);
        }
    }

    @Override
    public int getItemCount()
    {
        // The extra slot is the footer row, so the count is never below 1.
        return mLstVideoList.size() + 1;
    }

    @Override
    public int getItemViewType(int iPosition)
    {
        if (isFooter(iPosition))
        {
            return INT_ITEM_VIEW_TYPE_FOOTER;
        }
        return INT_ITEM_VIEW_TYPE_ITEM;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout llayPoster;
        private TextView txtTitle;
        private TextView txtUpdateInfo;
        private ImageView imgPayOrFree;
        private RelativeLayout llayItem;
        private ImageView imageView;
        private TextView txtShortTitle;
        private boolean mbIsShowBlockTitle = "1".equals(ConfigMgr.getConfigInfo("IsShowBlockTitle"));

        public BodyViewHolder(View convertView)
        {
            super(convertView);
            llayPoster = (LinearLayout) convertView.findViewById(R.id.ll_poster);
            llayItem = (RelativeLayout) convertView.findViewById(R.id.img_rlayout);
            imageView = (ImageView) convertView.findViewById(R.id.poster_img);
            txtTitle = (TextView) convertView.findViewById(R.id.title_txt);
            txtUpdateInfo = (TextView) convertView.findViewById(R.id.series_lastupdate_txt);
            imgPayOrFree = (ImageView) convertView.findViewById(R.id.img_pay_free);
            txtShortTitle = (TextView) convertView.findViewById(R.id.short_title);
            ViewUtils3.applySkin(llayPoster);
            ViewUtils3.applySkin(llayItem);
            ViewUtils3.applySkin(imageView);
            ViewUtils3.applySkin(txtTitle);
            ViewUtils3.applySkin(txtUpdateInfo);
            ViewUtils3.applySkin(imgPayOrFree);
            ViewUtils3.applySkin(txtShortTitle);
        }

        public void setVideoItemView(final CardElementDataBean video, boolean bIsVipColumn)
        {
            if (video != null)
            {
                String strUrl = video.getContentUrl();
                if (!TextUtils.isEmpty(strUrl))
                {
                    // 处理图片都在 /PCT_SERVER 的情况
                    if (strUrl.contains("/image"))
                    {
                        // The search starts at index 1, so only an "/image" after a prefix counts.
                        // For "/PCT_SERVER/image/a.jpg" the offset is 11 and "/image/a.jpg" is
                        // kept. For "/image/a.jpg" the search returns -1, and Math.max turns that
                        // into 0, so the whole path is kept. Either way, the PCT_Server login
                        // value is put in front.
                        int iOffset = Math.max(strUrl.indexOf("/image", 1), 0);
                        strUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server")
                            + strUrl.substring(iOffset);
                    }
                    else
                    {
                        strUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + strUrl;
                    }
                }


                // The context is cast to Activity. The image load is skipped once the activity is
                // finishing. An empty URL is not prefixed and is passed to the loader as it is.
                if ((mContext != null) && ! ((Activity) mContext).isFinishing())
                {
                    ImageLoader.with(mContext).load(strUrl).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).override(300)
                            .into(imageView);
                }

                txtTitle.setText(video.getElementName());
                txtShortTitle.setText(video.getElementDesc());
                txtUpdateInfo.setVisibility(View.GONE);
                imgPayOrFree.setVisibility(View.GONE);

                // A new listener is set on every bind and replaces the old one. This way a
                // recycled tile always opens the element it currently shows. A tap counts only
                // when FastClickChecker.isFastClick returns false.
                llayPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickChecker.isFastClick()) {
                            skipToFragment(video);
                        }
                    }
                });
            }
        }
    }


    /**
     * Does nothing until the footer row has been created by onCreateViewHolder. Calls made earlier
     * are not remembered.
     */
    public void setFooterViewVisible(boolean bIsVisible)
    {
        if (mFooterViewHolder != null)
        {
            LogEx.d(LOG_TAG, "setFooterViewVisible =" + bIsVisible);
            mFooterViewHolder.getItemView().setVisibility(bIsVisible ? View.VISIBLE : View.GONE);
        }
    }

    // 添加页脚
    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout llayNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;
        private View mitemView;                       // 添加一个私有property项

        public FooterViewHolder(View itemView)
        {
            super(itemView);
            mitemView = itemView;
            // The footer starts hidden. Only the outer item view is toggled by
            // setFooterViewVisible, and the inner no-more layout hidden below stays GONE.
            itemView.setVisibility(View.GONE);
            llayNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
            txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);
            ViewUtils3.applySkin(llayNoMore);
            ViewUtils3.applySkin(imgLogo);
            ViewUtils3.applySkin(txtNoMore);
            llayNoMore.setVisibility(View.GONE);
        }

        public View getItemView()
        {
            return itemView;
        }
    }

    /**
     * Chooses the target from the element type: "program" opens the movie detail, "series" the
     * series detail, and "channel" posts the element code. Any other type, or a null bean, does
     * nothing. An empty column code is passed in each case.
     */
    private void skipToFragment(CardElementDataBean bean) {
        if (bean != null) {
            if (TextUtils.equals("program", bean.getElementType()))//点播
            {
                skiptoMovieDetilFragment(bean.getElementCode(), "");
            } else if (TextUtils.equals("series", bean.getElementType()))//连续剧
            {
                skiptoSeriesDetilFragment(bean.getElementCode(), "");
            } else if (TextUtils.equals("channel", bean.getElementType()))//频道
            {
                skipToTvFromUrl(bean.getElementCode());
            }
        }
    }


    private void skiptoMovieDetilFragment(String linkSource,String columnCode) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource,columnCode));
        EventBus.getDefault().post(event);
    }

    /**
     * The series fragment reads its codes from arguments under the keys "programcode" and
     * "columncode". The fragment is then sent out in a FragmentTarget event, just like the movie
     * path.
     */
    private void skiptoSeriesDetilFragment(String pmcode, String columncode) {
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", pmcode);
        args.putString("columncode", columncode);
        detilSeriesFragment.setArguments(args);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }

    // Channel Code
    private void skipToTvFromUrl(String linkSource) {
        // Channels open no fragment here. Only a ProgramCodeBean carrying the element code is
        // posted.
        EventBus.getDefault().post(new ProgramCodeBean(linkSource));
    }
}
