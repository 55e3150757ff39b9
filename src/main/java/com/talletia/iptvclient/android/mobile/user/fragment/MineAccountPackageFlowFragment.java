/*
 * Shows a web page in a WebView, with the address built from the fragment arguments. When the
 * caller is "EntertainmentFragment", the banner title decides the address: the reading area
 * appends an encrypted user id, the games area builds a signed one-key login URL, the education
 * area builds a signed course URL, and any other banner uses the given URL. Other callers get a
 * bundled asset page with the service number and type as query parameters. A title equal to the
 * my_service string overrides all of these with a fixed chat address. The url field is shared:
 * freeLogin and education write it and onCreateView loads it.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uni.jdxt.app.R;

import unnamed.CryptoUtil2;
import unnamed.StatusBarUtil;
import unnamed.UrlSigner;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

/**
 * 我的套餐流量
 *
 */
public class MineAccountPackageFlowFragment extends SupportFragment {

    private static final String LOG_TAG = "MineFragment.MineAccountPackageFlowFragment";
    // EntertainmentFragment 来自娱乐

    private String mFrom = "";
    private UserPreference preference;

    private Button mBtnBack;
    private TextView mTitle;
    private LinearLayout mllTop;
    private TextView statusBar;

    private static final String SCHEME = "zte";

    private static final String AUTHORITY = "127.0.0.1";

    private static final String PATH = "/myaccount";
    /**
     * serviceNum and serviceType go into the asset URL by plain concatenation, so an absent value
     * appears there as the text "null".
     */
    String serviceNum;
    private String url = "";
    private String mBannername = "";
    private String entertainmentUrl = "";
    private String mStrTitle = "";
    /**
     * Any non-null value hides the header, even an empty string; only an absent key keeps it
     * visible.
     */
    private String mIsShowTitle = "";
    String serviceType;
    private static final String APP_CACAHE_DIRNAME = "/webcache";


    ProgressBar progressBar;

    WebView webView;

    private FrameLayout flVideoContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new UserPreference(_mActivity);
        // Each getString leaves its field null when the key is absent, replacing the empty-string
        // defaults.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mFrom = bundle.getString("From");
            entertainmentUrl = bundle.getString("urls");
            mBannername = bundle.getString("bannername");

