// Stand-in for Umeng social share (com.umeng.socialize, old API): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, RENREN, DOUBAN, EMAIL, SINA, SMS, QZONE, TENCENT
}
