package com.unicom.zworeader.coremodule.video.net;

import com.unicom.zworeader.coremodule.video.model.VideoBaseResult;
import com.unicom.zworeader.coremodule.video.model.VideoChapterResult;
import com.unicom.zworeader.coremodule.video.model.VideoCollectItem;
import com.unicom.zworeader.coremodule.video.model.VideoComment;
import com.unicom.zworeader.coremodule.video.model.VideoContentDetail;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Method names and the paths they hit do not always line up, and several paths are bound twice
 * with different query sets. Pick a method by the query names it sends, not by its name. Primitive
 * parameters are always written into the URL. A String parameter passed as null is left out of the
 * URL entirely by Retrofit, so the server sees that key as absent rather than empty.
 */
public interface RequestService {

    /**
     * 获取分类的全部列表
     */
    @GET("V1_2/getCntCategoryList")
    Call<String> getCntCategoryList();

    /**
     * 获取分页的VOD
     *
     * @param cat_idxs   分类ID, 多个分类ID用逗号分隔
     * @param exceptVodid 需要排除掉的那一个VOD的ID
     * @param orderField 排序依据
     * @param time       起始位置
     * @param rows       返回的行数
     */
    @GET("V1_2/getPageVodContentList")
    Call<String> getPageVodContentList(@Query("cateidxs") String cat_idxs,
                                       @Query("exceptVodId") long exceptVodid,
                                       @Query("orderField") int orderField,
                                       @Query("time") long time,
                                       @Query("playTimes") int playTimes,
                                       @Query("price") int price,
                                       @Query("rows") int rows);

    /**
     * 分页查询分类下的资源VOD
     *
     * @param cataIdx 分类ID
     * @param page    开始页
     * @param rows    返回的行数
     */
    @GET("V1_2/getPageVodContentListByCataIdx")
    Call<String> getPageVodContentListByCataIdx(@Query("cataIdx") int cataIdx,
                                                @Query("page") int page,
                                                @Query("rows") int rows);

    /**
     * 获取包下的VOD
     */
    @GET("V1_2/getPageVodContentListByPkgId")
    Call<String> getPageVodContentListByPkgId(@Query("pkgId") long pkgId,
                                              @Query("page") int page,
                                              @Query("rows") int rows);

    /**
     * 根据VOD_IDX获取VOD的详情
     */
    @GET("V1_2/getVodDetails")
    Call<String> getVodDetails(@Query("vodIdx") long vodIdx);


    /**
     * 点赞
     * @param vodIdx    VOD的ID
     */
    @GET("V1_2/insertVodItDianzan")
    Call<String> getInsertVodItDianzan(@Query("vodIdx") long vodIdx);


    /**
     * 记录播放日志
     *
     * @param comeFrom   来源
     * @param appVersion 应用版本
     * @param vodIdx     播放的VOD的ID
     * @param operType   操作类型
     */
    @GET("V1_2/insertVodLogPlay")
    Call<String> insertVodLogPlay(@Query("comeFrom") short comeFrom,
                                  @Query("appVersion") String appVersion,
                                  @Query("vodIdx") long vodIdx,
                                  @Query("operType") short operType);

    /**
     * 获取发布地址
     */
    @GET("V1_2/getPublishAddr")
    Call<String> getPublishAddr(@Query("vodIdx") long coprIdx);






    /**
     * 设置自动续订标志
     */
    @GET("/ysitf/rest/B1/3/V1/resetAutoOrderFlag")
    Call<String> getAutoSubsribe(@Query("autoOrderFlag") int autoOrderFlag,@Query("mprdidx") String mprdidx);




    /**
     * 获取banner置顶数据
     * @param banneridx  banner的ID
     */
    @GET("/ysitf/V1/listBannerlinks")
    Call<String> listBannerlinks(@Query("banneridx") long banneridx);

    /**
     * 获取系统参数
     */
    @GET("/ysitf/rest/B1/3/V1/getSystemParam")
    Call<String> getSystemParam();

