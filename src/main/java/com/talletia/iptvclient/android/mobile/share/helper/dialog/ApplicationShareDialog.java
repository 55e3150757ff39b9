/*
 * Shows a bottom popup that offers sharing the app through five share entries and a cancel button,
 * and dims the host activity while it is open. The constructor inflates the layout, then init
 * loads the share manager and share text, bindWidgets finds and styles the views, decodes the
 * shared image and hides entries disabled by config, and bindListeners wires the clicks. Each
 * share click must pass the debounce in operationTimeLimit, builds its arguments from mText,
 * mShareBitmap and login data, hands them to ShareManager and closes the popup. show and dismiss
 * work as a pair, setting the window alpha to 0.5 and back to 1.
 */
package com.talletia.iptvclient.android.mobile.share.helper.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

import uni.jdxt.app.R;

import unnamed.ShareManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 应用推荐分享弹出框
 */
public class ApplicationShareDialog extends PopupWindow {

    private static String TAG = ApplicationShareDialog.class.getSimpleName();

    private LinearLayout mLlWechatMoments;
    private LinearLayout mLlWechatSession;
    private LinearLayout mLlSinaWeibo;
    private LinearLayout mLlQQ;
    private LinearLayout mLlQQZone;
    private Button mBtnCancel;

    private ShareManager mShareManager;
    private Activity mActivity;

    /**
     * Root of the inflated layout; every findViewById in bindWidgets searches under it.
     */
    private View mConentView;
    /**
     * Share body text, set once in init and reused by all five share calls.
     */
    private String mText;
    private Bitmap mShareBitmap;

    /**
     * Time of the last share click that passed operationTimeLimit; it starts at 0, so the first
     * click is accepted.
     */
    private long mLastClickTime = 0;
    private int mCurrentClickPosition = 0;

