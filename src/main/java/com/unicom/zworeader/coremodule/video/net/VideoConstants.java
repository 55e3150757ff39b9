/*
 * Gathers the video module's network and configuration constants, all implicitly public static
 * final because they sit in an interface. They cover backend request paths, base hosts, share-page
 * URL templates, common request parameter names and values, column IDs, paging and sort codes, and
 * string keys. Nothing here is computed. Paths come in two shapes: absolute ones starting with
 * "/ysitf/" or "/rest/", and relative ones starting with "V1_2/" that have no leading slash.
 */
package com.unicom.zworeader.coremodule.video.net;

/**
 * 通用参数
 */
public interface VideoConstants {

    /**
     * The absolute paths are split among userCenter, B1 and B2 groups, and the group is fixed
     * inside each string. For example, PATH_GETALLBOUGHT (B1) and PATH_GETALLBOUGHT_ANIME
     * (userCenter) differ only in that segment.
     */
    String PATH_CHAPTERDETAIL="/ysitf/rest/userCenter/3/V1/chapterdetail";
    String PATH_CHAPTERDETAILLIST="/ysitf/rest/userCenter/3/V1/chapterdetaillist";
    String PATH_GETINFOFORPLATFORM="/ysitf/rest/B1/3/V1/getInfoForPlatform";
    String PATH_GETEXPIRETIME="/ysitf/rest/B1/3/V1/getExpiretime";
    String PATH_UNSUBSCRIBE="/ysitf/rest/B1/3/V1/unsubscribe";
    String PATH_GETALLBOUGHT="/ysitf/rest/B1/3/V1/getAllBought";
    String PATH_GETALLBOUGHT_ANIME="/ysitf/rest/userCenter/3/V1/getAllBought";
    String PATH_GETVODCHAPTERLIST="/ysitf/rest/B1/3/V1/listVideoChapterList";
    String PATH_GETCARTOONPACKAGEDETAIL="/ysitf/rest/userCenter/3/V1/getCartoonPackageDetail";
    /**
     * The V1_2 paths lack a leading slash and start with the same "V1_2/" held by PATH_V1_2. They
     * only form a correct path when appended after a base that already ends in "/".
     */
    String PATH_GETVODDETAILS="V1_2/getVodDetails";
    String PATH_INSERTVODLOGPLAY="V1_2/insertVodLogPlay";
    String PATH_GETCNTCATEGORYLIST="V1_2/getCntCategoryList";
    String PATH_GETVODPLAYRECORDELIST="/ysitf/rest/B1/3/V1/listVideoPlayrecord";
    String PATH_GETVIDEOPLAYRECORD="/ysitf/rest/B1/3/V1/getVideoPlayrecord";
    String PATH_DELETVIDEOPLAYRECORD="/ysitf/rest/B1/3/V1/deletVideoPlayrecord";
    String PATH_ADDPKGXDINFO="/ysitf/rest/B1/3/V1/addPkgxdinfo";
    String PATH_GETPUBLISHADDR="V1_2/getPublishAddr";
    String PATH_GETPAGEVODCONTENTLISTBYCATAIDX="V1_2/getPageVodContentListByCataIdx";
    String PATH_GETPAGEVODCONTENTLIST="V1_2/getPageVodContentList";
    String PATH_GETPAGEVODCONTENTLISTBYPKGID="V1_2/getPageVodContentListByPkgId";
    String PATH_GETVIDEOCOLLECTINLIST="/ysitf/rest/B1/3/V1/listVideoCollection";
    String PATH_GETLISTVIDEOCOLLECTION="/ysitf/rest/userCenter/3/V1/listVideoCollection";
    String PATH_POSTVIDEOCOLLECTION="/ysitf/rest/B1/3/V1/postVideoCollection";
    String PATH_GETVODCONTENTDETAILS="/ysitf/rest/B1/3/V1/getVideoContentDetail";
    String PATH_POSTVIDEOPLAYRECORD="/ysitf/rest/B1/3/V1/postVideoPlayrecord";
    String PATH_DELETVIDEOCOLLECTION="/ysitf/rest/B1/3/V1/deletVideoCollection";
    /**
     * These prefixes end in "/" so an endpoint name can be appended directly. Each _TEST variant
     * drops the leading "/ysitf" segment: PATH_V1_CENTER and PATH_V1_CENTER_TEST, PATH_V1_1 and
     * PATH_V1_1_TEST, and PATH_V1_1_2 and PATH_V1_1_2_TEST all differ only there.
     */
    String PATH_V1_CENTER="/ysitf/rest/userCenter/3/V1/";
    String PATH_V1_CENTER_TEST="/rest/userCenter/3/V1/";
    String PATH_LISTVIDEOPLAYRECORD="/ysitf/rest/userCenter/3/V1/listVideoPlayrecord";
    String PATH_GETVIPBOUGHT="/ysitf/rest/B1/3/V1/getVipBought";
    String PATH_GETVIDEOPAYINFO="/ysitf/rest/B1/3/V1/getVideoPayInfo";
    String PATH_LISTCATALOGCATECNTCONTENT="/ysitf/rest/B1/3/V1/listCatalogCateCntContent";
    String PATH_GETLISTCPCNTLIST="/ysitf/rest/B2/3/V1/listCpCntList";
    /**
     * Equals the shared start of the B1 paths, so PATH_V1_1 + "getUserInfo" gives exactly
     * PATH_GETUSERINFO.
     */
    String PATH_V1_1="/ysitf/rest/B1/3/V1/";
    String PATH_LISTVIDEOCATAGORYCNTCONTENT="/ysitf/rest/B1/3/V1/listVideoCategoryCntContent";
    String PATH_LISTVIDEOCARTOONCATAGORYCNTCONTENT="/ysitf/rest/B1/3/V1/listVideoOrCartoonCategoryCntContent";
    String PATH_GETSYSTEMPARAMS="/ysitf/rest/B1/3/V1/getSystemParam";
    String PATH_GETPAGEVODCONTENTLISTBYLABELS="V1_2/getPageVodContentListByLabels";
    String PATH_POSTCARTOONCOLLECTION="/ysitf/rest/B2/3/V1/postCartoonCollection";
    String PATH_GETCARTOONCONTENTDETAIL="/ysitf/rest/B2/3/V1/getCartoonContentDetail";
    String PATH_POSTCARTOONPLAYRECORD="/ysitf/rest/B1/3/V1/postCartoonPlayrecord";
    String PATH_LISTVIDEOCATALOGCNTLIST="/ysitf/rest/B1/3/V1/listVideoCatalogCntList";
    String PATH_INSERTVODITCOMMENT="/ysitf/rest/B1/3/V1/insertVodItComment";
    String PATH_GETPAGEVODITCOMMENTLIST="/ysitf/rest/B1/3/V1/getPageVodItCommentList";
    String PATH_INSERTVODITDIANZAN="V1_2/insertVodItDianzan";
    String PATH_GETVIDEOPKGPAGE="/ysitf/rest/B1/3/V1/getVideoPkgPage";
    String PATH_ADDCARTOONCOMMENT="/ysitf/rest/B2/3/V1/addCartoonComment";
    String PATH_GET_THIRED_PKGID="/ysitf/comic/getPkgpageidx";
    String PATH_LISTBANNERLINKS="/ysitf/V1/listBannerlinks";
    String PATH_GETVIDEOCATEGORYLIST="/ysitf/rest/B1/3/V1/getVideoCategoryList";
    String PATH_LISTVODPAGECOMPONENT="/ysitf/rest/B1/3/V1/listVodPageComponent";
    String PATH_INCREASEPLAYNUM="/ysitf/rest/B1/3/V1/increasePlayNum";
    String PATH_GETUSERINFO="/ysitf/rest/B1/3/V1/getUserInfo";
    String PATH_GETVIDEOCOMMENTLIKE="/ysitf/rest/B1/3/V1/getVideoCommentLike";
    String PATH_GETVIDEOCHAPTERDETAIL="/ysitf/rest/B1/3/V1/getVideoChapterDetail";
    String PATH_RESETAUTOORDERFLAG="/ysitf/rest/B1/3/V1/resetAutoOrderFlag";
    String PATH_LISTSEARCH="/ysitf/rest/B1/3/V1/listSearch";
    String PATH_GETLIKERECORD="/ysitf/rest/B1/3/V1/getLikeRecord";
    /**
     * Has no "/ysitf" prefix and begins with the same "/rest/read/clientdot/" segment found in
     * BASE_STATISTICS_HOST.
     */
    String PATH_READTIME="/rest/read/clientdot/clientreadtime";
    String PATH_GETVIDEOPACKAGEDETAIL="/ysitf/rest/B1/3/V1/getVideoPackageDetail";
    String PATH_GETMEMBERSTATUS="/ysitf/rest/B1/3/V1/getMemberStatus";
    /**
     * Has no leading slash and starts with "ys/", the same segment that appears inside
     * PATH_V1_3_TEST.
     */
    String PATH_WO_VIDEO_LOGIN="ys/touch/ci/video/V1/autologin";
    String PATH_V1_1_2="/ysitf/V1/";
    String PATH_V1_1_2_TEST="/V1/";
    String PATH_V1_3_TEST="/ys/touch/ci/video/rest/B1/3/V1/";
    String PATH_V1_1_TEST="/rest/B1/3/V1/";
    String PATH_V1_C_TEST="/rest/B2/3/V1/";
    String PATH_V1_12="/ysitf/rest/B2/3/V1/";
    String PATH_V1_2="V1_2/";
    /**
     * The ONLINE, INNER and TEST hosts carry no scheme, and INNER and TEST include port 8091.
     * BASE_STATISTICS_HOST and HOMEPAGE_H5URL_ONLINE, by contrast, are already complete URLs with
     * scheme and path.
     */
    String BASE_ONLINE_HOST="service.example";
    String BASE_INNER_HOST="192.168.100.23:8091";
    String HOMEPAGE_H5URL_ONLINE="https://mobile.service.example/ys/touch/H5/comicapp/#/";
    String BASE_STATISTICS_HOST="http://service.example/rest/read/clientdot/actions";
    String BASE_TEST_HOST="203.0.113.13:8091";
    String TAG = "WOREAD_VIDEO";
    //新的公共参数
    String COMMON_PARAMETERS_KEY_CHANNELID="channelid";
    String COMMON_PARAMETERS_KEY_CLIENTID="clientid";
    String COMMON_PARAMETERS_KEY_USERID="userId";
    String COMMON_PARAMETERS_KEY_SOURCE ="source";
    /**
     * Only CLIENTID and SOURCE hold literal values, as strings ("1000" and "3"). From CNTIDX on,
     * the VALUE_ constants hold lowercase names in the same form as the KEY_ constants.
     */
    String COMMON_PARAMETERS_VALUE_CLIENTID="1000";
    String COMMON_PARAMETERS_VALUE_SOURCE="3";
    String COMMON_PARAMETERS_VALUE_CNTIDX="cntidx";
    String COMMON_PARAMETERS_VALUE_CATAIDX="cataidx";
    String COMMON_PARAMETERS_VALUE_CLIENTALLID="clientallid";
    String COMMON_PARAMETERS_VALUE_IMEI="imei";
    String COMMON_PARAMETERS_VALUE_IMSI="imsi";
    String COMMON_PARAMETERS_VALUE_VERSION="version";
    String COMMON_PARAMETERS_VALUE_TIMESTAMP="timestamp";
    String COMMON_PARAMETERS_VALUE_TOKEN="token";
    String COMMON_PARAMETERS_VALUE_INFO="statisticsinfo";
    String COMMON_PARAMETERS_VALUE_UUID="uuid";



