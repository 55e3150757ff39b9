/*
 * Abstract fragment base that builds a Retrofit RequestService for subclasses and inflates the
 * layout they name. onCreate loads the "wovideo" settings first and then builds the service,
 * because both the base URL and the per-request interceptor read those settings. An OkHttp
 * interceptor appends shared query parameters to every request, including a token hashed from the
 * same timestamp it sends. Subclasses supply getLayoutId and initViews, and the subscription kept
 * in requestDisposable is disposed when the view is destroyed.
 */
package com.unicom.zworeader.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.zworeader.coremodule.video.net.RequestService;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import unnamed.SdkInitializer;
import unnamed.HashUtils;
import unnamed.SpUtils;

/**
 * 基类
 */
public abstract class VideoBaseFragment extends Fragment{
    /**
     * Set in onCreate, so it is ready by the time initViews runs but is null before onCreate.
     */
    public RequestService requestService;//服务类
    /**
     * Holds one subscription at a time; if a new one is assigned without disposing the old one,
     * disposeRequests only covers the newest.
     */
    protected Disposable requestDisposable;//连接
    public SpUtils videoSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initRetrofit, which reads video_api_host from these settings.
        videoSettings = SpUtils.getInstance("wovideo");
        initState();//初始化状态
        initRetrofit();//初始化网络请求
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (getActivity() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeRequests();
    }

    /**
     * 销毁请求
     */
    protected void disposeRequests() {
        // Skips null or already disposed subscriptions, so a second call does nothing.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }


    /**
     * 初始化状态
     */
    private void initState() {}



    /**
     * 初始化网络连接
     */
    private void initRetrofit() {

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        // Reads the host from the video_api_host setting and falls back to a built-in default; the
        // scheme is always https.
        uriBuilder.encodedAuthority(videoSettings.getString("video_api_host", "api.reader-service.example"));


        // Scalars is registered before Gson because Retrofit uses the first converter that accepts
        // a type, so String responses arrive as raw text and other types go to Gson.
        requestService = new Retrofit.Builder()
                .baseUrl(uriBuilder.toString())
                .client(createHttpClientBuilder().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//json转bean
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//异步，订阅
                .build()
                .create(RequestService.class);


    }

    /**
     * 构建带公共请求参数的网络连接
     */
    private OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {

                Request request = chain.request();

                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                urlBuilder.addQueryParameter("source", String.valueOf("3"));//客户端来源标识
                urlBuilder.addQueryParameter("userId", SdkInitializer.getInstance().getCurrentId());
                urlBuilder.addQueryParameter("clientid", "1000");
                // A single time value feeds both token and timestamp, so the two parameters always
                // match.
                long time = System.currentTimeMillis();
                urlBuilder.addQueryParameter("token", buildToken(time));
                urlBuilder.addQueryParameter("timestamp",  String.valueOf(time));
                urlBuilder.addQueryParameter("version", "2.0");
                // The settings are read on each request, so changes take effect without rebuilding
                // the client; a missing key sends "0".
                urlBuilder.addQueryParameter("cataidx", videoSettings.getString("video_cataidx", "0"));// 设备大分类索引
                urlBuilder.addQueryParameter("clientallid", videoSettings.getString("video_clientallid", "0"));//详细的设备索引
                urlBuilder.addQueryParameter("imei", videoSettings.getString("video_imei", "0"));//设备唯一标识
                urlBuilder.addQueryParameter("imsi", videoSettings.getString("video_imsi", "0"));//卡的唯一标识
                HttpUrl url = urlBuilder.build();

                // 不记录查询参数，避免 token 和设备标识写入日志
                Log.e("WOREAD_VIDEO", "url = " + url.newBuilder().query(null).build());
                Request newRequest = request.newBuilder()
                        .url(url)
                        .build();

                return chain.proceed(newRequest);

            }
        });

        return httpClient;
    }
    /**
     * 生成token
     */
    protected String buildToken(long timestamp) {
        // Appends the decimal timestamp to a fixed prefix, hashes the bytes in the platform
        // default charset and lowercases the hex result; for timestamp 12345, the input is the
        // prefix followed by "12345".
        byte[] bstr = ("YOUR_TOKEN_SALT" + timestamp).getBytes();
        return HashUtils.md5Hex(bstr).toLowerCase();
    }

    /**
     * 子类完成view的初始化方法
     */
    protected abstract void initViews(View view);

    /**
     * 返回页面layout布局id
     */
    @LayoutRes
    protected abstract int getLayoutId();

}
