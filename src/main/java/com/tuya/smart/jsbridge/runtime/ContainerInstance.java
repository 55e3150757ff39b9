/*
 * Holds the state of one web page container. A Builder gathers the web view, toolbar, menu item,
 * error view and page options, some of them parsed from the URL, and the built instance drives
 * them. As a lifecycle listener it forwards resume, pause and destroy to the web view. Page loads
 * take one of two routes: a token loader when login is required, or the component manager with
 * generated headers. Direct loads through webViewLoad and loadUrl end in loadUrlWithHeader, which
 * sets cookies and sends headers only in debug builds or for whitelisted hosts.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

/**
 * Web Container
 * Save Activity Web Container Status.
 */
public class ContainerInstance implements LifecycleEventListener {

    /**
     * These are bit positions in mBitSetMask, not bit masks; each constant names one index in the
     * set.
     */
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;

    public static final int BIT_GO_BACK_MASK = 1;

    public static final int BIT_CLEAN_HISTORY = 2;

    /**
     * Sent as the Referer header on every load; it stays empty until setOldUrl is called.
     */
    private String mOldUrl = "";


    /**
     * A flag set shared with callers through getBitSetMask; reload sets BIT_CLEAN_HISTORY here,
     * and nothing in this class clears it.
     */
    private BitSet mBitSetMask = new BitSet();

    private Builder mBuilder;


    /**
     * All state is read from the builder when needed, so changes made to the builder later are
     * visible here.
     */
    public ContainerInstance(@NonNull Builder builder, String title, String url) {
        mBuilder = builder;
    }

