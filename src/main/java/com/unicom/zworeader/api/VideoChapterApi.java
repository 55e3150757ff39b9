/*
 * Retrofit declarations of three GET requests, for video chapter details, play-count increments
 * and content details, each emitting its parsed response through an RxJava Observable. The paths
 * start with a slash, so Retrofit resolves them from the host root and ignores any path in the
 * base URL.
 */
package com.unicom.zworeader.api;

import com.unicom.zworeader.coremodule.video.model.VideoChapterResult;
import com.unicom.zworeader.coremodule.video.model.VideoContentDetail;
import com.unicom.zworeader.framework.retrofit.entity.ComicResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoChapterApi {
    /**
     * 获取视频的章节的信息
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoChapterDetail")
    Observable<ComicResult<VideoChapterResult>> getVideoChapterDetail(@Query("cntidx") long cntidx, @Query("playNum") int playNum, @Query("chapterseno") int chapterseno);

    /**
     * 增加播放视频的次数
     */
    @GET("/ysitf/rest/B1/3/V1/increasePlayNum")
    Observable<String> increasePlayNum(@Query("cntidx") long cntidx, @Query("orderno") int orderno, @Query("chapterseno") int chapterseno);

    /**
     * 获取视频的详情
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoContentDetail")
    Observable<ComicResult<VideoContentDetail>> getVideoContentDetail(@Query("cntidx") long cntidx, @Query("pkgpageidx") long pkgpageidx, @Query("orderflag") int orderflag);

}
