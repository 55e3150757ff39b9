/*
 * Builds the two-option switch descriptor used for alarm data points, and converts
 * motion-detection regions between on-screen pixel corners and a scaled region space. The two
 * region methods are inverse scalings: nativeToRegion multiplies by ratio over screen size and
 * rounds, while regionToNative multiplies by screen size over ratio and truncates, so a round trip
 * can land a pixel off.
 */
package com.tuya.smart.ipc.panelmore.utils;

import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class PanelMoreUtils {

    /**
     * Keys true and false are paired by position with the open and close labels, so index 0 always
     * means on and index 1 means off; selected is stored as given.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String open, String close, int selected) {
        AlarmDpBean alarmBean = new AlarmDpBean();
        alarmBean.setDpId(dpId);
        alarmBean.setDpName(dpName);
        List<Object> switchKey = new ArrayList<>();
        switchKey.add(true);
        switchKey.add(false);
        alarmBean.setRangeKeys(switchKey);
        List<String> switchKeyValue = new ArrayList<>();
        switchKeyValue.add(open);
        switchKeyValue.add(close);
        alarmBean.setSelected(selected);
        alarmBean.setRangeValues(switchKeyValue);
        return alarmBean;
    }


    /**
     * Converts two pixel corners into origin plus length. Example: x1=100, x2=300, ratioWidth=100,
     * scrWidth=1000 gives x=round(10)=10 and xlen=round(20)=20. Lengths are negative if the second
     * corner lies left of or above the first.
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int x1, int y1, int x2, int y2, float ratioWidth, float ratioHeight, float scrWidth, float scrHeight) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        region.setX(Math.round(x1 * ratioWidth / scrWidth));
        region.setY(Math.round(y1 * ratioHeight / scrHeight));
        region.setXlen(Math.round((x2 - x1) * ratioWidth / scrWidth));
        region.setYlen(Math.round((y2 - y1) * ratioHeight / scrHeight));
        return region;
    }

    /**
     * Returns {startX, startY, endX, endY} in pixels, with the end found from origin plus length.
     * Example: x=10, xlen=20, ratioWidth=100, scrWidth=1000 gives startX=100 and endX=300; the int
     * cast drops any fraction.
     */
    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, float ratioWidth, float ratioHeight, float scrWidth, float scrHeight) {
        int startX = (int) ((region.getX() * scrWidth) / ratioWidth);
        int startY = (int) ((region.getY() * scrHeight) / ratioHeight);
        int endX = (int) (((region.getX() + region.getXlen()) * scrWidth) / ratioWidth);
        int endY = (int) (((region.getY() + region.getYlen()) * scrHeight) / ratioHeight);
        int[] regionArray =new int[]{startX,startY,endX,endY};
        return regionArray;
    }

}
