/*
 * Shows how often each program in one custom magazine column has been played, plus the column's
 * total. onCreate reads the user id, column id and column name from the arguments and loads the
 * user's custom magazines from the local database. onCreateView binds the views, attaches the
 * adapter to mMagazineInfoList and sends the first request. The reply holds index-paired arrays of
 * program codes and play counts; each code is turned into a name through the stored magazine with
 * the same name, then the rows are sorted and the total is shown. Pull-to-refresh resets the
 * counters and repeats the request, and setRefreshedView stops the refresh animation and switches
 * between the list and the empty view.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.adaper.AdapterCustomRatingStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.DensityUtil2;
import unnamed.MagazineInfoRequest;
import unnamed.ProgramItem;
import unnamed.ViewUtils3;

/**
 * @Description: 自定义栏目收视率界面
 */
public class CustomRatingsStatisticsFragment extends SupportFragment {

    private final static String LOG_TAG = "CustomRatingsStatisticsFragment";

    private TextView mTxtvewTitle;
    private ImageView mIvewBack;
    private ListView mRefreshListView;
    private TextView mTxtVewMagzName;
    private TextView mTxtVewPlayNum;

    private String mStrUserId = "";
    private String mStrMagzId = "";
    private String mStrMagzName = "";
    /**
     * Count parsed from the most recent playnum entry; it is only used as a step toward
     * mIntTotalPlayNum.
     */
    private int mIntPlayNum = 0;
    /**
     * Running sum over one reply; getMagazineInfo does not reset it, so every caller except the
     * first load has to zero it first.
     */
    private int mIntTotalPlayNum = 0;

    /**
     * The adapter holds this same list instance, so rows are changed by clearing and adding in
     * place and then notifying; assigning a new list after setAdapter would leave the adapter
     * showing the old one.
     */
    private ArrayList<ProgramItem> mMagazineInfoList;
    private AdapterCustomRatingStatistics mAdapter;
 
    // 刷新
    private SmartRefreshLayout mRefreshLayout;
    // 没有数据的 view
    private RelativeLayout mRlEmptyView;

    private boolean mBIsRefreshComplete = false;

    /**
     * Loaded once in onCreate and used only to resolve program names, so a pull-to-refresh does
     * not reload it.
     */
    private List<CustomMyMagazine> mCustomMagazineMovies;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, and each value is read as a Serializable and cast to
        // String.
        mStrUserId = (String) getArguments().getSerializable("userid");
        mStrMagzId = (String) getArguments().getSerializable("magzid");
        mStrMagzName = (String) getArguments().getSerializable("name");
        // Keyed by the user id obtained from the activity context, not by the userid argument
        // above.
        mCustomMagazineMovies = BaseApp.getInstance().getDatabaseProxy().queryCustomMagazines(ContextUserIdHelper.getUserId(_mActivity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_ratings_statistics, container, false);
        initView(view);
        // The list must exist before setAdapter wraps it and before getMagazineInfo checks its
        // size.
        mMagazineInfoList = new ArrayList<>();
        setAdapter();
        getMagazineInfo();
        setListener();
        return view;
    }
    
    private void initView(View view) {
        mRefreshListView = view.findViewById(uni.jdxt.app.R.id.list_pulltorefresh);
        mTxtVewMagzName = view.findViewById(R.id.txtvew_name_vod);
        mTxtVewPlayNum = view.findViewById(R.id.txtvew_name_num_play);
        mTxtVewMagzName.setText(mStrMagzName);
        mTxtvewTitle = view.findViewById(R.id.txtvew_title);
        mTxtvewTitle.setText(getString(R.string.custom_ratings_statistics_title));
        mIvewBack = view.findViewById(R.id.btn_back);

        // 当前UI适配
        ViewUtils3.setViewStyle(view.findViewById(R.id.rlayout_title));
        ViewUtils3.setViewStyle(mRefreshListView);
        ViewUtils3.setViewStyle(mTxtVewMagzName);
        ViewUtils3.setViewStyle(mTxtVewPlayNum);
        ViewUtils3.setViewStyle(mTxtvewTitle);
        ViewUtils3.setViewStyle(mIvewBack);
        mRefreshLayout = view.findViewById(uni.jdxt.app.R.id.refreshLayout);

        mRlEmptyView = view.findViewById(uni.jdxt.app.R.id.rl_empty);
        // 布局适配
        ViewUtils3.setViewStyle(mRlEmptyView.findViewById(uni.jdxt.app.R.id.ll_pullrefresh));
        ViewUtils3.setViewStyle(mRlEmptyView.findViewById(uni.jdxt.app.R.id.img_pullrefresh_icon));
        ViewUtils3.setViewStyle(mRlEmptyView.findViewById(uni.jdxt.app.R.id.txt_pullrefresh));
        ViewUtils3.setViewStyle(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));

