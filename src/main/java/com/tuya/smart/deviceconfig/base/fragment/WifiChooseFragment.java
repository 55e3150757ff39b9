/*
 * Binds the Wi-Fi page's widgets to a mode-specific presenter. The presenter fills the SSID and
 * password through the show and set methods and reads them back through getSSID and getPwd, which
 * take the text straight from the widgets. Taps on the SSID, the 5 GHz tip, change Wi-Fi and next
 * are passed to the presenter. The fragment registers the presenter's Wi-Fi receiver in onResume
 * and drops it in onPause, and tells the presenter whether the page is in the background.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The Wi-Fi page of a setup flow: the network the phone is on, the password the user enters, and
 * "next", which the mode's presenter checks before the device is bound.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    protected EditText mEtPwd;
    protected ImageView mWifiPassImage;
    protected WifiChooseFragmentPresenter mPresenter;
    private TextView mTvSsid;
    private View m5GTip;
    private LoadingButton mNext;
    /**
     * True only after the user taps the SSID, until the next resume resets it; the presenter reads
     * it through getIsInitativeCheck to tell a tap from the automatic check on resume.
     */
    private boolean mIsInitiativeCheck;

    protected abstract WifiChooseFragmentPresenter getPresenter();

    /**
     * Hook for subclasses to watch the password field. It runs after the widgets and the presenter
     * exist, so it may use mEtPwd, mWifiPassImage and mPresenter.
     */
    protected abstract void AddWifiPassTextChangedListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvSsid = (TextView) view.findViewById(R.id.tv_wifi_ssid);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pass);
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_wifi_pass);
        m5GTip = view.findViewById(R.id.tv_5g_tip);
        mNext = (LoadingButton) view.findViewById(R.id.tv_next);
        // The presenter is created only after every widget is found, so any call it makes back
        // into the page finds them set.
        mPresenter = getPresenter();
        AddWifiPassTextChangedListener();
        mTvSsid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInitiativeCheck = true;
                mPresenter.showLocationError();
            }
        });
        m5GTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goto5GExplainHelp();
            }
        });
        view.findViewById(R.id.tv_change_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useOtherWifi();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirm();
            }
        });
        // Data is requested last, once all click listeners are attached.
        mPresenter.requestViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setIsBackend(false);
        mPresenter.registerWifiReceiver();
        // Reset before showLocationError so that this automatic check is not taken for a user tap.
        mIsInitiativeCheck = false;
        mPresenter.showLocationError();
    }

    @Override
    public void onPause() {
        mPresenter.setIsBackend(true);
        // Unregistered before super.onPause, pairing with the register call in onResume so each
        // resume adds one registration.
        mPresenter.unRegisterWifiReceiver();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getSSID() {
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public void showSSID(String ssid) {
        mTvSsid.setText(ssid);
    }

    @Override
    public void setWifiPass(String password) {
        mEtPwd.setText(password);
    }

    @Override
    public void showNoWifi() {
        // getSSID then returns an empty string.
        mTvSsid.setText("");
    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }

    @Override
    public void hide5GtipsView() {
        m5GTip.setVisibility(View.GONE);
    }

    @Override
    public boolean getIsInitativeCheck() {
        return mIsInitiativeCheck;
    }

    @Override
    public boolean getLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showButtonLoading(boolean isShow) {
        mNext.setLoading(isShow);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
