/*
 * Base screen for device configuration steps. Subclasses supply a DeviceConfigPresenter, which
 * drives the page through IDeviceConfigView callbacks such as setTvTip, showImageGuide and
 * addFragment. onCreate binds views, builds the presenter, sets up the toolbar and menu, asks the
 * presenter for view data and then registers on the SDK event bus; onDestroy reverses these steps.
 * Fragments are kept in mFragments keyed by their toString(), which is also their FragmentManager
 * tag, so back handling and cleanup can find them again. Back presses and the toolbar Cancel both
 * go through cancelConfigFlow, where attached fragments may veto leaving.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEvent;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityJumper;
import unnamed.AppPreferencesUtil;

public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView, ConfigFailureEvent, PageCloseEvent {
    private static final String TAG = "DeviceConfigActivity";

    public static final String INTENT_DATA_PID = "intent_data_pid";
    /**
     * Request code for the other-modes screen, and also the result code that screen returns. Any
     * result carrying this code makes this activity finish.
     */
    public static final int ACTIVITY_BACK = 1001;

    private TextView mTvScrollBottomTip;
    private SimpleDraweeView mIvStatusTip;
    private TextView mTvHelpTip;

    /**
     * Fragments added through addFragment, keyed by toString(); the same key is used as the
     * fragment tag. A second fragment with an equal toString() replaces the earlier map entry.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    protected LoadingButton mTvNext;
    /**
     * 用于存放提示界面的所有控件
     */
    protected View mConfigTipView;

    protected DeviceConfigPresenter mPresenter;

    /**
     * Right-side "other methods" toolbar button. It stays null unless initMenu finds at least two
     * link modes, so code that uses it checks for null.
     */
    protected TextView toolBarTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);

        // Views are bound and the presenter is created before requestViewData runs, so view
        // callbacks made from it find initialized fields.
        initView();
        initPresenter();
        initToolbar();
        initMenu();
        mPresenter.requestViewData();
        // Registered last and unregistered in onDestroy. While registered, page-close and
        // config-failure events finish this screen.
        TuyaSdk.getEventBus().register(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Removes the title line and makes the toolbar's parent transparent so the page background
        // shows through.
        hideTitleBarLine();
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, -2302756, true, true);
    }

    /**
     * 显示图片或者GIF
     *
     * @param url
     */
    @Override
    public void showImageGuide(String url) {

        // Null or empty URLs leave the image view unchanged. A URL ending in .gif, in any letter
        // case, gets a Fresco controller that autoplays and resizes the view. Any other URL is
        // loaded as is, with no resizing.
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().endsWith(".gif")) {
                ControllerListener controllerListener =
                        new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable anim) {
                                // Starts the animation explicitly when Fresco hands back an
                                // animatable.
                                if (anim != null) {
                                    anim.start();
                                }

                                if (imageInfo != null) {
                                    DisplayMetrics displaymetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                    int screenWidth = displaymetrics.widthPixels;

                                    // Stretches the view to the screen width and scales the height
                                    // by the image's aspect ratio, multiplying before dividing to
                                    // keep integer precision. For example, a 400x300 GIF on a
                                    // 1080-pixel-wide screen gets a height of 1080*300/400 = 810
                                    // pixels.
                                    final ViewGroup.LayoutParams layoutParams = mIvStatusTip.getLayoutParams();
                                    layoutParams.width = screenWidth;
                                    layoutParams.height = screenWidth * imageInfo.getHeight() / imageInfo.getWidth();
                                    mIvStatusTip.setLayoutParams(layoutParams);

                                    mIvStatusTip.setMaxWidth(screenWidth);
                                }
                            }
                        };
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(url))
                        .setControllerListener(controllerListener)
                        .setAutoPlayAnimations(true);
                DraweeController controller = builder.build();
                mIvStatusTip.setController(controller);

            } else {
                mIvStatusTip.setImageURI(Uri.parse(url));
            }
        }


    }

    /**
     * Sets a text-only Cancel on the left that goes through onBackPressed. It then reads the
     * stored device-type JSON; the right-side "other methods" button is added only when that bean
     * parses and lists two or more link modes.
     */
    protected void initMenu() {

        TextView leftTv = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        leftTv.setText(getResources().getString(R.string.cancel));
        leftTv.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        leftTv.setCompoundDrawables(null, null, null, null);

        String wrapString = AppPreferencesUtil.getString("wrapper_device_type_config_json");
        DeviceTypeBean deviceTypeConfigWrapBean = JSONObject.parseObject(wrapString, DeviceTypeBean.class);
        if (deviceTypeConfigWrapBean != null) {
            List<Integer> configModelList = deviceTypeConfigWrapBean.getLinkModes();
            // A null, empty or single-mode list leaves nothing to switch to, so no button is
            // shown.
            if (configModelList == null || configModelList.size() == 0 || configModelList.size() == 1) {
                return;
            }

            toolBarTextView = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOtherModeByCamera();
                }
            });
            toolBarTextView.setText(getString(R.string.ipc_connect_other_methods));
            toolBarTextView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title_second));
        }
    }

    /**
     * Opens the mode list for a result. ConfigOtherModelActivity answers with ACTIVITY_BACK when a
     * mode is picked, and onActivityResult turns that into finishing this screen.
     */
    protected void goToOtherModeByCamera() {
        Intent intent = new Intent(this, ConfigOtherModelActivity.class);
        ActivityJumper.startActivityForResult(this, intent, ACTIVITY_BACK, 0, false);

    }

    @Override
    public void setTvTip(String nextText, String helpText) {
        mTvNext.setText(nextText);
        mTvHelpTip.setText(helpText);
    }

    @Override
    public void setScrollBottomTip(String text) {
        mTvScrollBottomTip.setText(text);
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        // The same toString() value is both the map key and the fragment tag, which clearFragments
        // and canBackPressed rely on. commitAllowingStateLoss lets the add go through even after
        // the state has been saved.
        mFragments.put(fragment.toString(), fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // Slides the new fragment in from the right and the old one out to the left, with the
        // reverse on pop. The -1 selects the default ll_main container.
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    /**
     * Removes each tracked fragment that the FragmentManager still holds under its tag and that is
     * not detached, dropping its map entry too. Entries whose fragment is missing or detached stay
     * in the map. Nothing is done when getFragments() returns null.
     */
    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null) {
            L.d(TAG, "fragment size:" + fragmentList.size());
            // Removing through the iterator keeps the loop valid on the ConcurrentHashMap while
            // entries are dropped.
            Iterator<Map.Entry<String, BaseFragment>> iter = mFragments.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iter.next();
                Fragment f = fm.findFragmentByTag(entry.getKey());
                if (f != null && !f.isDetached()) {
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                    iter.remove();
                }
            }
        }
    }

    /**
     * Records the fragment and adds it with the given enter, exit, pop-enter and pop-exit
     * animations. A layoutId of -1 means the ll_main container; any other value is used as the
     * container id.
     */
    public void addFragment(BaseFragment fragment, @AnimRes int enter, @AnimRes int exit,
                            @AnimRes int popEnter, @AnimRes int popExit, int layoutId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        mFragments.put(fragment.toString(), fragment);
        if (layoutId == -1)
            ft.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
        else
            ft.add(layoutId, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    private void initView() {
        mConfigTipView = findViewById(R.id.config_tip_content);

        mIvStatusTip = (SimpleDraweeView) findViewById(R.id.status_light_imageview);
        mTvScrollBottomTip = (TextView) findViewById(R.id.tv_config_device_tip);
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        // The next button and the help text share mOnClickListener, which tells them apart by view
        // id. That field's initializer has already run by the time onCreate calls this method.
        mTvNext.setOnClickListener(mOnClickListener);
        mTvHelpTip = (TextView) findViewById(R.id.tv_config_device_help);
        mTvHelpTip.setOnClickListener(mOnClickListener);
    }

    /**
     * init presenter
     */
    private void initPresenter() {
        // Subclasses decide the concrete presenter. It is kept for the activity's lifetime and
        // destroyed in onDestroy.
        mPresenter = getPresenter(this, (IDeviceConfigView) this);
    }

    /**
     * Called once from onCreate before requestViewData. It must return a non-null presenter, since
     * onCreate, onDestroy and the click handler call it directly.
     */
    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    /**
     * Hardware back and the toolbar Cancel both end up in cancelConfigFlow, so fragments can veto
     * either one.
     */
    @Override
    public void onBackPressed() {
        cancelConfigFlow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks each tracked fragment that is still attached under its tag. The first one whose
     * onBackDown() returns false stops the walk and blocks back navigation, and later fragments
     * are not asked. With no tracked fragments, or a null fragment list, back is allowed.
     */
    private boolean canBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null) {
            L.d(TAG, "fragment size:" + fragmentList.size());
            Iterator<Map.Entry<String, BaseFragment>> iter = mFragments.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iter.next();
                BaseFragment baseFragment = (BaseFragment) fm.findFragmentByTag(entry.getKey());
                if (baseFragment != null && !baseFragment.isDetached() && !baseFragment.onBackDown()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void cancelConfigFlow() {
        if (!canBackPressed()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // The back-stack count is only logged. super.onBackPressed() pops a back-stack entry if
        // there is one and otherwise finishes the activity.
        int count = fm.getBackStackEntryCount();
        L.d(TAG, "backStackEntryCount: " + count);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed first; fragment cleanup and event bus unregistration follow
        // before the base class tears down.
        mPresenter.onDestroy();
        mFragments.clear();
        clearFragments();
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /*--------- IDeviceConfigView 接口--------*/
    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showButtonLoading(boolean isShow) {
        mTvNext.setLoading(isShow);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, boolean defaultAnim) {
        ActivityJumper.startActivityForResult(this, intent, requestCode, enterAnim, defaultAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the result code, not the request code, so any child screen returning
        // ACTIVITY_BACK closes this one too.
        if (ACTIVITY_BACK == resultCode) {
            finish();
        }
    }


    /*--------- hide 配网提示图层--------*/
    @Override
    public void hideConfigTipsView() {
        mConfigTipView.setVisibility(View.GONE);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // toolBarTextView is null when fewer than two link modes exist, hence the check before
            // hiding it. Starting configuration also hides the tip layer.
            if (v.getId() == R.id.status_light_option) {
                if (toolBarTextView != null) {
                    toolBarTextView.setVisibility(View.GONE);
                }
                mPresenter.startConfig();
                mConfigTipView.setVisibility(View.GONE);
            } else if (v.getId() == R.id.tv_config_device_help) {
                mPresenter.gotoHelpActivity(BaseDeviceConfigActivity.this);
                // Logs a business event under a fixed id after opening help.
                ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("551194ee14a2c54185b0d579b5550d3c");
            }
        }
    };

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Page-close and config-failure events from the event bus both simply finish this screen.
     */
    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    @Override
    public void onEvent(ConfigFailureEventModel event) {
        finish();
    }
}
