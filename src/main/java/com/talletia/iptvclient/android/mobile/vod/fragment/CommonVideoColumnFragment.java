/*
 * Provides an abstract base for video column fragments. Subclasses must implement reloadData and
 * queryVideoForView, may override the empty stopReloadData hook, and have back presses logged
 * before the default SupportFragment handling.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;

public abstract class CommonVideoColumnFragment extends SupportFragment {
    private String LOG_TAG = "CommonVideoColumnFragment";


    /**
     * Does nothing by default, so subclasses only override it if they have work to stop.
     */
    protected void stopReloadData(boolean isRecyclerViewLogin) {}

    public abstract void reloadData();

    public abstract void queryVideoForView();


    @Override
    public boolean onBackPressedSupport() {
        // The result comes unchanged from SupportFragment; this override only adds the log line.
        LogEx.b(LOG_TAG, "onBackPressedSupport");
        return super.onBackPressedSupport();
    }

}
