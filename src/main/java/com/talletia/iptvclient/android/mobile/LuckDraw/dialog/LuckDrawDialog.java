/*
 * Shows a full-screen result dialog for the draw. The background image and the button action
 * depend on the type passed to the constructor. Type 1 keeps the layout's default look, and its
 * button asks for the login page through an EventBus FragmentTarget event. Types 2 and 3 and the
 * points result switch to their own background. Their button only closes the dialog.
 */
package com.talletia.iptvclient.android.mobile.LuckDraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;

public class LuckDrawDialog extends Dialog {
    private Context context;
    /**
     * Same type codes as the fragment sets: 1 login, 2 already checked in, 3 failure, and any
     * other value (0 in practice) is success.
     */
    private int LuckDrawType;
    /**
     * Points used to pick the success background. It is only read when the type is not 1, 2 or 3.
     */
    private int SignNum;

    public LuckDrawDialog(@NonNull Context context, @StyleRes int themeResId, int LuckDrawType, int SignNum) {
        super(context, themeResId);
        this.context = context;
        this.LuckDrawType = LuckDrawType;
        this.SignNum = SignNum;
    }

    private RelativeLayout mRlLuckDrawbg;

    private TextView mTxtLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_draw_dialog);
        Window win = this.getWindow();

        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Sets both dimensions to MATCH_PARENT, which together with centred gravity makes the
        // dialog cover the whole window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.CENTER);
        mRlLuckDrawbg = (RelativeLayout) findViewById(R.id.ll_luck_draw_bg);
        mTxtLogin = (TextView) findViewById(R.id.txt_login);
        // Type 1 changes neither the background nor the button image and only wires the button to
        // open the login page.
        if (LuckDrawType == 1) {
            mTxtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转登录页面
                    LoginFragment loginFragment = new LoginFragment();
                    skipToTargetFragment(loginFragment);
                    dismiss();
                }
            });

        } else if (LuckDrawType == 2) {
            // Type 2 swaps the background and button image, and its button only closes the dialog.
            mRlLuckDrawbg.setBackgroundDrawable(context.getDrawable(R.drawable.already_involved));
            mTxtLogin.setBackgroundResource(R.drawable.btn_newyear_back);
            mTxtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else if (LuckDrawType == 3) {
            // Type 3 uses the same button image and behaviour as type 2 but a different
            // background.
            mRlLuckDrawbg.setBackgroundDrawable(context.getDrawable(R.drawable.filed_log));
            mTxtLogin.setBackgroundResource(R.drawable.btn_newyear_back);
            mTxtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            // Only 10, 30 and 50 have a matching background. Any other points value leaves the
            // layout's default background.
            if (SignNum == 10) {
                mRlLuckDrawbg.setBackgroundDrawable(context.getDrawable(R.drawable.ten_sign));
            } else if (SignNum == 30) {
                mRlLuckDrawbg.setBackgroundDrawable(context.getDrawable(R.drawable.thirty_sign));
            } else if (SignNum == 50) {
                mRlLuckDrawbg.setBackgroundDrawable(context.getDrawable(R.drawable.fifty_sign));
            }
            mTxtLogin.setBackgroundResource(R.drawable.btn_newyear_back);
            mTxtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * dialog中跳转页面
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        // The dialog does not open the fragment itself. It posts the target on the default
        // EventBus for a subscriber to handle the navigation.
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(targetFragment);
        EventBus.getDefault().post(target);
    }

    public void showDialog() {

        // Dialog.show triggers onCreate on first display, so the type-specific setup runs then.
        this.show();
    }


}
