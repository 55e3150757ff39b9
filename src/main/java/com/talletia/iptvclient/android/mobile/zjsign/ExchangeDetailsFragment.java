/*
 * Shows a product's details page in a WebView and lets the user submit an exchange for that
 * product. Arguments read in onCreate supply the page URL and the product fields that
 * exchangePrizes later sends. The OK button triggers that call, which enforces a three-minute gap
 * between attempts, shows a dialog and posts a JSON body to the check-in endpoint. The server's
 * answer is wrapped in a SignPayInfo together with the dialog and published on the default
 * EventBus, so the result is handled by a subscriber outside this class. Back presses step through
 * WebView history before leaving.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.sign.SignFinalDialog;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.SignPayInfo;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.AuthInfoEncoder;
import unnamed.LoginInfoHelper;
import unnamed.AndroidUtil;

public class ExchangeDetailsFragment extends SupportFragment {

    WebView webView;
    ProgressBar progressBar;
    private String url = "";

    private Button mBtnOk;
    private LinearLayout mllTop;
    private TextView statusBar;
    private Button mBtnBack;
    private TextView mTitle;

    private String mStrExchangeDetailsUrl;
    /**
     * Product fields from the arguments. detaildesc and price must be decimal integer strings,
     * because exchangePrizes parses them with Integer.valueOf; for example, price "200" is sent as
     * the number 200.
     */
    private String mstrProductname,mstrDetaildesc,mstrProductcode,mstrPrice,mstrTeleproductcode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null, including the URL that onCreateView loads.
        if (bundle != null) {
            mStrExchangeDetailsUrl = bundle.getString("url");
            mstrProductname = bundle.getString("productname");
            mstrDetaildesc = bundle.getString("detaildesc");
            mstrProductcode = bundle.getString("productcode");
            mstrPrice = bundle.getString("price");
            mstrTeleproductcode = bundle.getString("teleproductcode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied and the view is
        // returned unattached.
        View view = inflater.inflate(R.layout.exchange_details_fragment,
                null);
        webView = (WebView)view.findViewById(R.id.exchange_details_webview);
        progressBar = (ProgressBar)view.findViewById(R.id.mine_account_package_flow_progress_bar);
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        mTitle = view.findViewById(R.id.title_txt);
        mllTop = (LinearLayout)view.findViewById(R.id.ll_top);
        statusBar = (TextView) view.findViewById(R.id.mine_service_top_bar);
        mBtnOk = view.findViewById(R.id.btn_ok);
        AndroidUtil.adjustView(mBtnBack);
        AndroidUtil.adjustView(mTitle);
        AndroidUtil.adjustView(mllTop);
        AndroidUtil.adjustView(mBtnOk);

        // The spacer view takes the status bar height, and 60 is used when the utility reports
        // zero or less.
        int tempStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (tempStatusBarHeight <= 0) {
            tempStatusBarHeight = 60; // 默认高度
        }
        statusBar.setHeight(tempStatusBarHeight);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangePrizes();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each update shows the bar. At 100 it
                // becomes GONE, so the space collapses.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        url = mStrExchangeDetailsUrl;
        webView.loadUrl(url);
        webView.requestFocus();

        // Returns the swipe-back wrapper built around the layout, not the layout itself.
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Routes the key to the activity's onBackPressed instead of handling it here.
     */
    public void backKeyDown() {// 监听手机返回键

        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressedSupport() {
        // true means the WebView used the press to go one page back. false leaves the press
        // unhandled here, so the normal back behaviour applies.
        boolean result = false;
        if (webView!=null&&webView.canGoBack()) {
            webView.goBack();
            result =  true;
        }
        return result;
    }
    private void exchangePrizes(){
        UserPreference userPreference = new UserPreference(_mActivity);
        // Counts whole minutes since the last recorded attempt, truncated: 179,999 ms gives 2 and
        // is refused, while 180,000 ms gives 3 and passes. A clock set backwards gives zero or a
        // negative count, which is also refused.
        long backLastCheckTime = userPreference.getLastExchangeTime();
        if (((System.currentTimeMillis() - backLastCheckTime) / (1000 * 60)) < 3){
            ToastManager.getInstance().showToast("请三分钟后再来兑换");
            return;
        }else {
            // The time is stored before the request is sent, so a request that later fails still
            // starts a new three-minute wait.
            userPreference.setLastExchangeTime(System.currentTimeMillis());
        }
        // The dialog is shown before the request and travels inside SignPayInfo, so the EventBus
        // subscriber can act on it once the result arrives.
        final SignFinalDialog signPackageDialog = new SignFinalDialog(_mActivity,R.style.dialog_register,"您的申请已经提交处理", _mActivity.getResources().getString(R.string.estimate_need_two_minutes)+"\n"+_mActivity.getResources().getString(R.string.query_later),1);
        signPackageDialog.showDialog();

        String signProductUrl = "http://ip:port/iptvappsvr/api/usercheckin.jsp";
        String strServerAddr = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        if (strServerAddr==null) {
            strServerAddr = "http://ip:port/iptvappsvr";}
        // The server address from the login extras replaces the prefix. When that address is null,
        // the prefix is replaced by itself and the URL stays as written.
        signProductUrl = signProductUrl.replace("http://ip:port/iptvappsvr", strServerAddr);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String token = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userCode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authInfo = AuthInfoEncoder.encode(userCode);
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("gbk");
        try {
            JSONObject jti = new JSONObject();
            jti.put("usertoken",token);
            jti.put("usercode",userCode);
            // The user ID is also sent as the mobile number.
            jti.put("mobilenumber",userCode);
            jti.put("productname",mstrProductname);
            jti.put("exchangflow",Integer.valueOf(mstrDetaildesc));
            jti.put("authinfo",authInfo);
            jti.put("servicetype","104");
            jti.put("productid",mstrProductcode);
            jti.put("coins",Integer.valueOf(mstrPrice));
            jti.put("teleproductcode",mstrTeleproductcode);
            request.setBody(jti.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.a(60000, 60000);
        // Posts the body with the cookie header. Both callbacks parse the reply as JSON and post a
        // SignPayInfo, so the subscriber gets success and failure through the same event type.
        request.sendRequest(signProductUrl, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String strResponse) {
                try {
                    // A reply without result or out_trade_no throws JSONException here, so no
                    // event is posted and the dialog gets no update from this path.
                    JSONObject jo = new JSONObject(strResponse);
                    SignPayInfo payInfo = new SignPayInfo();
                    payInfo.setResult(jo.getString("result"));
                    payInfo.setOutTradeNo(jo.getString("out_trade_no"));
                    payInfo.setSignDialog(signPackageDialog);
                    EventBus.getDefault().post(payInfo);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String strError)  // 返回错误信息
            {
                try {
                    // The error text must itself be JSON with a result field, and a failure event
                    // carries no out_trade_no. If parsing fails, nothing is posted.
                    JSONObject jo = new JSONObject(strError);
                    SignPayInfo payInfo = new SignPayInfo();
                    payInfo.setResult(jo.getString("result"));
                    payInfo.setSignDialog(signPackageDialog);
                    EventBus.getDefault().post(payInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
