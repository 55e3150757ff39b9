/*
 * Reads a tab list from a JSON asset with fastjson's streaming reader and caches it per file name
 * in a concurrent map, so a file that parses successfully is read once per process. A failed read,
 * or one with no tab list, is not cached and is retried on the next call. Callers always get a
 * non-null list.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {
    private static final String TAG = "AppShellConfigLoader";
    // Parsed tab lists, cached per asset file name
    private static Map<String, List<TabConfig>> tabInfoMap = new ConcurrentHashMap<>();

    public static List<TabConfig> getTabListInfo(Context context,String resFile) {
        // The cache returns the same list object every time, so changes to it, such as the index
        // values AppShellConfig writes, are seen by later callers.
        List<TabConfig> tabInfoList = tabInfoMap.get(resFile);
        if (tabInfoList == null) {
            JSONReader reader = null;
            try {
                InputStream inputStream = context.getAssets().open(resFile);
                reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
                // Maps the whole document onto TabModule; only its tabList is kept.
                TabModule tabModule = reader.readObject(TabModule.class);
                if (tabModule != null && tabModule.tabList != null) {
                    tabInfoMap.put(resFile, tabModule.tabList);
                    tabInfoList = tabModule.tabList;
                }
            } catch (Exception e) {
                LogUtil.e(TAG,"getTabList error: " + e);
            } finally {
                // Close failures are ignored because the result is already in hand.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // On failure or an empty result, a new empty list is returned and nothing is cached.
        return tabInfoList != null ? tabInfoList : new ArrayList<TabConfig>();
    }
}
