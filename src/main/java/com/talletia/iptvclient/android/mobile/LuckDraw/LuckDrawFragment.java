/*
 * Runs a daily check-in draw. Each tap on the join view first passes a 200 ms double-tap filter,
 * then picks a path. A logged-out user gets a login dialog. A check-in stored for today by the
 * same user gets an "already done" dialog. Otherwise the code either asks the server for the last
 * draw date or posts the check-in directly. Both network calls end in showDialog, which passes
 * mIntLuckDrawType and mIntRand to LuckDrawDialog and makes the join view clickable again. A
 * successful check-in saves the server date and user ID in UserPreference and posts a
 * CheckinSuccessEvent.
 */
package com.talletia.iptvclient.android.mobile.LuckDraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.LuckDraw.dialog.LuckDrawDialog;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.CheckinSuccessEvent;
import unnamed.ServerClock;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.DateCheckUtil;
import unnamed.LoginState;
import unnamed.AuthInfoEncoder;
import unnamed.LoginInfoHelper;

public class LuckDrawFragment extends SupportFragment {
    private View mOpenLuckdraw;
    private ImageView mImgBack;
    /**
     * Points won by the latest check-in (10, 30 or 50). The dialog reads it only when the type is
     * 0.
     */
    private int mIntRand = 0;
    /**
     * Dialog type read by LuckDrawDialog: 0 check-in succeeded, 1 login needed, 2 already checked
     * in today, 3 failure.
     */
    private int mIntLuckDrawType = 0;
    private String mStrLuckDrwaTime = "";
    private String mStrLuckDrwaUser = "";
    private String week, mStrLotterytime;
    private UserPreference mPreference;
    /**
     * Time of the previous tap in epoch milliseconds. Starting at 0 means the first tap is never
     * treated as a fast click.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between taps before a tap counts as new.
     */
    private int spaceTime = 200;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.luck_draw_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mOpenLuckdraw = view.findViewById(R.id.open_luckdraw);
        mImgBack = (ImageView)view.findViewById(R.id.img_back);
        // Built here because setAction's click handler and both network callbacks read and write
        // the stored check-in date and user through it.
        mPreference = new UserPreference(_mActivity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initView has already found mImgBack and mOpenLuckdraw and
        // they are non-null here.
        setAction();
    }
    /** 签到的上报接口 */
    private void getCheckinDetail() {
        //获取签到的随机数
	/*
	 * 签到积分随机 - 6/10概率10积分，3/10概率30积分，1/10概率50积分：
	 * 使用SecureRandom.nextDouble()产生一个在 "0" 与 "1" 之间的双精度的数作为下标
	 */
        int[] signNum = {10, 10, 10, 10, 10, 10, 30, 30, 30, 50};
        // nextDouble is in [0,1), so the index is 0..9. For example, 0.73 × 10 gives 7, which
        // picks 30. Six of the ten slots hold 10, three hold 30 and one holds 50.
        int num = (int) (new SecureRandom().nextDouble() * signNum.length);
        mIntRand = signNum[num];
        String url = "http://ip:port/iptvappsvr/api/usercheckin.jsp";

        String appserver = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        if (appserver == null) {
            appserver = "http://ip:port/iptvappsvr";
        }
        // When the login info gives an app server URL, it replaces the base prefix of the address.
        // When it gives none, the address stays unchanged.
        url = url.replace("http://ip:port/iptvappsvr", appserver);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authinfo = AuthInfoEncoder.encode(usercode);
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        // 填入用户信息
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);
            jsonObject.put("servicetype", "9");
            // The server receives the points picked above, and the dialog later shows the same
            // value.
            jsonObject.put("coins", mIntRand);
            request.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String s) {
                LogEx.d("usercheckin", "onDataReturn" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Results "0" and "1" are both handled as success and lead to the points
                    // dialog.
                    if (object.getString("result").equals("0") || object.getString("result").equals("1")) {
                        mIntLuckDrawType = 0;
                        // The date comes from the server clock, not the device clock. It is stored
                        // as yyyy-MM-dd, the same format the click handler checks with
                        // DateCheckUtil.isToday.
                        Date mEpgTime = ServerClock.getServerTime();
                        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String begintime = sdFormat.format(mEpgTime);
                        mPreference.setLuckDrawTime(begintime);
                        // Saving the user ID means the same-day guard in the click handler applies
                        // only to the user who checked in.
                        mPreference.setLuckDrawUser(mPreference.getUserId());

                        CheckinSuccessEvent event = new CheckinSuccessEvent();
                        // Lets other subscribers on the default EventBus react to the completed
                        // check-in.
                        EventBus.getDefault().post(event);


                    } else if (object.getString("result").equals("70110129")) {
                        // This server code is treated as "already checked in" and shown with the
                        // type 2 dialog.
                        mIntLuckDrawType = 2;
                    }  else {
                        mIntLuckDrawType = 3;
                    }
                    // Every branch of the response ends here, which also re-enables the join view.
                    showDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    mIntLuckDrawType = 3;
                    showDialog();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LogEx.d("usercheckin", "onFailReturn: i=" + i + "s=" + s);
                mIntLuckDrawType = 3;
                showDialog();
            }
        });
    }

    private void setAction() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        //立即参与
        mOpenLuckdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFastClick()) {
                    // Disabled so a second tap cannot start another request. showDialog turns it
                    // back on.
                    mOpenLuckdraw.setClickable(false);
                    if (!LoginState.isLoggedIn()) {
                        mIntLuckDrawType = 1; //调起登录
                        showDialog();
                    } else {
                        mStrLuckDrwaTime = mPreference.getLuckDrawTime();
                        mStrLuckDrwaUser = mPreference.getLuckDrawUser();
                        // No local record for either field, so the server is asked whether the
                        // draw was already taken.
                        if ((TextUtils.isEmpty(mStrLuckDrwaTime) && TextUtils.isEmpty(mStrLuckDrwaUser))) {
                            getlotteryinfo();
                        } else {
                            try {
                                // Type 2 needs both conditions: the saved date is today and the
                                // saved user is the current user. A record from another day or
                                // another user leads to a new check-in.
                                if (DateCheckUtil.isToday(mStrLuckDrwaTime) && mStrLuckDrwaUser.equals(mPreference.getUserId())) {
                                    mIntLuckDrawType = 2;
                                    showDialog();
                                } else {
                                    getCheckinDetail();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });
    }

    private void showDialog() {
        LuckDrawDialog luckDrawDialog = new LuckDrawDialog(_mActivity, R.style.dialog_register, mIntLuckDrawType, mIntRand);
        //根据需要设置需要显示dialog的弹窗背景布局显示
        luckDrawDialog.showDialog();
        // Restores the click that the join handler disabled before starting this flow.
        mOpenLuckdraw.setClickable(true);
    }
    /** 查询抽奖信息的接口 */
    private void getlotteryinfo() {
        // 这里设置的使用方式：POST
        String url = "http://{IP:PORT}/iptvappsvr/api/getlotteryinfo.jsp";
        String appserver = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        if (appserver == null) {
            appserver = "http://{IP:PORT}/iptvappsvr";
        }
        // The placeholder base is swapped for the configured app server, the same way as in
        // getCheckinDetail.
        url = url.replace("http://{IP:PORT}/iptvappsvr", appserver);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authinfo = AuthInfoEncoder.encode(usercode);
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        // 填入用户信息
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);
            request.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.sendRequest( url,"Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String s) {
                LogEx.d("getlotteryinfo", "onDataReturn=" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Result "0" means the server returned a previous draw date. Result "1"
                    // (below) skips the date check and checks in straight away.
                    if (object.getString("result").equals("0")) {
                        try {
                            mStrLotterytime = object.getString("lotterytime");
                            // Converts the server's yyyyMMdd value to yyyy-MM-dd, the format
                            // passed to DateCheckUtil.isToday. For example, 20240105 becomes
                            // 2024-01-05.
                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
                            Date weeks = formatDate.parse(mStrLotterytime);
                            SimpleDateFormat formatDates = new SimpleDateFormat("yyyy-MM-dd");
                            week = formatDates.format(weeks);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            mIntLuckDrawType = 3;
                            showDialog();
                            // Returning here keeps the code from checking a date that could not be
                            // parsed.
                            return;
                        }
                        try {
                            // A draw date of today shows the "already checked in" dialog. Any
                            // other date goes on to a new check-in.
                            if (DateCheckUtil.isToday(week)) {
                                mIntLuckDrawType = 2;
                                showDialog();
                            } else {
                                getCheckinDetail();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            mIntLuckDrawType = 3;
                            showDialog();
                        }

                    } else if (object.getString("result").equals("1")) {
                        getCheckinDetail();
                    } else {
                        mIntLuckDrawType = 3;
                        showDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mIntLuckDrawType = 3;
                    showDialog();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LogEx.d("getlotteryinfo", "onFailReturn::" + i + "签到&积分设置接口" + s);
                mIntLuckDrawType = 3;
                showDialog();
            }
        });
    }
    /**
     * Returns true when this tap comes within spaceTime of the previous one. For example, taps at
     * 1000 and 1150 ms differ by 150, which is not more than 200, so the second tap is ignored.
     */
    private boolean isFastClick() {
        boolean flag = true;

        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastClickTime) > spaceTime)
            flag = false;

        // Updated on every tap, including ignored ones, so steady rapid tapping stays blocked
        // until a 200 ms pause.
        lastClickTime = currentTime;

        return flag;

    }
}
