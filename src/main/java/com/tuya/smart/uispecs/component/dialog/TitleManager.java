/*
 * Builds a single-line dialog title whose text and style are fixed at construction, then hands
 * that same view to FamilyDialog through getContentView. onDestroy only clears the Context
 * reference; the inflated view stays held.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class TitleManager implements ITitleManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private String title;

    private boolean bold;

    private TextView mTvTitle;



    public TitleManager(Context activity, String title, boolean bold) {
        activityWeakReference = new WeakReference<>(activity);
        this.title = title;
        this.bold = bold;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_title, null);
        initView();
    }

    private void initView() {

        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);

        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // get() returns the Context here because the constructor still holds its argument; the
        // colors come from the application context.
        Context mContext = activityWeakReference.get().getApplicationContext();
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 16 dp text with the primary title color and fake bold; otherwise 14 dp, the
        // secondary color, and no fake bold.
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            //设置颜色
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            //设置粗体
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            //设置颜色
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            //设置粗体
            tp.setFakeBoldText(false);
        }
    }

    /**
     * Clearing the reference only affects later get() calls; this class reads it only during
     * construction.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {

        return mContentView;
    }




}
