/*
 * Each method sends the caller's parameter map to one EPG page with EpgServiceRequest.send and
 * passes the reply to its listener, keeping no state of its own. The list call passes the raw
 * reply body on, while add and delete pass only returncode and errormsg.
 */
package com.talletia.androidsdk.service.favorite;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * The user's favourites on the EPG: the list (sdk_getfavoritelist.jsp: favoritetype, pageno,
 * numperpage), adding one (sdk_addfavorite.jsp: contentcode, columncode, favoritetype) and
 * deleting (sdk_delfavorite.jsp: contentcode or contentcodes).
 */
public class SDKFavoriteMgr {

    public interface OnUserFavoriteListReturnListener {
        void onUserFavoriteListReturn(String returncode, String errormsg, String data);
    }

    public interface OnAddFavoriteReturnListener {
        void onAddFavoriteReturn(String returncode, String errormsg);
    }

    public interface OnDelFavoriteReturnListener {
        void onDelFavoriteReturn(String returncode, String errormsg);
    }

    /**
     * params may be null; EpgServiceRequest.request then adds only the session cookie.
     */
    public void getUserFavoriteList(Map<String, String> params, final OnUserFavoriteListReturnListener listener) {
        EpgServiceRequest.send("sdk_getfavoritelist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onUserFavoriteListReturn(returncode, errormsg, data);
            }
        });
    }

    /**
     * Sends the same request as getUserFavoriteList under another name.
     */
    public void queryUserFavoriteList(Map<String, String> params, OnUserFavoriteListReturnListener listener) {
        getUserFavoriteList(params, listener);
    }

    public void addFavorite(Map<String, String> params, final OnAddFavoriteReturnListener listener) {
        EpgServiceRequest.send("sdk_addfavorite.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // returncode is the reply's own value, "-1" for an unparsable reply, or the
                // request's error code as text when the request failed.
                listener.onAddFavoriteReturn(returncode, errormsg);
            }
        });
    }

    public void deleteFavorite(Map<String, String> params, final OnDelFavoriteReturnListener listener) {
        EpgServiceRequest.send("sdk_delfavorite.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The listener must be non-null, since it is called without a check.
                listener.onDelFavoriteReturn(returncode, errormsg);
            }
        });
    }
}
