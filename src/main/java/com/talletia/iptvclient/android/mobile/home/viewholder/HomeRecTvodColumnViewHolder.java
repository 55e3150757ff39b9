/*
 * Binds a home-page row that shows up to six recommended programme posters in six slots, A to F,
 * split over two row layouts, and turns poster taps into EventBus events. loadData sets the
 * heading from a login extra, copies the bean's PrevueBean list into mListTVOD and passes it to
 * updatView, which chooses the rows and slots to show from the list size and fills each used slot
 * through setVerticalView. That method loads the poster through loadVerticalImage, sets the name
 * and attaches the click handler from setAction. Collapsing the row goes through setVisibility,
 * which zeroes the item's layout size.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.TargetIdBean;
import unnamed.PrevueHolder;
import unnamed.ServerConfig;
import unnamed.HomeColumnBean;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class HomeRecTvodColumnViewHolder extends RecyclerView.ViewHolder {

    private static final String LOG_TAG = "HomeRecommendTVColumnView";
    private TextView tvColumnName;

    /**
     * Row containers; updatView hides the second one for three or fewer items and shows both for
     * four to six.
     */
    private ConstraintLayout mFirstLineLayout;
    private ConstraintLayout mSecondLineLayout;
    /**
     * Slot containers A to F, shown or made INVISIBLE by updatView; INVISIBLE keeps a slot's
     * space, so the filled slots keep their places in the row.
     */
    private ConstraintLayout mLayoutIndexA;
    private ConstraintLayout mLayoutIndexB;
    private ConstraintLayout mLayoutIndexC;
    private ConstraintLayout mLayoutIndexD;
    private ConstraintLayout mLayoutIndexE;
    private ConstraintLayout mLayoutIndexF;
    /**
     * Poster, title and subtitle views of each slot, filled by setVerticalView with list indexes 0
     * to 5 in the order A to F.
     */
    private ImageView mImgIndexA;
    private TextView mTxtTitleIndexA;
    private TextView mTxtSubTitleIndexA;
    private ImageView mImgIndexB;
    private TextView mTxtTitleIndexB;
    private TextView mTxtSubTitleIndexB;
    private ImageView mImgIndexC;
    private TextView mTxtTitleIndexC;
    private TextView mTxtSubTitleIndexC;
    private ImageView mImgIndexD;
    private TextView mTxtTitleIndexD;
    private TextView mTxtSubTitleIndexD;
    private ImageView mImgIndexE;
    private TextView mTxtTitleIndexE;
    private TextView mTxtSubTitleIndexE;
    private ImageView mImgIndexF;
    private TextView mTxtTitleIndexF;
    private TextView mTxtSubTitleIndexF;

    /**
     * Holder-owned list; loadData clears and refills it on each bind with a non-null prevue list.
     */
    private ArrayList<PrevueBean> mListTVOD = new ArrayList<>();

    private Context mContext;

    /**
     * Binds no views; loadData needs the two-argument form, which runs initView.
     */
    public HomeRecTvodColumnViewHolder(View itemView) {
        super(itemView);
    }

    public HomeRecTvodColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    /**
     * Looks up every slot view once per holder and passes each to ViewUtils3.adaptView; the 'more'
     * text and arrow are hidden and get no click handler in this row.
     */
    private void initView(View view) {
        tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        TextView moreTxt = (TextView) view.findViewById(R.id.more_text);
        moreTxt.setVisibility(View.GONE);
        ImageView imgRightArrow = (ImageView) view.findViewById(R.id.more_icon);
        imgRightArrow.setVisibility(View.GONE);

        mFirstLineLayout = (ConstraintLayout) view.findViewById(R.id.common_first_third_view_layout);
        mSecondLineLayout = (ConstraintLayout) view.findViewById(R.id.common_second_third_view_layout);
        mLayoutIndexA = (ConstraintLayout) view.findViewById(R.id.commend_content_1);
        mLayoutIndexB = (ConstraintLayout) view.findViewById(R.id.commend_content_2);
        mLayoutIndexC = (ConstraintLayout) view.findViewById(R.id.commend_content_3);
        mLayoutIndexD = (ConstraintLayout) view.findViewById(R.id.commend_content_4);
        mLayoutIndexE = (ConstraintLayout) view.findViewById(R.id.commend_content_5);
        mLayoutIndexF = (ConstraintLayout) view.findViewById(R.id.commend_content_6);

        mImgIndexA = (ImageView) view.findViewById(R.id.commend_image_1);
        mTxtTitleIndexA = (TextView) view.findViewById(R.id.commend_name_1);
        mTxtSubTitleIndexA = (TextView) view.findViewById(R.id.commend_short_name_1);
        mImgIndexB = (ImageView) view.findViewById(R.id.commend_image_2);
        mTxtTitleIndexB = (TextView) view.findViewById(R.id.commend_name_2);
        mTxtSubTitleIndexB = (TextView) view.findViewById(R.id.commend_short_name_2);
        mImgIndexC = (ImageView) view.findViewById(R.id.commend_image_3);
        mTxtTitleIndexC = (TextView) view.findViewById(R.id.commend_name_3);
        mTxtSubTitleIndexC = (TextView) view.findViewById(R.id.commend_short_name_3);
        mImgIndexD = (ImageView) view.findViewById(R.id.commend_image_4);
        mTxtTitleIndexD = (TextView) view.findViewById(R.id.commend_name_4);
        mTxtSubTitleIndexD = (TextView) view.findViewById(R.id.commend_short_name_4);
        mImgIndexE = (ImageView) view.findViewById(R.id.commend_image_5);
        mTxtTitleIndexE = (TextView) view.findViewById(R.id.commend_name_5);
        mTxtSubTitleIndexE = (TextView) view.findViewById(R.id.commend_short_name_5);
        mImgIndexF = (ImageView) view.findViewById(R.id.commend_image_6);
        mTxtTitleIndexF = (TextView) view.findViewById(R.id.commend_name_6);
        mTxtSubTitleIndexF = (TextView) view.findViewById(R.id.commend_short_name_6);

        ViewUtils3.adaptView(tvColumnName);
        ViewUtils3.adaptView(mImgIndexA);
        ViewUtils3.adaptView(mTxtTitleIndexA);
        ViewUtils3.adaptView(mTxtSubTitleIndexA);
        ViewUtils3.adaptView(mImgIndexB);
        ViewUtils3.adaptView(mTxtTitleIndexB);
        ViewUtils3.adaptView(mTxtSubTitleIndexB);
        ViewUtils3.adaptView(mImgIndexC);
        ViewUtils3.adaptView(mTxtTitleIndexC);
        ViewUtils3.adaptView(mTxtSubTitleIndexC);
        ViewUtils3.adaptView(mImgIndexD);
        ViewUtils3.adaptView(mTxtTitleIndexD);
        ViewUtils3.adaptView(mTxtSubTitleIndexD);
        ViewUtils3.adaptView(mImgIndexE);
        ViewUtils3.adaptView(mTxtTitleIndexE);
        ViewUtils3.adaptView(mTxtSubTitleIndexE);
        ViewUtils3.adaptView(mImgIndexF);
        ViewUtils3.adaptView(mTxtTitleIndexF);
        ViewUtils3.adaptView(mTxtSubTitleIndexF);
        ViewUtils3.adaptView(view.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.column_img));

    }

    /**
     * The heading is set before the null check, so it is updated even when the row ends up
     * collapsed.
     */
    public void loadData(HomeColumnBean mBean) {
        String strRecomTvod = LoginInfoHelper.getLoginExtraStatic("Recommend_Tvod_Title");
        if (! TextUtils.isEmpty(strRecomTvod)) {
            tvColumnName.setText(strRecomTvod);
        } else {
            tvColumnName.setText("");
        }
        // A null list collapses the row and leaves mListTVOD with its previous items.
        if (mBean.getPrevueList() == null) {
            setVisibility(false);
        } else {
            // Copies the entries instead of sharing the bean's list, so mListTVOD holds its own
            // set of items.
            if (null != mListTVOD) {
                mListTVOD.clear();
                mListTVOD.addAll(mBean.getPrevueList());
            }

            updatView(mListTVOD);
        }
    }

    /**
     * Collapses the row to 0 by 0 with GONE, or restores MATCH_PARENT width and WRAP_CONTENT
     * height with VISIBLE; without layout params it does nothing.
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

    /**
     * A null or empty list collapses the row. Otherwise the size picks the layout: for example 5
     * items show both rows, bind A to E from indexes 0 to 4 and make F INVISIBLE; 2 items hide the
     * second row, bind A and B and make C INVISIBLE. Slots left unbound keep their older text and
     * images but are not shown.
     */
    private void updatView(ArrayList<PrevueBean> mVideos) {

        if (mVideos == null || mVideos.size() == 0) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        switch (mVideos.size()) {
            case 6:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                mLayoutIndexF.setVisibility(View.VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));
                setVerticalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mVideos.get(4));
                setVerticalView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, mVideos.get(5));
                break;
            case 5:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                mLayoutIndexF.setVisibility(View.INVISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));
                setVerticalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mVideos.get(4));
                break;
            case 4:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.INVISIBLE);
                mLayoutIndexF.setVisibility(View.INVISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                setVerticalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mVideos.get(3));
                break;
            case 3:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                // With three or fewer items the whole second row is GONE, so slots D to F need no
                // change of their own.
                mSecondLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                setVerticalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mVideos.get(2));
                break;
            case 2:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.INVISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                setVerticalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mVideos.get(1));
                break;
            case 1:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                setVerticalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mVideos.get(0));
                mLayoutIndexB.setVisibility(View.INVISIBLE);
                mLayoutIndexC.setVisibility(View.INVISIBLE);
                break;
            default:

                break;
        }

    }

    /**
     * A null entry leaves the slot's views untouched. For a non-null entry the subtitle is hidden
     * and only the name is shown, and the click handler goes on the poster image rather than the
     * whole slot.
     */
    private void setVerticalView(ImageView img, TextView title, TextView subTitle, final PrevueBean video) {
        if (video != null) {
            loadVerticalImage(DensityUtil2.getPosterUrl(3, video.getPosterfilelist()), img);
            LogEx.b(LOG_TAG, "setVerticalView name=" + video.getPrevuename());
            setAction(img, video);
            title.setText(video.getPrevuename());
            subTitle.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing when the context is not an Activity. An empty address shows the default poster;
     * otherwise the address is rebuilt and loaded, with the default poster used as placeholder and
     * on error.
     */
    private void loadVerticalImage(String str, ImageView view) {
        if (mContext instanceof Activity) {
            if (!TextUtils.isEmpty(str)) {
                // Rebuild the poster address against the configured EPG server
                int offset = str.indexOf("/image", 1);
                if (offset > -1) {
                    str = "http://" + ServerConfig.getHost() + ":"
                            + ServerConfig.getPort()
                            + "/iptvepg/"
                            + ServerConfig.getEpgPath()
                            + str.substring(offset);
                }
                LogEx.b(LOG_TAG, "AdapterTVOD image url = " + str);
                // Skips loading into an Activity that is finishing; the image view then keeps
                // whatever it showed before.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    ImageLoader.with(mContext)
                            .load(str)
                            .override(164, 235)
                            .placeholder(R.drawable.default_poster_thumb)
                            .error(R.drawable.default_poster_thumb)
                            .override(300)
                            .into(view);
                }
            } else {
                view.setImageResource(R.drawable.default_poster_thumb);
            }
        }
    }

    /**
     * Taps for which FastClickChecker.isFastClick returns true are dropped; others post a
     * PrevueHolder wrapping the tapped entry, then TargetIdBean(2), both at once with no delay.
     * Each bind calls setOnClickListener again, which replaces the view's earlier listener, so a
     * tap refers to the entry last bound to that slot.
     */
    private void setAction(ImageView view, final PrevueBean video) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    PrevueHolder holder = new PrevueHolder(video);
                    EventBus.getDefault().post(holder);
                    EventBus.getDefault().post(new TargetIdBean(2));
                }
            });
        }
    }
}
