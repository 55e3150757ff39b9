package com.talletia.iptvclient.android.mobile.favorite.fragment;

/**
 * The favourites page under the name the shortcuts and the player call it by.
 */
public class FavoriteNewFragment extends FavoriteOnlyVodFragment {
}
