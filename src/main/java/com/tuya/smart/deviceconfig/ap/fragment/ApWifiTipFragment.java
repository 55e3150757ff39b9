/*
 * Shows which hotspot names to join for AP-mode setup and follows the user's switch to one. Names
 * come from the asset file's AP SSID value or a theme attribute, split on '|' and suffixed with
 * _XXXX. Tapping the main button opens system Wi-Fi settings and sets hasChangeWifi. From then on,
 * each resume registers a network-state receiver, removed again on pause. A connected broadcast
 * runs checkSSIDAndGoNext, which either sends page change 10 with the fragment arguments or
 * reveals the double-confirm link. The double-confirm link forces the same page change and logs
 * the token and current SSID.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.utils.AssetsUtils;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.StringAssets;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.adapter.RecycleViewDivider;
import com.tuyasmart.stencil.adapter.TextAdapter;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApWifiTipFragment extends BaseFragment {

    private static final String TAG = "ApWifiTipFragment";
    private LoadingButton mLoadingButton;
    private TextView mDoubleConfirm;
    /**
     * Set on the first main-button tap and never reset, so from then on the receiver follows every
     * resume and pause.
     */
    private boolean hasChangeWifi;
    /**
     * Last SSID read by checkSSIDAndGoNext; it is null until a connected broadcast arrives, and
     * the double-confirm log then records null.
     */
    private String currentSSID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The flag changes the input-method behaviour of the whole activity window, not only this
        // fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering on return from
        // settings delivers the current state at once and the SSID is checked without waiting for
        // a change.
        if (hasChangeWifi) {
            registerWifiReceiver();
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume so the receiver is registered only while the fragment is in the
        // foreground.
        if (hasChangeWifi) {
            unRegisterWifiReceiver();
        }
        super.onPause();
    }

    private void checkSSIDAndGoNext() {
        currentSSID = WiFiUtil.getCurrentSSID(getContext());
        // An empty SSID does nothing. The two placeholder values checked next are treated as
        // unreadable names and pass straight on, like an AP-mode connection.
        if (!TextUtils.isEmpty(currentSSID)) {
            if (currentSSID.toLowerCase().equals("<unknown ssid>") || currentSSID.toLowerCase().equals("0x")) {
                TuyaConfigEventSender.sendDevConfigChangePage(10, getArguments());
            } else if (BindDeviceUtils.isAPMode(getContext())) {
                TuyaConfigEventSender.sendDevConfigChangePage(10, getArguments());
            } else {
                L.e("huohuo", "device wifi connect illegal.");
                mDoubleConfirm.setVisibility(View.VISIBLE);
                mLoadingButton.setText(getString(R.string.config_reconnect));
            }
        }
    }

    private void registerWifiReceiver() {
        // Registration and removal both swallow exceptions, so a failure leaves the page without
        // the receiver instead of crashing.
        try {
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only an available and connected state triggers the check, so disconnect and
                // connecting broadcasts during a switch are ignored.
                if (netInfo.isAvailable() && netInfo.isConnected()) {
                    checkSSIDAndGoNext();
                }
            }
        }
    };

    private void initView(View rootView) {
        List<String> mSSIDList = new ArrayList<>();
        StringAssets stringAssets = AssetsUtils.getDataFromAssets(getContext(), "asset_resource.json");
        String ssidSign = null;
        // The asset value wins, and the theme attribute ap_default_ssid is read only when it is
        // null. An empty asset string is not null, so it skips the theme and falls through to the
        // default name.
        if (stringAssets.getAp_mode_ssid() != null) {
            ssidSign = stringAssets.getAp_mode_ssid();
        } else {
            TypedArray arr = getContext().obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            ssidSign = arr.getString(0);
            arr.recycle();
        }

        if (TextUtils.isEmpty(ssidSign)) {
            mSSIDList.add("SmartLife_XXXX");
        } else {
            // Splits on a literal pipe; for example "A|B" lists A_XXXX and B_XXXX. A trailing pipe
            // adds no entry because split drops trailing empty strings.
            String[] ssidPrefixArray = ssidSign.split("\\|");
            for (String ssidPrefix : ssidPrefixArray) {
                mSSIDList.add(ssidPrefix + "_XXXX");
            }
        }

        RecyclerView rvSsid = (RecyclerView) rootView.findViewById(R.id.rv_ap_ssid);
        rvSsid.setLayoutManager(new LinearLayoutManager(getContext()));
        TextAdapter adapter = new TextAdapter(getContext());
        adapter.setLayoutResId(R.layout.config_item_wifi_list_layout2);
        adapter.setData(mSSIDList);
        rvSsid.setAdapter(adapter);
        rvSsid.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.config_item_recycle_line));

        mLoadingButton = (LoadingButton) rootView.findViewById(R.id.tv_next);
        mLoadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set after settings are launched, so onResume registers the receiver
                // when the user comes back.
                useOtherWifi();
                hasChangeWifi = true;
            }
        });

        mDoubleConfirm = (TextView) rootView.findViewById(R.id.tv_double_confirm);
        mDoubleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                // Without arguments the click does nothing, neither the page change nor the log.
                if (bundle != null) {
                    TuyaConfigEventSender.sendDevConfigChangePage(10, bundle);
                    // Uses the first shared logger instance; the event key and map are sent as
                    // one-off event data.
                    ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", bundle.getString("extra_key_token"));
                    map.put("device_hotspot_ssid", currentSSID);
                    mLogUpdate.eventMapUpdateBusinessLog("4feb533cf615e0e081d0caece2611eae", map);
                }
            }
        });
    }

    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // If no activity resolves the settings intent, no screen opens, yet the click handler
        // still sets hasChangeWifi.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_ap_wifi_tip, container, false);
    }

    @Override
    protected String getPageName() {
        // The page name reported to the base fragment is the log tag.
        return TAG;
    }
}
