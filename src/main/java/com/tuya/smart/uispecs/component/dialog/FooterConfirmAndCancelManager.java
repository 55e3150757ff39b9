/*
 * Supplies a two-button footer, cancel and confirm, where each button is shown with its text only
 * when that text is non-empty. Both clicks hand the listener the content manager's getData()
 * result, read at click time, or an empty string when handleData gave no content manager. A true
 * return dismisses the dialog that getContentView received and drops the reference.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmAndCancelManager implements IFooterManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private BooleanConfirmAndCancelListener mClickManager;
    private TextView mTvCancle;
    private TextView mTvConfirm;

    private String cancle;
    private String confirm;

    /**
     * Set by handleData, which FamilyDialog.show() calls after getContentView; it stays null when
     * the dialog has no content slot.
     */
    private IContentManager mContentManager;
    private Dialog dialog;

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener iConfirmManager) {

        activityWeakReference = new WeakReference<>(activity);
        mClickManager = iConfirmManager;
        this.cancle = cancle;
        this.confirm = confirm;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);
        initView();
    }

    private void initView() {

        mTvCancle = mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);

        // A null or empty label leaves the button's visibility as the layout defines it.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }

        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and confirm share the dismiss rule: only a true return from the listener
                // closes the dialog.
                if (mClickManager != null && mClickManager instanceof BooleanConfirmAndCancelListener) {
                    BooleanConfirmAndCancelListener manager = mClickManager;
                    boolean b = manager.onCancel(mContentManager == null ? "" : mContentManager.getData());
                    if (b && dialog != null) {
                        dialog.dismiss();
                        // Clearing the reference means a later click still calls the listener but
                        // cannot dismiss a second time.
                        dialog = null;
                    }
                }
            }
        });
        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null) {
                    boolean b = mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                    if (b && dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });

    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager iContentManager) {
        // Keeps the manager itself rather than its data, so the buttons send whatever the content
        // holds when clicked.
        this.mContentManager = iContentManager;
    }


    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

}
