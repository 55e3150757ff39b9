/*
 * Builds a config file URL from an ApiRequest by appending path segments to a base URL: the
 * business type, "webview", "config", a version segment and the api file name. formatUrl stores
 * the request in a field that buildConfigUrl then reads, so the two must run in that order.
 */
package unnamed;

import android.net.Uri;

import com.tuyasmart.stencil.component.webview.connect.api.IApiAdapter;

import java.util.Map;

/**
 * web cache rule config url
 *
 */
public class ApiUrlAdapter implements IApiAdapter {

    private ApiRequest request;

    @Override
    public String formatUrl(ApiRequest request) {
        if (request == null) {
            return "";
        }

        // buildConfigUrl reads this field, so it must be set before the call below.
        this.request = request;

        return buildConfigUrl(WebAppConfig.getEmptyValue());
    }

    private String buildConfigUrl(String serverUrl) {
        String result = "";

        // A null or empty base gives an empty string instead of a URL.
        if (serverUrl != null && serverUrl.length() > 0) {

            Uri baseUri = Uri.parse(serverUrl);
            Uri.Builder urlBuilder = baseUri.buildUpon();

            // base
            urlBuilder.appendPath(request.getParam("biztype"));
            urlBuilder.appendPath("webview");
            urlBuilder.appendPath("config");

            // version
            StringBuilder sbstr = new StringBuilder();
            sbstr.append(WebAppConfig.getInstance().getAppKey())
                    .append("-").append(WebAppConfig.getInstance().getAppSource())
                    .append("-").append("1.0.0");

            // other info
            Map<String, String> extras = request.getExtras();
            // Extras are read by the index keys "0" to size-1. An entry stored under any other key
            // appends the text "null".
            int size = extras.size();
            for (int i = 0; i < size; i++) {
                sbstr.append("-").append(request.getExtra(String.valueOf(i)));
            }

            urlBuilder.appendPath(sbstr.toString());

            // filename
            urlBuilder.appendPath(request.getParam("api"));

            result = urlBuilder.toString();
        }

        return result;
    }


}
