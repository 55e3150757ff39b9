/*
 * Shows the full comment list for one video: it reads the id and count passed by the detail screen
 * and fills frame_layout with a VideoEvaluateFragment for that id.
 */
package com.unicom.zworeader.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

public class VrValuateActivity extends AppCompatActivity {

    private ImmersionBar immersionBar;
    /**
     * Read from "commentsNum", defaulting to 0 when absent.
     */
    private int commentCount;
    String   videoId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initImmersionBar();
        Intent videoIntent = getIntent();
        if (videoIntent != null) {
            videoId = videoIntent.getStringExtra("video_arg_cntdix");
            commentCount = videoIntent.getIntExtra("commentsNum", 0);
        }

        // Runs even when there is no intent, in which case videoId is null.
        showFragment(VideoEvaluateFragment.newInstance(videoId));

    }

    /**
     * Replaces anything already in frame_layout; commitAllowingStateLoss avoids an exception if
     * the state was already saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Has the public, single-View signature that a layout android:onClick handler needs, and
     * closes the screen.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Same status bar setup as the detail screen.
     */
    protected void initImmersionBar() {
        if (Build.VERSION.SDK_INT >= 21) {

            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarColor(R.color.text_black);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                immersionBar.statusBarDarkFont(true, 0.1f);
            } else {
                immersionBar.statusBarColor(R.color.text_black);
            }
            immersionBar.keyboardEnable(true);
            immersionBar.init();
        }
    }
}
