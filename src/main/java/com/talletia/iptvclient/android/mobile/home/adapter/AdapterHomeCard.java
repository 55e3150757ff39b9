/*
 * Lays out home-page cards in a RecyclerView, picking one of four row layouts from each CardBean's
 * type string and adding one footer row after the last card. getItemCount reserves the extra slot,
 * isFooter marks it, and getItemViewType maps the other positions to view-type ids.
 * onCreateViewHolder and onBindViewHolder then build and fill the matching holder. The footer
 * holder is kept in a field so setFooterViewVisible can show or hide it later.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeOneLineAThirdViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeThirdLineOneViewToSixViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeTwoLineAThirdAndThirdAViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeTwoLineThirdAToThirdAViewHolder;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class AdapterHomeCard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String LOG_TAG = "AdapterHomeCard";
    private Context mContxt;
    private ArrayList<CardBean> mCardBeanList;


    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; each must
     * be distinct, and the footer uses -1 so it cannot clash with a card type.
     */
    private static final int TYPE_3_1A3_3A_3A = 3;
    private static final int TYPE_2_1A3_3A = 2;
    private static final int TYPE_2_3A_3A = 1;        // 两个3宫格
    private static final int TYPE_1_1A3 = 0;
    private static final int TYPE_FOOTER_VIEW = -1;   // 底部提示

    public AdapterHomeCard(Context activity, ArrayList<CardBean> listVideoBean) {
        this.mContxt = activity;
        this.mCardBeanList = listVideoBean;
    }

    /**
     * Holds the most recently created footer holder; it stays null until RecyclerView first asks
     * for the footer view type.
     */
    private FooterViewHolder mFooterViewHolder;

    /**
     * The footer is always the last slot: with 3 cards getItemCount is 4, so position 3 is the
     * footer and positions 0 to 2 are cards.
     */
    public boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_1_1A3: {
                viewHolder = new HomeOneLineAThirdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_common_one_line_a3_view_layout, parent, false), mContxt);
                break;
            }
            case TYPE_2_3A_3A: {
                viewHolder = new HomeTwoLineThirdAToThirdAViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_common_two_line_3a_3a_view_layout, parent, false), mContxt);
                break;
            }
            case TYPE_2_1A3_3A: {
                viewHolder = new HomeTwoLineAThirdAndThirdAViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_common_two_line_a3_view_3a_view_layout, parent, false), mContxt);
                break;
            }
            case TYPE_3_1A3_3A_3A: {
                viewHolder = new HomeThirdLineOneViewToSixViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_common_third_line_a3_view_3a_view_3a_view_layout, parent, false), mContxt);
                break;
            }
            case TYPE_FOOTER_VIEW: {
                // The footer is inflated without a parent and is also stored in mFooterViewHolder
                // so setFooterViewVisible can reach it.
                viewHolder = mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_buttom_no_content_layout, null));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, so only card positions read from mCardBeanList; each
        // card holder class has its own fill method that takes the CardBean.
        if (!isFooter(position)) {

            if (holder instanceof HomeOneLineAThirdViewHolder) {
                ((HomeOneLineAThirdViewHolder) holder).setItemViewData(mCardBeanList.get(position));
            } else if (holder instanceof HomeTwoLineThirdAToThirdAViewHolder) {
                ((HomeTwoLineThirdAToThirdAViewHolder) holder).setItemViewFromData(mCardBeanList.get(position));
            } else if (holder instanceof HomeTwoLineAThirdAndThirdAViewHolder) {
                ((HomeTwoLineAThirdAndThirdAViewHolder) holder).setItemViewFromData(mCardBeanList.get(position));
            } else if (holder instanceof HomeThirdLineOneViewToSixViewHolder) {
                ((HomeThirdLineOneViewToSixViewHolder) holder).setItemViewFromData(mCardBeanList.get(position));
            } else {
                // A holder that matches none of the four card classes is hidden rather than left
                // showing stale content.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the footer; a null list still yields a count of 1, so only the
        // footer exists and mCardBeanList is never indexed.
        return mCardBeanList == null ? 1 : mCardBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first because the footer position is one past the end of
        // mCardBeanList.
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        CardBean cardBean = mCardBeanList.get(position);
        if (TextUtils.equals("1_1A3", cardBean.getType())) {
            return TYPE_1_1A3;
        } else if (TextUtils.equals("2_3A+3A", cardBean.getType())) {
            return TYPE_2_3A_3A;
        } else if (TextUtils.equals("2_1A3+3A", cardBean.getType())) {
            return TYPE_2_1A3_3A;
        } else if (TextUtils.equals("3_1A3+3A+3A", cardBean.getType())) {
            return TYPE_3_1A3_3A_3A;
        }
        // Any unrecognized type string, including null, falls back to the three-row layout.
        return TYPE_3_1A3_3A_3A;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;
        private View mitemView;

        /**
         * The footer starts hidden and its inner no-more container is also set GONE;
         * setFooterViewVisible later toggles only the root view.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.mitemView = itemView;
            itemView.setVisibility(View.GONE);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
            txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);
            ViewUtils3.trackView(llNoMore);
            ViewUtils3.trackView(itemView.findViewById(com.tuya.ota.R.id.ll_content));
            ViewUtils3.trackView(imgLogo);
            ViewUtils3.trackView(txtNoMore);
            llNoMore.setVisibility(View.GONE);
        }

        public View getItemView() {
            return mitemView;
        }
    }

    /**
     * Has no effect before the footer holder has been created, because the field is still null
     * then.
     */
    public void setFooterViewVisible(boolean visible) {
        if (mFooterViewHolder != null) {
            mFooterViewHolder.getItemView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
