package com.unicom.zworeader.framework.retrofit.provider;

import retrofit2.Retrofit;

/**
 * 提供不同baseUrl的Retrofit
 */
public interface RetrofitProvider {
    /**
     * 得到一个Retrofit
     */
    Retrofit getRetrofit(String basicUrl);
}
