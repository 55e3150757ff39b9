package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One layer of the vision map, drawn over the map's matrix. Positions are in map cells; dia is the
 * size of a cell in the map's pixels, so a layer draws once the map has given it one.
 */
public abstract class VisionBaseLayer {

    protected float dia;

    public void setDia(float dia) {
        this.dia = dia;
        afterSetDia();
    }

    /**
     * Called when the cell size changes; a layer that keeps scaled data rebuilds it here.
     */
    public void afterSetDia() {
    }

    public boolean isInit() {
        return dia > 0;
    }

    public abstract void refresh(Canvas canvas, Matrix currentMatrix);

    /**
     * Frees what the layer holds; a layer with nothing to free keeps this.
     */
    public void release() {
    }
}
