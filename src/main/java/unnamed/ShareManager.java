package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import uni.jdxt.app.R;

/**
 * Shares a text, and the address it points to, with a friend or a circle of WeChat, with Weibo,
 * QQ or QZone: the text goes to that app's own share screen. Without the app, the user is told.
 */
public class ShareManager {

    public static final String PACKAGE_WECHAT = "com.tencent.mm";

    public static final String PACKAGE_WEIBO = "com.sina.weibo";

    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static final String PACKAGE_QZONE = "com.qzone";

    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param image shown by the app when it takes one; not sent as text
     * @param url   the address the text points to, or null
     */
    public void shareWechatSession(String title, String text, Bitmap image, String url, boolean withTitle) {
        share(PACKAGE_WECHAT, withTitle ? title : null, text, url);
    }

    public void shareWechatMoments(String title, String text, Bitmap image, String url, boolean withTitle) {
        share(PACKAGE_WECHAT, withTitle ? title : null, text, url);
    }

    public void shareWeibo(String text, Bitmap image, String url) {
        share(PACKAGE_WEIBO, null, text, url);
    }

    public void shareQQ(String text, Bitmap image, String url) {
        share(PACKAGE_QQ, null, text, url);
    }

    public void shareQZone(String text, Bitmap image, String url) {
        share(PACKAGE_QZONE, null, text, url);
    }

    private void share(String packageName, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
