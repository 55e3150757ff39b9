/*
 * Filled field by field through its setters: three int values for the home background and colours,
 * then ten feature flags. Of the flags, only speech and two voice-assistant ones have getters
 * here.
 */
package com.tuyasmart.stencil.bean.appconfig;

/**
 * The smart-home part's app configuration (unnamed.AppConfigManager): the home background and
 * colours, and which features the app offers (scenes, device types, voice assistants, mesh). It
 * comes from the stored "StencilConfig" JSON or else from the theme's attributes.
 */
public class AppConfigBean {
    /**
     * Ints are stored as given with no range check; 0 is also the value when a setter is never
     * called, so it can't be told apart from an explicit 0.
     */
    private int bgHomeImage;
    private int appBgColor;
    private int swipeRefreshColor;
    /**
     * Every flag defaults to false, so a feature whose setter is never called reads as not
     * offered; for example, isSupportSpeech() returns false on a fresh instance.
     */
    private boolean supportScene;
    private boolean supportDeviceType;
    private boolean supportExperience;
    private boolean supportSceneShortCut;
    private boolean supportSpeech;
    private boolean supportEcho;
    private boolean supportGoogleHome;
    private boolean supportIFTTT;
    private boolean supportTamllGenie;
    private boolean supportMesh;

    public void setBgHomeImage(int bgHomeImage) {
        this.bgHomeImage = bgHomeImage;
    }

    public void setAppBgColor(int appBgColor) {
        this.appBgColor = appBgColor;
    }

    public void setSwipeRefreshColor(int swipeRefreshColor) {
        this.swipeRefreshColor = swipeRefreshColor;
    }

    public void setSupportScene(boolean supportScene) {
        this.supportScene = supportScene;
    }

    public void setSupportDeviceType(boolean supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    public void setSupportExperience(boolean supportExperience) {
        this.supportExperience = supportExperience;
    }

    public void setSupportSceneShortCut(boolean supportSceneShortCut) {
        this.supportSceneShortCut = supportSceneShortCut;
    }

    /**
     * Returns the stored flag as it was set, with no other condition applied.
     */
    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.supportSpeech = supportSpeech;
    }

    public boolean isSupportEcho() {
        return supportEcho;
    }

    public void setSupportEcho(boolean supportEcho) {
        this.supportEcho = supportEcho;
    }

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public void setSupportIFTTT(boolean supportIFTTT) {
        this.supportIFTTT = supportIFTTT;
    }

    public void setSupportTamllGenie(boolean supportTamllGenie) {
        this.supportTamllGenie = supportTamllGenie;
    }

    public void setSupportMesh(boolean supportMesh) {
        this.supportMesh = supportMesh;
    }
}
