/*
 * Turns the remote screen's buttons into key codes for the connected box. onCreateView makes this
 * fragment the click listener of every button in the keys array and adds a RemoteNumLayout built
 * with it. onClick maps a button id to a key constant, and sendKey either passes the key to
 * IPTVDLNAMgr or, with no connected device, opens the box picker instead. The label at the top
 * shows the connected box's name and is refreshed after a box is picked in the StbSelectDialogNew,
 * which is built on first use.
 */
package com.talletia.iptvclient.android.mobile.remote.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.StbSelectDialogNew;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.remote.ui.linearlayout.RemoteNumLayout;

import uni.jdxt.app.R;

import unnamed.ToastManager;
import unnamed.UserPreference;

/**
 * The remote control of the set-top box the user picked: the direction pad, OK, back, home,
 * volume and channel keys, and the number pad. A key goes to the box through IPTVDLNAMgr; with no
 * box picked, the box list opens first.
 */
public class RemoteControlFragment extends SupportFragment implements View.OnClickListener {

    /** The set-top box's key codes. */
    private static final int KEY_UP = 38;
    private static final int KEY_DOWN = 40;
    private static final int KEY_LEFT = 37;
    private static final int KEY_RIGHT = 39;
    private static final int KEY_OK = 13;
    private static final int KEY_BACK = 8;
    private static final int KEY_HOME = 36;
    private static final int KEY_VOLUME_UP = 259;
    private static final int KEY_VOLUME_DOWN = 260;
    private static final int KEY_CHANNEL_UP = 257;
    private static final int KEY_CHANNEL_DOWN = 258;

    /** Set while the remote was opened from a programme pushed to the box. */
    public static boolean mbisPlayToRemtoe = false;

    private TextView mTxtStbName;
    private StbSelectDialogNew mStbSelectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("IsPlayToRemote", false)) {
            // The flag is static, so it outlives this fragment; this class only ever sets it to
            // true.
            mbisPlayToRemtoe = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_control_fragment, container, false);
        mTxtStbName = (TextView) view.findViewById(R.id.txt_remote_stb_name);
        // Every id here has to exist in the layout, because a null from findViewById would throw
        // on setOnClickListener; onClick has a branch for each one.
        int[] keys = {R.id.btn_remote_back_page, R.id.btn_remote_stb_select, R.id.btn_remote_up,
                R.id.btn_remote_down, R.id.btn_remote_left, R.id.btn_remote_right, R.id.btn_remote_ok,
                R.id.btn_remote_back, R.id.btn_remote_home, R.id.btn_remote_volume_up,
                R.id.btn_remote_volume_down, R.id.btn_remote_channel_up, R.id.btn_remote_channel_down};
        for (int id : keys) {
            view.findViewById(id).setOnClickListener(this);
        }
        RemoteNumLayout numLayout = new RemoteNumLayout(_mActivity, this);
        numLayout.setSunTheme();
        ((LinearLayout) view.findViewById(R.id.ll_remote_num)).addView(numLayout);
        // Shows the box name, or the no-box text, as soon as the view exists.
        showStbName();
        return view;
    }

    private void showStbName() {
        Device device = IPTVDLNAMgr.getInstance().getConnectedDevice();
        // A null connected device is the only test for "no box", here and in sendKey.
        mTxtStbName.setText(device == null ? getString(R.string.toast_nostb) : device.getSTBName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id with no branch below is ignored.
        if (id == R.id.btn_remote_back_page) {
            pop();
        } else if (id == R.id.btn_remote_stb_select) {
            showSTBSelect();
        } else if (id == R.id.btn_remote_up) {
            sendKey(KEY_UP);
        } else if (id == R.id.btn_remote_down) {
            sendKey(KEY_DOWN);
        } else if (id == R.id.btn_remote_left) {
            sendKey(KEY_LEFT);
        } else if (id == R.id.btn_remote_right) {
            sendKey(KEY_RIGHT);
        } else if (id == R.id.btn_remote_ok) {
            sendKey(KEY_OK);
        } else if (id == R.id.btn_remote_back) {
            sendKey(KEY_BACK);
        } else if (id == R.id.btn_remote_home) {
            sendKey(KEY_HOME);
        } else if (id == R.id.btn_remote_volume_up) {
            sendKey(KEY_VOLUME_UP);
        } else if (id == R.id.btn_remote_volume_down) {
            sendKey(KEY_VOLUME_DOWN);
        } else if (id == R.id.btn_remote_channel_up) {
            sendKey(KEY_CHANNEL_UP);
        } else if (id == R.id.btn_remote_channel_down) {
            sendKey(KEY_CHANNEL_DOWN);
        }
    }

    private void sendKey(int keyCode) {
        // Without a connected box the key is dropped, not queued: once a box is picked, the user
        // has to press the key again.
        if (IPTVDLNAMgr.getInstance().getConnectedDevice() == null) {
            showSTBSelect();
        } else {
            IPTVDLNAMgr.getInstance().sendKey(keyCode);
        }
    }

    /** Whether the user has yet to bind a set-top box (the account page keeps the one bound). */
    public boolean isShowBindStbDialog() {
        // True when the stored IPTV account is null or empty.
        return TextUtils.isEmpty(new UserPreference(_mActivity).getIptvAccount());
    }

    public void showBindIPTVDialog() {
        // Shows a toast, not a dialog, asking the user to bind a box first.
        ToastManager.getInstance().show(getString(R.string.remote_bind_stb_first));
    }

    /** Opens the list of the boxes on the network; picking one connects the remote to it. */
    public void showSTBSelect() {
        // Built once and reused, so the callback is set a single time; each later call only shows
        // the dialog again.
        if (mStbSelectDialog == null) {
            mStbSelectDialog = new StbSelectDialogNew(_mActivity, true);
            mStbSelectDialog.setSelectedCallback(new StbSelectDialogNew.ICallBack() {
                @Override
                public void onDeviceSelected(Object device) {
                    // The label is read back from IPTVDLNAMgr rather than from the device passed
                    // in.
                    showStbName();
                    mStbSelectDialog.dismiss();
                }
            });
        }
        mStbSelectDialog.show();
        // A fresh scan starts on every call, after the dialog is shown.
        mStbSelectDialog.startScan();
    }
}
