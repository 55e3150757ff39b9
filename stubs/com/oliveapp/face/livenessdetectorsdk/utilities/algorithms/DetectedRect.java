// Stand-in for the oliveapp face SDK (com.oliveapp...DetectedRect): where a face was found on an
// ID card image.
package com.oliveapp.face.livenessdetectorsdk.utilities.algorithms;

public class DetectedRect {
	public int x;
	public int y;
	public int width;
	public int height;
}
