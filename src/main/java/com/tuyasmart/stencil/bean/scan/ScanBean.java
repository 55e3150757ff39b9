package com.tuyasmart.stencil.bean.scan;

/**
 * What a scanned code means, as the cloud parses it.
 */
public class ScanBean {
}
