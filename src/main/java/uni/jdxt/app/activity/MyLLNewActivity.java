/*
 * Shows a portal page in a WebView and lets that page call back into the activity. onCreate reads
 * the saved "userInfo" map, and initview builds the page address from the "myflowUrl" extra, shows
 * a progress HUD, wires the back and retry controls, configures the WebView and loads the address.
 * The client from initWebView closes the HUD when a page finishes. On a load error it instead
 * hides the WebView and shows the retry panel, and tapping the retry image or text reloads the
 * same address. The dialog field is shared by all these paths: it is set when a HUD is shown and
 * reset to null once dismissed, so a new HUD appears only when none is open.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import uni.jdxt.app.R;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

@SuppressLint("SetJavaScriptEnabled")
public class MyLLNewActivity extends Activity {

    private WebView webView;
    private ImageButton imageBtn;
    /**
     * Full page address built in initview. Retries reload it, and isPortalUrl reads this field
     * rather than the callback's own url parameter, so it must be set before the first load.
     */
    private String url = "";
    private String phoneNum = "";
    private String custid = "";
    private String userflag = "";
    private ProgressHUD dialog;
    private ImageView imageView;
    private TextView text;
    private RelativeLayout re;
    /**
     * Taken once in onCreate from preferences; the script bridge later reads "stype" from it.
     * Values are cast to String, so a missing key yields null rather than the empty defaults
     * above.
     */
    private Map<String, ?> infoMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myll);
        infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
        phoneNum = (String) infoMap.get("phoneNum");
        custid = (String) infoMap.get("custid");
        userflag = (String) infoMap.get("userflag");
        initview();


    }

    /**
     * 初始
     */
    private void initview() {
        // The extra is appended directly after the base path, so it has to carry its own leading
        // slash. For example, "/page" gives ".../unicom2/page". getExtras() returns null when the
        // intent has no extras, so callers must supply "myflowUrl".
        url = "http://app.portal.example/unicom2" + getIntent().getExtras().getString("myflowUrl");
        Log.i("devll", "------>" + url);
        // Opened before anything loads; onPageFinished, onReceivedError or the page's
        // getDialogDismiss call closes it.
        if (dialog == null) {
            dialog = ProgressHUD.show(this, "", true, true, null);
        }
        imageBtn = (ImageButton) findViewById(R.id.myll_backbut);
        webView = (WebView) findViewById(R.id.myll_webview);
        imageView = (ImageView) findViewById(R.id.myll_imagerefresh);
        re = (RelativeLayout) findViewById(R.id.myll_refresh);
        text = (TextView) findViewById(R.id.myll_refreshtext);
        // Downloads are not handled in the WebView; each one is passed to another app as an
        // ACTION_VIEW intent.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a new HUD only if the previous one was already dismissed and cleared, so
                // two overlays never stack.
                if (dialog == null) {
                    dialog = ProgressHUD.show(MyLLNewActivity.this, "", true, false, null);
                }
                webView.loadUrl(url);
                // Only the retry panel is hidden here; the WebView becomes visible again when
                // onPageFinished runs.
                re.setVisibility(View.GONE);
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = ProgressHUD.show(MyLLNewActivity.this, "", true, true, null);
                }
                webView.loadUrl(url);
                re.setVisibility(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load, retries included, go to the network instead of the
        // WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script sees this object as window.mytc; only methods marked @JavascriptInterface
        // are callable from it.
        webView.addJavascriptInterface(new getLLInfo(), "mytc");
        //js调用java方法，支持网页弹出
        webView.setWebChromeClient(new WebChromeClient());
        // The client is installed before loadUrl so the first page's finish and error callbacks
        // reach it.
        initWebView();
        webView.loadUrl(url);
    }


    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link whose host equals the portal host stays in this WebView. Any other host,
                // or a link with no host, goes to an external app.
                if (isPortalUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches tells the WebView this method handled the
                // navigation itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Reverses the GONE set by onReceivedError, so a successful retry shows the page
                // again.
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
                // Overwrites the error page body with the placeholder text through a javascript:
                // URL, just before the WebView is hidden.
                view.loadUrl("javascript:document.body.innerHTML=\"" + data
                        + "\"");
                dialog = null;
                re.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // Installs a fresh client with identical behaviour, which handles all later loads.
                initWebView();
            }
        });
    }

    private boolean isPortalUrl(String target) {
        // Hosts are compared case-insensitively, and scheme, port and path are ignored. For
        // example, any path on app.portal.example matches, while a link to another host does not.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * js调用java的Javascript接口
     */
    private class getLLInfo {

        /**
         * 解密json字符串
         */
        @JavascriptInterface
        public String getInfo(String json) {
            // Stays "" when decryption throws, so the page receives an empty string rather than
            // null for bad input.
            String info = "";
            try {
                info = DesUtils.decrypt(json, "DES_KEY_PLACEHOLDER");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * 跳转流量统计
         */
        @JavascriptInterface
        public void getIntent() {
            Intent intent = new Intent(MyLLNewActivity.this, FlowTJActivity.class);
            // Forwards the stored "stype" value to the statistics screen under the extra key
            // "sType".
            intent.putExtra("sType", (String) infoMap.get("stype"));
            startActivity(intent);
        }

        /**
         * 跳转流量订购，4G用户给出提示
         */
        @JavascriptInterface
        public void getIntentElse() {
            // A userflag of "4" only gets a toast. Any other value opens FlowOrderNewActivity with
            // "flow" set to "0".
            if (userflag.equals("4")) {
                Toast.makeText(MyLLNewActivity.this, "4G用户暂未开通此业务!", Toast.LENGTH_LONG).show();
            } else {
                Intent it = new Intent(MyLLNewActivity.this, FlowOrderNewActivity.class);
                it.putExtra("flow", "0");
                startActivity(it);
            }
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

    /**
     * 处理webview下载任务的监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download URL is opened with ACTION_VIEW, leaving the download to whichever app
            // handles it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }
}
