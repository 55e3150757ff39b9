package com.tuyasmart.stencil.event.type;

/**
 * Posted to close the open smart-home flow's pages.
 */
public class PageCloseEventModel {
}
