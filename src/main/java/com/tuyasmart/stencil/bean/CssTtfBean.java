package com.tuyasmart.stencil.bean;

/**
 * The icon font (its CSS and TTF) of a type, as the cloud answers it.
 */
public class CssTtfBean {
}
