/*
 * Reuses the parent gateway adapter's rows and changes only each row's activate button, giving it
 * the connect label and a content description from a string resource.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;

public class GatewayListAdapter extends GatewayAdapter {
    private Context mContext;

    /**
     * 构造
     */
    public GatewayListAdapter(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the parent bind, so these values replace whatever the parent set on the
        // button.
        holder.mActivateBtn.setText(R.string.ty_connect);
        holder.mActivateBtn.setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
    }
}
