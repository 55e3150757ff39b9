/*
 * Reports panel download outcomes to the server log under the "download_panel" tag, each as a
 * small fastjson object.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

public class DownloadPanelLogger {

    public static void logDownloadSuccess(int time, long size) {
        JSONObject jsonObject = new JSONObject();
        // The download_success field carries the time argument, not a flag; success and failure
        // records differ only in which fields they hold.
        jsonObject.put("download_success", time);
        jsonObject.put("download_size", size);
        L.logServer("download_panel", jsonObject);
    }

    public static void logDownloadFailure(String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("download_failure", content);
        L.logServer("download_panel", jsonObject);
    }
}
