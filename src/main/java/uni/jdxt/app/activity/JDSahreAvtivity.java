/*
 * Shows a web page passed in through the launching intent and lets the user share a link to it
 * through the Umeng social SDK. onCreate reads the page address and the share text, link, title,
 * icon and flag from the intent extras, then calls initUMShare and then initView. initUMShare
 * limits the share panel to the two WeChat targets and fills their content from those fields.
 * initView binds the title, back and share buttons and configures the WebView. The share button
 * opens the SDK panel, and myListener reports the result as a toast.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import uni.jdxt.app.R;

/**
 * 分享页面
 */
public class JDSahreAvtivity extends Activity {

    /**
     * Loads the page given by the "url" extra; links clicked inside it also open here.
     */
    private WebView webView;
    /***
     * 返回按钮
     */
    private ImageButton imageView;
    /***
     * 分享按钮
     */
    private ImageButton imageBtn;
    private TextView title;
    /**
     * These fields start empty and are overwritten in onCreate; a missing extra sets them to null,
     * because Bundle.getString returns null for an absent key.
     */
    private String shareContext = "";
    private String shareUrl = "";
    private String sharetitle = "";
    private String shareicon = "";

    private String url = "";
    /**
     * Only the value "0" makes the share button visible; any other value leaves the visibility set
     * by the layout.
     */
    private String sharestate = "";

    /**
     * Created in initUMShare, which runs before initView, so the share button's click handler
     * always has a controller to use.
     */
    private UMSocialService mController;


    /**
     * 分享结果回调
     */
    public SocializeListeners.SnsPostListener myListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                               SocializeEntity entity) {
            // The SDK reports 200 for success; every other code, including user cancellation,
            // shows the failure toast.
            if (eCode == 200) {
                Toast.makeText(JDSahreAvtivity.this, "分享成功！",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(JDSahreAvtivity.this, "分享失败！",
                        Toast.LENGTH_SHORT).show();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局页面
        setContentView(R.layout.activity_exercise_info);
        // 获取传过来的参数
        url = getIntent().getExtras().getString("url");

        // getExtras() returns null when the intent has no extras, so this activity must be started
        // with at least the "url" extra bundle present.
        sharetitle = getIntent().getExtras().getString("title");
        shareContext = getIntent().getExtras().getString("sharecontext");
        shareUrl = getIntent().getExtras().getString("shareurl");
        sharestate = getIntent().getExtras().getString("sharestate");
        shareicon = getIntent().getExtras().getString("shareicon");
        // Must run after the extras are read, because the share content objects copy the text,
        // title, link and icon when they are built.
        initUMShare();
        // 绑定控件
        initView();

    }

    /**
     * init share config
     */
    private void initUMShare() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);

        // WeChat chat is listed first and WeChat Moments second; the removePlatform call drops the
        // other built-in targets from the panel.
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE);
        mController
                .getConfig()
                .removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
                        SHARE_MEDIA.EMAIL, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);

        // 添加微信分享内容
        UMWXHandler wxHandler = new UMWXHandler(this,
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        // Registers the chat handler with the SDK; compress toasts are turned off so no extra
        // toast appears while the image is prepared.
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(
                this,
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        // A second handler with setToCircle(true) targets WeChat Moments rather than a chat; both
        // handlers use the same app id and secret.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContext);
        weixinContent.setTitle(sharetitle);
        weixinContent.setTargetUrl(shareUrl);
        UMImage mUMImgBitmap = new UMImage(JDSahreAvtivity.this, shareicon);
        // The icon is given as a string, so the SDK resolves it as an image address rather than a
        // local resource.
        weixinContent.setShareImage(mUMImgBitmap);
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        // Moments gets its own content object with the same four values, so both targets share
        // identical text, title, link and icon.
        circleMedia.setShareContent(shareContext);
        circleMedia.setTitle(sharetitle);
        circleMedia.setTargetUrl(shareUrl);
        UMImage mUMImgBitmap1 = new UMImage(JDSahreAvtivity.this, shareicon);
        circleMedia.setShareImage(mUMImgBitmap1);
        mController.setShareMedia(circleMedia);

    }

    /**
     * 初始化控件
     */
    private void initView() {

        imageView = (ImageButton) findViewById(R.id.exe_info_back_but);// 返回
        imageBtn = (ImageButton) findViewById(R.id.share_but);// 分享
        webView = (WebView) findViewById(R.id.exe_web_view);

        title = (TextView) findViewById(R.id.title);
        title.setText(sharetitle);

        // A string comparison written this way does not throw when sharestate is null.
        if ("0".equals(sharestate)) {
            imageBtn.setVisibility(View.VISIBLE);
        }
        imageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is registered just before the panel opens, so onComplete can show
                // the result toast for this share.
                mController.registerListener(myListener);
                mController.openShare(JDSahreAvtivity.this, false);

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // 将获取的地址传到网页中
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With the wide viewport and overview mode together, the page lays out at its own viewport
        // width and is zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。。。。。。。
        webSettings.setLoadWithOverviewMode(true);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in the same view keeps navigation inside
                // this WebView instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }

        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    // WebView下载监听器，交给系统处理下载地址
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the WebView; the address is handed to any app that can
            // view it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // If no installed app can open the address, the exception is caught and nothing
                // happens.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no application can open this link
            }
        }
    }

}
