package com.talletia.iptvclient.android.mobile;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.player.fragment.BasePlayerFragment;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.LoginState;
import unnamed.StatusBarUtil;
import unnamed.TargetIdBean;
import unnamed.UserPreference;

/**
 * The IPTV client's main screen: MainFragment with the tabs, the pages started over it (each
 * FragmentTarget posted on the EventBus starts its fragment; a TargetIdBean shows a tab), the side
 * drawer, and the player layout that floats over the pages. It signs in at its start.
 */
public class MainActivity extends SupportActivity implements BasePlayerFragment.IPlayerUICallBack {

    /** The status bar's height in pixels, which the player keeps clear of. */
    public int mStatusBarHeight;

    private DrawerLayout mDrawerLayout;

    private RelativeLayout mPlayerLayout;

    private boolean mIsFullScreen;

    /** Whether a tap on the floating player plays and pauses it. */
    public boolean playOrPauseIsClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iptv_main);
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mPlayerLayout = (RelativeLayout) findViewById(R.id.rl_player);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.base_container, new MainFragment());
            // The pages wait for a sign-in's result: the user of the last sign-in signs in again, else the guest.
            UserPreference preference = new UserPreference(this);
            if (preference.isLogin()) {
                LoginState.getInstance().login(preference.getUserName(), preference.getPassword());
            } else {
                LoginState.getInstance().login(ConfigMgr.getConfigValue("GuestName"), ConfigMgr.getConfigValue("GuestPwd"));
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts the fragment a page asked for, in its launch mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentTarget target) {
        if (target.getToFragment() != null) {
            start(target.getToFragment(), target.getLaunchMode());
        }
    }

    /**
     * Shows the tab a page asked for, as a tap on it would, after the pages' own handlers of the
     * event (TvMainFragment's keeps the tab it shows from starting live play).
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onEventMainThread(TargetIdBean target) {
        findFragment(MainFragment.class).showTabOf(target.getTargetId());
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeLeftDrawer();
            return;
        }
        super.onBackPressed();
    }

    public void toggleLeftDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeLeftDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the sign-in page from the side drawer.
     */
    public void skioToLoginFramentWithSideMenu() {
        closeLeftDrawer();
        LoginFragment login = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSideMenu", true);
        login.setArguments(bundle);
        start(login);
    }

    /**
     * Whether a page of that class (simple name) is open.
     */
    public boolean getIsIncludeFragment(String fragmentName) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(fragmentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout the player is shown in, over the pages.
     */
    public RelativeLayout getPlayerLayout() {
        return mPlayerLayout;
    }

    /**
     * Puts the small player y pixels below the top.
     */
    public void movePlayer(int y) {
        mPlayerLayout.setTranslationY(y);
    }

    /**
     * Puts the player above the top of the screen, out of sight.
     */
    public void movePlayerOut() {
        mPlayerLayout.setTranslationY(-mPlayerLayout.getHeight() - mStatusBarHeight);
    }

    /**
     * Shows the player over the whole screen, or small again.
     */
    public void scalePlayer(boolean fullScreen) {
        mIsFullScreen = fullScreen;
        ViewGroup.LayoutParams lp = mPlayerLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPlayerLayout.setLayoutParams(lp);
        if (fullScreen) {
            mPlayerLayout.setTranslationY(0);
        }
    }

    public boolean getFullState() {
        return mIsFullScreen;
    }

    /**
     * The size of the small player, in pixels.
     */
    public void notifyPlayerSizeChanged(int width, int height) {
        ViewGroup.LayoutParams lp = mPlayerLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mPlayerLayout.setLayoutParams(lp);
        mPlayerLayout.setVisibility(View.VISIBLE);
    }

    public void showPlayerFragment() {
        mPlayerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSmallScreenWidth() {
        return mPlayerLayout.getWidth();
    }

    @Override
    public int getSmallScreenHeight() {
        return mPlayerLayout.getHeight();
    }

    @Override
    public int getContainerY() {
        int[] location = new int[2];
        mPlayerLayout.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public void skipToFullScreen(int orientation) {
        setRequestedOrientation(orientation);
        scalePlayer(true);
    }

    @Override
    public void skipToSmallScreen(boolean recommend) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        scalePlayer(false);
    }
}
