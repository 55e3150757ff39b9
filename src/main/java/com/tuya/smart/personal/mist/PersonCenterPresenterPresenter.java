/*
 * Presenter for the personal-center screen, driven through the SDK event bus: the constructor
 * subscribes it and hands it to the view, each FragmentRefreshModel delivered to onEvent makes the
 * view redraw, and refreshRedDot broadcasts a new PersonalRefreshRedDotModel to other subscribers.
 * onDestroy must be called when the screen ends so that it unsubscribes.
 */
package com.tuya.smart.personal.mist;

import android.content.Context;

import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshEvent;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.sdk.TuyaSdk;

public class PersonCenterPresenterPresenter implements PersonCenterContract.Presenter, FragmentRefreshEvent {
    private PersonCenterContract.View mView;

    public PersonCenterPresenterPresenter(Context context, PersonCenterContract.View view) {
        mView = view;
        TuyaSdk.getEventBus().register(this);
        mView.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in the constructor; without it this presenter stays
        // subscribed after the screen is gone.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(FragmentRefreshModel fragmentRefreshModel) {
        mView.refreshView();
    }

    @Override
    public void refreshRedDot() {
        PersonalRefreshRedDotModel personalCenterRefreshModel = new PersonalRefreshRedDotModel();
        TuyaSdk.getEventBus().post(personalCenterRefreshModel);
    }
}
