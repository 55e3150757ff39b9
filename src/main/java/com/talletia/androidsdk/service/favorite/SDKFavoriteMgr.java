package com.talletia.androidsdk.service.favorite;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.HashMap;

/**
 * The user's favourites at the EPG.
 */
public class SDKFavoriteMgr {

    public interface OnAddFavoriteReturnListener {
        void onAddFavoriteReturn(String returncode, String errormsg);
    }

    public interface OnDelFavoriteReturnListener {
        void onDelFavoriteReturn(String returncode, String errormsg);
    }

    /** Adds contentcode (of columncode, as favoritetype) to the favourites. */
    public void addFavorite(HashMap<String, String> params, final OnAddFavoriteReturnListener listener) {
        EpgServiceRequest.send("sdk_addfavorite.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onAddFavoriteReturn(returncode, errormsg);
            }
        });
    }

    /** Removes the contentcodes from the favourites. */
    public void deleteFavorite(HashMap<String, String> params, final OnDelFavoriteReturnListener listener) {
        EpgServiceRequest.send("sdk_delfavorite.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onDelFavoriteReturn(returncode, errormsg);
            }
        });
    }
}
