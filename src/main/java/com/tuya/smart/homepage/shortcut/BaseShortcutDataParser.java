package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * A data point of an item of the home list (its id) as a shortcut dialog page reads it: its title,
 * and the parse bean with its values.
 */
public abstract class BaseShortcutDataParser<T extends IDpParseBean> {
    protected final String mUiBeanId;
    protected final T mData;

    public BaseShortcutDataParser(String uiBeanId, T data) {
        mUiBeanId = uiBeanId;
        mData = data;
    }

    public String getId() {
        return mUiBeanId;
    }

    public T getData() {
        return mData;
    }

    public abstract String getTitle();
}
