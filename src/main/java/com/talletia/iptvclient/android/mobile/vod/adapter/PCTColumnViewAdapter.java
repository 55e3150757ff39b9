/*
 * Feeds a RecyclerView with one PCTColumnViewHolder per CardBean, plus a footer cell at the end.
 * The footer is always the last position, so the count is the list size plus one, or one when the
 * list is null. getItemViewType uses isFooter to return the footer type there and the column type
 * elsewhere, and onBindViewHolder binds only non-footer rows. The footer is built hidden and never
 * bound.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterHomeCard;
import com.talletia.iptvclient.android.mobile.vod.ui.columnview.PCTColumnViewHolder;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class PCTColumnViewAdapter extends RecyclerView.Adapter {


    private AdapterHomeCard.FooterViewHolder mFooterViewHolder;
    private String LOG_TAG = "PCTColumnViewAdapter";
    private ArrayList<CardBean> mCardBeanList;
    private Context mContxt;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * id leaves the returned holder null.
     */
    private static final int TYPE_FOOTER_VIEW = -1;

    private static final int TYPE_3_1A3_3A_3A = 1;


    public PCTColumnViewAdapter(Context activity, ArrayList<CardBean> listVideoBean) {
        this.mContxt = activity;
        this.mCardBeanList = listVideoBean;
    }


    /**
     * Example: with 4 cards the count is 5, so positions 0-3 are cards and 4 is the footer; with a
     * null list, position 0 is the footer.
     */
    public boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_FOOTER_VIEW:
                viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_buttom_no_content_layout, null));
                break;
            case TYPE_3_1A3_3A_3A:
                // Inflated against the parent without attaching, so the row keeps the layout
                // parameters from its XML; the holder also gets the adapter's context.
                viewHolder = new PCTColumnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pct_common_third_line_a3_3a_3a_view_layout, parent, false), mContxt);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped because no CardBean stands behind it and its holder is
        // not a PCTColumnViewHolder.
        if (!isFooter(position)) {
            ((PCTColumnViewHolder)holder).setItemViewFromData(mCardBeanList.get(position));
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        } else {
            return TYPE_3_1A3_3A_3A;
        }
    }

    @Override
    public int getItemCount() {

        if (null == mCardBeanList) {
            return 1;
        } else {
            return mCardBeanList.size() + 1;
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private LinearLayout llNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The whole footer and its no-more row both start GONE, so the footer takes no space.
            itemView.setVisibility(View.GONE);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
            txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);

            ViewUtils3.fitView(llNoMore);
            ViewUtils3.fitView(itemView.findViewById(com.tuya.ota.R.id.ll_content));
            ViewUtils3.fitView(imgLogo);
            ViewUtils3.fitView(txtNoMore);
            llNoMore.setVisibility(View.GONE);

        }

        public View getItemView() {
            return mView;
        }


    }


}
