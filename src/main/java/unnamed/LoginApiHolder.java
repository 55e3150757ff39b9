/*
 * Lazily builds an AutoLoginApi service for a fixed HTTPS host and exposes auto-login as an
 * Observable.
 */
package unnamed;

import android.net.Uri;

import com.unicom.zworeader.api.AutoLoginApi;
import com.unicom.zworeader.framework.retrofit.type.ServiceType;
import com.unicom.zworeader.model.response.AutoLoginRes;

import io.reactivex.Observable;

/**
 * 登录相关 API 定义
 */

public class LoginApiHolder extends LazyHolder
{
    @Override
    protected Object createValue() {
        return createLoginApi();
    }

    protected AutoLoginApi createLoginApi() {
        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme("https");
        urlBuilder.encodedAuthority("m.reader-service.example/");
        // The encoded authority keeps its trailing slash, so the base URL passed to the factory
        // ends with "/".
        return ApiServiceFactory.getInstance().getService(AutoLoginApi.class, urlBuilder.toString(),
                ServiceType.def, true);
    }

    public Observable<AutoLoginRes> autoLogin(String token) {
        // getValue builds the service on first use and reuses it afterwards; the token is sent
        // with fixed product and channel identifiers.
        return ((AutoLoginApi) getValue()).autoLogin(token, "YOUR_PRODUCT_ID", "YOUR_CHANNEL_ID");
    }
}
