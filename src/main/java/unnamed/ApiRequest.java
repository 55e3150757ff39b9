/*
 * Holds the string parameters and extras that describe one API call. A URL adapter reads them back
 * to assemble a request path.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

    private Map<String, String> params = new HashMap<String, String>();

    private Map<String, String> extras = new HashMap<String, String>();

    private boolean flag = false;

    public String getParam(String key) {
        return this.params.get(key);
    }

    /**
     * A null key or value is dropped without error, so a later getParam for that key returns null.
     */
    public void putParam(String key, String value) {
        if (key != null && value != null) {
            this.params.put(key, value);
        }
    }

    /**
     * Returns the live map, so callers can add extras to it directly. The URL builder reads extras
     * by the keys "0", "1" and so on.
     */
    public Map<String, String> getExtras() {
        return this.extras;
    }


    public String getExtra(String key) {
        return this.extras.get(key);
    }


}
