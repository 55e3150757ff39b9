/*
 * Bottom popup menu that offers three ways to add magazine content (search, favorites and watch)
 * plus a cancel item. Choosing an add item posts a FragmentTarget event carrying a new fragment on
 * the default EventBus and closes the popup; cancel only closes it. Calling show dims the host
 * activity's window, and the overridden dismiss restores it, so every close path goes through
 * dismiss.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.magazine;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineFavoriteAddFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineSearchAddFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineWatchAddFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ViewUtils3;

public class MagazineAddDialog extends PopupWindow {

    private Activity mActivity;
    private TextView mtxtSearch;
    private TextView mtxtFavorite;
    private TextView mtxtWatch;
    private TextView mtxtCancel;

    /**
     * The popup takes the full width and wraps its height, and it can be focused and closed by
     * touching outside. Its views and handlers are ready before show is called.
     */
    public MagazineAddDialog(Activity context) {
        mActivity = context;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.magazine_add_dialog_layout, null);
        setContentView(view);// 设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高
        // On older Android versions, a PopupWindow closes on an outside touch only when a
        // background drawable is set, so this empty drawable supports setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());// 设置背景
        setOutsideTouchable(true);// 设置可触摸
        setFocusable(true);// 设置获得焦点
        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);// 设置动画样式
        initView(view);
        setListener();
    }
    private void initView(View view){
        mtxtSearch = view.findViewById(R.id.txt_add_search);
        mtxtFavorite = view.findViewById(R.id.txt_add_favorite);
        mtxtWatch = view.findViewById(R.id.txt_add_watch);
        mtxtCancel = view.findViewById(R.id.txt_cancel);
        ViewUtils3.adapt(mtxtSearch);
        ViewUtils3.adapt(mtxtFavorite);
        ViewUtils3.adapt(mtxtWatch);
        ViewUtils3.adapt(mtxtCancel);
        ViewUtils3.adapt(view.findViewById(R.id.txt_add));
    }
    /**
     * Each add item posts its navigation event before dismissing, so the event is sent even while
     * the popup is closing.
     */
    private void setListener(){
        mtxtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToTargetFragment(new MagazineSearchAddFragment());
                dismiss();
            }
        });
        mtxtFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToTargetFragment(new MagazineFavoriteAddFragment());
                dismiss();
            }
        });
        mtxtWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToTargetFragment(new MagazineWatchAddFragment());
                dismiss();
            }
        });
        mtxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The activity window is dimmed to alpha 0.5 before the popup is placed at the bottom of the
     * window that holds v.
     */
    public void show(View v) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams params= window.getAttributes();
            params.alpha=0.5f;
            window.setAttributes(params);
        }
        showAtLocation(v, Gravity.BOTTOM,0,0);
    }
    /**
     * Runs for item clicks, cancel and outside touches alike, and resets the activity alpha to 1.0
     * so the dimming from show never remains.
     */
    @Override
    public void dismiss() {
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams params= window.getAttributes();
            params.alpha=1.0f;
            window.setAttributes(params);
        }
        super.dismiss();
    }
    /**
     * Navigation is not done here; a new FragmentTarget is posted on the default EventBus for
     * whichever subscriber handles it.
     */
    private void skipToTargetFragment(SupportFragment targetFragment){
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }
}
