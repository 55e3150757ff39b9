/*
 * Shows a full-window sign-in package dialog with progress and detail text and a failure
 * background for any state other than 1; only the back button dismisses it. Of the three
 * constructors, only the one taking progress, detail and state supplies the text. The context-only
 * and bitmap-id constructors leave the strings null and the state 0, which selects the failure
 * background. A registration listener can be stored through its setter, replacing any earlier one.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.SkinManager;

public class SignPackageDialog extends Dialog {
    private ImageView mBtnBack ;
    private RelativeLayout mImgSignDetail;
    private TextView mTxtSignedSource;
    private TextView mTxtSignedSources;
    private String mOrderProgress;
    private String mOrderDetail;
    private int    mOrderState;
    private String imgUrl;
    private onRegisterOnclickListener noRegisterListener;
    private int bitmapId;

    /**
     * Uses the default dialog theme; with no values set, mOrderState stays 0 and onCreate applies
     * the sign_fail background.
     */
    public SignPackageDialog(@NonNull Context context) {
        super(context);
    }

    public SignPackageDialog(@NonNull Context context, @StyleRes int themeResId, String orderProgress, String orderDetail, int orderState) {
        super(context,themeResId);
        this.mOrderProgress = orderProgress;
        this.mOrderDetail = orderDetail;
        this.mOrderState = orderState;
    }

    /**
     * Only the bitmap id is recorded; progress, detail and state keep their defaults of null, null
     * and 0.
     */
    public SignPackageDialog(@NonNull Context context, @StyleRes int themeResId, int bitmapId) {
        super(context,themeResId);
        this.bitmapId = bitmapId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_package_dialog);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.CENTER);
        mImgSignDetail = (RelativeLayout) findViewById(R.id.img_sign_details);
        mBtnBack = (ImageView) findViewById(com.tuya.ota.R.id.btn_back);
        mTxtSignedSource = (TextView) findViewById(R.id.txt_signed_source);
        mTxtSignedSources = (TextView) findViewById(R.id.txt_signed_sources);

        mTxtSignedSource.setText(mOrderProgress);
        mTxtSignedSources.setText(mOrderDetail);
        // A state of 1 keeps the default background; any other value, for example 2 or the default
        // 0, loads sign_fail through SkinManager.
        if (mOrderState != 1){
            mImgSignDetail.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sign_fail));

        }
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }

    /**
     * Declares no methods; the setter below only stores the given instance in noRegisterListener.
     */
    public interface onRegisterOnclickListener{
    }

    public void setonRegisterOnclickListener(onRegisterOnclickListener noRegisterListener){
        this.noRegisterListener = noRegisterListener;
    }


}
