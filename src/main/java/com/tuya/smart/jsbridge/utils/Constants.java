/*
 * Holds the host whitelist for the hybrid container and a set of payment domains that are never
 * treated as whitelisted. The whitelist starts with one built-in host and can be extended from a
 * pipe-separated string saved in shared preferences. Lookups match a listed host itself or any
 * subdomain of it.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Constants {
    /**
     * Keys are hosts; values are order numbers stored as strings and are not read by the shown
     * code.
     */
    private static Map<String, String> whiteList = new HashMap<>();
    private static Set<String> payBypassList = new HashSet<>();

    static {
        whiteList.put("smarthome.example", "1");
        payBypassList.add("paypalobjects.com");
        payBypassList.add("paypal.com");
        payBypassList.add("alipay.com");
        payBypassList.add("tenpay.com");
    }

    /**
     * 如果有更新，返回true
     *
     * @param context
     */
    public static boolean updateWhiteList(Context context, String preName, String whiteListFlag) {
        boolean result = false;
        String list = new SharedPreferencesUtil(context, preName).getStringValue(whiteListFlag, null);
        if (list != null) {
            // Example: "a.com|b.com" with one entry already present stores a.com as "1" and b.com
            // as "2"; a key that is already present is overwritten with the new number.
            String[] newList = list.split("\\|");
            int num = whiteList.size();
            for (int i = 0; i < newList.length; i++) {
                // Payment domains are kept out of the whitelist even if the saved string lists
                // them.
                if (!payBypassList.contains(newList[i])) {
                    whiteList.put(newList[i], String.valueOf(num + i));
                }
            }
            // Returns true whenever a saved string exists, even if it added nothing new.
            result = true;
        }
        return result;
    }

    public static boolean containsWhiteList(String s) {
        Iterator<String> it = whiteList.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Example: "m.smarthome.example" matches the key "smarthome.example", but
            // "xsmarthome.example" does not, because matchesDomain requires a leading dot.
            if (s != null && matchesDomain(s, key)) {
                for (String pay : payBypassList) {
                    // The first matching key decides the result: a host ending with any payment
                    // domain is rejected.
                    if (s.endsWith(pay)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