    @Override
    public void onHostResume() {
        // HybridContext.onHostResume reaches this because initWithContainerInstance registers the
        // instance as a lifecycle listener.
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    @Override
    public void onHostStop() {

    }

    /**
     * The value becomes the Referer for every later load through loadUrlWithHeader.
     */
    public void setOldUrl(String url) {
        mOldUrl = url;
    }

    @Override
    public void onHostDestroy() {
        // HybridContext.onHostDestroy calls this through its listener set, before it drops its
        // activity reference.
        mBuilder.getWebView().destroy();
    }

    /**
     * Load the container url with the given request header
     *
     * @param header request header
     */
    public void webViewLoad(Map<String, String> header) {
        // Loads the builder's URL, which setUrl may have replaced with about:blank or extended
        // with a title parameter.
        loadUrlWithHeader(mBuilder.getUrl(), header);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * Load Url, sending the request header only for whitelisted hosts or in debug builds
     *
     * @param url app Url
     */
    public void loadUrlWithHeader(String url, Map<String, String> header) {
        // The user is null when nobody is signed in; no cookies are set then, but the page still
        // loads.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        boolean supportBridge = false;
        // Example: in a release build, a host outside the whitelist leaves supportBridge false, so
        // no cookies are written and loadUrl gets a null header map.
        if (AppInfoUtil.isDebug() || Constants.containsWhiteList(Uri.parse(url).getHost())) {
            supportBridge = true;
        }
        // set cookie.
        if (user != null && supportBridge) {
            // The two cookies carry the user's region code and phone country code, scoped by
            // setCookie to the target URL's host.
            String areaCookie = "tuya-area-code=" + user.getDomain().getRegionCode();
            setCookie(url, areaCookie);
            String phoneCode = "countryCode=" + user.getPhoneCode();
            setCookie(url, phoneCode);
        }

        // The caller's map is changed in place; the Referer and extra-info entries are added even
        // when the map is not passed on because supportBridge is false.
        header.put("Referer", mOldUrl);

        //add extra info here
        header.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        mBuilder.getWebView().loadUrl(url, supportBridge ? header : null);
    }

    public void setupViews() {
        // Toolbar visibility comes from isNeedHideToolBar, where a URL parameter overrides the
        // intent flag.
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (mBuilder.isEnableLeftArea()) {
            mBuilder.getToolBar().setNavigationIcon(R.drawable.tysmart_back);
        }
        // A null or empty colour, which is the case when the URL had no colour parameter, leaves
        // the toolbar background unchanged.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    public void reload(HybridContext context) {
        // Resets the right menu item to hidden, disabled and with an empty title before reloading;
        // the null listener leaves any earlier click listener in place.
        updateOptionMenu(false, "", null);
        // Marks that history should be cleaned for this load; the flag is left for code that reads
        // getBitSetMask.
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(context);
    }

    private void setCookie(String targetUrl, String cookie) {
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(cookie)) {
            URL url = null;
            // A malformed URL is only logged; url stays null and no cookie is written.
            try {
                url = new URL(targetUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url != null) {
                String domainStr = url.getHost();
                // The cookie is set against the bare host string, not the full URL.
                CookieManager.getInstance().setCookie(domainStr, cookie);
            }
        }
    }

    /**
     * Set Toolbar Title.
     *
     * @param title toolbar title
     */
    public void setTitle(String title) {
        if (title != null) {
            // Prefers a custom title TextView inside the toolbar layout and falls back to the
            // Toolbar's own title; a null title changes nothing.
            TextView tvTitle = (TextView) mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mBuilder.getToolBar().setTitle(title);
            }
        }
    }

    /**
     * 设置背景颜色
     */
    public void setTitleBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // parseColor throws for strings it cannot parse, and the catch below then leaves
                // both the toolbar and the system bar as they were.
                int colorInt = Color.parseColor(color);
                mBuilder.getToolBar().setBackgroundColor(colorInt);
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    // The system bar colour is a fixed value and does not follow the colour passed
                    // in.
                    CommonUtil.initSystemBarColor((Activity) (mBuilder.getToolBar().getContext()),
                            Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception e) {
            }
        }

    }

    public boolean routeExecute(String url) {
        // Without an interceptor, every URL reports false, meaning it was not handled here.
        if (mBuilder.getInterceptor() != null) {
            return mBuilder.getInterceptor().routeExecute(url);
        }
        return false;
    }

    public void updateOptionMenu(boolean enable, String title, @Nullable Toolbar.OnMenuItemClickListener listener) {
        // Does nothing unless the builder asked for a right menu; in that case the MenuItem given
        // to setOptionMenu must be non-null.
        if (mBuilder.isNeedRightMenu() && title != null) {
            //设置openMenu的title
            SpannableString titleString = new SpannableString(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            // The black span covers the whole title, from index 0 to its length.
            titleString.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mBuilder.getRightBtn().setTitle(titleString);
            // MenuItem.setContentDescription exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= 26) {
                mBuilder.getRightBtn().setContentDescription("ty_right");
            }
            // Visibility and the enabled state follow the same flag, so a disabled item is also
            // hidden.
            mBuilder.getRightBtn().setVisible(enable);
            mBuilder.getRightBtn().setEnabled(enable);
            if (listener != null) {
                mBuilder.getToolBar().setOnMenuItemClickListener(listener);
            }
        }
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    public void loadContent(HybridContext context) {
        // local check login
        if (mBuilder.isNeedLogin()) {
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(context);
        } else {
            Map<String, String> header = RequestHeaderUtil.generateHeader();
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    /**
     * Loads any URL with freshly generated default headers; the error page's reload button uses
     * it.
     */
    public void loadUrl(String url) {
        loadUrlWithHeader(url, RequestHeaderUtil.generateHeader());
    }

    public static class Builder {

        private View mCloseIcon;

        private String mUrl;

        private TuyaWebview mWebView;

        private WebErrorView mErrorView;

        private Toolbar mToolBar;

        private Boolean mNeedHideToolBarByUrl;

        private boolean mNeedToolBarByIntent;

        private boolean mNeedRightMenu;

        private boolean mEnableResetTitleByPage;

        private URLInterceptor mInterceptor;

        private String mTitleByIntent;

        private String mTitleByUrl;

        private String mToolBarColorByUrl;

        private boolean mEnableLeftArea;

        private boolean mEnablePageLoading;

        private MenuItem mRightBtn;

        private boolean mNeedLogin;

        public Builder setWebView(TuyaWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolbar) {
            mToolBar = toolbar;
            return this;
        }


        public Builder setIsNeedRightMenu(boolean need) {
            mNeedRightMenu = need;
            return this;
        }

        public Builder setIsNeedToolBar(boolean needToolbar) {
            mNeedToolBarByIntent = needToolbar;
            return this;
        }


        public Builder enableResetTitleByPage(boolean enable) {
            mEnableResetTitleByPage = enable;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String title) {
            mTitleByIntent = title;
            return this;
        }

        public Builder setOptionMenu(MenuItem rightBtn) {
            mRightBtn = rightBtn;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean enable) {
            mEnableLeftArea = enable;
            return this;
        }


        public Builder enablePageLoading(boolean enable) {
            mEnablePageLoading = enable;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            // Query parameters override builder state: _ty_hideNav, _ty_navTitle and _ty_navColor.
            // setIntentTitle must run before setUrl for the intent title to serve as the fallback
            // below.
            if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    String hideNav = uri.getQueryParameter("_ty_hideNav");
                    if (hideNav != null) {
                        // Boolean.valueOf is true only for "true", ignoring case, so _ty_hideNav=1
                        // gives false and shows the toolbar.
                        mNeedHideToolBarByUrl = Boolean.valueOf(hideNav);
                    }
                    String title = uri.getQueryParameter("_ty_navTitle");
                    if (title != null) {
                        mTitleByUrl = title;
                    } else if (mTitleByIntent != null) {
                        mTitleByUrl = mTitleByIntent;
                        Uri.Builder builder = uri.buildUpon();
                        builder.appendQueryParameter("_ty_navTitle", mTitleByIntent);
                        mUrl = builder.toString();
                    }

                    // Read from the original uri, which the appended title parameter does not
                    // affect.
                    String needToolbarColor = uri.getQueryParameter("_ty_navColor");
                    if (needToolbarColor != null) {
                        mToolBarColorByUrl = needToolbarColor;
                    }
                } catch (Exception e) {

                }
            } else {
                // Empty URLs, or URLs rejected by CommonUtil.checkUrl, load a blank page instead.
                mUrl = "about:blank";
            }


            return this;
        }

        public TuyaWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        public boolean isNeedHideToolBar() {
            // The URL parameter wins when present: _ty_hideNav=false shows the toolbar even if the
            // intent asked for none. Without the parameter, the intent flag is inverted.
            return mNeedHideToolBarByUrl != null ? mNeedHideToolBarByUrl : !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // The page may reset the title only if this is enabled and no intent title was given;
            // an empty intent title counts as none.
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        public String getTitle() {
            // Returns the URL title first, else the intent title, else null.
            return mTitleByUrl != null ? mTitleByUrl : mTitleByIntent;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }


        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public MenuItem getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        /**
         * Sets the flag read by isNeedLogin, which routes loadContent and the error page's reload
         * through TokenLoader.
         */
        public Builder isLogin(boolean isLogin) {
            mNeedLogin = isLogin;
            return this;
        }

        public ContainerInstance build() {
            // getTitle and getUrl are read at build time, so they reflect every setter called
            // before build.
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }

    }

    public boolean goToPage(int index) {
        // The index is relative, and negative values go back. Example: at current index 2 in a
        // list of size 4, index -3 gives -1 and fails, while index 1 gives 3 and navigates.
        WebBackForwardList forwardList = mBuilder.getWebView().copyBackForwardList();
        if (forwardList != null) {
            int currentIndex = forwardList.getCurrentIndex();
            //invalid page index
            if (currentIndex == -1 || currentIndex + index <= -1 || (currentIndex + index >= forwardList.getSize())) {
                return false;
            }
            mBuilder.getWebView().goBackOrForward(index);
            return true;
        }
        return false;
    }


    public boolean canGoBack() {
        return mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }


    public void showErrorPageWithReloadUrl(final String url, final HybridContext context) {
        // Shows the error view with its content and binds a reload button, which hides the content
        // again and retries.
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(Color.parseColor("#F7F7F7"));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                mBuilder.getErrorView().setBackgroundColor(Color.WHITE);
                // A login page with an invalid token is reloaded through TokenLoader; otherwise
                // the given url is reloaded with default headers. The error view stays visible,
                // with a white background, until hideErrorPage is called.
                if (!TokenUtil.checkTokenValidated() && mBuilder.isNeedLogin()) {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(context);
                } else {
                    loadUrl(url);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }


    public void addJavaScriptObject(JSComponent jsComponent) {
        // The component is exposed to page scripts under the name returned by its getName.
        mBuilder.getWebView().addJavascriptObject(jsComponent, jsComponent.getName());
    }

    public void removeJavascriptInterface(String value) {
        // Empty names are ignored, and any exception from the web view is caught and dropped.
        if (!TextUtils.isEmpty(value)) {
            try {
                mBuilder.getWebView().removeJavascriptInterface(value);
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Returns the live set, not a copy, so callers can set and clear flags on it.
     */
    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }
}
