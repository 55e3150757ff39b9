/*
 * Declares what a sweeper map view offers: drawing virtual areas, virtual walls and sweep regions
 * from lists of point polygons, drawing one appointment point, and setting or reading the colour
 * strings and appointment icon used for them.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

public interface ISweeperMapView {

    public void drawVirtualArea(List<List<PointF>> areaPoints);

    public void drawVirtualWall(List<List<PointF>> wallPoints);

    public void drawSweepRegion(List<List<PointF>> regionPoints);

    public void drawAppointView(PointF point);

    void setVirtualAreaColor(String color);

    void setVirtualWallColor(String color);

    void setSweepRegionColor(String color);

    void setAppointIcon(Bitmap icon);

    Bitmap getAppointIcon();

    String getVirtualAreaColor();

    String getVirtualWallColor();

    String getSweepRegionColor();

}
