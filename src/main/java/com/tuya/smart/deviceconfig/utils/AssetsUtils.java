/*
 * Reads a named asset file into memory and parses its trimmed text as JSON into a StringAssets
 * object. If the read fails or the content is blank, the caller gets the freshly constructed
 * StringAssets created at the start instead of a parsed one, so its getters can be called without
 * first handling an exception.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    public static final String TAG = "AssetsUtils";
    public static final String ASSETS_CONTENT = "asset_resource.json";

    public static StringAssets getDataFromAssets(Context mContext, String fileName) {
        StringAssets stringAssets = new StringAssets();
        AssetManager assetManager = mContext.getAssets();//获得assets资源管理器
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the stream even if reading or parsing throws; an IOException
        // such as a missing file is only printed, and the default object is returned.
        try (InputStream is = assetManager.open(fileName)) {
            byte[] buffer = new byte[512];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int length;
            while ((length = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            // toString on the byte stream decodes with the platform default charset.
            builder.append(bytes.toString());
            // Blank or whitespace-only content skips parsing and returns the default object.
            if (TextUtils.isEmpty(builder.toString().trim())) {
                L.e(TAG, "asset_resource.json content is empty");
                return stringAssets;
            }
            stringAssets = JSON.parseObject(builder.toString().trim(), StringAssets.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringAssets;
    }
}
