/*
 * Parses a text payload as a JSON object and records whether parsing succeeded.
 */
package unnamed;

import com.tuya.smart.utils.SmartLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    private static String tag = "ApiResponse";

    public boolean success;

    public JSONObject json;

    /**
     * Clears success first, and json is assigned only when parsing succeeds. A JSONException is
     * logged with the input rather than thrown. Returns this so calls can chain, e.g.
     * parse(s).success.
     */
    public ApiResponse parse(String src) {

        success = false;
        try {
            JSONObject obj = new JSONObject(src);
            this.json = obj;
            this.success = true;
        } catch (JSONException e) {
            SmartLog.e(tag, "parseJsonResult fail, str = " + src);
            this.success = false;
        }

        return this;
    }

}
