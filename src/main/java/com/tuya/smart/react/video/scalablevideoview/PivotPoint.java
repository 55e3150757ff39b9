/*
 * Nine anchor positions, horizontal part named first, forming a three-by-three grid.
 */
package com.tuya.smart.react.video.scalablevideoview;

public enum PivotPoint{
    LEFT_TOP,    LEFT_CENTER,    LEFT_BOTTOM,
    CENTER_TOP,    CENTER,    CENTER_BOTTOM,
    RIGHT_TOP,    RIGHT_CENTER,    RIGHT_BOTTOM;
}
