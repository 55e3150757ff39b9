// Stand-in for the Mist template engine's file helper: reads a stream or an asset as UTF-8 text.
package com.tuya.android.mist.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static String readInputStream(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public static String readAssetFile(Resources resources, String name) throws IOException {
        return readInputStream(resources.getAssets().open(name));
    }
}
