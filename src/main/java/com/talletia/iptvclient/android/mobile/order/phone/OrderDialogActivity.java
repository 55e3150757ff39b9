/*
 * Shows the product name, description and fee from the intent extras and waits for a button.
 * Cancel just finishes; confirm sends a subscribe request to sdk_dosubscribe.jsp with the product
 * code, content type and programme code. When the reply arrives, its return code is parsed and
 * passed, with the error message, to the static orderReturncallback if one is set, and the
 * activity finishes.
 */
package com.talletia.iptvclient.android.mobile.order.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.fragmentlib.SupportActivity;

import java.util.HashMap;

import uni.jdxt.app.R;

/**
 * Confirms a phone-bill order: it shows the product and, on OK, orders it at the EPG. The result
 * (0 paid, else the EPG's code, 11 for not paid yet) goes to orderReturncallback, which the screen
 * that started the order sets.
 */
public class OrderDialogActivity extends SupportActivity {

    /**
     * Static, so it is shared by every instance and stays set after this activity finishes.
     */
    public static PhoneOrderCallback orderReturncallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dialog_activity);
        // With no extras an empty Bundle is used, so each getString below returns null instead of
        // the read failing.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.txt_order_product_name)).setText(extras.getString("productname"));
        ((TextView) findViewById(R.id.txt_order_product_desc)).setText(extras.getString("productdesc"));
        ((TextView) findViewById(R.id.txt_order_product_fee)).setText(extras.getString("fee"));
        findViewById(R.id.btn_order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_order_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(extras);
            }
        });
    }

    private void order(Bundle extras) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productcode", extras.getString("productcode"));
        params.put("action", "1");
        params.put("contenttype", extras.getString("contenttype"));
        // The programme code goes to the EPG under the name contentcode.
        params.put("contentcode", extras.getString("programcode"));
        EpgServiceRequest.send("sdk_dosubscribe.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                int code;
                try {
                    // parseInt throws NumberFormatException on null as well as on non-numeric
                    // text, so either case reports -1.
                    code = Integer.parseInt(returncode);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                if (orderReturncallback != null) {
                    orderReturncallback.onOrderResult(code, errormsg);
                }
                // Finishes on every reply, paid or not, whether or not a callback was set.
                finish();
            }
        });
    }
}
