/*
 * Shows a full-window dialog with two reward lines, one built from the first-sign value and one
 * from the follow-sign value, each wrapped in string resources; its image button closes it. The
 * caller passes both values to the constructor and then calls showDialog, and the text is filled
 * in onCreate when the dialog is first shown.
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
import android.widget.TextView;

import uni.jdxt.app.R;

public class AttendanceRulesDialog extends Dialog {
    private String strFirstSign;
    private String strFollowSign;
    private Context mContext;
    private TextView mtxtNewUser;
    private TextView mtxtSignIn;
    private ImageView mimgGotit;

    /**
     * Both values are stored as given and only read in onCreate, so they must be set before the
     * first show; a null value is concatenated as the text null.
     */
    public AttendanceRulesDialog(@NonNull Context context,@StyleRes int themeResId ,String FirstSign,String FollowSign) {
        super(context,themeResId);
        this.strFirstSign = FirstSign;
        this.strFollowSign = FollowSign;
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_rules_dialog);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.CENTER);
        mtxtNewUser = findViewById(R.id.txt_new_user);
        mtxtSignIn = findViewById(R.id.txt_sign_in);
        mimgGotit = findViewById(R.id.img_gotit);
        // With a first-sign value of 10, this line reads the first_login_award string, then 10,
        // then the currency string, with no spaces added between them.
        mtxtNewUser.setText(mContext.getResources().getString(R.string.first_login_award) + strFirstSign + mContext.getResources().getString(R.string.currency));
        mtxtSignIn.setText(mContext.getResources().getString(R.string.continuous_attendance_award) + strFollowSign + mContext.getResources().getString(R.string.continuous_attendance_awards));
        mimgGotit.setOnClickListener(new View.OnClickListener() {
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