            serviceNum = bundle.getString("ServiceNum");
            serviceType = bundle.getString("ServiceType");
            mStrTitle = bundle.getString("title");
            mIsShowTitle = bundle.getString("IsShowTitle");
            LogEx.e(LOG_TAG,"ServiceNum="+serviceNum+" ServiceType="+serviceType);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_account_package_flow_fragment,
                null);

        webView = (WebView) v.findViewById(R.id.mine_account_package_flow_webview);
        progressBar = (ProgressBar) v.findViewById(R.id.mine_account_package_flow_progress_bar);
        mBtnBack = (Button) v.findViewById(com.tuya.ota.R.id.btn_back);
        mTitle = (TextView) v.findViewById(R.id.title_txt);
        mllTop = (LinearLayout) v.findViewById(R.id.ll_top);
        statusBar = (TextView)v.findViewById(R.id.mine_service_top_bar);
        flVideoContainer = (FrameLayout) v.findViewById(R.id.flVideoContainer);

        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTitle);
        ViewUtils3.adaptView(mllTop);
        // A status bar height of zero or less falls back to 60 pixels, so the spacer still
        // reserves room above the header.
        int height = StatusBarUtil.getStatusBarHeight();
        if (height <= 0) {
            height = 60;
        }
        statusBar.setHeight(height);
        if (mIsShowTitle!= null) {
            mllTop.setVisibility(View.GONE);
        }

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTitle.setText(mStrTitle);
        WebSettings webSettings = webView.getSettings();

        //支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
        // The exit address pops this fragment directly and is not loaded. Every other URL falls
        // through to the default handling.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (SCHEME.equals(uri.getScheme())
                        && AUTHORITY.equals(uri.getAuthority())
                        && PATH.equals(uri.getPath())) {
                    pop();
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());
        if (mFrom != null && mFrom.equalsIgnoreCase("EntertainmentFragment")) {
            // The banner is compared with string resources, so it must match the text of the
            // current locale.
            if (mBannername.equals(_mActivity.getResources().getString(R.string.reading_area))) {

                String username = preference.getUsername();
                try {
                    // The username is encrypted, then URL-encoded so it can sit in a query value.
                    // If either step throws, url keeps its previous value, which is empty on first
                    // creation.
                    String encryptionUsername = CryptoUtil2.encrypt(username);
                    String enUsername = java.net.URLEncoder.encode(encryptionUsername, "utf-8");
                    // The user id is joined with "&", so entertainmentUrl is expected to already
                    // carry a query string.
                    url = entertainmentUrl + "&wouserid=" + enUsername;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mBannername.equals(_mActivity.getResources().getString(R.string.games_area))) {

                freeLogin();
            }
            else if(mBannername.equals(_mActivity.getResources().getString(R.string.education_area))){
                LogEx.e(LOG_TAG,"111");
                education();
            }else
                {
                url = entertainmentUrl;
            }
        }else
        {
            // Loaded from the app's bundled assets; the page receives the service number and type
            // as query parameters.
            url = "file:///android_asset/servicequery.html?ServiceNum=" + serviceNum + "&ServiceType=" + serviceType;
        }
        // This check runs after all the branches above, so it replaces whatever url they chose.
        if (mStrTitle.equals(_mActivity.getResources().getString(R.string.my_service))) {
            url = "http://webchat.example/sns/rest/channel/webchat/redirect/YOUR_CHANNEL_ID";
        }
        webView.loadUrl(url);

        webView.requestFocus();
        // Returns the inflated view wrapped by attachToSwipeBack with the MED edge level, rather
        // than the bare view.
        return attachToSwipeBack(v, SwipeBackLayout.EdgeLevel.MED);
    }

    public class MyWebChromeClient extends WebChromeClient{
        // 声明一个WebChromeClient.CustomViewCallback对象
        CustomViewCallback mCallback;

        public MyWebChromeClient(){
            super();
        }

        /**
         * The bar is made visible on every progress event and hidden only at 100, so each new
         * navigation shows it again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        //当WebView进入全屏模式时请求数字化视频资源时触发该方法，需要我们自己实现视频资源全屏功能
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // fullScreen flips on the current orientation, so entering from portrait goes to
            // landscape fullscreen. The matching hide call flips it back.
            fullScreen();
            webView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        //退出WebView全屏模式时调用
        @Override
        public void onHideCustomView() {
            fullScreen();
            webView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }


    /**
     * In portrait it requests landscape and swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN;
     * otherwise it requests portrait and does the reverse. The window flags are skipped when the
     * activity has no window.
     */
    private void fullScreen(){
        Window window = _mActivity.getWindow();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){ //横屏显示
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else {//竖屏显示
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    // 教育登录
    private void education(){

        // The course URL gets "&p=" plus the decrypted, URL-encoded username. If decryption or
        // encoding throws, url keeps its previous value, and that value is still signed below.
        String EducationUrl = "https://education.example/course/free?fs_id=31&chc=BTEBcgcoBTtRJwVwAC9VbwE0BmNdOAYsVWBaYw";

        try {
            String lt_username = preference.getUsername();
            String de_username = CryptoUtil2.decrypt(lt_username);

            String en_username = java.net.URLEncoder.encode(de_username, "utf-8");

            url = EducationUrl + "&p" + "=" + en_username;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String appSecret = "YOUR_SIGN_KEY";

        // Signing is applied last, to url exactly as built above.
        url = UrlSigner.appendSignature(url, appSecret);

    }

    /**
     * Builds a one-key login URL. The redirect target is URL-encoded so its own "?" and "&" do not
     * split the outer query; if encoding fails, the raw URL is used.
     */
    private void freeLogin() {
        String redirectUri = entertainmentUrl;
        try {
            redirectUri = java.net.URLEncoder.encode(entertainmentUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String appkey = "YOUR_APP_ID";
        String appsn = "YOUR_APP_SECRET";

        String username = preference.getUsername();
        // The format yields 14 digits, year through second, in the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // one timestamp for both the URL and the signature
        String date = sDateFormat.format(new Date());

        // The signed text is the key, phone, timestamp and secret joined in that order with no
        // separators. The secret feeds the hash but is not itself placed in the URL.
        String sign = appkey + username + date + appsn;
        sign = md5(sign);

        // The username and signature are inserted without URL encoding.
        String playUrls = "https://passport.example/user_management/login/oneKeyLogin?redirectUri=" + redirectUri + "&cpappid=" + appkey + "&phone=" + username + "&timestamp=" + date + "&sign=" + sign;
        url = playUrls;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("unused")
    public void backKeyDown() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Consumes the back press while the page has history. Otherwise the fragment library
        // applies its default behaviour.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two per digest
     * byte. Any exception, including one from a null input, is logged and null is returned.
     */
    public static String md5(String string) {
        String strReturn = null;
        try {
            byte[] byteArray = string.getBytes("UTF-8");
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(byteArray);
            byte[] md5Bytes = md5.digest();
            StringBuffer hexValue = new StringBuffer(32);
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255. For example, byte -1
                // becomes 255 and prints "ff", while byte 10 is below 16, gets a leading '0' and
                // prints "0a".
                int val = (( int ) md5Bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append('0');
                }
                hexValue.append(Integer.toString(val, 16).toLowerCase());
            }
            strReturn = hexValue.toString();
        } catch (Exception e) {
            LogEx.b("sign_utils签名错误",e.toString());
        }
        return strReturn;
    }
}
