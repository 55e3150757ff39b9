/*
 * Decides whether home-management options should appear, based on how many homes exist and whether
 * the current home differs from an untouched default home.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;

import java.util.List;

public final class FamilyHomeUtils {

    private FamilyHomeUtils() {
        throw new UnsupportedOperationException("can't initialize this way");
    }


    /**
     * With several homes this is always true. With exactly one home it is true only if that home
     * has been filled in. With no homes it is false.
     */
    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeBeans,
                                              HomeBean currentHome) {
        return homeBeans.size() > 1 || (homeBeans.size() == 1 && isFamilyInfoCompleted(context, currentHome));
    }

    public static boolean isFamilyInfoCompleted(@NonNull Context context, @Nullable HomeBean homeBean) {
        // A home counts as completed when its name differs from the localized default name, or it
        // has a geo name, or it has at least one room; a null home never counts.
        return homeBean != null && (!context.getResources().getString(R.string.ty_home_default_home_name).equals(homeBean.getName())
                || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty());
    }

    public static boolean isDefaultFamily(@NonNull Context context, String deffName) {
        return context.getResources().getString(R.string.ty_home_default_home_name).equals(deffName);
    }
}
