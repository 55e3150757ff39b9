/*
 * Binds one home-page card to a row with a header label, one wide item and a three-slot line that
 * pages through the remaining items. setItemViewFromData flattens the card's sub-elements into
 * mVideos. updateView then decides whether the row is visible and fills the header label and the
 * wide item. deailDataForSwitchViewByPageIndex copies the current page into mCurrentSwitchList for
 * showSiwtchView, and the switch button advances iCurrentPageIndex, wrapping to 0 after iswitchNum
 * pages. Taps on images and the header turn an element into a navigation event posted on the
 * default EventBus, and the more button posts a fragment that receives the whole flattened list.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeDefaultMoreFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.CardElementBean;
import unnamed.FragmentTarget;
import unnamed.ProgramCodeBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class HomeTwoLineAThirdAndThirdAViewHolder extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "Home<2_A3+3A>ViewHolder";

    private TextView mCardTitle;
    private ImageView mColumnImg;
    private TextView mColumnRecommenName;
    private LinearLayout mDefaultHorizontalLayout;
    private LinearLayout mFirstLineLayout;
    private LinearLayout mLayoutIndexA;
    private LinearLayout mLayoutIndexB;
    private LinearLayout mLayoutIndexC;

    private ImageView mHorizontalImg;
    private TextView mHorizontalTitleTxt;
    private TextView mHorizontalSubTitleTxt;

    private ImageView mImgIndexA;
    private TextView mTxtTitleIndexA;
    private TextView mTxtSubTitleIndexA;

    private ImageView mImgIndexB;
    private TextView mTxtTitleIndexB;
    private TextView mTxtSubTitleIndexB;

    private ImageView mImgIndexC;
    private TextView mTxtTitleIndexC;
    private TextView mTxtSubTitleIndexC;

    private LinearLayout mllSwitchlayout;
    private LinearLayout mllMoreLayout;

    /**
     * Flattened element list. Index 0 names the header label and is the header button's target,
     * index 1 fills the wide item, and indexes from 2 on are shown three at a time in the slot
     * line.
     */
    private ArrayList<CardElementDataBean> mVideos;
    private CardBean mCardBean;
    /**
     * Images load only when this is an Activity that is not finishing.
     */
    private Context mContext;

    /**
     * Zero-based page of the slot line, reset to 0 on each bind.
     */
    private int iCurrentPageIndex = 0;
    /**
     * Number of slot pages, the ceiling of (mVideos.size() - 2) / pageSize. It stays 0 while the
     * row is hidden.
     */
    private int iswitchNum = 0;
    /**
     * Slots per page, matching the three slot views A, B and C.
     */
    private final int pageSize = 3;
    /**
     * Reused buffer holding only the items of the current page; it is cleared before each page is
     * built.
     */
    private ArrayList<CardElementDataBean> mCurrentSwitchList;

    public HomeTwoLineAThirdAndThirdAViewHolder(View itemView, Context mcontxt) {
        super(itemView);
        mContext = mcontxt;
        // Both lists exist before any listener is attached, so the click handlers never see null
        // lists, even before the first bind.
        initData();
        mCardTitle = (TextView)itemView.findViewById(R.id.column_title_txt);
        mColumnImg= (ImageView) itemView.findViewById(R.id.column_img);
        mColumnRecommenName = (TextView)itemView.findViewById(R.id.more_text);
        mDefaultHorizontalLayout = (LinearLayout)itemView.findViewById(R.id.common_horizontal_view_layout);
        mFirstLineLayout = (LinearLayout)itemView.findViewById(R.id.commend_content_one_layout);
        mLayoutIndexA = (LinearLayout)itemView.findViewById(R.id.commend_content_1);
        mLayoutIndexB = (LinearLayout)itemView.findViewById(R.id.commend_content_2);
        mLayoutIndexC = (LinearLayout)itemView.findViewById(R.id.commend_content_3);

        mHorizontalImg = (ImageView)itemView.findViewById(R.id.common_horizontal_image);
        mHorizontalTitleTxt = (TextView)itemView.findViewById(R.id.common_horizontal_name);
        mHorizontalSubTitleTxt = (TextView)itemView.findViewById(R.id.common_horizontal_sub_name);

        mImgIndexA = (ImageView)itemView.findViewById(R.id.commend_image_1);
        mTxtTitleIndexA = (TextView)itemView.findViewById(R.id.commend_name_1);
        mTxtSubTitleIndexA =(TextView)itemView.findViewById(R.id.commend_short_name_1);

        mImgIndexB = (ImageView)itemView.findViewById(R.id.commend_image_2);
        mTxtTitleIndexB = (TextView)itemView.findViewById(R.id.commend_name_2);
        mTxtSubTitleIndexB = (TextView)itemView.findViewById(R.id.commend_short_name_2);

        mImgIndexC = (ImageView)itemView.findViewById(R.id.commend_image_3);
        mTxtTitleIndexC = (TextView)itemView.findViewById(R.id.commend_name_3);
        mTxtSubTitleIndexC = (TextView)itemView.findViewById(R.id.commend_short_name_3);

        mllSwitchlayout = (LinearLayout)itemView.findViewById(R.id.ll_switch_layout);
        mllMoreLayout = (LinearLayout)itemView.findViewById(R.id.ll_more_layout);

        LinearLayout moreBtn = (LinearLayout)itemView.findViewById(R.id.more_btn);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the element at index 0, the one its label names, and
                // does nothing until a card is bound.
                if (mCardBean == null)
                    return;
                // The size check mirrors updateView, which hides rows with fewer than two items.
                if (mVideos.size() > 1)
                    if (mVideos.get(0) != null)
                        skipToFragment(mVideos.get(0));
            }
        });

        //////////适配
        ViewUtils3.adaptView(mCardTitle);
        ViewUtils3.adaptView(mHorizontalImg);
        ViewUtils3.adaptView(mHorizontalTitleTxt);
        ViewUtils3.adaptView(mHorizontalSubTitleTxt);

        ViewUtils3.adaptView(mImgIndexA);
        ViewUtils3.adaptView(mTxtTitleIndexA);
        ViewUtils3.adaptView(mTxtSubTitleIndexA);

        ViewUtils3.adaptView(mImgIndexB);
        ViewUtils3.adaptView(mTxtTitleIndexB);
        ViewUtils3.adaptView(mTxtSubTitleIndexB);

        ViewUtils3.adaptView(mImgIndexC);
        ViewUtils3.adaptView(mTxtTitleIndexC);
        ViewUtils3.adaptView(mTxtSubTitleIndexC);
        ViewUtils3.adaptView(itemView.findViewById(R.id.ll_buttom_layout));
        ViewUtils3.adaptView(itemView.findViewById(R.id.ll_switch_layout));
        ViewUtils3.adaptView(itemView.findViewById(R.id.ll_more_layout));
        ViewUtils3.adaptView(itemView.findViewById(R.id.text_switch));
        ViewUtils3.adaptView(itemView.findViewById(R.id.text_more));
        ViewUtils3.adaptView(itemView.findViewById(R.id.img_switch));
        ViewUtils3.adaptView(itemView.findViewById(R.id.img_more_video));
        ViewUtils3.adaptView(itemView.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adaptView(itemView.findViewById(R.id.column_img));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_btn));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_text));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_icon));

        /////////适配
        mllSwitchlayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // More than four items leaves at least three for the slot line, so iswitchNum is
                // at least 1 here. With 8 items (6 paged, 2 pages), successive taps show pages 0,
                // 1, 0.
                if(mVideos.size()>4) {
                    if (iCurrentPageIndex < iswitchNum - 1) {
                        iCurrentPageIndex++;
                    } else {
                        iCurrentPageIndex = 0;
                    }
                    deailDataForSwitchViewByPageIndex();
                }
            }
        });

        mllMoreLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Passes the card and the full flattened list, not only the current page, so the
                // more fragment also receives the header and wide items.
                if(mVideos.size()>1) {
                    HomeDefaultMoreFragment homeDefaultMoreFragment = new HomeDefaultMoreFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CardBean", mCardBean);
                    ArrayList<CardElementDataBean> bundata = mVideos;
                    bundle.putParcelableArrayList("CardBeanDataList", bundata);
                    homeDefaultMoreFragment.setArguments(bundle);

                    FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
                    generalSkipToFragmentEvent.setToFragment(homeDefaultMoreFragment);
                    // Navigation is only requested here; the fragment is handed over through an
                    // event on the default EventBus.
                    EventBus.getDefault().post(generalSkipToFragmentEvent);
                }
            }
        });
    }

    /**
     * Collapsing the layout params to 0x0, as well as setting GONE, removes the row's space in the
     * list; showing restores wrap-content height and full width. Nothing changes while the item
     * view has no layout params.
     */
    public void setVisibility(final boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        if (param != null) {
            if (visible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    private void initData() {
        mVideos = new ArrayList<CardElementDataBean>();
        mCurrentSwitchList = new ArrayList<CardElementDataBean>();
    }
    /**
     * Entry point for each bind. A card with no elements is only logged, so the views keep
     * whatever the previous bind left in them.
     */
    public void setItemViewFromData(CardBean cardBean) {
        mCardBean = cardBean;

        if (cardBean.getElement() != null && cardBean.getElement().size() > 0) {
            // An empty title leaves the previous title text in place.
            if(!TextUtils.isEmpty(cardBean.getTitle()))
            mCardTitle.setText(cardBean.getTitle());

            if (mVideos != null) {
                mVideos.clear();
            } else {
                mVideos = new ArrayList<CardElementDataBean>();
            }

            if (mCurrentSwitchList != null) {
                mCurrentSwitchList.clear();
            } else {
                mCurrentSwitchList = new ArrayList<CardElementDataBean>();
            }

            // Paging restarts on every bind, so a recycled holder never resumes the previous
            // card's page.
            iCurrentPageIndex = 0;
            iswitchNum = 0;
            preDeailDataForSwitch(cardBean.getElement());

        } else {
            LogEx.d(LOG_TAG, "setItemViewFromData get Exception ! cardBean.getElement() is null or size is 0");
        }
    }

    /**
     * With three or more sub-elements, the first two contribute only their first item and every
     * later one contributes all its items. With one or two sub-elements, each contributes only its
     * first item. For example, sub-elements holding 4, 2, 3 and 1 items yield 1 + 1 + 3 + 1 = 6
     * entries. Sub-elements with null or empty data add nothing, so a later sub-element's item can
     * move into index 0 or 1.
     */
    private void preDeailDataForSwitch(ArrayList<CardElementBean> cardBeanList){
        if(cardBeanList.size() > 2) {
            for(int i = 0; i < cardBeanList.size(); i++) {
                // 对于前两个子栏目，取第一个video作为显示
                if(i < 2) {
                    if(cardBeanList.get(i).getElementDatas() != null && cardBeanList.get(i).getElementDatas().size() > 0) {
                        mVideos.add(cardBeanList.get(i).getElementDatas().get(0));
                    }
                } else {
                    // 对于其余子栏目，全部取到
                    for(int j = 0; cardBeanList.get(i).getElementDatas() != null && j < cardBeanList.get(i).getElementDatas().size(); j ++) {
                        if(cardBeanList.get(i).getElementDatas() != null && cardBeanList.get(i).getElementDatas().size() > j) {
                            mVideos.add(cardBeanList.get(i).getElementDatas().get(j));
                        }
                    }
                }
            }
        } else {
            // This branch covers one or two sub-elements; setItemViewFromData only calls in with
            // at least one.
            if(cardBeanList.get(0).getElementDatas() != null && cardBeanList.get(0).getElementDatas().size() > 0) {
                mVideos.add(cardBeanList.get(0).getElementDatas().get(0));
            }
            if(cardBeanList.size() > 1 && cardBeanList.get(1).getElementDatas() != null && cardBeanList.get(1).getElementDatas().size() > 0) {
                mVideos.add(cardBeanList.get(1).getElementDatas().get(0));
            }
        }

        LogEx.b(LOG_TAG, "preDeailDataForSwitch mVideos=" + mVideos.size());
        updateView();
    }

    private void updateView() {
        if (mVideos == null || mVideos.size() < 2) {     // 视频数量小于2时，不显示此条目
            setVisibility(false);
        } else {
            setVisibility(true);
            setMoreTitle(mColumnRecommenName, mVideos.get(0));

            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            // Index 1 goes to the wide item with the landscape placeholder, while index 0 only
            // supplies the header label text.
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mVideos.get(1));

            //mVideos第3个元素开始，每3个list放到switch中，一组一个的用数据展开
            iswitchNum = (mVideos.size() - 2 ) % pageSize > 0 ? ((mVideos.size() - 2) / pageSize) + 1 : ((mVideos.size() - 2) / pageSize);

            // Example: 7 items leave 5 for the slot line, and 5 % 3 = 2 > 0, so iswitchNum = 5 / 3
            // + 1 = 2. Exactly 2 items give 0 pages.
            LogEx.b(LOG_TAG, "iswitchNum=" + iswitchNum + "for " + " mVideossize=" + mVideos.size());
            deailDataForSwitchViewByPageIndex();
        }
    }

    private void deailDataForSwitchViewByPageIndex() {
        // Page p covers mVideos[3p + 2] through mVideos[3p + 4], clipped at the end of the list.
        // With 7 items, page 1 starts at 5 and its end of 8 is not below 7, so the second loop
        // takes only indexes 5 and 6. With exactly 2 items the list stays empty and showSiwtchView
        // hides the slot line.
        int iSwtichStart = iCurrentPageIndex * pageSize + 2;
        int iSwitchEnd = iSwtichStart + pageSize;

        mCurrentSwitchList.clear();
        if (iSwitchEnd < mVideos.size()) {
            for (int j = iSwtichStart; j < iSwitchEnd; j++) {
                if (j > 0) {
                    mCurrentSwitchList.add(mVideos.get(j));
                }
            }
        } else {
            for (int j = iSwtichStart; j < mVideos.size(); j++) {
                if (j > 0) {
                    mCurrentSwitchList.add(mVideos.get(j));
                }
            }
        }
        showSiwtchView(mCurrentSwitchList);
    }

    private void showSiwtchView(ArrayList<CardElementDataBean> mList) {
        // A null list changes nothing on screen.
        if(mList != null){
            // Unused slots are set INVISIBLE rather than GONE, so the filled ones keep their place
            // in the row. An empty list falls to the default branch and hides the slot line.
            switch (mList.size()){
                case 1:
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mList.get(0));
                    mLayoutIndexB.setVisibility(View.INVISIBLE);
                    mLayoutIndexC.setVisibility(View.INVISIBLE);
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);

                    setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mList.get(0));
                    setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mList.get(1));

                    mLayoutIndexC.setVisibility(View.INVISIBLE);
                    break;
                default:
                    if(mList.size() >= 3){
                        mFirstLineLayout.setVisibility(View.VISIBLE);
                        mLayoutIndexA.setVisibility(View.VISIBLE);
                        mLayoutIndexB.setVisibility(View.VISIBLE);
                        mLayoutIndexC.setVisibility(View.VISIBLE);

                        setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mList.get(0));
                        setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mList.get(1));
                        setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mList.get(2));
                    } else {
                        mFirstLineLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * A null bean leaves the header label unchanged.
     */
    private void setMoreTitle(TextView txt, final CardElementDataBean bean) {
        if (bean != null) {
            txt.setText(bean.getElementName());
        }
    }

    /**
     * Portrait slot with the poster placeholder. An empty name or description leaves the view's
     * earlier text, which on a recycled holder belongs to a previous item.
     */
    private void setImgLoadView(ImageView img, TextView title, TextView subTitle, final CardElementDataBean bean) {
        if (bean != null) {
            loadVerticalImage(bean.getContentUrl(), img);

            if(!TextUtils.isEmpty(bean.getElementName())) title.setText(bean.getElementName());
            if(!TextUtils.isEmpty(bean.getElementDesc())) subTitle.setText(bean.getElementDesc());

            setAction(img,bean);
        }
    }

    /**
     * Each bind replaces the image's listener, so a tap always opens the bean most recently bound
     * to that view.
     */
    private void setAction(ImageView img, final CardElementDataBean bean) {
        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipToFragment(bean);
                }
            });
        }
    }

    /**
     * Works like setImgLoadView but loads through loadImage, which uses the landscape video
     * placeholder.
     */
    private void setHorizontalImgLoadView(ImageView img, TextView title, TextView subTitle, final CardElementDataBean bean) {
        if (bean != null) {
            loadImage(bean.getContentUrl(), img);

            if(!TextUtils.isEmpty(bean.getElementName())) title.setText(bean.getElementName());
            if(!TextUtils.isEmpty(bean.getElementDesc())) subTitle.setText(bean.getElementDesc());

            setAction(img,bean);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        if (mContext instanceof Activity && !TextUtils.isEmpty(url)) {
            String loadUrl;
            int offset = url.indexOf("/image", 1);
            if(offset > -1){
                loadUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url.substring(offset);
            } else {
                loadUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url;
            }
            LogEx.b(LOG_TAG, "CardBean image url = " + loadUrl);

            // Loading is skipped once the Activity is finishing.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                ImageLoader.with(mContext).load(loadUrl)
                        .placeholder(R.drawable.default_video_thumb)
                        .error(R.drawable.default_video_thumb)
                        .crossFade(300)
                        .into(imageView);
            }
        }
    }

    /**
     * Uses the same path rewriting as loadImage; only the placeholder and error drawable differ,
     * using the portrait poster.
     */
    private void loadVerticalImage(String url, ImageView imageView) {
        if (mContext instanceof Activity && !TextUtils.isEmpty(url)) {
            String loadUrl;
            int offset = url.indexOf("/image", 1);
            if(offset > -1){
                loadUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url.substring(offset);
            } else {
                loadUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url;
            }
            LogEx.b(LOG_TAG, "CardBean image url = " + loadUrl);

            if (mContext != null && !((Activity) mContext).isFinishing()) {
                ImageLoader.with(mContext).load(loadUrl)
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb)
                        .crossFade(300)
                        .into(imageView);
            }
        }
    }

    /**
     * Chooses the target by element type. "program" opens movie details, "series" opens series
     * details, and "channel" posts the element code as a ProgramCodeBean. Any other type, or a
     * null bean, does nothing. The column code is always passed empty from here.
     */
    private void skipToFragment(final CardElementDataBean bean){
        if(bean != null){
            if(TextUtils.equals("program",bean.getElementType())){
                skiptoMovieDetilFragment(bean.getElementCode(), "");
            } else if(TextUtils.equals("series", bean.getElementType())){
                skiptoSeriesDetilFragment(bean.getElementCode(), "");
            } else if(TextUtils.equals("channel", bean.getElementType())){
                skipToTvFromUrl(bean.getElementCode());
            }
        }
    }

    /**
     * Builds the movie detail fragment through its newInstance factory and posts it; nothing is
     * shown here directly.
     */
    private void skiptoMovieDetilFragment(String linkSource, String columnCode) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource, columnCode));
        EventBus.getDefault().post(event);
    }

    /**
     * Series details receive their arguments as plain strings under "programcode" and
     * "columncode".
     */
    private void skiptoSeriesDetilFragment(String pmcode, final String columncode) {
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", pmcode);
        args.putString("columncode", columncode);
        detilSeriesFragment.setArguments(args);

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }

    /**
     * A channel is not opened as a fragment; only its code is posted, for whichever subscriber
     * handles ProgramCodeBean.
     */
    private void skipToTvFromUrl(String linkSource) {
        EventBus.getDefault().post(new ProgramCodeBean(linkSource));
    }
}
