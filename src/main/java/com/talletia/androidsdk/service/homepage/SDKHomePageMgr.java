/*
 * Each fetch sends one EPG page through EpgServiceRequest.send with the caller's map and passes
 * the callback's returncode, errormsg and data unchanged to that fetch's own listener interface.
 * The manager has no fields, so its calls may come in any order and share nothing. queryHomeBanner
 * only calls getHomeBanner. The catch-up listener has two default methods: the manager always
 * calls onRecommendTvodListReturn, which by default passes the values on to onDataReturn.
 */
package com.talletia.androidsdk.service.homepage;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * The EPG's home page data: the banners (sdk_gethomebanner.jsp, bannerposition) and the
 * recommended programmes, channels and catch-up programmes (sdk_getrecommend*list.jsp,
 * recommendposition). Each listener gets the reply's returncode, errormsg and whole body.
 */
public class SDKHomePageMgr {

    public interface OnHomeBannerReturnListener {
        void onHomeBannerReturn(String returncode, String errormsg, String data);
    }

    public interface OnRecommendVodListReturnListener {
        void onRecommendVodListReturn(String returncode, String errormsg, String data);
    }

    public interface OnRecommendChannelListReturnListener {
        void onRecommendChannelListReturn(String returncode, String errormsg, String data);
    }

    /** The home page's catch-up row names its callback onDataReturn, the home data onRecommendTvodListReturn. */
    public interface OnRecommendTvodListReturnListener {
        /**
         * The manager calls this method. Left as is, it hands the values to onDataReturn, so a
         * listener that overrides only onDataReturn still hears the reply. A listener that
         * overrides this method instead never gets onDataReturn from this code.
         */
        default void onRecommendTvodListReturn(String returncode, String errormsg, String data) {
            onDataReturn(returncode, errormsg, data);
        }

        /**
         * This is empty by default, so a listener that overrides neither method drops the reply
         * without notice.
         */
        default void onDataReturn(String returncode, String errormsg, String data) {
        }
    }

    public void getHomeBanner(Map<String, String> params, final OnHomeBannerReturnListener listener) {
        EpgServiceRequest.send("sdk_gethomebanner.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The listener is not checked for null, so a null listener throws only when the
                // reply arrives, not when getHomeBanner is called.
                listener.onHomeBannerReturn(returncode, errormsg, data);
            }
        });
    }

    /**
     * This is a second name for getHomeBanner, with the same page, params and listener.
     */
    public void queryHomeBanner(Map<String, String> params, OnHomeBannerReturnListener listener) {
        getHomeBanner(params, listener);
    }

    public void getRecommendVodList(Map<String, String> params, final OnRecommendVodListReturnListener listener) {
        EpgServiceRequest.send("sdk_getrecommendvodlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onRecommendVodListReturn(returncode, errormsg, data);
            }
        });
    }

    public void getRecommendChannelList(Map<String, String> params, final OnRecommendChannelListReturnListener listener) {
        EpgServiceRequest.send("sdk_getrecommendchannellist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onRecommendChannelListReturn(returncode, errormsg, data);
            }
        });
    }

    public void getRecommendTvodList(Map<String, String> params, final OnRecommendTvodListReturnListener listener) {
        EpgServiceRequest.send("sdk_getrecommendtvodlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The call goes through the default chain of OnRecommendTvodListReturnListener, so
                // it reaches whichever of its two methods the caller overrode.
                listener.onRecommendTvodListReturn(returncode, errormsg, data);
            }
        });
    }
}
