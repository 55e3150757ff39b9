/*
 * Shows a web page inside a fragment by handing view creation, loading and teardown to a LoadWeb
 * helper, and passes that helper's callbacks on to listeners the host registers. The host sets the
 * type and URL before the view is created, because onCreateView builds the helper from them once.
 * onActivityCreated then starts the load, and onDestroyView clears and releases the WebView.
 * reloadWeb, isBackable and goBack act on the helper's WebView from outside.
 */
package com.talletia.iptvclient.android.mobile.webview.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.webviewcontainer.LoadWeb;

import unnamed.StringUtils2;

public class WebFragment extends SupportFragment implements LoadWeb.WebResultBackImpListener {
    private static final String LOG_TAG = "WebFragment";

    private LoadWeb mLoadWeb = null;
    private Context mContext = null;
    /**
     * An empty value means no target URL, so onCreateView picks the LoadWeb constructor without a
     * URL. reloadWeb reads this field on every call, so a later setLoadWeb still changes what it
     * loads.
     */
    private String mLoadUrl = "";

    /**
     * Passed to LoadWeb and logged in onCreateView, so it only reaches the helper if set before
     * the first view is created.
     */
    private String mFragmentType;

    private RegistCallbackListener mRegist_callback;
    private QueryDetailCallbackListener mDetail_callback;
    private CancelCallbackListener mRancel_callback;
    private ResultCallbackListener mResult_callback;

    public void setRegistCallbackListener(RegistCallbackListener listener) {
        mRegist_callback = listener;
    }

    public void setCancelCallbackListener(CancelCallbackListener listener) {
        mRancel_callback = listener;
    }

    public void setResultbackListener(ResultCallbackListener listener) {
        mResult_callback = listener;
    }

    public void setQueryDetailCallBackListener(QueryDetailCallbackListener listener) {
        mDetail_callback = listener;
    }

    public void reloadWeb() {
        if (mLoadWeb == null || mLoadWeb.webView == null) {
            return;
        }
        // With a URL set, that URL is loaded into the current WebView; otherwise the current page is
        // reloaded in place.
        if (!TextUtils.isEmpty(mLoadUrl)) {
            mLoadWeb.webView.loadUrl(mLoadUrl);
        } else {
            mLoadWeb.webView.reload();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the context is already set when onCreate casts it to
        // Activity; setContext can replace it.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setFragmentType(String fragmentType) {
        this.mFragmentType = fragmentType;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setLoadWeb(String webUrl) {
        this.mLoadUrl = webUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onCreateView having built mLoadWeb, which the fragment lifecycle runs before
        // this callback.
        mLoadWeb.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the attached context to be an Activity.
        Window window = ((Activity) mContext).getWindow();
        if (null != window) {
            // Turns on hardware acceleration for the host window before the WebView exists.
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The helper is built only once per fragment instance, so a recreated view reuses it
        // together with the type and URL it was given first.
        if (null == mLoadWeb) {
            if (!TextUtils.isEmpty(mLoadUrl)) {
                mLoadWeb = new LoadWeb(mContext, mFragmentType, mLoadUrl, this);
            } else {
                mLoadWeb = new LoadWeb(mContext, mFragmentType, this);
            }
        }
        View view = mLoadWeb.createView(inflater, container);
        LogEx.c(LOG_TAG, mFragmentType);
        return view;
    }

    @Override
    public void onResultBack() {
        // The listener is optional; with none set, the event is dropped.
        if (null != mResult_callback) {
            mResult_callback.onResult();
        }
    }

    public interface ResultCallbackListener {
        void onResult();
    }


    @Override
    public void onSignupResultBack(String account, String passwd) {
        // Forwards only when the password is non-empty; the account is not checked.
        if (!StringUtils2.isEmpty(passwd)){
            mRegist_callback.onRegist(account, passwd);
        }
    }

    public boolean isBackable() {
        // Tells whether the WebView has history to step back through, so a host can call goBack
        // instead of leaving.
        return mLoadWeb.webView.canGoBack();
    }

    public void goBack(){
        mLoadWeb.webView.goBack();
    }

    public interface RegistCallbackListener {
        void onRegist(String account, String passwd);
    }

    @Override
    public void onCancel() {
        // Forwards the helper's cancel event to the listener from setCancelCallbackListener.
        mRancel_callback.onCancel3();
    }

    public interface CancelCallbackListener {
        void onCancel3();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogEx.b(LOG_TAG,"WebFragment  onDestroyView");
        if (mLoadWeb != null && mLoadWeb.webView != null) {
            // Cleared while the helper still holds the WebView; clearCache(true) also deletes
            // disk-cached files before releaseWeb runs.
            mLoadWeb.webView.clearHistory();
            mLoadWeb.webView.clearCache(true);
            mLoadWeb.releaseWeb();
        }
    }

    @Override
    public void onQueryDetailCallBack(String contentType, String programCode, String contentCode, String columnCode) {
        if (null != mDetail_callback) {
            // The four identifiers pass through unchanged, and only when a listener is set.
            mDetail_callback.onQueryDetail(contentType, programCode, contentCode, columnCode);
        }
    }

    public interface QueryDetailCallbackListener {
        void onQueryDetail(String contentType, String programCode, String contentCode, String columnCode);
    }
}
