/*
 * Shows a preview of a custom magazine in a WebView and, when opened from the creation flow, saves
 * it to the server as a new or modified magazine. onCreate reads the magazine to show and an
 * optional older version from the arguments. onActivityCreated either fetches the saved content
 * from the server (when the previous fragment is CustomHomeMagazineFragment) or uses the local
 * content. Both paths end in loadUrl, which sets the session cookie and loads the server's
 * magazine page. The finish button sends the magazine through sdkSetMagazine, whose result decides
 * the toast and the navigation.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.DataStatisticsReporter;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

/**
 * 自定义杂志预览功能类
 */

public class CustomHomeMagazinePreviewFragment extends SupportFragment {
    private static final String LOG_TAG = CustomHomeMagazinePreviewFragment.class.getSimpleName();
    private RelativeLayout mRlayoutMagazinePreview;
    private GridView mGvewChooseMovies;
    private TextView mTxtvewContentAbstract;
    private AdapterMagazine mAdapterMagazine;
    /**
     * Magazine being previewed; it must be present in the arguments, since almost every method
     * dereferences it.
     */
    private CustomMyMagazine mCustomMyMagazine;
    private WebView mWewbView;
    /**
     * Non-null only when an existing magazine is being edited; this chooses between action "2"
     * (modify) and action "0" (add) and adds the magzid parameter.
     */
    private CustomMyMagazine mOldCustomMyMagazine;
    private UserPreference mPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPreference = new UserPreference(_mActivity);
        mCustomMyMagazine = (CustomMyMagazine) bundle.getSerializable("magazineInformation");
        mOldCustomMyMagazine = (CustomMyMagazine) bundle.getSerializable("oldMagazineInformation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_magazine_preview, container, false);
        initWidget(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Page settings are applied here rather than in initWidget, but before either branch below
        // loads a URL.
        mWewbView.getSettings().setJavaScriptEnabled(true);//设置js可用
        mWewbView.getSettings().setUseWideViewPort(true);
        mWewbView.getSettings().setLoadWithOverviewMode(true);
        //设置WebViewClient
        mWewbView.setWebViewClient(client);
        if (getPreFragment() instanceof CustomHomeMagazineFragment) {
            // Opened from the home magazine list: the content is fetched by id, and the WebView is
            // loaded asynchronously once the server replies.
            sdkQueryMagzInfo(mCustomMyMagazine.getMagzid());
            /**
             * SDK添加发送自定义杂志统计信息
             */
            if ("1".equals(ConfigMgr.readConfig("IsSupportDataStatistics"))) {
                // The statistics report is sent only when the config value is exactly "1".
                DataStatisticsReporter.getInstance(_mActivity).sendMagzReport(mCustomMyMagazine.getMagzid(), mCustomMyMagazine.getFramecode());
            }

        } else {
            String magzContent = mCustomMyMagazine.getMagzcontent();
            // Local content is URL-encoded twice, whereas server content is encoded once in
            // sdkQueryMagzInfo; for example "a b" becomes "a+b" and then "a%2Bb".
            loadUrl(enCode(enCode(magzContent)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WebView is destroyed here because it is only released explicitly; removeAllViews runs
        // first so child views are detached before destroy.
        if (mWewbView != null) {
            mWewbView.removeAllViews();
            mWewbView.destroy();
        }
    }

    private void initWidget(View view) {
        mRlayoutMagazinePreview = (RelativeLayout) view.findViewById(R.id.rlayout_magazine_preview);
        mGvewChooseMovies = (GridView) view.findViewById(R.id.gvew_choose_movies);
        mTxtvewContentAbstract = (TextView) view.findViewById(R.id.txtvew_content_abstract);
        mWewbView = (WebView) view.findViewById(R.id.webview);
        if (getPreFragment() instanceof CustomHomeMagazineFragment) {
            // When viewing from the home list, the finish button is hidden, so the save path below
            // can only be reached from other callers.
            view.findViewById(R.id.txtvew_finish).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ivew_back).setOnClickListener(listener);
        view.findViewById(R.id.txtvew_finish).setOnClickListener(listener);

        ViewUtils3.adaptView(mRlayoutMagazinePreview);
        ViewUtils3.adaptView(view.findViewById(R.id.rlayout_movies_content));
        ViewUtils3.adaptView(mGvewChooseMovies);
        ViewUtils3.adaptView(mTxtvewContentAbstract);
        ViewUtils3.adaptView(view.findViewById(R.id.rlayout_title));
        ViewUtils3.adaptView(view.findViewById(R.id.ivew_back));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_finish));
        ViewUtils3.adaptView(mWewbView);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivew_back:
                    pop();
                    break;
                case R.id.txtvew_finish:
                    if (mOldCustomMyMagazine != null) {
                        LogEx.debug(LOG_TAG, "updata");
                        // Editing keeps the old id so the server updates the existing magazine
                        // rather than creating a new one.
                        mCustomMyMagazine.setMagzid(mOldCustomMyMagazine.getMagzid());
                        mCustomMyMagazine.setIspublic("1");
                        mCustomMyMagazine.setIsmultiscreen("1");
                        // The content JSON is rebuilt from the current fields at save time, then
                        // rebuilt again inside sdkSetMagazine.
                        mCustomMyMagazine.setMagzcontent(getMagzContent());
                        sdkSetMagazine("2");
                    } else {
                        LogEx.debug(LOG_TAG, "add one");
                        mCustomMyMagazine.setIspublic("1");
                        mCustomMyMagazine.setIsmultiscreen("1");
                        mCustomMyMagazine.setMagzcontent(getMagzContent());
                        sdkSetMagazine("0");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends an add ("0") or modify ("2") request as a GET with the session cookie. The name,
     * description and content are URL-encoded once before being added as parameters. Only
     * returncode "0" counts as success. On success it posts a refresh event, pops back to
     * CustomCreateMagazineFragment and shows the action's success toast. A non-zero code, an
     * unparsable body and a request failure each show the same failure toast for the action.
     */
    private void sdkSetMagazine(String action) {
        SDKNetHTTPRequest sdkInterface = new SDKNetHTTPRequest();
        sdkInterface.setHeader("Cookie", ServerConfig.getCookie());
        sdkInterface.addParam("action", action);
        if (mOldCustomMyMagazine != null) {
            sdkInterface.addParam("magzid", mOldCustomMyMagazine.getMagzid());
        }
        sdkInterface.addParam("magzname", enCode(mCustomMyMagazine.getMagzname()));
        sdkInterface.addParam("framecode", mCustomMyMagazine.getFramecode());
        sdkInterface.addParam("magzdesc", enCode(mCustomMyMagazine.getMagzdesc()));
        sdkInterface.addParam("magzcontent", enCode(getMagzContent()));
        sdkInterface.addParam("ismultiscreen", "1");
        sdkInterface.addParam("ispublic", "1");
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_operatemagz.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getIp() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        LogEx.debug(LOG_TAG, "url = " + url);
        sdkInterface.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String Result) {
                LogEx.debug(LOG_TAG, "sdkSetMagazine onDataReturn s = " + Result);
                try {
                    JSONObject jSONObject = new JSONObject(Result);
                    LogEx.debug(LOG_TAG, "sdkSetMagazine returncode = " + jSONObject.optString("returncode"));
                    if ("0".equals(jSONObject.optString("returncode"))) {
                        RefreshHomeMagazineEvent refreshHomeMagazineEvent = new RefreshHomeMagazineEvent(RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_HOME_MAGAZINE);
                        // The event is posted before the pop so listeners can reload the home
                        // magazine list.
                        EventBus.getDefault().post(refreshHomeMagazineEvent);
                        // Passing true is the fragment library's include-target flag for popTo.
                        popTo(CustomCreateMagazineFragment.class, true);
                        if ("0".equals(action)) {
                            ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_successfully);
                        } else if ("2".equals(action)) {
                            ToastManager.getInstance().showToast(R.string.magz_modify_success);
                        }
                    } else {
                        if ("0".equals(action)) {
                            ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
                        } else if ("2".equals(action)) {
                            ToastManager.getInstance().showToast(R.string.magz_modify_failes);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if ("0".equals(action)) {
                        ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
                    } else if ("2".equals(action)) {
                        ToastManager.getInstance().showToast(R.string.magz_modify_failes);
                    }
                }
            }

            @Override
            public void onFailReturn(int code, String message) {
                LogEx.debug(LOG_TAG, "sdkSetMagazine failed :" + message);
                if ("0".equals(action)) {
                    ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
                } else if ("2".equals(action)) {
                    ToastManager.getInstance().showToast(R.string.magz_modify_failes);
                }
            }
        });
    }

    /**
     * Builds the magazine body as a JSON string: title, style, user identity and the program
     * codes, types, names, column code and image URLs. A JSONException is only printed, so the
     * string holds whatever keys were put before the failure.
     */
    private String getMagzContent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", mCustomMyMagazine.getMagazineName());
            jsonObject.put("style", mCustomMyMagazine.getFramecode());
            UserPreference preference = new UserPreference(_mActivity);
            // The user id comes from ContextUserIdHelper, while the username comes from a fresh
            // UserPreference instead of the mPreference field.
            jsonObject.put("userid", ContextUserIdHelper.getUserId(_mActivity));
            jsonObject.put("username", preference.getUsername());
            jsonObject.put("programeCode", mCustomMyMagazine.getProgramCodes());
            jsonObject.put("programeType", mCustomMyMagazine.getProgramTypes());
            jsonObject.put("programeName", mCustomMyMagazine.getProgramNames());
            jsonObject.put("columnCode", mCustomMyMagazine.getColumncode());
            jsonObject.put("imgUrl", mCustomMyMagazine.getImgUrls());
            jsonObject.put("magzdesc", mCustomMyMagazine.getMagzdesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogEx.debug(LOG_TAG, "MagzContent = " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Asks the server for a saved magazine's content by id and previews the first entry of the
     * "data" array.
     */
    private void sdkQueryMagzInfo(String magzid) {
        SDKNetHTTPRequest sdkInterface = new SDKNetHTTPRequest();
        sdkInterface.setHeader("Cookie", ServerConfig.getCookie());
        sdkInterface.addParam("magzid", magzid);
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_getusermagzcontent.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getIp() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        LogEx.debug(LOG_TAG, "sdkQueryMagzInfo url = " + url);
        sdkInterface.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String Result) {
                LogEx.debug(LOG_TAG, "sdkQueryMagzInfo onDataReturn = " + Result);
                try {
                    JSONObject jSONObject = new JSONObject(Result);
                    // getJSONArray throws when "data" is missing, which sends that case to the
                    // JSONException branch.
                    JSONArray arrayData = jSONObject.getJSONArray("data");
                    // An empty array loads no page, so the preview stays blank.
                    if (arrayData.length() > 0) {
                        String magzContent = arrayData.getJSONObject(0).optString("magzcontent");
                        loadUrl(enCode(magzContent));
                    } else {
                        if (mAdapterMagazine != null) {
                            mAdapterMagazine.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogEx.debug(LOG_TAG, "sdkQueryMagzInfo JSONException = " + e);
                    if (mAdapterMagazine != null) {
                        mAdapterMagazine.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailReturn(int code, String message) {
                LogEx.debug(LOG_TAG, "sdkQueryMagzInfo onFailReturn = " + message);
                if (mAdapterMagazine != null) {
                    mAdapterMagazine.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Expects magzContent to be URL-encoded already, because it is appended raw as the data query
     * parameter. The frame segment is "frame" plus the frame code, e.g. code "2" gives
     * .../magzframe/frame2/magazine.jsp?data=...&option=0.
     */
    private void loadUrl(String magzContent) {
        String url = "http://{ipadd:port}/iptvepg/magzframe/{frame}/magazine.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getIp() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", "frame" + mCustomMyMagazine.getFramecode());
        url = url + "?data=" + magzContent + "&option=0";
        LogEx.debug(LOG_TAG, "magzContent = " + magzContent);
        LogEx.debug(LOG_TAG, "preview url = " + url);
        // The cookie has to be in place before loadUrl so the page request carries the session.
        setCookie(url);
        mWewbView.loadUrl(url);
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following navigations started inside the page.
            // Links therefore do nothing, while direct loadUrl calls are unaffected.
            return true;
        }
    };

    /**
     * Copies the server session cookie into the WebView cookie store for the given URL.
     * createInstance must run before CookieSyncManager.getInstance is used at the end. If a cookie
     * already exists for the URL, all session cookies are cleared first. sync then flushes the
     * store. Only whether the cookie is empty is logged, not its value.
     */
    private void setCookie(String webURL) {
        CookieSyncManager.createInstance(_mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        String strCookie = ServerConfig.getCookie();
        LogEx.debug(LOG_TAG, "Set " + webURL + " cookie");
        String strOldCookie = cookieManager.getCookie(webURL);
        LogEx.debug(LOG_TAG, "strOldCookie empty=" + TextUtils.isEmpty(strOldCookie));
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(strOldCookie)) {
            cookieManager.removeSessionCookie();
        }
        cookieManager.setCookie(webURL, strCookie);
        String strCurCookie = cookieManager.getCookie(webURL);
        LogEx.debug(LOG_TAG, "strCurCookie empty=" + TextUtils.isEmpty(strCurCookie));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * URL-encodes as UTF-8; spaces become "+", and "%" becomes "%25", which is why a second pass
     * changes an already-encoded string. If UTF-8 is reported unsupported, it returns an empty
     * string.
     */
    private String enCode(String code) {
        String strCode = "";
        try {
            strCode = URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strCode;
    }


}
