/*
 * Builds a title view with a title line and a tip line below it, styled once at construction and
 * returned unchanged by getContentView. A null or empty title or tip leaves the layout's default
 * text in place. The bold flag picks between two text styles for the title.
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
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

import java.lang.ref.WeakReference;

public class TitleAndTipManager implements ITitleManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private String title;
    private String tip;
    private boolean bold;

    private TextView mTvTitle;
    private TextView mTvTip;

    private boolean isOnLeft = true;

    /**
     * isOnleft reaches the tip only when the tip view is an AlignTextVIew and the tip text is
     * non-empty.
     */
    public TitleAndTipManager(Context activity, String title, String tip, boolean bold, boolean isOnleft) {
        activityWeakReference = new WeakReference<>(activity);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnleft;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);
        initView();
    }

    /**
     * Defaults the tip alignment flag to true.
     */
    public TitleAndTipManager(Context activity, String title, String tip, boolean bold) {
        this(activity, title, tip, bold, true);
    }

    private void initView() {

        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);

        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(tip)) {
            if(mTvTip instanceof AlignTextVIew) {
                ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        }

        // get() still returns the Context here because initView runs inside the constructor, while
        // the caller's argument is held. Colors come from its application context.
        Context mContext = activityWeakReference.get().getApplicationContext();
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 16 dp text, the primary title color and fake bold; otherwise the title gets
        // 14 dp text, the secondary title color and normal weight.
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
