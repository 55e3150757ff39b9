// Stand-in for com.ta.utdid2.android.utils.StringUtils (Alibaba's device-id SDK): the one string
// check the code calls.
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
