/*
 * Shows a web page in a WebView column, with the page URL taken from the fragment arguments and,
 * for three known pages, rewritten to carry the signed-in user ID in encrypted form. onCreate
 * sorts the URL into webType 1, 2, 3 or 0, onActivityCreated configures the WebView and does the
 * first load, and reloadData rebuilds the URL for that webType from the current login before
 * loading it again. A WebViewClient sends certain custom-scheme links to external apps, and a
 * WebChromeClient moves the page's full-screen video view into flVideoContainer while flipping the
 * screen orientation. The lifecycle callbacks and stopReloadData pause and resume the WebView and
 * its timers, and onDestroy destroys it.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.talletia.androidsdk.log.LogEx;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.FullScreenState;
import unnamed.AesUtil;
import unnamed.CryptoUtil2;
import unnamed.LoginInfoHelper;

public class VideoWebViewFragment extends CommonVideoColumnFragment {
    private String LOG_TAG = "VideoFragment";
    private View mTheView;
    private WebView mWewbView;
    /**
     * Set from the "LoadUrl" argument in onCreate, rewritten by onCreate and reloadData for
     * webType 1 to 3, and set to null in onDestroy.
     */
    public String mLoadUrl = "";
    private FrameLayout flVideoContainer;
    /**
     * 0 means the URL matched none of the known pages; 1, 2 and 3 choose how onCreate and
     * reloadData add the user ID to the URL.
     */
    private int webType = 0;
    private boolean isFresh = false;
    /**
     * A one-shot switch: setIsOnResume(false) makes the next onResume skip resuming the WebView,
     * and that same onResume sets it back to true.
     */
    private boolean isOnResumw = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, so the check below guards every later
            // use of mLoadUrl in this method.
            mLoadUrl = bundle.getString("LoadUrl");
            if (mLoadUrl != null && !StringUtils2.isEmpty(mLoadUrl)) {
                LogEx.d(LOG_TAG, "mLoadUrl:" + mLoadUrl);

                // webType is set to 1 before anything that can throw, so reloadData still rebuilds
                // this URL even if the encryption here fails.
                if (mLoadUrl.equalsIgnoreCase(LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url"))) {
                    try {
                        webType = 1;
                        String phoneStrXve = LoginInfoHelper.getLoginValueStatic("UserID");
                        // A guest login counts as no user, so the URL ends with an empty "&p="
                        // parameter.
                        if ("guestphone".equals(phoneStrXve)) {
                            phoneStrXve = "";
                        }
                        if (!TextUtils.isEmpty(phoneStrXve)) {
                            LogEx.d(LOG_TAG, "webType=1---" + phoneStrXve);
                            //逆加密
                            String desUsername = URLEncoder.encode(CryptoUtil2.encrypt(phoneStrXve), "utf-8");
                            // The encrypted ID is URL-encoded as UTF-8 before it is appended as
                            // "p"; if encrypting or encoding throws, the catch leaves mLoadUrl as
                            // the argument value.
                            mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url") + "&p=" + desUsername;
                        } else {
                            mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url") + "&p=";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mLoadUrl.contains("https://m.iread.wo.cn/ys/touch/H5/zhejiangapp/#/index")) {
                    LogEx.d(LOG_TAG, "webType=2---");
                    webType = 2;
                } else if (mLoadUrl.contains(LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url"))) {
                    webType = 3;
                    LogEx.d(LOG_TAG, "webType=3---");
                } else {
                    LogEx.d(LOG_TAG, "webType=other---");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 第一次创建View, 初始化View
        if (mTheView == null) {
            // The inflated layout is kept in mTheView and returned on later calls, so a recreated
            // view reuses the same WebView and its loaded page.
            mTheView = inflater.inflate(R.layout.video_column_webview_layout, container, false);
            BallPulseFooter footer = new BallPulseFooter(_mActivity);
            footer.setPrimaryColors(_mActivity.getResources().getColor(R.color.anhui_mobile_theme));
            // 初始化UI
            mWewbView = (WebView) mTheView.findViewById(R.id.webview);
            flVideoContainer = (FrameLayout) mTheView.findViewById(R.id.flVideoContainer);
        } else if (mWewbView == null) {
            mWewbView = (WebView) mTheView.findViewById(R.id.webview);
            flVideoContainer = (FrameLayout) mTheView.findViewById(R.id.flVideoContainer);
        }
        return mTheView;
    }

    public void setIsOnResume(boolean isOnResume) {
        isOnResumw = isOnResume;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause; when the one-shot flag is false the resume is skipped once and the flag
        // is reset below.
        if (mWewbView != null && isOnResumw) {
            mWewbView.resumeTimers();
            mWewbView.onResume();
        } else {
            isOnResumw = true;
            LogEx.d(LOG_TAG, "mWewbView is null! or no onResume");
        }
        LogEx.b(LOG_TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogEx.b(LOG_TAG, "onPause");
        if (mWewbView != null) {
            mWewbView.onPause();
            mWewbView.pauseTimers();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogEx.b(LOG_TAG, "onStop");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogEx.b(LOG_TAG, "onHiddenChanged");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogEx.b(LOG_TAG, "onActivityCreated");
        if (mWewbView != null) {
            // Settings are applied before the first loadUrl so the first page already runs with
            // JavaScript and DOM storage.
            WebSettings webSettings = mWewbView.getSettings();
            webSettings.setJavaScriptEnabled(true); //支持js
            webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            // 设置SSL模式为兼容模式 MIXED_CONTENT_COMPATIBILITY_MODE = 2，HTTPS页面中的HTTP图片、音视频等资源仍可加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an HTTPS page still load HTTP images, audio and video, as the comment above
                // says; the call only exists from API 21 on, hence the version check.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setSupportZoom(false); // 不支持缩放
            webSettings.setDisplayZoomControls(true); // 显示原生的缩放控件
            // This is the only place where the clients are set and the first load happens, so it
            // relies on onCreateView having found the WebView first.
            mWewbView.setWebViewClient(client);
            mWewbView.setWebChromeClient(new MyWebChromeClient());
            loadUrl(mLoadUrl);
        } else {
            LogEx.d(LOG_TAG, "mWewbView is null!");
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        WebChromeClient.CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // fullScreen picks its direction from the current orientation, so showing and hiding
            // the custom view each flip between portrait and landscape.
            fullScreen();
            // The WebView is hidden and the page's video view is put in flVideoContainer, which
            // then fills its place.
            mWewbView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            fullScreen();
            mWewbView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            // The video view is removed so the next onShowCustomView starts from an empty
            // container.
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }

    }

    /**
     * In portrait it asks for landscape, sets the window full-screen and posts
     * FullScreenState(true) on the default EventBus; in any other orientation it goes back to
     * portrait, leaves full screen and posts false, so subscribers elsewhere can follow the
     * change.
     */
    private void fullScreen() {
        Window window = _mActivity.getWindow();
        //切换横竖屏
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isLandscape) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //进入全屏

            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            EventBus.getDefault().post(new FullScreenState(true));

        } else {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //退出全屏

            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            EventBus.getDefault().post(new FullScreenState(false));
        }

    }

    /***
     * load the webview url
     *
     * @param url
     */
    private void loadUrl(String url) {
        if (mWewbView != null) {
            mWewbView.loadUrl(url);
            // Focus moves to the WebView so key and input events reach the loaded page.
            mWewbView.requestFocus();
        }
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself; only the last branch
            // hands the decision to the default client.
            boolean flag = true;
            LogEx.b(LOG_TAG, "shouldOverrideUrlLoading web view reload new url:" + url);
            // A link of this form is turned into a link of another scheme that carries the content
            // index and the encrypted user ID, and it is opened outside the WebView.
            if (url.contains("wotv://vrDetailAcion?cntidx=")) {
                //wotv://vrDetailAcion?cntidx=%@&Phone=%@
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                String scheme = "wovideovr";
                String authority = "com.unicom.zworeader.video";
                // 跳转链接格式: wovideovr://com.unicom.zworeader.video/?cntidx=...&phone=...
                int index = url.indexOf("?cntidx=");
                LogEx.e(LOG_TAG, url + "和" + index);
                // 8 is the length of "?cntidx=". The value runs up to the next "&", so
                // "...?cntidx=123&Phone=x" yields "123".
                String cntidx = url.substring(index + 8).split("&")[0];
                LogEx.e(LOG_TAG, "cntidx:" + cntidx);
                String phoneStr = LoginInfoHelper.getLoginValueStatic("UserID");
                // With no user ID the link falls through to the checks below and, since it does
                // not match the pay prefix, goes to the default handling.
                if (!TextUtils.isEmpty(phoneStr)) {
                    phoneStr = AesUtil.encrypt(phoneStr, "YOUR_AES_KEY");
                    Uri.Builder builder = new Uri.Builder().scheme(scheme).authority(authority);
                    builder.appendQueryParameter("cntidx", cntidx);
                    builder.appendQueryParameter("phone", phoneStr);
                    Uri uri = builder.build();
                    it.setData(uri);
                    try {
                        // If no installed app handles the link, the exception is caught and true
                        // is still returned, so the WebView does not try to load the custom
                        // scheme.
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return flag;
                }
            }
            // Pay links are passed unchanged to whatever app handles them; flag stays true so the
            // page does not navigate.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogEx.b(LOG_TAG, "onPageFinished .web view reload new url:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogEx.b(LOG_TAG, "onPageStarted .web view reload new url:" + url);
            // Timers are resumed at every page start, so a page loaded while the WebView was
            // paused, for example through stopReloadData(true), still runs its scripts.
            if (mWewbView != null) {
                mWewbView.resumeTimers();
                mWewbView.onResume();
            }
            super.onPageStarted(view, url, favicon);

        }
    };

    @Override
    public void onDestroyView() {
        LogEx.b(LOG_TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogEx.b(LOG_TAG, "onDestroy");
        // The WebView is destroyed here, not in onDestroyView, because the view is cached and
        // reused while the fragment lives.
        if (mWewbView != null) {
            mWewbView.clearView();
            mWewbView.destroy();
            // Clearing the field makes later callbacks such as onPause and stopReloadData skip the
            // destroyed WebView.
            mWewbView = null;
            LogEx.d(LOG_TAG, "mWewbView is null!");
        }
        mLoadUrl = null;


        super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
        LogEx.b(LOG_TAG, "onBackPressedSupport");
        // Back first steps through the page history; only when there is none left does the parent
        // handle the key.
        if (mWewbView != null) {
            if (mWewbView.canGoBack()) {
                mWewbView.goBack();
                return true;
            }
        } else {
            LogEx.d(LOG_TAG, "mWewbView is null!");
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void queryVideoForView() {
        LogEx.d(LOG_TAG, "");
    }

    @Override
    public void reloadData() {
        // Type 1 follows the same rules as onCreate: guest or empty ID gives an empty "p", and a
        // failed encryption keeps the previous mLoadUrl.
        if (1 == webType) {
            try {
                LogEx.b(LOG_TAG, "webtype1");
                String phoneStrXve = LoginInfoHelper.getLoginValueStatic("UserID");
                if ("guestphone".equals(phoneStrXve)) {
                    phoneStrXve = "";
                }
                if (!TextUtils.isEmpty(phoneStrXve)) {
                    //逆加密
                    String desUsername = URLEncoder.encode(CryptoUtil2.encrypt(phoneStrXve), "utf-8");
                    mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url") + "&p=" + desUsername;
                } else {
                    mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url") + "&p=";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadUrl(mLoadUrl);
            isFresh = false;
        } else if (2 == webType) {
            LogEx.b(LOG_TAG, "webtype2");

            String phoneStr = LoginInfoHelper.getLoginValueStatic("UserID");
            LogEx.b(LOG_TAG, phoneStr);
            if ("guestphone".equals(phoneStr)) {
                phoneStr = "";
            }
            if (!TextUtils.isEmpty(phoneStr)) {
                // Type 2 appends the AES-encrypted ID as a "phone" parameter after the URL
                // fragment, without URL-encoding it.
                phoneStr = AesUtil.encrypt(phoneStr, "YOUR_AES_KEY");
                mLoadUrl = "https://m.iread.wo.cn/ys/touch/H5/zhejiangapp/#/index?phone=" + phoneStr;
            } else {
                mLoadUrl = "https://m.iread.wo.cn/ys/touch/H5/zhejiangapp/#/index";
            }
            loadUrl(mLoadUrl);
            isFresh = false;
        } else if (3 == webType) {
            LogEx.b(LOG_TAG, "webtype3");
            String phoneStr = LoginInfoHelper.getLoginValueStatic("UserID");
            LogEx.b(LOG_TAG, phoneStr);
            if ("guestphone".equals(phoneStr)) {
                phoneStr = "";
            }
            if (!TextUtils.isEmpty(phoneStr)) {
                //逆加密
                try {
                    // Type 3 uses encryptUrlParam and appends the encoded result straight to the
                    // configured URL with no parameter name; if it throws, mLoadUrl keeps its
                    // previous value.
                    String desUsername = URLEncoder.encode(CryptoUtil2.encryptUrlParam(phoneStr), "utf-8");
                    mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url") + desUsername;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With no user ID the literal text "null" is appended, not an empty string.
                mLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url") + "null";
            }

            loadUrl(mLoadUrl);
            isFresh = false;
        } else {
            LogEx.b(LOG_TAG, "webtype other");
            // Pages of no known type are reloaded from the stored URL with nothing added.
            loadUrl(mLoadUrl);
        }
    }

    @Override
    protected void stopReloadData(boolean isStop) {
        // true pauses the page and its timers, false resumes them, in the same order as onPause
        // and onResume; with no WebView nothing happens.
        if (isStop) {
            if (mWewbView != null) {
                LogEx.d(LOG_TAG, "stopReloadData");
                mWewbView.onPause();
                mWewbView.pauseTimers();
            }
        } else {
            if (mWewbView != null) {
                LogEx.d(LOG_TAG, "reStartReloadData");
                mWewbView.onResume();
                mWewbView.resumeTimers();
            }
        }
    }
}