        int height = DensityUtil2.dip2px(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height));
        mRefreshLayout.setFooterHeightPx(height);
        // Marks load-more as finished, so only pull-down refresh triggers a new request.
        mRefreshLayout.setLoadmoreFinished(true);
    }
    
    private void setAdapter() {
        mAdapter = new AdapterCustomRatingStatistics(mMagazineInfoList, _mActivity);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void setListener() {
        mIvewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both counters are zeroed because the reply handler adds each count to the
                // existing total.
                mIntTotalPlayNum = 0;
                mIntPlayNum = 0;
                getMagazineInfo();
            }
        });
        // Rebinds a new adapter over the same list, replacing the one from setAdapter; later
        // notifyDataSetChanged calls go to this instance.
        mAdapter = new AdapterCustomRatingStatistics(mMagazineInfoList, _mActivity);
        mRefreshListView.setAdapter(mAdapter);
    }

    
    /**  
     * @Description: 请求栏目信息
     */  
    private void getMagazineInfo(){
        mBIsRefreshComplete = false;
        
        // The list is emptied as soon as the request starts, but the adapter is only notified once
        // a reply arrives.
        if(mMagazineInfoList.size() > 0){
            mMagazineInfoList.clear();
        }
        
        MagazineInfoRequest request = new MagazineInfoRequest();
        request.setMagzid(mStrMagzId);
        request.setUserid(mStrUserId);
        request.sendRequest(new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            
            @Override
            public void onDataReturn(String stringdata) {
                try {
                    JSONObject jsb = new JSONObject(stringdata);
                    // The list is only filled when returncode is "0" and both arrays are present;
                    // in any other case it stays empty and the empty view is shown.
                    if("0".equals(jsb.optString("returncode"))){
                        if (jsb.has("programcode") && jsb.has("playnum")) {
                            JSONArray array1 = jsb.getJSONArray("programcode");
                            JSONArray array2 = jsb.getJSONArray("playnum");
                            // The arrays are matched by index and the loop follows programcode's
                            // length: codes ["a","b"] with counts ["3","5"] give two rows, a=3 and
                            // b=5, and a total of 8.
                            for (int i = 0; i < array1.length(); i++) {
                                ProgramItem magazineInfoBean = new ProgramItem();
                                String playNum = array2.getString(i);
                                magazineInfoBean.setProgramName(getProgramNameByProgramCode(array1.getString(i)));
                                magazineInfoBean.setPlayNum(playNum);
                                mIntPlayNum = Integer.parseInt(array2.getString(i));
                                mIntTotalPlayNum = mIntTotalPlayNum + mIntPlayNum;
                                mMagazineInfoList.add(magazineInfoBean);
                            }
                            
                            // The order comes from ProgramItem's natural ordering.
                            Collections.sort(mMagazineInfoList); // 排序
                            
                            mTxtVewPlayNum.setText(String.format(_mActivity.getResources().getString(R.string.custom_ratings_statistics_has_played_num), mIntTotalPlayNum));
                        }
                    }
                    
                    // Runs even when returncode is not "0", so the list cleared at the start is
                    // redrawn empty.
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                // Reached after both a parsed reply and a JSONException, so the refresh indicator
                // is stopped either way.
                setRefreshedView();
            }
            
            @Override
            public void onFailReturn(int retcode, String errorMsg) {
                // A network failure also ends the refresh; the list was already cleared, so the
                // empty view appears.
                setRefreshedView();
                LogEx.d(LOG_TAG, "the return is " + retcode + ", the errorMsg is " + errorMsg);
            }
        });
    }
    
    /**
     * @Description: 刷新控件完成后
     */  
    private void setRefreshedView() {
        mBIsRefreshComplete = true;
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();

        // Chooses between the empty view and the list from the current row count.
        if (mMagazineInfoList.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    /**  
     * @Description: 在本地数据库里获取当前栏目下的影片名称
     * @param programCode
     * @return
     */  
    private String getProgramNameByProgramCode(String programCode) {
        // Stays "" when no stored magazine or code matches.
        String strProgramName = "";
        
        for(int x = 0; x < mCustomMagazineMovies.size(); x++){
            // Magazines are matched by column name, not by id. programNames is read at the same
            // comma-separated position as the matching code: codes "a,b,c" with names "X,Y,Z"
            // resolve "b" at index 1 to "Y". The loops never break, so the last match wins.
            if(mStrMagzName.equals(mCustomMagazineMovies.get(x).getMagazineName())){
                String[] programCoads = mCustomMagazineMovies.get(x).getProgramCodes().split(",");
                for (int y = 0; y < programCoads.length; y++) {
                    if(programCode.equals(programCoads[y])){
                        strProgramName = mCustomMagazineMovies.get(x).getProgramNames().split(",")[y];
                    }
                }
            }
        }
       
        return strProgramName;
    }
}
