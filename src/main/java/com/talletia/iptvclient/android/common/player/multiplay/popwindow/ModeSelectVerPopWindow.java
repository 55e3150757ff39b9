/*
 * Shows a full-height popup strip at the right edge of the screen with three mode icons, and
 * reports which icon the user taps. The constructor inflates the vertical layout and sets the
 * size, outside-touch dismissal and the right animation style. It then looks up the three
 * ImageViews, paints them from the current mode and attaches click handlers. These steps run in
 * that order because the later ones use the fields that initChildView sets. After show, a tap on
 * an icon goes to IModeSelectListener and closes the popup, and a tap on the background just
 * closes it.
 */
package com.talletia.iptvclient.android.common.player.multiplay.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class ModeSelectVerPopWindow extends PopupWindow {


    private static String TAG = "ModeSelectVerPopWindow";

    private View mContentView;
    /**
     * Icon slots ver_mod1 to ver_mod3. Their images change with the mode group, but their clicks
     * always report 1, 2 or 3.
     */
    private ImageView mMode1, mMode2, mMode3;

    /**
     * Can be null; icon taps then neither notify anyone nor close the popup.
     */
    private IModeSelectListener listener;

    /**
     * Called with the slot number, 1 to 3, of the tapped icon.
     */
    public interface IModeSelectListener {
        public void onModeSelected(int mode);
    }

    // 构造函数
    public ModeSelectVerPopWindow(Activity context, int mode, IModeSelectListener l) {
        super();
        mContentView = LayoutInflater.from(context).inflate(R.layout.multiplay_mode_select_vertical_layout, null);
        setContentView(mContentView);
        listener = l;

        // The strip is only as wide as its content and spans the full screen height.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-null background lets older Android versions dismiss the popup on outside touches
        // and the back key; the empty BitmapDrawable stays invisible.
        this.setBackgroundDrawable(new BitmapDrawable());     // 设置背景透明
        // 点击其他地方消失
        this.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_right);

        initChildView(mContentView);
        initModeView(mode);
        setOnClickListener();
    }

    private void initChildView(View popView){
        mMode1 = (ImageView)popView.findViewById(R.id.ver_mod1);
        mMode2 = (ImageView)popView.findViewById(R.id.ver_mod2);
        mMode3 = (ImageView)popView.findViewById(R.id.ver_mod3);

        ViewUtils3.setupView(popView.findViewById(R.id.mod_select_vertical_layout));
        ViewUtils3.setupView(popView.findViewById(R.id.ll_mode_ver_select));

        ViewUtils3.setupView(popView.findViewById(R.id.ver_mod1));
        ViewUtils3.setupView(popView.findViewById(R.id.ver_mod2));
        ViewUtils3.setupView(popView.findViewById(R.id.ver_mod3));
    }

    /**
     * Picks a group of three images by mode, 1-3, 4-6 or 7-9, and marks slot (mode - 1) % 3 + 1 as
     * selected. For mode 7, 6 % 3 + 1 = 1, so the first slot shows seven_selected and the others
     * show eight_normal and nine_normal. Modes outside 1-9 match no case, and the icons keep their
     * layout images.
     */
    private void initModeView(int mode){
        switch(mode){

            case 1:
                mMode1.setImageResource(R.drawable.multiscreen_mode_one_selected);
                mMode2.setImageResource(R.drawable.multiscreen_mode_two_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_three_normal);

                break;

            case 2:
                mMode1.setImageResource(R.drawable.multiscreen_mode_one_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_two_selected);
                mMode3.setImageResource(R.drawable.multiscreen_mode_three_normal);

                break;

            case 3:
                mMode1.setImageResource(R.drawable.multiscreen_mode_one_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_two_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_three_selected);

                break;

            case 4:
                mMode1.setImageResource(R.drawable.multiscreen_mode_four_selected);
                mMode2.setImageResource(R.drawable.multiscreen_mode_five_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_six_normal);

                break;

            case 5:
                mMode1.setImageResource(R.drawable.multiscreen_mode_four_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_five_selected);
                mMode3.setImageResource(R.drawable.multiscreen_mode_six_normal);

                break;

            case 6:
                mMode1.setImageResource(R.drawable.multiscreen_mode_four_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_five_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_six_selected);

                break;

            case 7:
                mMode1.setImageResource(R.drawable.multiscreen_mode_seven_selected);
                mMode2.setImageResource(R.drawable.multiscreen_mode_eight_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_nine_normal);

                break;

            case 8:
                mMode1.setImageResource(R.drawable.multiscreen_mode_seven_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_eight_selected);
                mMode3.setImageResource(R.drawable.multiscreen_mode_nine_normal);

                break;

            case 9:
                mMode1.setImageResource(R.drawable.multiscreen_mode_seven_normal);
                mMode2.setImageResource(R.drawable.multiscreen_mode_eight_normal);
                mMode3.setImageResource(R.drawable.multiscreen_mode_nine_selected);

                break;

        }

    }

    private void setOnClickListener() {
        // The root's handler fires only for taps that miss the icons, and it closes the popup with
        // no callback.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Notifies the listener first, then dismisses, so the listener sees the popup still open.
        mMode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onModeSelected(1);
                    dismiss();
                }
            }
        });

        mMode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onModeSelected(2);
                    dismiss();
                }
            }
        });

        mMode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onModeSelected(3);
                    dismiss();
                }
            }
        });
    }

    /**
     * Only the anchor's window token is used. The popup sits at the right edge by gravity, with
     * zero offsets.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.RIGHT,0 , 0);
    }

    /**
     * Pure delegation; the background tap and every icon tap all end in this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
