package com.tuya.smart.mesh;

/**
 * The mesh module's views of a screen.
 */
public interface IBlueMeshViewManager {
}
