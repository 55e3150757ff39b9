/*
 * Binds one home-page column card to a RecyclerView row of one wide image and up to six poster
 * slots, and turns taps into events posted on the default EventBus. The adapter calls
 * setItemViewFromData with a CardBean. That method stores the column code and title for the "all"
 * link, copies the card's elements into mVideos and passes them to updateView, which picks which
 * slots to show from the element count. Each filled slot loads the image of its element's first
 * element data from the resource server named in login extras. It also gets a click listener that
 * routes by element type to a movie, series or channel event. Views are looked up once in the
 * constructor and reused as the holder is recycled, so slot visibility is set again on each bind.
 */
package com.talletia.iptvclient.android.mobile.vod.ui.columnview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.ViewMoreVideosFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.CardElementBean;
import unnamed.FragmentTarget;
import unnamed.ProgramCodeBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 每个栏目部分对应一个ViewHolder
 */
public class PCTColumnViewHolder
        extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "Home<3_1A3+3A+3A>ViewHolder";

    //"更多"button
    private TextView mColumnRecommenName;
    //点击"更多"的跳转基于的columncode, 跳转之后的页面的标题:Columnname
    private String strColumncode, strColumnNamne;

    //栏目名称
    private TextView mCardTitle;
    private ImageView mColumnImg;
    //横版栏目
    private ConstraintLayout mDefaultHorizontalLayout, mFirstViewLayout, mSecondViewLayout;
    /**
     * Poster slots A to F take elements 1 to 6 in that order; initView's comments place A to C in
     * mFirstViewLayout and D to F in mSecondViewLayout.
     */
    private ConstraintLayout mLayoutIndexA, mLayoutIndexB, mLayoutIndexC, mLayoutIndexD, mLayoutIndexE, mLayoutIndexF;

    private ImageView mHorizontalImg;
    private TextView mHorizontalTitleTxt;
    private TextView mHorizontalSubTitleTxt;

    private ImageView mImgIndexA, mImgIndexB, mImgIndexC, mImgIndexD, mImgIndexE, mImgIndexF;
    private TextView mTxtTitleIndexA, mTxtTitleIndexB, mTxtTitleIndexC, mTxtTitleIndexD, mTxtTitleIndexE, mTxtTitleIndexF;
    private TextView mTxtSubTitleIndexA, mTxtSubTitleIndexB, mTxtSubTitleIndexC, mTxtSubTitleIndexD, mTxtSubTitleIndexE, mTxtSubTitleIndexF;

    //数据源
    private CardBean mCardBean;
    /**
     * Working copy of the bound card's elements; it is cleared and refilled on each non-empty
     * bind, then handed to updateView.
     */
    private ArrayList<CardElementBean> mVideos;
    /**
     * Images load only when this is an Activity; otherwise loadImage and loadVerticalImage do
     * nothing at all, not even set the default drawable.
     */
    private Context mContext;

    /**
     * 栏目：一个横版图加最多六个竖版图
     *
     * @param itemView View
     * @param context  Context
     */
    public PCTColumnViewHolder(View itemView, Context context) {
        super(itemView);
        // Must be assigned before initView runs, because initView reads the "all" label from this
        // context's resources.
        this.mContext = context;
        mVideos = new ArrayList<>();
        initView(itemView);
    }

    /**
     * 初始化控件及"查看全部"点击事件
     */
    private void initView(View itemView) {
        mCardTitle = (TextView) itemView.findViewById(R.id.column_title_txt);
        //栏目背景图片
        mColumnImg = (ImageView) itemView.findViewById(R.id.column_img);
        //查看更多
        mColumnRecommenName = (TextView) itemView.findViewById(R.id.more_text);
        mColumnRecommenName.setText(mContext.getResources().getString(R.string.common_all));
        //横版默认第一个显示
        mDefaultHorizontalLayout = (ConstraintLayout) itemView.findViewById(R.id.common_horizontal_view_layout);
        //1-3 竖版图
        mFirstViewLayout = (ConstraintLayout) itemView.findViewById(R.id.common_first_third_view_layout);
        //4-6 竖版图
        mSecondViewLayout = (ConstraintLayout) itemView.findViewById(R.id.common_second_third_view_layout);
        //竖版图
        mLayoutIndexA = (ConstraintLayout) itemView.findViewById(R.id.commend_content_1);
        mLayoutIndexB = (ConstraintLayout) itemView.findViewById(R.id.commend_content_2);
        mLayoutIndexC = (ConstraintLayout) itemView.findViewById(R.id.commend_content_3);
        mLayoutIndexD = (ConstraintLayout) itemView.findViewById(R.id.commend_content_4);
        mLayoutIndexE = (ConstraintLayout) itemView.findViewById(R.id.commend_content_5);
        mLayoutIndexF = (ConstraintLayout) itemView.findViewById(R.id.commend_content_6);
        //横版
        mHorizontalImg = (ImageView) itemView.findViewById(R.id.common_horizontal_image);
        mHorizontalTitleTxt = (TextView) itemView.findViewById(R.id.common_horizontal_name);
        mHorizontalSubTitleTxt = (TextView) itemView.findViewById(R.id.common_horizontal_sub_name);

        //竖版面1
        mImgIndexA = (ImageView) itemView.findViewById(R.id.commend_image_1);
        mTxtTitleIndexA = (TextView) itemView.findViewById(R.id.commend_name_1);
        mTxtSubTitleIndexA = (TextView) itemView.findViewById(R.id.commend_short_name_1);
        //竖版面2
        mImgIndexB = (ImageView) itemView.findViewById(R.id.commend_image_2);
        mTxtTitleIndexB = (TextView) itemView.findViewById(R.id.commend_name_2);
        mTxtSubTitleIndexB = (TextView) itemView.findViewById(R.id.commend_short_name_2);
        //竖版面3
        mImgIndexC = (ImageView) itemView.findViewById(R.id.commend_image_3);
        mTxtTitleIndexC = (TextView) itemView.findViewById(R.id.commend_name_3);
        mTxtSubTitleIndexC = (TextView) itemView.findViewById(R.id.commend_short_name_3);
        //竖版面4
        mImgIndexD = (ImageView) itemView.findViewById(R.id.commend_image_4);
        mTxtTitleIndexD = (TextView) itemView.findViewById(R.id.commend_name_4);
        mTxtSubTitleIndexD = (TextView) itemView.findViewById(R.id.commend_short_name_4);
        //竖版面5
        mImgIndexE = (ImageView) itemView.findViewById(R.id.commend_image_5);
        mTxtTitleIndexE = (TextView) itemView.findViewById(R.id.commend_name_5);
        mTxtSubTitleIndexE = (TextView) itemView.findViewById(R.id.commend_short_name_5);
        //竖版面6
        mImgIndexF = (ImageView) itemView.findViewById(R.id.commend_image_6);
        mTxtTitleIndexF = (TextView) itemView.findViewById(R.id.commend_name_6);
        mTxtSubTitleIndexF = (TextView) itemView.findViewById(R.id.commend_short_name_6);

        //点击查看全部
        mColumnRecommenName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code, as before the first bind, makes the tap do nothing; a card with
                // no elements still sets the code, so its tap posts the event.
                if(!TextUtils.isEmpty(strColumncode)){
                    ViewMoreVideosFragment viewAllVideosFragment = new ViewMoreVideosFragment();
                    Bundle bundle = new Bundle();
                    //传input columncode
                    bundle.putString("Columncode", strColumncode);
                    //传input columnname, 传给查看更多界面, 做标题
                    bundle.putString("Columnname", strColumnNamne);
                    viewAllVideosFragment.setArguments(bundle);
                    //发起查看更多页面跳转
                    FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
                    generalSkipToFragmentEvent.setToFragment(viewAllVideosFragment);
                    EventBus.getDefault().post(generalSkipToFragmentEvent);
                }
            }
        });


        ViewUtils3.adapt(mCardTitle);
        ViewUtils3.adapt(mHorizontalImg);
        ViewUtils3.adapt(mHorizontalTitleTxt);
        ViewUtils3.adapt(mHorizontalSubTitleTxt);

        ViewUtils3.adapt(mImgIndexA);
        ViewUtils3.adapt(mTxtTitleIndexA);
        ViewUtils3.adapt(mTxtSubTitleIndexA);

        ViewUtils3.adapt(mImgIndexB);
        ViewUtils3.adapt(mTxtTitleIndexB);
        ViewUtils3.adapt(mTxtSubTitleIndexB);

        ViewUtils3.adapt(mImgIndexC);
        ViewUtils3.adapt(mTxtTitleIndexC);
        ViewUtils3.adapt(mTxtSubTitleIndexC);

        ViewUtils3.adapt(mImgIndexD);
        ViewUtils3.adapt(mTxtTitleIndexD);
        ViewUtils3.adapt(mTxtSubTitleIndexD);

        ViewUtils3.adapt(mImgIndexE);
        ViewUtils3.adapt(mTxtTitleIndexE);
        ViewUtils3.adapt(mTxtSubTitleIndexE);

        ViewUtils3.adapt(mImgIndexF);
        ViewUtils3.adapt(mTxtTitleIndexF);
        ViewUtils3.adapt(mTxtSubTitleIndexF);

        ViewUtils3.adapt(itemView.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adapt(itemView.findViewById(R.id.column_img));
        ViewUtils3.adapt(itemView.findViewById(R.id.more_btn));
        ViewUtils3.adapt(itemView.findViewById(R.id.more_text));
        ViewUtils3.adapt(itemView.findViewById(R.id.more_icon));

    }

    /**
     * Shows or collapses the whole row. Hiding sets GONE and shrinks the layout params to 0x0;
     * showing restores WRAP_CONTENT height and MATCH_PARENT width, which undoes an earlier
     * collapse when a recycled holder is bound to a card that has elements.
     */
    public void setVisibility(boolean isShow) {
        // The params may be null when none were set; the null checks then skip the size change,
        // but visibility is still applied.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isShow) {
            if (param != null) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            if (param != null) {
                param.height = 0;
                param.width = 0;
            }
        }
        // Setting the params again makes the changed width and height take effect in the next
        // layout pass.
        itemView.setLayoutParams(param);
    }

    /**
     * 根据CardBean绑定不同的item界面
     *
     * @param cardBean cardBean
     */
    public void setItemViewFromData(CardBean cardBean) {
        mCardBean = cardBean;
        strColumncode = mCardBean.getColumncode();
        strColumnNamne = mCardBean.getTitle();

        // strColumncode and strColumnNamne already hold the new card's values, so "all" follows
        // the new card even when this returns early. The row itself is collapsed in that case.
        if(cardBean.getElement() == null || cardBean.getElement().size() <= 0){
            LogEx.d(LOG_TAG, "setItemViewFromData get Exception ! "
                    + "cardBean.getElement() is null or size is 0");
            setVisibility(false);
            return;
        }

        //更换数据，删除所有影片
        if(mVideos == null) {
            mVideos = new ArrayList<CardElementBean>();
        } else {
            // Clearing first keeps elements of the card this holder showed before out of the new
            // layout.
            mVideos.clear();
        }
        //根据数据源刷新栏目内容
        if(!TextUtils.isEmpty(cardBean.getTitle())) {
            // An empty title leaves whatever title text the row already showed.
            mCardTitle.setText(cardBean.getTitle());
        }

        // Every element is copied, but updateView uses at most the first seven.
        mVideos.addAll(cardBean.getElement());
        updateView(mVideos);
    }

    /**
     * Fills one poster slot from the element's first element data: the image through
     * loadVerticalImage, the name as title, the description as subtitle, then a click handler. An
     * empty name or description leaves that TextView's text as it was. An element with null or
     * empty element data leaves the whole slot untouched, including any earlier click listener.
     */
    private void setImgLoadView(ImageView img, final TextView title, final TextView subtitle, final CardElementBean bean) {
        if (bean.getElementDatas() != null && bean.getElementDatas().size() > 0) {
            loadVerticalImage(bean.getElementDatas().get(0).getContentUrl(), img);
            if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementName())) {
                title.setText(bean.getElementDatas().get(0).getElementName());
            }
            if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementDesc())) {
                subtitle.setText(bean.getElementDatas().get(0).getElementDesc());
            }
            setAction(img, bean);
        }
    }

    /**
     * Works like setImgLoadView but for the wide slot, loading through loadImage so the default
     * drawable is the video thumbnail rather than the poster.
     */
    private void setHorizontalImgLoadView(ImageView img, final TextView title, final TextView subtitle, final CardElementBean bean) {
        if (bean.getElementDatas() != null && bean.getElementDatas().size() > 0) {
            loadImage(bean.getElementDatas().get(0).getContentUrl(), img);
            if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementName())) {
                title.setText(bean.getElementDatas().get(0).getElementName());
            }
            if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementDesc())) {
                subtitle.setText(bean.getElementDatas().get(0).getElementDesc());
            }
            setAction(img, bean);
        }
    }

    /**
     * The listener captures the element and reads its first element data only when tapped; both
     * callers attach it only after checking that list is non-empty. A null ImageView gets no
     * listener.
     */
    private void setAction(final ImageView img, final CardElementBean bean) {
        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipToFragment(bean.getElementDatas().get(0));
                }
            });
        }
    }

    private void loadImage(String url,final ImageView imageView) {
        String strDesourceIp = LoginInfoHelper.getLoginExtraStatic("PCT_Resource_Server");
        if(mContext instanceof Activity) {
            if (url != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(strDesourceIp)) {
                int index = url.indexOf("/image", 1);
                if (!strDesourceIp.contains("http")) {
                    strDesourceIp = "http://" + strDesourceIp;
                }
                String url1;
                if (index > -1) {
                    url1 = strDesourceIp + url.substring(index);
                } else {
                    url1 = strDesourceIp + url;
                }
                LogEx.b(LOG_TAG, "CardBean image url = " + url1);
                // No load starts for a finishing Activity; the ImageView then keeps its current
                // image.
                if(null != mContext && !((Activity) mContext).isFinishing()) {
                    ImageLoader.with(mContext).load(url1).placeholder(R.drawable.default_video_thumb).
                            error(R.drawable.default_video_thumb).size(300).into(imageView);
                }
            } else {
                // A missing url or server address shows the default thumbnail straight away,
                // without a load.
                imageView.setImageResource(R.drawable.default_video_thumb);
            }
        }
    }

    /**
     * Uses the same URL rules as loadImage; only the placeholder, error and fallback drawable
     * differ, taking the poster default for the portrait slots.
     */
    private void loadVerticalImage(String url,final ImageView imageView) {
        String strDesourceIp = LoginInfoHelper.getLoginExtraStatic("PCT_Resource_Server");
        if(mContext instanceof Activity) {
            if (url != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(strDesourceIp)) {
                int index = url.indexOf("/image", 1);
                if (!strDesourceIp.contains("http")) {
                    strDesourceIp = "http://" + strDesourceIp;
                }
                String url1;
                if (index > -1) {
                    url1 = strDesourceIp + url.substring(index);
                } else {
                    url1 = strDesourceIp + url;
                }
                LogEx.b(LOG_TAG, "CardBean image url = " + url1);
                if(null != mContext && !((Activity) mContext).isFinishing()) {
                    ImageLoader.with(mContext).load(url1).placeholder(R.drawable.default_poster_thumb).
                            error(R.drawable.default_poster_thumb).size(300).into(imageView);
                }
            } else {
                imageView.setImageResource(R.drawable.default_poster_thumb);
            }
        }
    }

    /**
     * 收到数据，刷新UI显示
     *
     * @param mvideoList
     */
    private void updateView(ArrayList<CardElementBean> mvideoList) {
        // An empty list collapses the row; setItemViewFromData already returns before this for
        // empty cards.
        if (mvideoList == null || mvideoList.size() == 0) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // Element 0 always fills the wide slot and elements 1 to 6 fill A to F in order. Slots
        // past the last element in a shown group are set INVISIBLE, so they keep their space. A
        // group with no elements is set GONE. Example: 5 elements show the wide slot, A to C, D
        // from element 4, and E and F invisible.
        switch (mvideoList.size()) {
        // Both poster groups are GONE here, so the visibility of slots A to F is left as an
        // earlier bind set it.
        case 1: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            mFirstViewLayout.setVisibility(View.GONE);
            mSecondViewLayout.setVisibility(View.GONE);
        }
        break;
        case 2: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            mFirstViewLayout.setVisibility(View.VISIBLE);
            mSecondViewLayout.setVisibility(View.GONE);
            mLayoutIndexA.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
            mLayoutIndexB.setVisibility(View.INVISIBLE);
            mLayoutIndexC.setVisibility(View.INVISIBLE);
        }
        break;
        case 3: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            mFirstViewLayout.setVisibility(View.VISIBLE);
            mSecondViewLayout.setVisibility(View.GONE);
            mLayoutIndexA.setVisibility(View.VISIBLE);
            mLayoutIndexB.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
            setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mvideoList.get(2));
            mLayoutIndexC.setVisibility(View.INVISIBLE);
        }
        break;
        // The second group is GONE, so D to F get no visibility change here.
        case 4: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            mFirstViewLayout.setVisibility(View.VISIBLE);
            mSecondViewLayout.setVisibility(View.GONE);
            mLayoutIndexA.setVisibility(View.VISIBLE);
            mLayoutIndexB.setVisibility(View.VISIBLE);
            mLayoutIndexC.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
            setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mvideoList.get(2));
            setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mvideoList.get(3));
        }
        break;
        case 5: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            mFirstViewLayout.setVisibility(View.VISIBLE);
            mSecondViewLayout.setVisibility(View.VISIBLE);
            mLayoutIndexA.setVisibility(View.VISIBLE);
            mLayoutIndexB.setVisibility(View.VISIBLE);
            mLayoutIndexC.setVisibility(View.VISIBLE);
            mLayoutIndexD.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
            setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mvideoList.get(2));
            setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mvideoList.get(3));
            setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mvideoList.get(4));
            mLayoutIndexE.setVisibility(View.INVISIBLE);
            mLayoutIndexF.setVisibility(View.INVISIBLE);
        }
        break;
        case 6: {
            mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
            mFirstViewLayout.setVisibility(View.VISIBLE);
            mSecondViewLayout.setVisibility(View.VISIBLE);
            mLayoutIndexA.setVisibility(View.VISIBLE);
            mLayoutIndexB.setVisibility(View.VISIBLE);
            mLayoutIndexC.setVisibility(View.VISIBLE);
            mLayoutIndexD.setVisibility(View.VISIBLE);
            mLayoutIndexE.setVisibility(View.VISIBLE);
            setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
            setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
            setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mvideoList.get(2));
            setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mvideoList.get(3));
            setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mvideoList.get(4));
            setImgLoadView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mvideoList.get(5));
            mLayoutIndexF.setVisibility(View.INVISIBLE);
        }
        break;
        default:
            // Only seven or more elements reach this branch, since sizes below 1 returned above;
            // elements from index 7 on are not shown.
            if (mvideoList.size() >= 7) {
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                mLayoutIndexF.setVisibility(View.VISIBLE);
                setHorizontalImgLoadView(mHorizontalImg, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mvideoList.get(0));
                setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mvideoList.get(1));
                setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mvideoList.get(2));
                setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mvideoList.get(3));
                setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mvideoList.get(4));
                setImgLoadView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mvideoList.get(5));
                setImgLoadView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, mvideoList.get(6));
            }
            break;
        }
    }

    /**
     * 点击后的跳转
     *
     * @param bean bean
     */
    private void skipToFragment(CardElementDataBean bean) {
       // Routes by element type. "program" opens the movie detail with an empty column code,
       // "series" opens the series detail with this row's column code, and "channel" posts the
       // element code as a ProgramCodeBean. Any other type, or a null bean, does nothing.
       if (bean != null) {
            if (TextUtils.equals("program", bean.getElementType())) {
                String programcode = bean.getElementCode();
                //跳转到单视频详情
                skiptoMovieDetilFragment(programcode, "");
            } else if (TextUtils.equals("series", bean.getElementType())) {
                //跳转到系列剧详情
                skiptoSeriesDetilFragment(bean.getElementCode(), strColumncode);
            } else if (TextUtils.equals("channel", bean.getElementType())) {
                //当前elementType为Live channel
                //跳转到TV界面
                skipToTvFromUrl(bean.getElementCode());
            }
        }
    }

    //已有code，直接跳转影片详情
    private void skiptoMovieDetilFragment(String linkSource, String columnCode) {
        // DetailMovieFragment.newInstance builds the fragment from the program code and column
        // code; the FragmentTarget event carries it to the EventBus subscribers.
        FragmentTarget skipEvent = new FragmentTarget();
        //跳入影片详情
        skipEvent.setToFragment(DetailMovieFragment.newInstance(linkSource, columnCode));
        EventBus.getDefault().post(skipEvent);
    }

    //跳入系列剧详情
    private void skiptoSeriesDetilFragment(String pmcode, String columncode) {
        // Argument keys here are lowercase "programcode" and "columncode", unlike the capitalised
        // "Columncode" and "Columnname" used by the "all" click.
        DetailSeriesFragment fragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        //传系列剧的programcode
        bundle.putString("programcode", pmcode);
        //传进来的columncode
        bundle.putString("columncode", columncode);
        fragment.setArguments(bundle);

        //发起页面跳转
        FragmentTarget skipEvent = new FragmentTarget();
        skipEvent.setToFragment(fragment);
        EventBus.getDefault().post(skipEvent);
    }

    //跳入TV
    private void skipToTvFromUrl(String linkSource) {
        // Unlike the other jumps, no fragment is built here; only the channel code is posted,
        // wrapped in a ProgramCodeBean.
        ProgramCodeBean event = new ProgramCodeBean(linkSource);
        EventBus.getDefault().post(event);
    }
}
