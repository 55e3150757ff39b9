/*
 * This is the last guide page. It reads the videoid query parameter from the host activity's
 * launch URI. When its button is tapped, it starts MainActivity, adding that value as the "pcode"
 * extra if it is not empty, then finishes the host. onAttach keeps the activity for
 * onActivityCreated, which does both the reading and the button wiring.
 */
package com.talletia.iptvclient.android.mobile.launcher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ViewUtils3;

/**
 * LauncherPageFiveFragment
 *
 */
public class LauncherPageFiveFragment extends SupportFragment {
    /**
     * private static final String TAG_LOG
     */
    private static final String TAG_LOG = "LauncherPageFiveFragment";
    /**
     * ImageView
     */
    private ImageView mImgbtnLauncher;
    /**
     * Button
     */
    private Button mBtnIKnow;
    /**
     * myActivity
     */
    private Activity myActivity;
    /**
     * * mStrPcode
     */
    private String mStrPcode = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onActivityCreated and the click handler; it is needed to read the launch intent
        // and to start and finish activities.
        myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout's root layout params.
        View view = inflater
                .inflate(R.layout.fragment_launcher_page_three, null);
        mImgbtnLauncher = (ImageView) view.findViewById(R.id.imgbtn_launcher);
        mBtnIKnow = (Button) view.findViewById(R.id.btn_i_know);
        ViewUtils3.adapt(mBtnIKnow);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the activity is missing, the button is left without a click listener.
        if (myActivity == null) {
            LogEx.c(TAG_LOG, "mActivity is null");
            return;
        }
        // 从启动Intent的URI中读取videoid作为pcode
        if (myActivity.getIntent() != null) {
            Uri myURI = myActivity.getIntent().getData();
            if (myURI != null) {
                // getQueryParameter returns null when the URI has no videoid, which replaces the
                // empty default.
                mStrPcode = myURI.getQueryParameter("videoid");
            }
        }

        mBtnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogEx.b(TAG_LOG, "start MainActivity  else");
                Intent intentMain = new Intent(myActivity, MainActivity.class);
                // 有pcode时携带给MainActivity
                if (!StringUtils2.isEmpty(mStrPcode)) {
                    intentMain.putExtra("pcode", mStrPcode);
                }
                myActivity.startActivity(intentMain);
                // Finishing the host removes the guide activity from the back stack.
                myActivity.finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
