package com.tuya.smart.deviceconfig.result.view;

/**
 * The page shown when a setup fails: help for the step, or more help on both link modes.
 */
public interface IConfigFailureView {
    void gotoStepHelp(String url);

    void gotoMoreHelp(String apHelpUrl, String ezHelpUrl);
}
