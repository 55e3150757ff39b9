// Stand-in for Umeng social share (com.umeng.socialize, old API): the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL, ANALYTICS
}