    /**
     * 查询长视频根分类
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoCategoryList")
    Call<String> getVideoCategoryList();
    /**
     * 分页查询分类下的视频
     */
    @GET("/ysitf/rest/B1/3/V1/listVideoCategoryCntContent")
    Call<String> listVideoCategoryCntContent(@Query("cateidx") long cateids, @Query("freetype") int freetype, @Query("ordertype") String ordertype, @Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * 分页查询分类下的视频,漫画
     */
    @GET("/ysitf/rest/B1/3/V1/listVideoOrCartoonCategoryCntContent")
    Call<String> listVideoOrCartoonCategoryCntContent(@Query("cateidx") long cateids, @Query("freetype") int freetype, @Query("ordertype") String ordertype,
                                                      @Query("pagenum") int pagenum, @Query("pagesize") int pagesize, @Query("mediaType") int mediaType);

    /**
     * Sends pkgpageidx with long paging values. Java picks the most specific overload, so a call
     * like listCatalogCateCntContent(id, 1, 20) with int literals binds to the cataids variant
     * below, since (long, int, int) is more specific than (long, long, long). To reach this
     * variant the page values must be longs, for example (id, 1L, 20L).
     */
    @GET("/ysitf/rest/B1/3/V1/listCatalogCateCntContent")
    Call<String> listCatalogCateCntContent(@Query("pkgpageidx") long pkgpageidx, @Query("pagenum") long pagenum, @Query("pagesize") long pagesize);

    /**
     * Same endpoint, but the first value goes out under the name cataids. This is the overload
     * Java chooses whenever pagenum and pagesize are ints.
     */
    @GET("/ysitf/rest/B1/3/V1/listCatalogCateCntContent")
    Call<String> listCatalogCateCntContent(@Query("cataids") long cataids, @Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * Paging here uses page and rows, like the V1_2 endpoints, rather than the pagenum and
     * pagesize used by most /ysitf endpoints.
     */
    @GET("/ysitf/rest/B1/3/V1/listVodPageComponent")
    Call<String> listVodPageComponent(@Query("pageId") long pageId, @Query("page") int page, @Query("rows") int rows);

    /**
     * 查询目录列表，包含子目录和内容
     */
    @GET("/ysitf/rest/B1/3/V1/listVideoCatalogCntList")
    Call<String> listVideoCatalogCntList(@Query("cataids") long cataids, @Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * Reuses the listVideoCatalogCntList path but sends a String under cateidxs instead of a
     * numeric cataids. The server sees only the query names, so this is a different filter on the
     * same endpoint. If the String is null, only pagenum and pagesize are sent.
     */
    @GET("/ysitf/rest/B1/3/V1/listVideoCatalogCntList")
    Call<String> listVideoWatchList(@Query("cateidxs") String cateidxs, @Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * 添加播放记录
     */
    @POST("/ysitf/rest/B1/3/V1/postVideoPlayrecord")
    Call<String> postVideoPlayrecord(@Query("cntidx") long cntidx, @Query("chapteridx") long chapteridx, @Query("watchtime") long watchtime);

    /**
     * 添加播放记录
     */
    @POST("/ysitf/rest/B1/3/V1/postCartoonPlayrecord")
    Call<String> postCartoonPlayrecord(@Query("cntidx") long cntidx, @Query("chapteridx") long chapteridx, @Query("watchtime") long watchtime, @Query("mediaType") int mediaType);

    /**
     * 获取播放记录
     */
    @GET("/ysitf/rest/userCenter/3/V1/listVideoPlayrecord")
    Call<String> getVideoPlayRecordList(@Query("pagenum") int pagenum, @Query("pagesize") int pagesize);
    /**
     * POSTs to chapterdetaillist with every value in the query string and no body parameters.
     * buytransno is the only String, so passing null drops it from the URL.
     */
    @POST("/ysitf/rest/userCenter/3/V1/chapterdetaillist")
    Call<String> chapterdetail(@Query("pagenum") int pagenum, @Query("pagesize") int pagesize,@Query("cntindex") int cntindex,@Query("buytransno") String buytransno);
    /**
     * 添加收藏
     */
    @GET("/ysitf/rest/B1/3/V1/postVideoCollection")
    Call<String> postVideoCollection(@Query("cntidx") long cntidx, @Query("status") long status);

    /**
     * 漫画收藏
     */
    @GET("/ysitf/rest/B2/3/V1/postCartoonCollection")
    Call<String> postCartoonCollection(@Query("cntidx") long cntidx, @Query("status") long status,@Query("mediaType") long mediaType);


    /**
     * 获取已购买订单
     */
    @GET("/ysitf/rest/B1/3/V1/getVipBought")
    Call<String> getVipBought();

    /**
     * 获取收藏记录
     */
    @GET("/ysitf/rest/userCenter/3/V1/listVideoCollection")
    Call<String> getVideoCollectionList(@Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * 删除收藏记录
     *
     * @param usercoidxs 用户收藏ID列表，逗号分隔
     * @param cntidx     内容idx
     * @param status     状态
     */
    @GET("/ysitf/rest/B1/3/V1/deletVideoCollection")
    Call<String> deletVideoCollectionSingle(@Query("usercoidxs") String usercoidxs, @Query("cntidx") long cntidx, @Query("status") int status);

    /**
     * Same path and query names as deletVideoCollectionSingle, but the Java argument order
     * differs: status comes before cntidx. The reply is converted to
     * VideoBaseResult<VideoCollectItem> and delivered as an Observable, so the request is sent
     * only when something subscribes, and again for each new subscription.
     */
    @GET("/ysitf/rest/B1/3/V1/deletVideoCollection")
    Observable<VideoBaseResult<VideoCollectItem>> deletVideoCollection(@Query("usercoidxs") String usercoidxs, @Query("status") int status, @Query("cntidx") long cntidx);

    /**
     * 获取视频内容详情
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoContentDetail")
    Observable<VideoBaseResult<VideoContentDetail>> getVodContentDetails(@Query("cntidx") long cntidx, @Query("pkgpageidx") long pkgpageidx, @Query("orderflag") int orderflag);

    /**
     * 获取漫画内容详情
     */
    @GET("/ysitf/rest/B2/3/V1/getCartoonContentDetail")
    Observable<VideoBaseResult<VideoContentDetail>> getCartoonContentDetail(@Query("cntidx") long cntidx, @Query("pkgpageidx") long pkgpageidx, @Query("orderflag") int orderflag);

    /**
     * 获取章节列表
     */
    @GET("/ysitf/rest/B1/3/V1/listVideoChapterList")
    Call<String> getVideoChapterList(@Query("cntidx") long cntidx, @Query("pagesize") long pagesize, @Query("pagenum") long pagenum);

    /**
     * 获取播放地址
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoChapterDetail")
    Call<String> getVideoChapterDetail(@Query("chapteridx") long chapteridx);

    /**
     * Same path as getVideoChapterDetail, but the chapter is chosen by cntidx, playNum and
     * chapterseno instead of chapteridx, and the reply arrives as a typed Observable rather than a
     * raw String.
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoChapterDetail")
    Observable<VideoBaseResult<VideoChapterResult>> getVideoChapterDetailByCntidx(@Query("cntidx") long cntidx, @Query("playNum") int playNum, @Query("chapterseno") int chapterseno);

    /**
     * Shares its path with increasePlayNumByCntidx; this form sends chapteridx alone.
     */
    @GET("/ysitf/rest/B1/3/V1/increasePlayNum")
    Call<String> increasePlayNum(@Query("chapteridx") long chapteridx);

    /**
     * Identifies the chapter by cntidx, orderno and chapterseno instead of chapteridx. The
     * sequence value goes out as orderno here but as playNum in getVideoChapterDetailByCntidx.
     */
    @GET("/ysitf/rest/B1/3/V1/increasePlayNum")
    Call<String> increasePlayNumByCntidx(@Query("cntidx") long cntidx, @Query("orderno") int orderno, @Query("chapterseno") int chapterseno);

    /**
     * 播放阅读时间上报接口
     */
    @GET("/rest/read/clientdot/clientreadtime")
    Call<String> postReadTime(@Query("cntidx") long cntidx, @Query("chapteridx") long chapteridx, @Query("creadertime") long creadertime, @Query("readtime") long readtime);

    /**
     * 获取评论列表
     */
    @GET("/ysitf/rest/B1/3/V1/getPageVodItCommentList")
    Call<String> getPageVodItCommentList(@Query("vodIdx") long vodIdx, @Query("rows") int rows, @Query("page") int page, @Query("mediaType") int mediaType);

    /**
     * 评论点赞接口
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoCommentLike")
    Call<String> getVideoCommentLike(@Query("commentId") long commentId, @Query("status") long status);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/ysitf/rest/B1/3/V1/insertVodItComment")
    Observable<VideoBaseResult<VideoComment>> insertVodItComment(@Field("vodIdx") long vodIdx, @Field("commentOri") String commentOri);

    /**
     * 漫画添加评论
     */
    @FormUrlEncoded
    @POST("/ysitf/rest/B2/3/V1/addCartoonComment")
    Observable<VideoBaseResult<VideoComment>> addCartoonComment(@Field("vodIdx") long vodIdx, @Field("commentOri") String commentOri, @Field("mediaType") int mediaType);

    /**
     * Only pkgpageidx is sent. The body comes back as an unparsed String for the attached callback
     * to decode.
     */
    @GET("/ysitf/rest/B1/3/V1/getExpiretime")
    Call<String> getExpiretime(@Query("pkgpageidx") long pkgpageidx);

    /**
     * 根据产品idx获取包页面idx
     */
    @GET("/ysitf/comic/getPkgpageidx")
    Call<String> getpkgidx(@Query("mprdidx") long mprdidx);

    /**
     * 删除播放记录
     *
     * @param playidxs 播放idx号,多个用逗号分割
     * @param status 播放类型
     */
    @GET("/ysitf/rest/B1/3/V1/deletVideoPlayrecord")
    Call<String> deletVideoPlayrecord(@Query("playidxs") String playidxs, @Query("status") int status , @Query("cntidx") int cntidx);
    /**
     * 退订包月
     *
     * @param productpkgid 产品包id
     */
    @GET("/ysitf/rest/B1/3/V1/unsubscribe")
    Call<String> unsubscribe(@Query("productpkgid") String productpkgid);

    /**
     * 获取全部订购
     */
    @GET("/ysitf/rest/userCenter/3/V1/getAllBought")
    Call<String> getAllBought(@Query("pagesize") int pagesize, @Query("pagenum") int pagenum);

    /**
     * 获取页面展示位
     */
    @GET("/ysitf/rest/B1/3/V1/getInfoForPlatform")
    Call<String> getInfoForPlatform(@Query("cntidx") long cntidx);

    /**
     * 获取视频包详情
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoPackageDetail")
    Call<String> getVideoPackageDetail(@Query("pkgpageidx") long pkgpageidx);

    /**
     * 用户订购记录下的包月详情
     */
    @GET("/ysitf/rest/userCenter/3/V1/getCartoonPackageDetail")
    Call<String> getCartoonPackageDetail();

    /**
     * 获取视频支付信息
     */
    @GET("/ysitf/rest/B1/3/V1/getVideoPayInfo")
    Call<String> getVideoPayInfo(@Query("cntidx") long cntidx, @Query("pkgpageidx") long pkgpageidx);

    /**
     * 点赞记录
     */
    @GET("/ysitf/rest/B1/3/V1/getLikeRecord")
    Call<String> getLikeRecord(@Query("cntidx") long cntidx, @Query("like") int like);

    /**
     * 资源搜索
     *
     * @param condition 搜索条件
     * @param pagenum   页号
     * @param pagesize  页行数
     */
    @GET("/ysitf/rest/B1/3/V1/listSearch")
    Call<String> listSearch(@Query("condition") String condition,
                            @Query("pagenum") int pagenum,
                            @Query("pagesize") int pagesize);

    /**
     * 分页查询CP下的内容
     */
    @GET("/ysitf/rest/B2/3/V1/listCpCntList")
    Call<String> listCpCntList(@Query("copridx") int copridx, @Query("pagenum") int pagenum, @Query("pagesize") int pagesize);


    /**
     * POSTs to chapterdetail, whereas chapterdetail() above targets chapterdetaillist. All six
     * values travel as query parameters, and all are primitives, so none can be omitted. Passing 0
     * sends the literal value 0.
     */
    @POST("/ysitf/rest/userCenter/3/V1/chapterdetail")
    Call<String> getChapterDetail(@Query("pagenum") int pagenum,
                                  @Query("pagesize") int pagesize,
                                  @Query("cntindex") int cntindex,
                                  @Query("userindex") int userindex,
                                  @Query("productindex") int productindex,
                                  @Query("totalchapterno") int totalchapterno);

    /**
     * 订阅
     */
    @GET("/ysitf/rest/B1/3/V1/addPkgxdinfo")
    Call<String> addPkgxdinfo(@Query("productindex") String  productindex);



    /**
     * 按标签获取VOD列表
     * @param labels 标签
     * @param time 起始位置
     * @param rows 页面大小
     */
    @GET("V1_2/getPageVodContentListByLabels")
    Call<String> getPageVodContentListByLabels(@Query("time") long time, @Query("rows") int rows,
                                     @Query("labels") String labels);

}
