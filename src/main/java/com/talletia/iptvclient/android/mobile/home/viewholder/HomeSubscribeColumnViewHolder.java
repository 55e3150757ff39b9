/*
 * Shows a subscription column as a horizontal HListView of online VOD items backed by
 * AdapterVodSubscribe. The two-argument constructor resolves and sizes the views and builds the
 * adapter with an empty subscribe list and no online data. It also wires the "more" button and
 * item clicks, and reads a column code from the login extras. loadData refills that same subscribe
 * list in place, gives the online data to the adapter and shows or hides the row. An item click
 * checks the list for the item's program code and opens a movie or series detail screen through
 * the default EventBus, passing that result as isSubscribe.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.MovieDetailBundleBean;
import com.talletia.iptvclient.android.mobile.order.adapter.AdapterVodSubscribe;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.NewVodSubscribeFragment;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.OnlineVodBean;
import unnamed.HomeColumnBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
* description :   订阅
*/

public class HomeSubscribeColumnViewHolder extends RecyclerView.ViewHolder {

    private static final String LOG_TAG = "HomeSubscribeColumnViewHolder";

    private final int DUAUTIFUL_NUM = 10;

    private Context mContext;

    private ImageView mImgTitle;

    private RelativeLayout mRlMore;

    /**
     * Holds codes checked against each item's program code to decide the isSubscribe flag; this
     * instance is the one given to the adapter's constructor, so it is cleared and refilled rather
     * than replaced.
     */
    private ArrayList<String> mListSubscribe;

    private AdapterVodSubscribe mAdapter;

    /**
     * Null until loadData receives online data, so item clicks before then do nothing.
     */
    private OnlineVodBean mOnlineVod;

    private String mStrColumnCode = "";

    private HListView mHListview;

    public HomeSubscribeColumnViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The order matters: initView must resolve mHListview and mRlMore before init builds the
     * adapter and attaches listeners to them.
     */
    public HomeSubscribeColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
        init(mContext);
    }

    private void init(Context mContext) {
        initData();
        setListener();
        mStrColumnCode = LoginInfoHelper.getLoginExtraStatic("Upcoming_Column");
        LogEx.b(LOG_TAG, "columnCode = " + mStrColumnCode);

    }

    private void initView(View view) {
        mImgTitle = (ImageView)view.findViewById(R.id.column_img);
        mHListview = (HListView)view.findViewById(R.id.hlv_subscribe);
        mRlMore = (RelativeLayout)view.findViewById(R.id.more_btn);

        ViewUtils3.fitView(mImgTitle);
        ViewUtils3.fitView(mHListview);
        ViewUtils3.fitView(view.findViewById(R.id.ll_subscribe_container));
        ViewUtils3.fitView(view.findViewById(R.id.rl_subscribe_header));
        ViewUtils3.fitView(view.findViewById(R.id.txt_subscribe));
        ViewUtils3.fitView(view.findViewById(R.id.more_btn));
        ViewUtils3.fitView(view.findViewById(R.id.more_text));
        ViewUtils3.fitView(view.findViewById(R.id.more_icon));
        ViewUtils3.fitView(view.findViewById(R.id.rl_subscribe_list));

    }

    /**
     * The adapter starts with the empty subscribe list and a null mOnlineVod; real data arrives
     * later through setOnlineData and the refilled list.
     */
    private void initData() {
        mListSubscribe = new ArrayList<>();
        mAdapter = new AdapterVodSubscribe(mContext, mOnlineVod, mListSubscribe);
        mHListview.setAdapter(mAdapter);
    }

    /**
     * The "more" button posts a FragmentTarget for a new NewVodSubscribeFragment; item clicks read
     * mOnlineVod and mListSubscribe at click time, so they always use the latest loaded data.
     */
    private void setListener() {
        mRlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewVodSubscribeFragment newVodSubscribeFragment = new NewVodSubscribeFragment();
                FragmentTarget event = new FragmentTarget();
                event.setToFragment(newVodSubscribeFragment);
                EventBus.getDefault().post(event);
            }
        });

        mHListview.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click with no loaded data or a position past the end of the items is ignored,
                // as is a null item at that position.
                if (mOnlineVod != null && mOnlineVod.getItems().size() > position) {
                    if (mOnlineVod.getItems().get(position) == null) {
                        return;
                    }

                    boolean isSubscribe = false;
                    if(mListSubscribe.contains(mOnlineVod.getItems().get(position).getProgramCode())){
                        isSubscribe = true;
                    }

                    String pmtype = mOnlineVod.getItems().get(position).getPmType();

                    LogEx.e(pmtype, "pmtype=" + pmtype);
                    // A null pmType opens nothing. The value "1" opens a movie detail using the
                    // MovieDetailBundleBean keys, and any other value opens a series detail using
                    // the plain "programcode" and "columncode" keys. Both screens receive isOnLine
                    // true and the isSubscribe flag.
                    if (pmtype == null) {
                        return;
                    }

                    if (pmtype.equals("1")) {
                        FragmentTarget event = new FragmentTarget();

                        Bundle args = new Bundle();
                        args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE,
                                mOnlineVod.getItems().get(position).getProgramCode());
                        args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE,
                                mOnlineVod.getItems().get(position).getColumnCode());
                        args.putBoolean("isOnLine", true);
                        args.putBoolean("isSubscribe", isSubscribe);
                        DetailMovieFragment fragment = new DetailMovieFragment();
                        fragment.setArguments(args);
                        event.setToFragment(fragment);
                        EventBus.getDefault().post(event);

                    } else {
                        String pmcode = mOnlineVod.getItems().get(position).getProgramCode();
                        String colcode = mOnlineVod.getItems().get(position).getColumnCode();
                        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
                        Bundle args = new Bundle();
                        args.putString("programcode", pmcode);
                        args.putString("columncode", colcode);
                        args.putBoolean("isOnLine", true);
                        args.putBoolean("isSubscribe", isSubscribe);
                        detilSeriesFragment.setArguments(args);
                        FragmentTarget event = new FragmentTarget();
                        event.setToFragment(detilSeriesFragment);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });

    }

    /**
     * The first check hides the row when either part is missing, but the online block below can
     * show it again. For example, a null subscribe list with 3 online items first hides the row
     * and then shows it, keeping the old subscribe codes. A null online VOD keeps the row hidden
     * and leaves the adapter's previous online data in place. The adapter is notified in every
     * case.
     */
    public void loadData(HomeColumnBean bean) {
        if(bean.getSubscribeList() != null && bean.getOnlineVod() !=null){

        } else {
            setVisibility(false);
        }
        if (mListSubscribe != null && bean.getSubscribeList() != null) {
            mListSubscribe.clear();
            mListSubscribe.addAll(bean.getSubscribeList());
        }
        if(bean.getOnlineVod() != null){
            mOnlineVod = bean.getOnlineVod();
            mAdapter.setOnlineData(mOnlineVod);
            if (mOnlineVod != null && mOnlineVod.getItems() != null && mOnlineVod.getItems().size() > 0) {
                setVisibility(true);
            } else {
                setVisibility(false);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Works the same way as in the recommended-video holder. Hiding sets GONE and a 0 by 0 size so
     * the RecyclerView reserves no space, and showing restores WRAP_CONTENT by MATCH_PARENT.
     * Nothing changes while the item has no layout params.
     */
    public void setVisibility(boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (param != null) {
            if(visible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.b(LOG_TAG,"setVisibility VISIBLE");
            } else {
                itemView.setVisibility(View.GONE);
                LogEx.b(LOG_TAG,"setVisibility GONE");
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
