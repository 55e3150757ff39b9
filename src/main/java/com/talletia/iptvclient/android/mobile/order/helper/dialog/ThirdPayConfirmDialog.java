/*
 * Asks the user to report whether a payment made on an outside platform succeeded or failed. The
 * constructor sets the layout, then initView looks up the views, bolds the title and button text,
 * passes each view to ViewUtils3.adapt and routes the two buttons to the IPayResultConfirmDialog
 * callbacks. The buttons do not close the dialog themselves, so the listener decides when to
 * dismiss it. Meanwhile setPaying shows or hides the in-progress text.
 */
package com.talletia.iptvclient.android.mobile.order.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class ThirdPayConfirmDialog extends Dialog implements DialogInterface{
    private static String TAG = "ThirdPayConfirmDialog";
    private Context mContext;

    private RelativeLayout mRlDialog;
    private LinearLayout mLlContent;
    private TextView mTxtTitle;

    private TextView mTxtContent;
    private TextView mTxtPaying;
    private LinearLayout mLlBtn;
    private Button mBtnPaySucess;
    private Button mBtnPayFail;

    private IPayResultConfirmDialog mListener;

    public ThirdPayConfirmDialog(Context content, IPayResultConfirmDialog listener) {
        super(content, R.style.commonDialogTheme);
        // This must come before initView, whose findViewById calls search this layout.
        super.setContentView(R.layout.third_platform_pay_confirm_dialog);
        mContext = content;
        mListener = listener;
        initView();
        // Taps outside are ignored, so the user has to answer with a button or the back key.
        setCanceledOnTouchOutside(false);
    }

    private void initView(){
        mRlDialog = (RelativeLayout)findViewById(R.id.common_confirm_dlg_layout);
        mLlContent = (LinearLayout)findViewById(R.id.ll_dialog_content);
        mTxtTitle = (TextView)findViewById(R.id.common_confirm_dlg_title);

        mTxtContent = (TextView)findViewById(R.id.common_confirm_dlg_content);
        mTxtPaying = (TextView)findViewById(R.id.common_confirm_paying);
        mLlBtn = (LinearLayout)findViewById(R.id.ll_dialog_btn);
        mBtnPaySucess = (Button)findViewById(R.id.btn_pay_sucess);
        mBtnPayFail = (Button)findViewById(R.id.btn_pay_fail);

        mTxtTitle.getPaint().setFakeBoldText(true);
        mBtnPaySucess.getPaint().setFakeBoldText(true);
        mBtnPayFail.getPaint().setFakeBoldText(true);

        ViewUtils3.adapt(mRlDialog);
        ViewUtils3.adapt(mLlContent);
        ViewUtils3.adapt(mTxtTitle);
        ViewUtils3.adapt(mTxtContent);
        ViewUtils3.adapt(mTxtPaying);
        ViewUtils3.adapt(mLlBtn);
        ViewUtils3.adapt(mBtnPaySucess);
        ViewUtils3.adapt(mBtnPayFail);
        ViewUtils3.adapt(findViewById(R.id.bottom_line));

        // Each click goes straight to the listener given at construction, and the dialog stays
        // open until the caller dismisses it.
        mBtnPayFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPayFail ();
            }
        });

        mBtnPaySucess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPaySuccess ();
            }
        });

    }

    /**
     * true shows the paying text; false uses GONE, so the text also gives up its space in the
     * layout.
     */
    public void setPaying(boolean flag) {
        if (flag) {
            mTxtPaying.setVisibility(View.VISIBLE);
        } else {
            mTxtPaying.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callbacks for the two buttons; one fires on every click, so repeated taps give repeated
     * calls.
     */
    public interface IPayResultConfirmDialog{
        void onPaySuccess();

        void onPayFail();
    }
}
