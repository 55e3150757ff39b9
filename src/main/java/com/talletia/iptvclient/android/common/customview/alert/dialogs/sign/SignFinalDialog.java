/*
 * Shows a full-window result dialog for a sign-in order. It has two text lines from the progress
 * and detail strings and a divider that is hidden when progress is empty, and it uses a failure
 * background when the state is anything but 1. Values are passed to the constructor and applied in
 * onCreate on first show, and either the back button or the got-it text dismisses the dialog.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.SkinManager;

public class SignFinalDialog extends Dialog {

    private ImageView mBtnBack ;
    private RelativeLayout mImgSignDetail;
    private TextView mTxtSignedSource;
    private TextView mTxtSignedSources;
    private TextView mTxtGotIt;
    private String mOrderProgress;
    private String mOrderDetail;
    /**
     * Only the value 1 keeps the layout's default background; every other value, including 0,
     * switches to the sign_fail drawable.
     */
    private int    mOrderState;
    private View viewSign;

    public SignFinalDialog(@NonNull Context context,@StyleRes int themeResId,String orderProgress,String orderDetail,int orderState) {
        super(context,themeResId);
        this.mOrderProgress = orderProgress;
        this.mOrderDetail = orderDetail;
        this.mOrderState = orderState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_final_dialog);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.CENTER);
        mImgSignDetail = findViewById(R.id.img_sign_details);
        // The back button id comes from the com.tuya.ota R class, not the app's own R;
        // sign_final_dialog must hold a view with that id for the listener below to be attached.
        mBtnBack = findViewById(com.tuya.ota.R.id.btn_back);
        mTxtSignedSource = findViewById(R.id.txt_signed_source);
        mTxtSignedSources = findViewById(R.id.txt_signed_sources);
        mTxtGotIt = findViewById(R.id.txt_got_it);
        viewSign = findViewById(R.id.view_sign);

        mTxtSignedSource.setText(mOrderProgress);
        mTxtSignedSources.setText(mOrderDetail);
        // TextUtils.isEmpty treats both null and an empty string as empty, so a missing progress
        // value also hides the view_sign view.
        if(TextUtils.isEmpty(mOrderProgress)){
            viewSign.setVisibility(View.GONE);
        }
        if (mOrderState != 1){
            mImgSignDetail.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sign_fail));
        }

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTxtGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }

}
