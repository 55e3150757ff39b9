package com.talletia.iptvclient.android.mobile.favorite.adapter;

import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteMobileFragment;

import java.util.ArrayList;

/**
 * The favourite programmes of the phone's tab of the favourites page.
 */
public class AdapterMobileFavorite extends AdapterOnlyVodFavorite {

    public AdapterMobileFavorite(FavoriteMobileFragment fragment, ArrayList<VoDBean> list, boolean showGrid) {
        super(fragment, list, showGrid);
    }
}
