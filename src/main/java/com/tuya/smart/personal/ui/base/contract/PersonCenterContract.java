package com.tuya.smart.personal.ui.base.contract;

/**
 * The personal centre page and the presenter that refreshes it.
 */
public interface PersonCenterContract {
    interface View {
        void setPresenter(Presenter presenter);

        void refreshView();
    }

    interface Presenter {
        void onDestroy();

        void refreshRedDot();
    }
}
