/*
 * Builds the settings screen: an over-Wi-Fi-only toggle, a voice print row that config can hide,
 * and a storage path row that opens SettingStoragePathFragment. onCreate loads the user preference
 * and the voice print flag, which bindViews needs when onCreateView runs. onActivityCreated syncs
 * the Wi-Fi toggle from DownloadConfig and attaches the listeners. onResume writes the saved
 * storage path name from UserPreference. The arguments decide whether the screen shows a drawer
 * button or a back button. The toggle's click handler and its dialog keep the checked state and
 * DownloadConfig's over-Wi-Fi state in step: checked always pairs with state 0.
 */
package com.talletia.iptvclient.android.mobile.setting.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;

import uni.jdxt.app.R;

import unnamed.DownloadConfig;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class SettingsFragment extends SupportFragment {
    private static final String TAG = "SettingFragment";
    private Button mBtnSideMenu;
    private Button mBtnBack;
    private LinearLayout mLlPath;
    private TextView mTextViewStorageView;
    private ToggleButton mTbOverWifiOnly;
    private ToggleButton mTbSwitchVoicePrint;
    /**
     * Stays true unless the arguments hold isSideMenu=false. A missing Bundle or a missing key
     * keeps the drawer button.
     */
    private boolean mIsSideMenu = true;
    private LinearLayout mLlVoicePrint;
    /**
     * Read in onCreate. The default "0" hides the voice print row.
     */
    private String mStrSwitcherVoicePrint;
    private UserPreference mPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogEx.b(TAG, "SettingFragment onCreate");
        // Both this and the config flag below must be set here, before onCreateView, because
        // bindViews reads them.
        mPreference = new UserPreference(getActivity());
        mStrSwitcherVoicePrint = ConfigMgr.getConfigValue("IsShowVoicePrintSwitch", "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, null);
        bindViews(view);
        Bundle args = getArguments();
        if (args != null) {
            // When false, the drawer button is removed from layout and the back button is shown in
            // its place.
            mIsSideMenu = args.getBoolean("isSideMenu", true);
            if (!mIsSideMenu) {
                mBtnSideMenu.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private void bindViews(View view) {
        mBtnSideMenu = (Button) view.findViewById(R.id.btnSideMenu);
        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        mTbOverWifiOnly = (ToggleButton) view.findViewById(R.id.setting_btn_net);
        mTbSwitchVoicePrint = (ToggleButton) view.findViewById(R.id.setting_btn_voiceprint);
        mLlPath = (LinearLayout) view.findViewById(R.id.setting_btn_path_layout);
        mLlVoicePrint = (LinearLayout) view.findViewById(R.id.ll_switch_voiceprint);
        // Only the exact value "0" hides the row. Any other value shows it and checks the toggle
        // from the saved preference.
        if (mStrSwitcherVoicePrint.equals("0")) {
            mLlVoicePrint.setVisibility(View.GONE);
        } else {
            if (mPreference.isVoicePrintOn()) {
                mTbSwitchVoicePrint.setChecked(true);
            } else {
                mTbSwitchVoicePrint.setChecked(false);
            }
        }
        mTextViewStorageView = (TextView) view.findViewById(R.id.txt_name_storage_path);
        ViewUtils3.adaptView(mTextViewStorageView);
        ViewUtils3.adaptView(mBtnSideMenu);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTbOverWifiOnly);
        ViewUtils3.adaptView(mTbSwitchVoicePrint);
        ViewUtils3.adaptView(mLlPath);
        ViewUtils3.adaptView(mLlVoicePrint);
        ViewUtils3.adaptView(view.findViewById(R.id.txt_switch_voiceprint));
        ViewUtils3.adaptView(view.findViewById(R.id.bottom_line5));

        ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.title_bottom_line));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_download_setting));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_download_setting));
        ViewUtils3.adaptView(view.findViewById(R.id.title_bottom_line2));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_over_wifi_only));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_over_wifi_only));
        ViewUtils3.adaptView(view.findViewById(R.id.bottom_line3));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_storage_path));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_name_storage_path));
        ViewUtils3.adaptView(view.findViewById(R.id.bottom_line4));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the toggle from the stored state: state 0 shows it checked, and any other value
        // shows it unchecked.
        handleSwitches();
        bindListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogEx.b(TAG, "SettingFragment onResume");
        // Runs on every resume, so the label is re-read from UserPreference each time and not
        // cached.
        showStoragePath();
    }

    private void bindListeners() {
        mBtnSideMenu.setOnClickListener(new View.OnClickListener() {
            // The cast assumes the host is MainActivity. Any other host throws ClassCastException
            // here.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggleLeftDrawer();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mLlPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is hidden, not removed, and the new one is added to the same
                // container id. The back stack entry lets the child's back button undo both steps
                // in one pop.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.hide(SettingsFragment.this);
                ft.add(getId(), new SettingStoragePathFragment(), "SettingStoragePathFragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        mTbOverWifiOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its own checked state before this listener runs, so every
                // branch sets it explicitly. For example, from state 1 (shown unchecked) a tap
                // turns it on at once and stores 0. From state 0 the dialog decides.
                if (DownloadConfig.getInstance().getOverWifiOnlyState() == 1) {
                    mTbOverWifiOnly.setChecked(true);
                    DownloadConfig.getInstance().setOverWifiOnlyState(0);
                } else {
                    // 弹出对话框，确认是否真要关闭
                    Dialog networkTurnedOffDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.change_confirm)
                            .setMessage(R.string.download_over_wifi_only_turned_off_confirm)
                            .setIcon(R.drawable.ic_launcher) // 图标
                            .setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() { // 按钮的内容以及监听
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming is the only path that stores 1 and leaves the
                                    // toggle unchecked.
                                    mTbOverWifiOnly.setChecked(false);
                                    DownloadConfig.getInstance().setOverWifiOnlyState(1);
                                }
                            }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() { // 按钮的内容以及监听
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The tap has already unchecked the button, so Cancel restores
                                    // checked and 0. Without this, the toggle would show off while
                                    // the stored state stays 0.
                                    mTbOverWifiOnly.setChecked(true);
                                    DownloadConfig.getInstance().setOverWifiOnlyState(0);
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() { // 对话框消失监听
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back key or outside touch cancels the dialog without
                                    // pressing a button. This restores the same checked, 0 pair as
                                    // Cancel.
                                    mTbOverWifiOnly.setChecked(true);
                                    DownloadConfig.getInstance().setOverWifiOnlyState(0);
                                }
                            }).create(); // 创建对话框
                    networkTurnedOffDialog.show(); // 显示对话框

                }
            }
        });
        mTbSwitchVoicePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void handleSwitches() {
        if (DownloadConfig.getInstance().getOverWifiOnlyState() == 0) {
            mTbOverWifiOnly.setChecked(true);
        } else {
            mTbOverWifiOnly.setChecked(false);
        }
    }

    private void showStoragePath() {
        UserPreference preference = new UserPreference(getActivity());
        String path = preference.getStoragePath();
        LogEx.b(TAG, "In ShowStoragePath path=" + path);
        // Only these three saved values change the label. The SD card value shows the
        // setting_storage_path string. Any other string leaves the text as it was.
        if (path.equals("storage_path_mobile")) {
            mTextViewStorageView.setText("moblie");
        } else if (path.equals("storage_path_sdcard")) {
            mTextViewStorageView.setText(getString(R.string.setting_storage_path));
        } else if (path.equals("storage_path_hc100")) {
            mTextViewStorageView.setText("HC100");
        }
    }
}
