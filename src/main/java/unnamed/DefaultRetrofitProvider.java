package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the plain APIs (sign-in): Gson bodies, RxJava2 calls, the SDK's timeout.
 */
public class DefaultRetrofitProvider extends BaseRetrofitFactory {

    @Override
    protected OkHttpClient.Builder createClientBuilder() {
        // TimeConfig holds the timeout in milliseconds, as text.
        long timeout = Long.parseLong(TimeConfig.timeoutMs);
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    protected Retrofit.Builder createRetrofitBuilder(OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
