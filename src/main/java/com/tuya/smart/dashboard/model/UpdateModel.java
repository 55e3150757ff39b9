package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * Tells the dashboard's pages of new readings (or a new order of them); the type says which.
 */
public class UpdateModel {

    private final int mType;
    private final ArrayList<DashBoardBean> beans;

    public UpdateModel(int type, ArrayList<DashBoardBean> beans) {
        this.mType = type;
        this.beans = beans;
    }

    public int getmType() {
        return mType;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }
}