    public ApplicationShareDialog(Activity activity) {
        mActivity = activity;
        mConentView = LayoutInflater.from(mActivity).inflate(
                R.layout.application_share_pop_dialog, null);
        setContentView(mConentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background, together with outside-touchable and focusable, lets a touch
        // outside the popup or the back key close it through dismiss, which also restores the
        // dimmed window.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);

        // The order matters: bindListeners dereferences the views that bindWidgets looks up, and
        // the click handlers use mShareManager and mText from init.
        init();
        bindWidgets();
        bindListeners();
    }

    private void init(){
        mShareManager = new ShareManager(mActivity);

        // The title from login extras takes priority; TextUtils.isEmpty treats both null and "" as
        // missing, so either one falls back to the string resource.
        mText = LoginInfoHelper.getLoginExtraStatic("Share_App_Title");
        if (TextUtils.isEmpty(mText)){
            mText =  mActivity.getResources().getString(R.string.share_app_url);
        }
    }

    private void bindWidgets() {
        mBtnCancel = (Button) mConentView.findViewById(R.id.btn_cancel_share_app);
        mLlWechatMoments = (LinearLayout) mConentView
                .findViewById(R.id.ll_wechat_share_app);
        mLlWechatSession = (LinearLayout) mConentView
                .findViewById(R.id.ll_wechat_session_share_app);
        mLlQQ = (LinearLayout) mConentView.findViewById(R.id.ll_qq_share_app);
        mLlQQZone = (LinearLayout) mConentView.findViewById(R.id.ll_qq_zone_share_app);
        mLlSinaWeibo = (LinearLayout) mConentView
                .findViewById(R.id.ll_sina_weibo_share_app);

        ViewUtils3.applyViewStyle(mBtnCancel);
        ViewUtils3.applyViewStyle(mLlWechatMoments);
        ViewUtils3.applyViewStyle(mLlWechatSession);
        ViewUtils3.applyViewStyle(mLlQQ);
        ViewUtils3.applyViewStyle(mLlQQZone);
        ViewUtils3.applyViewStyle(mLlSinaWeibo);

        // Decoded once here and handed to every share call, so all entries send the same image.
        mShareBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);

        ViewUtils3.applyViewStyle(mConentView.findViewById(butterknife.R.id.title));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.ll_filter_container));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_wechat_session_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_wechat_session_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_wechat_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_wechat_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_qq_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_qq_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_qq_zone_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_qq_zone_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_sina_weibo_share_app));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_sina_weibo_share_app));

        // An entry is hidden only when its config value is exactly "0"; a missing (null) value or
        // any other string keeps it visible. The session and moments entries have no such switch
        // and are always shown.
        if(ConfigMgr.readConfig("SupportWeiboShare") != null && ConfigMgr.readConfig("SupportWeiboShare").equals("0")){
            mLlSinaWeibo.setVisibility(View.GONE);
        }
        if(ConfigMgr.readConfig("SupportQQShare") != null && ConfigMgr.readConfig("SupportQQShare").equals("0")){
            mLlQQ.setVisibility(View.GONE);
        }
        if(ConfigMgr.readConfig("SupportQZoneShare") != null && ConfigMgr.readConfig("SupportQZoneShare").equals("0")){
            mLlQQZone.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mLlWechatSession.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns early if another share click was accepted within the last second, so a
                // double tap cannot start two shares.
                if(operationTimeLimit()){
                    return;
                }
                mCurrentClickPosition = 0;

                String shareUrl = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
                // A null or empty login value becomes null, so no empty URL is passed on;
                // otherwise the fixed query suffix is appended, e.g. a stored value X becomes
                // X?pcode=,0,,&ptype=0.
                if( !TextUtils.isEmpty(shareUrl) ) {
                    if(shareUrl.contains("?")){
                        shareUrl += "?pcode=,0,,&ptype=0";
                    }else{
                        shareUrl += "?pcode=,0,,&ptype=0";
                    }
                }else{
                    shareUrl = null;
                }
                String title = mActivity.getResources().getString(R.string.share_content_title);
                // Only these two URL-based entries pass a title, a URL and the final true; the
                // other three send just text and image with a null URL.
                mShareManager.shareWechatSession(title, mText, mShareBitmap, shareUrl, true);
                // Closing after the share call also resets the activity window alpha through the
                // overridden dismiss.
                dismiss();
            }
        });

        mLlWechatMoments.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(operationTimeLimit()){
                    return;
                }
                mCurrentClickPosition = 1;

                String shareUrl = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
                if( !TextUtils.isEmpty(shareUrl) ) {
                    if(shareUrl.contains("?")){
                        shareUrl += "?pcode=,0,,&ptype=0";
                    }else{
                        shareUrl += "?pcode=,0,,&ptype=0";
                    }
                }else{
                    shareUrl = null;
                }

                String title = mActivity.getResources().getString(R.string.share_content_title);
                mShareManager.shareWechatMoments(title, mText, mShareBitmap, shareUrl, true);

                dismiss();
            }
        });

        mLlSinaWeibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(operationTimeLimit()){
                    return;
                }

                mCurrentClickPosition = 4;

                mShareManager.shareWeibo(mText, mShareBitmap, null);

                dismiss();
            }
        });

        mLlQQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(operationTimeLimit()){
                    return;
                }

                mCurrentClickPosition = 2;

                mShareManager.shareQQ(mText, mShareBitmap, null);

                dismiss();
            }
        });

        mLlQQZone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(operationTimeLimit()){
                    return;
                }

                mCurrentClickPosition = 3;

                mShareManager.shareQZone(mText, mShareBitmap, null);

                dismiss();
            }
        });
    }

    /**
     * Dims the whole activity window to half opacity, then shows the popup at the bottom of the
     * window that parent belongs to; dismiss undoes the dim.
     */
    public void show(View parent){
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.5f;
            window.setAttributes(layoutParams);
        }
        this.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    @Override
    public void dismiss(){
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1f;
            window.setAttributes(layoutParams);
        }
        super.dismiss();
    }

    /**
     * Debounce shared by the five share entries but not by cancel. It returns true to reject a
     * click when at most 1000 ms have passed since the last accepted one. Only accepted clicks
     * move mLastClickTime, so rejected taps do not extend the window. Example: a click accepted at
     * 5000, a tap at 5800 (diff 800) is rejected, and one at 6001 (diff 1001) is accepted.
     */
    private boolean operationTimeLimit() {
        long lCurOperateTime = System.currentTimeMillis();

        if (lCurOperateTime - mLastClickTime <= 1000) {
            LogEx.d("UseeTv", "Operate limit,less than 1000(ms)!");
            return true;
        }

        mLastClickTime = lCurOperateTime;
        return false;
    }
}
