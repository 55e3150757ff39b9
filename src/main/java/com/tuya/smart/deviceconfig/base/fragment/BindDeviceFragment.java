/*
 * Inflates the bind page, gets the mode's presenter through the subclass hook and starts it at
 * once. The presenter then drives the page through the four show methods, each of which only swaps
 * the status text. Back presses and destruction are forwarded to that same presenter, so the
 * presenter is the one object a subclass must supply.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Binds the device of a setup flow (the mode's presenter starts as the page shows) and shows
 * how far it got. Back asks before a running setup stops.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    protected BindDevicePresenter mPresenter;
    private TextView mTvStatus;

    /**
     * Called on each view creation, and the returned presenter is started straight away, so it
     * must be ready to call back into this page.
     */
    protected abstract BindDevicePresenter initPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvStatus = (TextView) view.findViewById(R.id.tv_bind_status);
        // The status view is found first because startConfig may report progress at once, and
        // every show method writes to mTvStatus.
        mPresenter = initPresenter();
        mPresenter.startConfig();
    }

    @Override
    public void showProgressAnimation() {
        mTvStatus.setText(R.string.ty_ez_connecting_device_title);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        // The device id is not shown; only the fixed found text appears.
        mTvStatus.setText(R.string.ty_ez_status_find);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mTvStatus.setText(R.string.ty_ez_status_register);
    }

    @Override
    public void showSuccessView() {
        mTvStatus.setText(R.string.ty_ez_status_init);
    }

    @Override
    public boolean onBackDown() {
        mPresenter.confirmStopConfig();
        // After asking the presenter to confirm stopping, back returns the presenter's cancel
        // flag.
        return mPresenter.isCancel();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
