/*
 * Shows VoD programs as poster rows for CustomColumnFragment, with two modes switched by
 * setEditMode. In edit mode, tapping a poster toggles that item in the delete-selection list,
 * shows or hides its overlay, and reports the new count to the fragment; selectAll and
 * disSelectAll do the same for all items at once. Outside edit mode, a tap opens a movie or series
 * detail page by posting a FragmentTarget on the default EventBus. The fragment passed in must be
 * a CustomColumnFragment, since every selection change casts it to that type.
 */
package com.talletia.iptvclient.android.mobile.customization.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.customization.fragment.CustomColumnFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ProgramInfoBean;
import unnamed.StringUtils2;
import unnamed.ViewUtils3;

public class AdapterCustomColumn extends BaseAdapter {

    private String LOG_TAG = "AdapterBookMark";

    /**
     * Context used for image loading; the inflater comes from the fragment's activity instead.
     */
    private Context mContext;

    LayoutInflater mInflater;
    List<ProgramInfoBean> mLstVoD;

    private boolean mIsEditMode = false;

    /**
     * Items picked for deletion; getDelSelectedList hands out this same list object, so callers
     * see later changes to it.
     */
    ArrayList<ProgramInfoBean> mListVoDDelSelected;

    Fragment fragment;

    /**
     * The inflater is obtained only if the fragment is already attached to an activity; otherwise
     * it stays null and getView cannot build rows. A null list is replaced by an empty one so the
     * count starts at zero.
     */
    public AdapterCustomColumn(Fragment fragment,List<ProgramInfoBean> lstvod,Context context) {

        this.fragment = fragment;

        mContext = context;
        mLstVoD = lstvod;
        mListVoDDelSelected = new ArrayList<ProgramInfoBean>();
        if(fragment.getActivity() != null){
            LogEx.b(LOG_TAG, "fragment.getActivity() not null");
            mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (mLstVoD == null) {
            LogEx.b(LOG_TAG, "mLstVoD null");
            mLstVoD = new ArrayList<ProgramInfoBean>();
        }
    }

    /**
     * Swaps the backing list without clearing selections or refreshing rows; selected items
     * missing from the new list stay in the delete list until it is cleared.
     */
    public void setListItem(List<ProgramInfoBean> lstVoD){
        mLstVoD = lstVoD;
    }

    /**
     * Copies every current item into the selection, so the count reported to the fragment equals
     * the list size, e.g. 7 posters report 7.
     */
    public void selectAll() {
        mListVoDDelSelected.clear();
        mListVoDDelSelected.addAll(mLstVoD);
        ((CustomColumnFragment)fragment).updateEditState(mListVoDDelSelected.size());
        notifyDataSetChanged();
    }

    public void disSelectAll() {
        mListVoDDelSelected.clear();
        ((CustomColumnFragment)fragment).updateEditState(mListVoDDelSelected.size());
        notifyDataSetChanged();
    }


    public ArrayList<ProgramInfoBean> getDelSelectedList() {
        return mListVoDDelSelected;
    }


    public void clearDelSelectedList() {
        mListVoDDelSelected.clear();
    }

    /**
     * Entering edit mode starts with an empty selection; leaving it keeps the list, and overlays
     * hide on the next bind. Neither branch refreshes rows, so callers call notifyDataSetChanged.
     */
    public void setEditMode(boolean bIsEdit) {
        if (bIsEdit) {
            mIsEditMode = true;
            mListVoDDelSelected.clear();
        } else {
            mIsEditMode = false;
        }
    }


    @Override
    public int getCount() {
        return (mLstVoD == null) ? 0 : mLstVoD.size();
    }


    @Override
    public Object getItem(int arg0) {
        return (mLstVoD == null) ? null : mLstVoD.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        // The position is used as the id, so ids change when the list changes.
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ColumnViewHolder holder = null;

        // Rows are recycled: a new row is inflated and its views cached in a ColumnViewHolder tag,
        // otherwise the cached holder is reused.
        if (convertView == null) {
            if(mInflater == null){
                LogEx.b(LOG_TAG, "mInflater is null");
                // Without an inflater no row can be built, and the null convertView is returned as
                // is.
                return convertView;
            }
            convertView = mInflater.inflate(R.layout.custom_column_item, null);

            holder = new ColumnViewHolder();

            holder.poster = (ImageView) convertView.findViewById(R.id.poster_img1);
            holder.rating = (TextView) convertView.findViewById(R.id.rating_txt1);
            holder.title = (TextView) convertView.findViewById(R.id.title_txt1);
            holder.delSelectedLayout = (RelativeLayout)convertView.findViewById(R.id.rl_del_selected1);

            // Touch effects are applied once per inflated row, so recycled rows keep them.
            ViewUtils3.setTouchEffect(holder.rating);
            ViewUtils3.setTouchEffect(holder.title);
            ViewUtils3.setTouchEffect(holder.poster);
            ViewUtils3.setTouchEffect(holder.delSelectedLayout);

            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_rlayout1));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_rlayout2));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_rlayout3));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.rating_rl1));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.rating_rl2));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.rating_rl3));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_del_selected1));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_del_selected2));
            ViewUtils3.setTouchEffect(convertView.findViewById(R.id.img_del_selected3));

            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }

        holder.title.setText(mLstVoD.get(position).getProgramName());

        // An empty image URL falls back to the default poster; setting it explicitly also replaces
        // an image left over from a recycled row.
        String url = mLstVoD.get(position).getImgURL();
        if (!StringUtils2.isEmpty(url)) {
            LogEx.b(LOG_TAG, "AdapterBookMark image url = " + url);
            ImageLoader.with(mContext).load(url).into(holder.poster);
        } else {
            holder.poster.setImageResource(R.drawable.default_poster_thumb);
        }

        // A new listener is bound on every call so a recycled poster acts on the item now at this
        // position.
        holder.poster.setOnClickListener(new ColumnClickListener(mLstVoD.get(position), holder.delSelectedLayout));

        //选中状态
        if (mIsEditMode
                && mListVoDDelSelected.contains(mLstVoD.get(position))) {
            // The overlay is set in both branches because a recycled row may still show the state
            // of its previous item.
            holder.delSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.delSelectedLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ColumnViewHolder {
        ImageView poster;
        TextView rating;
        TextView title;
        RelativeLayout delSelectedLayout;
    }

    /**
     * Holds the item and its overlay as captured when the row was bound.
     */
    class ColumnClickListener implements View.OnClickListener {
        private ProgramInfoBean vod;
        private RelativeLayout delSelectedLayout;

        public ColumnClickListener(ProgramInfoBean vod, RelativeLayout delSelectedLayout) {
            this.vod = vod;
            this.delSelectedLayout = delSelectedLayout;
        }

        @Override
        public void onClick(View v) {
            if (mIsEditMode) {
                // Membership is toggled through contains, which relies on ProgramInfoBean
                // equality; the overlay is updated directly without rebinding the list.
                if (mListVoDDelSelected.contains(vod)) {
                    mListVoDDelSelected.remove(vod);
                    delSelectedLayout.setVisibility(View.GONE);
                } else {
                    mListVoDDelSelected.add(vod);
                    delSelectedLayout.setVisibility(View.VISIBLE);
                }

                ((CustomColumnFragment)fragment).updateEditState(mListVoDDelSelected.size());
                ((CustomColumnFragment)fragment).updateDelBtn();

            } else {
                // Type "1" opens the movie page; any other non-null type opens the series page if
                // program code or column code is set. A null type does nothing.
                String programtype = vod.getProgramType();
                if (programtype != null) {
                    if (programtype.equals("1")) {
                        toDetilVideoNew(vod);

                    } else {
                        String programcode = vod.getProgramCode();
                        String columncode = vod.getColumnCode();

                        LogEx.b(LOG_TAG, "columncode = " + columncode + ",programcode = " + programcode);
                        if (programcode != null || columncode != null) {

                            toDetilSeriesNew(vod);
                        }
                    }
                }
            }
        }
    }

    /**
     * The movie page is built from the program code alone.
     */
    private void toDetilVideoNew(ProgramInfoBean vod) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(vod.getProgramCode()));
        EventBus.getDefault().post(event);
    }

    /**
     * Series pages receive both codes as "columncode" and "programcode" arguments, and either one
     * may be null.
     */
    private void toDetilSeriesNew(ProgramInfoBean video) {
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columncode", video.getColumnCode());
        bundle.putString("programcode", video.getProgramCode());
        detailSeriesFragment.setArguments(bundle);

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detailSeriesFragment);
        EventBus.getDefault().post(event);
    }


}