    String ALLOW_4G_PLAY="allow4g";
    String COMMON_VIDEO_SP_NAME="wovideo";
    /**
     * Each share template has two %s placeholders filled in order by String.format. The VR and
     * plain variants differ only in "sharepagevr" versus "sharepage", and the test and online
     * variants differ only in scheme-and-host.
     */
    String VR_SHARE_URL_TEST ="http://203.0.113.14:8091/touch/H5/video/#/sharepagevr/%s/%s";
    String VR_SHARE_URL_ONLINE ="http://mobile.service.example/ys/touch/H5/video/#/sharepagevr/%s/%s";
    String VIDEO_SHARE_URL_ONLINE ="http://mobile.service.example/ys/touch/H5/video/#/sharepage/%s/%s";
    String VIDEO_SHARE_URL_TEST ="http://203.0.113.14:8091/touch/H5/video/#/sharepage/%s/%s";

    int PRICE_TPYE_FREE =0;
    int PRICE_TPYE_charge=1;


    //栏目ID
    long HOMEBANNER_ID=186711L;
    long HOMECOMPONENT_ID=100171L;
    long HOTSEARCH_ID=186700L;
    long PKGPAGE_ID=127924L;
    long CELEBRITY_ID=173614L;

    long VIPCATA_ID=128526L;
    int PAGE_COUNTS=10;
    /**
     * The SORT_ and ORDERFIELD_ groups both use 0 and 1 as plain ints, so the compiler cannot
     * catch a sort code passed where an order field is expected.
     */
    int SORT_NEWEST=0;//最新
    int SORT_HOTTEST=1;//最热

    int ORDERFIELD_PUBLISHTIME=0;
    int ORDERFIELD_PLAYTIMES=1;

    int NET_ENV=0;
    String INDEXPAGE="indexPage";
    String INDEXBANNER="indexBanner";
    String HOTSEARCH="hotSeacrch";
    String CATASTAR="cataStar";
    String CATAWATCH="cataWatch";
    String VIPPAGE="vipPage";

}
