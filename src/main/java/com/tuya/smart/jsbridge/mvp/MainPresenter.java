/*
 * Presenter for the web page screen: reads the URL, title and flags from the launch intent, then
 * drives the page load by fetching a token and then the domain whitelist through MainModel.
 * Results come back as messages. handleMessage loads the page with the token headers at once when
 * the stored whitelist applies, or after a fresh whitelist arrives. A failed token request loads
 * the page with the current headers.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter {
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";

    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    private MainModel mMainModel;
    private Intent mIntent;
    /**
     * Starts empty so a load after a failed token request still has a header map; replaced by the
     * token success payload.
     */
    private Map<String, String> headers = new HashMap<>();

    private String mWebViewUrl;
    private String mWebTitle;
    private boolean needlogin;
    private boolean isToolBar;
    private boolean isFromPanel;
    private IMainView iMainView;

    public MainPresenter(Context context, Intent intent, IMainView mainView) {
        super(context);
        mIntent = intent;
        mMainModel = new MainModel(context, mHandler);
        iMainView = mainView;
        init();
    }

    private void init() {
        String uri = mIntent.getStringExtra(EXTRA_URI);
        // A missing or rejected URL falls back to about:blank, the same rule reloadUrl applies.
        if (!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri)) {
            mWebViewUrl = uri;
        } else {
            mWebViewUrl = "about:blank";
        }

        mWebTitle = getTitleByUri(mWebViewUrl);
        needlogin = mIntent.getBooleanExtra(EXTRA_LOGIN, false);
        isToolBar = mIntent.getBooleanExtra(EXTRA_TOOLBAR, true);
        isFromPanel = mIntent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        // The Title extra wins over a Title query parameter; e.g. a URL ending in ?Title=Help
        // gives Help unless the extra is set.
        String titleExtra = mIntent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(titleExtra)) {
            mWebTitle = titleExtra;
        }
    }

    private String getTitleByUri(String url) {
        String mTitle = null;
        try {
            Uri uri = Uri.parse(url);
            mTitle = uri.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {
            // an unparsable uri leaves the title null
        }

        return mTitle;
    }

    public void setIntent(Intent intent) {
        // Re-reads every field from the new intent but requests no token; loading needs a later
        // firstLoadUrl or reloadUrl call.
        mIntent = intent;
        init();
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public boolean isNeedlogin() {
        return needlogin;
    }

    public boolean isToolBar() {
        return isToolBar;
    }

    public boolean isFromPanel() { return isFromPanel;}

    public void firstLoadUrl() {
        mMainModel.requestToken();
    }

    public void reloadUrl(String url) {
        if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {
            mWebViewUrl = url;
        } else {
            mWebViewUrl = "about:blank";
        }
        mMainModel.requestToken();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS:
                Result result = (Result) msg.obj;
                boolean needRefresh = (boolean) result.obj;
                if (needRefresh) {
                    iMainView.webViewLoad(headers);
                }
                break;
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_FIALED:
                // A failed list fetch loads the page only when the stored list cannot be applied,
                // since when it applied the token step has already loaded the page.
                if (!mMainModel.updateWhiteList()) {
                    iMainView.webViewLoad(headers);
                }
                break;
            case MainModel.WHAT_MSG_GET_TOKEN_SUCCESS:
                result = (Result) msg.obj;
                headers = (Map<String, String>) result.obj;
                // If the stored list applies, the page loads now and the list is refreshed without
                // a second load; otherwise loading waits for the fetched list.
                if (mMainModel.updateWhiteList()) {
                    iMainView.webViewLoad(headers);
                    mMainModel.requestWhiteList(false);
                } else {
                    mMainModel.requestWhiteList(true);
                }
                break;
            case MainModel.WHAT_MSG_GET_TOKEN_FIALED:
                iMainView.webViewLoad(headers);
                break;
        }
        return super.handleMessage(msg);
    }
}
