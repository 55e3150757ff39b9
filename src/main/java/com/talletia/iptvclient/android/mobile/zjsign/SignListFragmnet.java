/*
 * Shows a paged history of coin operations for the logged-in user, fetched twelve records at a
 * time from the app server's coin-list endpoint and shown through SignListAdapter. The first page
 * is requested once the fragment's enter animation ends, pull-to-refresh reloads from record 1,
 * and load-more asks for the next twelve. Each response is parsed into records that replace or
 * extend the shared list, month header rows are inserted among them, and the adapter is notified.
 * The startnum and endnum fields hold the current request window and are moved back when a
 * load-more request fails.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.AuthInfoEncoder;
import unnamed.DensityUtil2;
import unnamed.LoginInfoHelper;
import unnamed.ServerClock;
import unnamed.ServerConfig;
import unnamed.SignInRecord;
import unnamed.ToastManager;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class SignListFragmnet extends SupportFragment {
    private RelativeLayout mTlttle;
    private Button mBtnBack;
    private TextView mTxtTittle;
    private TextView mAccountNum;
    private RecyclerView mRecycleView;
    /**
     * Set false when a request starts and true once a successful response has been fully handled.
     */
    private boolean mIsContentReturn = true;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created here and shared by reference with the adapter. The response handler changes it and
     * then publishes the change with notifyDataSetChanged.
     */
    private List<SignInRecord> mSignBeanlist;
    private SignListAdapter mSignAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private UserPreference mPreference;
    /**
     * The yyyyMM month of the most recent header row seen while headers are being inserted.
     */
    private String time;
    /**
     * Record window sent as startnum and endnum. Each page spans twelve records, for example 1-12
     * and then 13-24.
     */
    private int startnum = 1;
    private int endnum = 12;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_list_fragmnet, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are built here, after onCreateView has run initView and found the
        // RecyclerView. The first fetch is deferred until the enter animation ends.
        mSignBeanlist = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecycleView.setLayoutManager(mLinearLayoutManager);
        mSignAdapter = new SignListAdapter(_mActivity, mSignBeanlist);
        mRecycleView.setAdapter(mSignAdapter);
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                getCheckinDetail(startnum, endnum);
            }
        });
        setListener();
    }

    private void initView(View view) {
        mTlttle = view.findViewById(R.id.rl_sign_detail_tittle);
        mBtnBack = view.findViewById(R.id.btn_sign_back);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mTxtTittle = view.findViewById(R.id.txt_sign_tittle);
        mAccountNum = view.findViewById(R.id.txt_sign_account_num);
        mRecycleView = view.findViewById(R.id.recycle_view);
        ViewUtils3.injectView(mTlttle);
        ViewUtils3.injectView(mBtnBack);
        ViewUtils3.injectView(view.findViewById(R.id.ll_sign_detail));
        ViewUtils3.injectView(mTxtTittle);
        ViewUtils3.injectView(mAccountNum);
        ViewUtils3.injectView(mSmartRefreshLayout);
        ViewUtils3.injectView(view.findViewById(R.id.rl_refresh));
        ViewUtils3.injectView(mRecycleView);
        mSmartRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mSmartRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mSmartRefreshLayout.setFooterHeightPx(DensityUtil2.toPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mPreference = new UserPreference(_mActivity);
        // Any run of eleven digits is masked, keeping the first three and the last four. For
        // example, 12345678901 becomes 123****8901.
        if (!TextUtils.isEmpty(mPreference.getAccountNum())) {
            mAccountNum.setText(mPreference.getAccountNum().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    private void setListener() {

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the window to the first twelve records. The request runs
                // asynchronously, so the refresh indicator is closed at once rather than when the
                // response arrives.
                startnum = 1;
                endnum = 12;
                getCheckinDetail(startnum, endnum);
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more moves the window forward by twelve, so 1-12 becomes 13-24. The fields
                // move before any response arrives, which is why onFailure may move them back.
                startnum = endnum + 1;
                endnum = startnum + 11;
                getCheckinDetail(startnum, endnum);
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
    }

    /**
     * The window arrives as final parameters that shadow the fields. The callbacks therefore see
     * the range this request asked for, even after a later refresh or load-more changes the
     * fields.
     */
    private void getCheckinDetail(final int startnum, final int endnum) {
        mIsContentReturn = false;
        String url = "http://ip:port/iptvappsvr/api/getcoinlist.jsp";
        // The endpoint's scheme-and-host prefix is replaced with the appServerUrl login extra.
        // When that extra is missing, the prefix is replaced with itself and the URL stays as
        // written.
        String appserver = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        if (appserver == null) {
            appserver = "http://ip:port/iptvappsvr";
        }
        url = url.replace("http://ip:port/iptvappsvr", appserver);
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authinfo = AuthInfoEncoder.encode(usercode);
        // Query window: endtimeutc is the server clock's current time and starttimeutc is three
        // calendar months earlier, both formatted in UTC as yyyyMMddHHmmss. ServerClock.now() is
        // read twice, so the two reference points can differ by the time between the calls.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = df.format(ServerClock.now());
        Date dNow = ServerClock.now();
        Date dBefore = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dNow);
        calendar.add(Calendar.MONTH, -3);
        dBefore = calendar.getTime();
        String defaultStartDate = df.format(dBefore);
        request.addHeader("Cookie",ServerConfig.getCookie());

        request.setCharset("UTF-8");
        // If building the JSON fails, the error is printed and setBody is never called for this
        // request.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);
            jsonObject.put("startnum", startnum);
            jsonObject.put("endnum", endnum);
            jsonObject.put("starttimeutc", defaultStartDate);
            jsonObject.put("endtimeutc", date);
            request.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.sendRequest(url,
                "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onSuccess(String s) {
                        // A response to a first-page request replaces the list, and any later page
                        // appends to it.
                        if (startnum == 1) {
                            mSignBeanlist.clear();
                        }
                        LogEx.d("ppp 6.3积分操作记录查询接口", "积分操作记录查询接口: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Records are added only when result is "0". Any other result leaves
                            // the list unchanged. If a JSON error occurs part-way, the records
                            // parsed before it are kept.
                            if (object.getString("result").equals("0")) {
                                JSONArray coinlist = object.getJSONArray("coinlist");
                                for (int i = 0; i < coinlist.length(); i++) {
                                    JSONObject itemCoinList = coinlist.getJSONObject(i);
                                    SignInRecord coinList = SignInRecord.fromJson(itemCoinList);
                                    mSignBeanlist.add(coinList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // With nothing to show, the adapter is still notified so a cleared list
                        // empties the screen, and header building is skipped.
                        if (mSignBeanlist.isEmpty()) {
                            mSignAdapter.notifyDataSetChanged();
                            mSmartRefreshLayout.finishLoadmore();
                            mIsContentReturn = true;
                            return;
                        }
                        if (startnum != 1 ) {
                            for (int i = 0; i < mSignBeanlist.size(); i++) {
                                if (mSignBeanlist.get(i).getOperTimeUtc()==null&&mSignBeanlist.get(i).getViewType()!=null) {
                                    mSignBeanlist.remove(i);
                                }
                            }
                        }
                        // Months are compared by the first six characters (yyyyMM) of each
                        // operation time. This pass puts one header before the first record whose
                        // month differs from the first record's month, then stops; the next pass
                        // handles later months.
                        String tempDate = mSignBeanlist.get(0).getOperTimeUtc().substring(0, 6);
                        for (int i = 0; i < mSignBeanlist.size(); i++) {
                             String opertimeutc = mSignBeanlist.get(i).getOperTimeUtc().substring(0, 6);
                            if (!tempDate.equals(opertimeutc)) {
                                SignInRecord temp = new SignInRecord();
                                temp.setViewType(opertimeutc);
                                mSignBeanlist.add(i, temp);
                                break;
                            }
                        }
                        // time tracks the most recent header seen. A record whose month differs
                        // from both the first record's month and that header gets one header
                        // inserted before it, and that header becomes the most recent one.
                        for (int i = 0; i < mSignBeanlist.size(); i++) {

                            // For example, with months A, A, B, B, C the first pass gave A, A,
                            // [B], B, B, C. Here the [B] header sets time to B, the B rows match
                            // it, and C differs from both, so [C] is inserted. Before any
                            // differing record is reached, time has been set by the header the
                            // first pass inserted.
                            if (!TextUtils.isEmpty(mSignBeanlist.get(i).getViewType())){
                                time=mSignBeanlist.get(i).getViewType();
                            }else {
                                String opertimeutc = mSignBeanlist.get(i).getOperTimeUtc().substring(0, 6);
                                if (!tempDate.equals(opertimeutc)&&!time.equals(opertimeutc)) {
                                    SignInRecord temp = new SignInRecord();
                                    temp.setViewType(opertimeutc);
                                    mSignBeanlist.add(i, temp);
                                    time = opertimeutc;
                                }
                            }
                        }
                        // The first month gets no yyyyMM header. Instead, when it equals the
                        // current month, a same_month header is put at the top, and the adapter
                        // shows it as that resource text. This current month comes from the device
                        // clock, not ServerClock.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
                        String date = df.format(new Date());
                        if (mSignBeanlist.get(0).getOperTimeUtc().substring(0, 6).equals(date)) {
                            SignInRecord temp = new SignInRecord();
                            temp.setViewType(_mActivity.getResources().getString(R.string.same_month));
                            mSignBeanlist.add(0, temp);
                        }
                        if (mSignBeanlist != null) {
                            mSignAdapter.notifyDataSetChanged();
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        mIsContentReturn = true;
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Every failure is logged. Only one specific error code also shows the
                        // network-connection-failed toast.
                        LogEx.d("pppp 积分操作记录查询接口", "onFailReturn::" + i + "积分操作记录查询接口" + s);
                        if (i == 17200001) {
                            ToastManager.getInstance().show(R.string.network_connection_failed);
                        }
                        // A failed load-more reverses the window advance, but only if no newer
                        // request has moved the fields since. For example, a failed 13-24 sets the
                        // fields back to 1-12 (endnum = 13 - 1, startnum = 13 - 12), so the next
                        // load-more asks for 13-24 again.
                        if (startnum != 1 && SignListFragmnet.this.startnum == startnum) {
                            SignListFragmnet.this.endnum = startnum - 1;
                            SignListFragmnet.this.startnum = startnum - (endnum - startnum + 1);
                        }
                        // The load-more indicator is closed on failure as well as on success.
                        mSmartRefreshLayout.finishLoadmore();
                    }
                });
    }
}
