/*
 * Shows a floating indicator above a SeekBar in a PopupWindow, as either a ring image (type 0) or
 * a text label (type 1). The constructor inflates the layout, hides whichever child the type does
 * not use, and creates the popup once. show() places it the first time, move() repositions it as
 * the finger moves, and dismiss() hides it. setCircleColor and setValue only change the child that
 * is visible.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class Indicator {
    private ImageView progressCircle;
    private TextView progressText;
    private int mIndicatorType;
    private PopupWindow mIndicatorPopW;
    private View mIndicatorView;
    private Context mContext;
    private SeekBar mSeekBar;
    private int mGap;

    public Indicator(Context context,int indicatorType,SeekBar seekBar) {
        this.mSeekBar = seekBar;
        this.mContext = context;
        mIndicatorType = indicatorType;
        // A fixed 12dp gap, in pixels, kept between the top of the seek bar and the bottom of the
        // popup.
        mGap = Utils.convertDpToPixel(mContext,12);
        initIndicator();
        iniPop();
    }

    private void initIndicator() {
        mIndicatorView = View.inflate(mContext, R.layout.uispecs_layout_indicator, null);
        progressCircle = (ImageView) mIndicatorView.findViewById(R.id.progressCircle);
        progressText = (TextView) mIndicatorView.findViewById(R.id.progressText);
        // 0: ring indicator, 1: text indicator
        if(mIndicatorType == 0){
            progressText.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
        }else if(mIndicatorType == 1){
            progressText.setVisibility(View.VISIBLE);
            progressCircle.setVisibility(View.GONE);
        }
    }

    private int getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display defaultDisplay = wm.getDefaultDisplay();
            return defaultDisplay.getWidth();
        } else {
            return 0;
        }
    }

    void iniPop() {
        // The null checks keep a second call from replacing an existing popup. The popup is
        // created non-focusable so the SeekBar keeps getting the touch events.
        if (mIndicatorPopW == null && mIndicatorView != null) {
            mIndicatorPopW = new PopupWindow(mIndicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
    }

    void show(float progress) {
        if (mIndicatorPopW != null) {
            if (!mIndicatorPopW.isShowing()) {
                // Measuring with unspecified specs gives the content view a real size before its
                // first layout; without it the offsets below would use a width and height of 0.
                mIndicatorPopW.getContentView().measure(0, 0);
                // The x offset centres the popup on the given position (progress 300 with a 60px
                // wide popup gives 270). The negative y offset lifts it from below the anchor to
                // above the bar, plus the 12dp gap. Nothing happens while the popup is already
                // showing.
                mIndicatorPopW.showAsDropDown(
                        mSeekBar,
                        (int) (progress - ((float) mIndicatorPopW.getContentView().getMeasuredWidth() / 2)),
                        -(mSeekBar.getMeasuredHeight()+mIndicatorPopW.getContentView().getMeasuredHeight()-mSeekBar.getPaddingTop()+mGap));
            }
        }
    }

    public void setCircleColor(int color) {
        if (progressCircle.getVisibility()== View.VISIBLE){
            progressCircle.setColorFilter(color);
        }
    }

    public void setValue(String value) {
        if (progressText.getVisibility()== View.VISIBLE){
            progressText.setText(value);
        }
    }

    /**
     * Uses the same offsets as show(), from the size measured there. The -1 width and height tell
     * update() to keep the current size.
     */
    public void move(float eventX) {
        if (mIndicatorPopW != null) {
            mIndicatorPopW.update(
                    mSeekBar,
                    (int) (eventX - mIndicatorPopW.getContentView().getMeasuredWidth() / 2),
                    -(mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight() - mSeekBar.getPaddingTop() +mGap),
                    -1,
                    -1);
        }
    }

    public void dismiss() {
        // The constructor always creates the popup, because inflate never leaves mIndicatorView
        // null here, so this call does not need a null check.
        mIndicatorPopW.dismiss();
    }
}
