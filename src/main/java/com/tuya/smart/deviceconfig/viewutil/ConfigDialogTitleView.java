/*
 * Abstract dialog title bar showing a title text and a close icon. A tap on the icon calls
 * disMissDialog, which each subclass supplies to decide what closing does. The view is inflated
 * once in the constructor, initView sets the title, and getContentView returns the same view.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;

import java.lang.ref.WeakReference;

public abstract class ConfigDialogTitleView implements ITitleManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTitleTv;
    private ImageView mTitleIv;
    private String title;

    public ConfigDialogTitleView(Context context, String title) {
        activityWeakReference = new WeakReference<>(context);
        // The title must be stored before initView runs, because initView reads it.
        this.title = title;
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = layoutInflater.inflate(R.layout.dialog_title_view, null);
        initView();
    }

    private void initView() {
        mTitleTv = mContentView.findViewById(R.id.dialog_title_tv);
        mTitleTv.setText(title);
        mTitleIv = mContentView.findViewById(R.id.dialog_title_iv);
        mTitleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });
    }

    /**
     * Called on the close icon's click; ConfigDialogUtils' subclass dismisses the dialog and
     * reports a cancel.
     */
    protected abstract void disMissDialog();

    /**
     * Replaces the title shown after construction.
     */
    public void setTitleText(String text) {
        mTitleTv.setText(text);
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
