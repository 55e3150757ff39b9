package com.tuya.smart.login.base.view;

/**
 * The guide page before signing in: its loading, the privacy page it opens, a failed request.
 */
public interface IGuideView {
    void showLoading();

    void hideLoading();

    void gotoWeb(String url);

    void showNetError();
}
