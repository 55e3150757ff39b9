package unnamed;

import com.tuyasmart.stencil.component.webview.connect.api.IApiAdapter;

/**
 * Makes a request's url with the adapter of the given class; null when the adapter can't be made.
 */
public class ApiCaller {

    public static String buildUrl(ApiRequest request, Class<? extends IApiAdapter> adapterClass) {
        try {
            return adapterClass.newInstance().formatUrl(request);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
