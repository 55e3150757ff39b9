/*
 * Computes the total horizontal spacing for a three-per-row device grid, with a right margin
 * chosen from whether the app config supports speech.
 */
package com.tuya.smart.dashboard.view;

import android.content.Context;

import unnamed.AppConfigManager;

public class DashBoardLayoutDistance {
    //每行显示device数量
    public static final int GRID_ITEMS = 3;
    //device间距
    private static final int HORIZONTAL_SEPARATION = 20;
    //上下边距
    private static final int DASHBOARD_MARGIN = 20;
    private static final int ITEM_SPACE = 30;
    //device左边距
    private static final int RCY_LEFT = 20;
    //没有语音助手的话，device右边距为20，否则为10
    private static volatile int RCY_RIGHT = 10;
    private static final int SEPARATION_COUNT = 2;

    public DashBoardLayoutDistance(Context context) {
        boolean isOpenSpeech = AppConfigManager.getConfig(context).isSupportSpeech();
        if (!isOpenSpeech) {
            // RCY_RIGHT is static, so one instance built without speech support sets 20 for every
            // instance, and no shown code sets it back to 10.
            synchronized (this) {
                RCY_RIGHT = 20;
            }
        }
    }


    public int getAllSpace() {
        // With speech support, 10 + 30*(3-1) + 20 + 20*2 = 130; without it, the result is 140.
        return RCY_RIGHT + ITEM_SPACE * (GRID_ITEMS - 1) + RCY_LEFT + HORIZONTAL_SEPARATION * SEPARATION_COUNT;
    }
}
