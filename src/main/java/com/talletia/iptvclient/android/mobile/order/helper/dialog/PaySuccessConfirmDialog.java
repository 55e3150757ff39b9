/*
 * Shows a modal payment-success notice in the commonDialogTheme style; the constructor sets the
 * layout, bolds and adapts its views, and wires the OK text so tapping it dismisses the dialog.
 */
package com.talletia.iptvclient.android.mobile.order.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class PaySuccessConfirmDialog extends Dialog{
    public PaySuccessConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonDialogTheme);
        // The layout must be set before initView runs, since findViewById only finds views inside
        // the content view.
        super.setContentView(R.layout.pay_success_confirm_dialog);
        initView();
        // Taps outside are ignored, so the dialog closes through OK or the back key.
        setCanceledOnTouchOutside(false);
    }

    private void initView(){
        ViewUtils3.adapt(findViewById(R.id.img_pay_success));
        ViewUtils3.adapt(findViewById(R.id.txt_pay_success));
        ViewUtils3.adapt(findViewById(R.id.txt_ok));
        TextView txtPaySuccess = (TextView) findViewById(R.id.txt_pay_success);
        txtPaySuccess.getPaint().setFakeBoldText(true);
        TextView txtOK = (TextView) findViewById(R.id.txt_ok);
        txtOK.getPaint().setFakeBoldText(true);
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaySuccessConfirmDialog.this.dismiss();
            }
        });
    }

}
