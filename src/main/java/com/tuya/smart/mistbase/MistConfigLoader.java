/*
 * Holds a single shared copy of a page configuration read from a JSON asset. init must run before
 * any lookup returns data. Until then hasMist is false and every page getter returns null. Each
 * page getter looks up one fixed name among the home page's sub-pages.
 */
package com.tuya.smart.mistbase;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MistConfigLoader {

    private static MistConfigLoader sMistConfigLoader;

    /**
     * The instance is created on the first call, and the same instance is returned after that.
     */
    public static MistConfigLoader getInstance() {
        if (sMistConfigLoader == null) {
            sMistConfigLoader = new MistConfigLoader();
        }
        return sMistConfigLoader;
    }

    private MistConfigBean mBean;

    private MistConfigLoader() {

    }

    /**
     * Parses the asset with fastjson's streaming reader into a MistConfigBean. A missing or
     * unreadable asset becomes an unchecked RuntimeException. A second call replaces the bean that
     * is held.
     */
    public void init(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            JSONReader reader = new JSONReader(new InputStreamReader(inputStream));
            mBean = reader.readObject(MistConfigBean.class);
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean hasMist() {
        return mBean != null;
    }

    public MistConfigBean getBean() {
        return mBean;
    }

    public PageBean getSubDeviceListPagenBean() {
        return getPageBeanByKey("dev_list");
    }

    public PageBean getSubUsefulToolPagenBean() {
        return getPageBeanByKey("useful_tool");
    }

    public PageBean getSubPersonalCenterPagenBean() {
        return getPageBeanByKey("personal_center");
    }

    public PageBean getSubSceneListPagenBean() {
        return getPageBeanByKey("scene_list");
    }


    /**
     * Linear search that returns the first sub-page whose name equals the key. It returns null
     * when init has not run or no sub-page matches.
     */
    private PageBean getPageBeanByKey(String key) {
        PageBean pageBean = null;
        if (hasMist()) {
            for (PageBean pb : mBean.getHome().getSubPages()) {
                if (pb.getName().equals(key)) {
                    pageBean = pb;
                    break;
                }
            }
        }
        return pageBean;
    }
}
