package com.tuyasmart.stencil.component.webview.config;

/**
 * The server environment the web pages' configuration comes from.
 */
public enum EnvEnum {
    ONLINE
}
