/*
 * Retrofit declaration of an auto-login GET request with phone, source and channelid query
 * parameters; the path has no leading slash, so it resolves relative to the base URL's path.
 */
package com.unicom.zworeader.api;

import com.unicom.zworeader.model.response.AutoLoginRes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AutoLoginApi {
    /**
     * @param phone     手机号
     * @param source    来源
     * @param channelid channelid
     */
    @GET("ys/touch/ci/video/V1/autologin")
    Observable<AutoLoginRes> autoLogin(@Query("phone") String phone, @Query("source") String source, @Query("channelid") String channelid);
}
