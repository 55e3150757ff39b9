/*
 * Template for RetrofitProvider. The final getRetrofit builds a new OkHttp client from the
 * subclass's builder, passes it to the subclass's Retrofit builder, and applies the base URL last.
 */
package unnamed;

import com.unicom.zworeader.framework.retrofit.provider.RetrofitProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class BaseRetrofitFactory implements RetrofitProvider {

    BaseRetrofitFactory() {
    }

    /**
     * Create okhttp builder
     * @return the okhttp builder
     */
    protected abstract OkHttpClient.Builder createClientBuilder();

    /**
     * Create the retrofit builder.
     */
    protected abstract Retrofit.Builder createRetrofitBuilder(OkHttpClient client);

    @Override
    public final Retrofit getRetrofit(String url) {
        OkHttpClient.Builder builder = createClientBuilder();
        Retrofit.Builder retrofitBuilder = createRetrofitBuilder(builder.build());

        // Set after the subclass has configured the builder, so this url replaces any base URL the
        // subclass set.
        retrofitBuilder.baseUrl(url);
        return retrofitBuilder.build();
    }

}
