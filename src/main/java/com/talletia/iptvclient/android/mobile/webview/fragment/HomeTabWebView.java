/*
 * Hosts a WebView tab that loads the URL passed in the "LoadUrl" argument and turns special
 * in-page links into native navigation. The inflated view and WebView are kept across onCreateView
 * calls, so the first load happens once, while onResume reloads the current page each time. The
 * client keeps every link inside this WebView except links starting with "zte" that contain
 * "topicprogramreturn". For those, the query parameters choose a movie or series detail fragment,
 * which is posted as a FragmentTarget on the default EventBus. mIsLoadData records that a load has
 * ended and gates reLoadUrl.
 */
package com.talletia.iptvclient.android.mobile.webview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeTabBaseFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.StringUtils2;

public class HomeTabWebView extends HomeTabBaseFragment
{
    private String LOG_TAG = "HomeTabWebView";

    private View mTheView;

    private WebView mWewbView;

    private LinearLayout webViewLayout;

    /**
     * Stays empty when no arguments were given; onDestroy sets it to null.
     */
    public String mLoadUrl = "";

    /**
     * True once a page load has finished or failed; onDestroyView resets it, and reLoadUrl does
     * nothing while it is false.
     */
    private boolean mIsLoadData = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null)
            mLoadUrl = bundle.getString("LoadUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The view is inflated only on the first call; later calls, such as after onDestroyView,
        // return the same view without loading the URL again.
        if (mTheView == null)
        {
            mTheView = inflater.inflate(R.layout.home_tab_web_layout, container,
                    false);
            webViewLayout = (LinearLayout) mTheView.findViewById(R.id.rl_webview_layout_home);

            BallPulseFooter footer = new BallPulseFooter(_mActivity);
            footer.setPrimaryColors(_mActivity.getResources().getColor(R.color.anhui_mobile_theme));

            mWewbView = (WebView) mTheView.findViewById(R.id.webview);

            if (mWewbView != null)
            {
                // 初始化页面
                loadUrl(mLoadUrl);
            }

        }

        return mTheView;
    }

    @Override
    public void onResume()
    {
        // Reloads whatever page the WebView currently shows, not necessarily mLoadUrl, every time
        // the fragment resumes.
        mWewbView.reload();

        super.onResume();
        LogEx.b(LOG_TAG, "onResume");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mWewbView.getSettings().setJavaScriptEnabled(true);
        mWewbView.getSettings().setUseWideViewPort(true);
        mWewbView.setWebViewClient(client);

    }

    private WebViewClient client = new WebViewClient()
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            LogEx.b(LOG_TAG, "1.web view reload new url:"+url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogEx.b(LOG_TAG, "2.web view reload new url:"+url);

            // Both branches return true, so the WebView never handles a navigation by itself: app
            // links are parsed natively and every other URL is loaded again in this same view.
            if (url.startsWith("zte") && url.contains("topicprogramreturn"))
            {
                loadVideoOrSeriesUrl(url);
            } else
            {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            LogEx.b(LOG_TAG, "3.web view reload new url:"+url);
            super.onPageFinished(view, url);
            // Finished loads, network errors and HTTP errors all mark the load as ended, so
            // reLoadUrl also works after a failed load.
            refreshComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            refreshComplete();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            refreshComplete();
        }
    };

    private void refreshComplete()
    {
        mIsLoadData = true;
    }

    /**
     * Reloads the original argument URL, not the current page. It does so only after a load has
     * ended since the view was last created, and only while the WebView still exists.
     */
    public void reLoadUrl()
    {
        if (mIsLoadData && mWewbView != null)
        {
            loadUrl(mLoadUrl);
        }
    }

    /**
     * 加载链接
     * 
     * @param webUrl
     *            网页链接
     */
    private void loadUrl(String webUrl)
    {
        mWewbView.loadUrl(webUrl);
    }

    private void loadVideoOrSeriesUrl(String url)
    {
        // Returns without navigating when FastClickChecker.isFastClick reports true.
        if (FastClickChecker.isFastClick())
        {
            return;
        }
        
        String programtype = "";
        String programcode = "";
        String columncode = "";
        String[] splitUrls = url.split("&");

        for (String spliteUrl : splitUrls)
        {
            // Because of the else-if order, each piece is matched only against the first key name
            // it contains, checked as programtype, then programcode, then columncode. A later
            // duplicate key overwrites an earlier value.
            if (spliteUrl.contains("programtype"))
            {
                String[] strs = spliteUrl.split("=", -1);
                if (strs[0].contains("programtype"))
                {
                    programtype = strs[1];
                }
            } else if (spliteUrl.contains("programcode"))
            {
                String[] strs = spliteUrl.split("=", -1);
                if (strs[0].contains("programcode"))
                {
                    programcode = strs[1];
                }
            } else if (spliteUrl.contains("columncode"))
            {
                String[] strs = spliteUrl.split("=", -1);
                if (strs[0].contains("columncode"))
                {
                    columncode = strs[1];
                }
            }
        }

        if (programtype != null)
        {
            // Type 1 opens the movie detail and type 14 the series detail. Any other type, or an
            // empty programcode or columncode, does nothing.
            if (programtype.equals("1"))
            {
                if (!StringUtils2.isEmpty(programcode) && 
                        !StringUtils2.isEmpty(columncode))
                {
                    // 跳转 VoD 详情
                    skiptoMovieDetilFragment(programcode, columncode);
                }
            } else if (programtype.equals("14"))
            {
                if (!StringUtils2.isEmpty(programcode) && 
                        !StringUtils2.isEmpty(columncode))
                {
                    // 跳转 剧集 详情
                    skiptoDetailSeriesFragment(programcode, columncode);
                }
            }
        }
    }

    /**
     * 跳转专辑剧集列表主界面 programcode : 节目单code columncode : 栏目code
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode)
    {
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        detailSeriesFragment.setArguments(bundle);

        // The detail fragment is not shown here; it is wrapped in a FragmentTarget and posted on
        // the default EventBus for a subscriber to display.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detailSeriesFragment);

        EventBus.getDefault().post(event);
    }

    private void skiptoMovieDetilFragment(String linkSource, String columncode)
    {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource,columncode));

        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView()
    {
        mIsLoadData = false;
        LogEx.b(LOG_TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void onDestroy()
    {
        mWewbView.clearView();
        mWewbView.destroy();
        // Once this is null, onBackPressedSupport falls back to the base class instead of touching
        // the WebView.
        mWewbView = null;
        mLoadUrl = null;
        super.onDestroy();
    }

    /**
     * 网页可后退时先在网页内后退
     */
    @Override
    public boolean onBackPressedSupport()
    {
        // True when WebView history consumed the back press; otherwise, whatever the base class
        // returns.
        boolean bl = false;
        if (mWewbView != null)
        {
            if (mWewbView.canGoBack())
            {
                mWewbView.goBack();
                bl = true;
            }else
            {
                bl =  super.onBackPressedSupport();
            }
        }else
        {
            bl =  super.onBackPressedSupport();
        }
        return bl;
    }
}
