/*
 * A bottom-anchored popup that lets the user pick a star rating, starting from a given value, and
 * reports the choice through a callback when the OK button is pressed. The constructor inflates
 * the layout, configures the window, then binds the widgets and the click handler in that order.
 * show dims the host activity's window to half opacity, and the overridden dismiss restores full
 * opacity before closing. A zero rating shows a "rating canceled" toast instead of calling the
 * listener, and every OK press closes the popup.
 */
package com.talletia.iptvclient.android.mobile.vod;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.RatingBarStyler;
import unnamed.ResourceProvider;
import unnamed.ToastManager;

public class VideoDetailRatingDialog extends PopupWindow {
    private Context context;
    private View conentView;
    private RatingBar ratingBar;
    private TextView mBtnOk;
    /**
     * Initial rating from the caller. It is applied to the bar once in bindWidgets and is not
     * updated when the user changes the stars.
     */
    private float fNumStars;

    public interface VideoDetailRatingListener {
        public void onRatingChanged(float fRatingNum);
    }

    private VideoDetailRatingListener listener;

    public VideoDetailRatingDialog(Context context, float fRatingNum, VideoDetailRatingListener lis){
        super(context);
        this.context = context;
        fNumStars = fRatingNum;
        listener = lis;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.video_detail_popup_rating, null);
        setContentView(conentView);
        
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景, 点击窗体外部可关闭
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);//设置弹出窗体动画效果
        
        // Must run before bindListeners, because mBtnOk is only assigned here and bindListeners
        // calls setOnClickListener on it.
        bindWidgets();
        
        bindListeners();
    }
    
    private void bindWidgets() {
        mBtnOk = (TextView) conentView.findViewById(R.id.btn_ok);
        ratingBar = (RatingBar) conentView.findViewById(R.id.ratingbar);
        RatingBarStyler.setStarDrawables(ratingBar,
                ResourceProvider.getDrawable(R.drawable.detail_popup_star_color),
                ResourceProvider.getDrawable(R.drawable.detail_popup_star_grey));
        ratingBar.setRating(fNumStars);
    }
    
    private void bindListeners() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // RatingBar ratings are never negative, so this catches only a rating of 0. For
                // example, 0 stars shows the toast, while 2.5 stars passes 2.5 to the listener.
                if (Math.abs(ratingBar.getRating()) <= 0.0f) {
                    ToastManager.getInstance().showToast(context.getResources().getString(R.string.rating_canceled));
                } else {
                    if (listener != null) {
                        listener.onRatingChanged(ratingBar.getRating());
                    }
                }
                
                // Runs in both branches and goes through the override below, so the host window is
                // undimmed whether or not a rating was sent.
                VideoDetailRatingDialog.this.dismiss();
            }
        });
    }
    
    /**
     * The popup is always placed at the bottom of the parent's window. Dimming only happens when
     * the context is a FragmentActivity; any other context shows the popup without dimming.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        
        if (context instanceof FragmentActivity) {
            Window win = ((FragmentActivity) context).getWindow();
            if (win != null) {
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.alpha = 0.5f;
                win.setAttributes(lp);
            }
        }
    }

    /**
     * PopupWindow also calls dismiss() when it closes on an outside touch, so this alpha reset
     * covers that path as well as the OK button.
     */
    @Override
    public void dismiss() {
        if (context instanceof FragmentActivity) {
            Window win = ((FragmentActivity) context).getWindow();
            if (win != null) {
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.alpha = 1f;
                win.setAttributes(lp);
            }
        }
        
        super.dismiss();
    }

}
