/*
 * Empty subclass that takes all its behaviour from Umeng's WeChat callback activity.
 */
package uni.jdxt.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
