/*
 * Shows a portal page in a WebView and exposes a script bridge that can open the flow page in
 * MyLLNewActivity. onCreate reads the user info map and two intent extras: "url" builds this
 * page's address, and "myflowUrl" is kept only to pass on. initView shows a progress HUD, wires
 * the retry and back controls, configures the WebView, installs the client from initWebView and
 * loads the address. Page completion, load errors and the bridge's getDialogDismiss each close the
 * HUD and reset dialog to null, which lets a retry show a new one.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.Map;

import uni.jdxt.app.R;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 加载网页并提供js交互接口的界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyTCNewActivity extends Activity {

    private WebView webView;
    private String myflowUrl;
    private String phonenum = "";
    private String custid = "";
    /**
     * Page address. Retries reload it, and isPortalUrl takes the allowed host from it.
     */
    private String url = "";
    private ProgressHUD dialog;
    private ImageView imageView;
    private TextView text;
    private RelativeLayout re;
    private ImageButton imageBtn;
    private Map<String, ?> infoMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtc);
        infoMap = new SharedPreferencesUtil(this).getData("userInfo",
                Activity.MODE_PRIVATE);
        phonenum = (String) infoMap.get("phoneNum");
        custid = (String) infoMap.get("custid");
        // Not used for this page; the bridge's getIntent only forwards it to MyLLNewActivity.
        myflowUrl = getIntent().getExtras().getString("myflowUrl");
        // A slash already follows the base path here, so the "url" extra should not start with
        // one. For example, "page" gives ".../unicom2/page". Both extras require getExtras() to be
        // non-null.
        url = "http://app.portal.example/unicom2/" + getIntent().getExtras().getString("url");
        Log.i("devtc", "------>" + url);
        initView();
    }


    /**
     * 初始化数据
     */
    private void initView() {
        if (dialog == null) {
            // Opened before the views are looked up; a finished page, a load error or the page's
            // script closes it.
            dialog = ProgressHUD.show(this, "", true, false, null);
        }
        webView = (WebView) findViewById(R.id.mytc_webview);
        imageBtn = (ImageButton) findViewById(R.id.mytc_backbut);
        imageView = (ImageView) findViewById(R.id.mytc_imagerefresh);
        re = (RelativeLayout) findViewById(R.id.mytc_refresh);
        text = (TextView) findViewById(R.id.mytc_refreshtext);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new HUD is shown only when the previous one has been dismissed and cleared.
                if (dialog == null) {
                    dialog = ProgressHUD.show(MyTCNewActivity.this, "", true,
                            true, null);
                }
                webView.loadUrl(url);
                // The retry panel hides at once; the WebView reappears only when onPageFinished
                // runs.
                re.setVisibility(View.GONE);
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = ProgressHUD.show(MyTCNewActivity.this, "", true, true, null);
                }
                webView.loadUrl(url);
                re.setVisibility(View.GONE);
            }
        });

        imageBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No cache is used, so each load and retry fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script reaches this bridge as window.myll; only @JavascriptInterface methods are
        // callable.
        webView.addJavascriptInterface(new getTCInfo(), "myll");
        //js调用java方法，支持网页弹出
        webView.setWebChromeClient(new WebChromeClient());
        // The client must be in place before loadUrl so that the first load's callbacks reach it.
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host links load in this WebView. Other hosts, or links with no host, are
                // sent out as ACTION_VIEW intents, and true marks the navigation as handled.
                if (isPortalUrl(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Undoes the GONE set on error, so a successful retry shows the page.
                webView.setVisibility(View.VISIBLE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (dialog != null) {
                    dialog.dismiss();
                }
                String data = "加载中.....";
                // Replaces the error page body with the placeholder text before the WebView is
                // hidden and the retry panel shown.
                view.loadUrl("javascript:document.body.innerHTML=\"" + data
                        + "\"");
                dialog = null;
                re.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // Reinstalls an identical client; since the download listener is set inside this
                // method, it is set again as well.
                initWebView();
            }
        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private boolean isPortalUrl(String target) {
        // Case-insensitive host match against the page address; scheme, port and path play no
        // part.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * 处理webview下载任务的监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Any download is handed to another app through ACTION_VIEW instead of being fetched
            // by the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * js与java交互的类
     *
     */
    private class getTCInfo {

        /**
         * 解密json字符串
         */
        @JavascriptInterface
        public String getInfo(String json) {
            String info = "";
            try {
                // On any exception, info stays "", so the page gets an empty string instead of an
                // error.
                info = DesUtils.decrypt(json, "DES_KEY_PLACEHOLDER");
                // Logs the decrypted result under the tag "dev" with the imported Log utility.
                Log.i("dev", "------>" + info);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * 页面跳转
         */
        @JavascriptInterface
        public void getIntent() {
            // Opens MyLLNewActivity with the "myflowUrl" value received in onCreate; that activity
            // appends it to its own base address.
            Intent intent = new Intent(MyTCNewActivity.this,
                    MyLLNewActivity.class);
            intent.putExtra("myflowUrl", myflowUrl);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getDialogDismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause of this screen to the analytics agent, one call in each
        // lifecycle method.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
