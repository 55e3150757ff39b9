package com.talletia.iptvclient.common.uiframe;

public class UrlRedirectUtil {

    private static String TAG = "UrlRedirectUtil";

    private static String ACTION_GET = "get";
    private static String ACTION_FAIL = "fail";
    private static String ACTION_REDO = "redo";

	public interface UrlRedirectListener {
	}


}
