/*
 * Supplies a single confirm button that sends the content manager's current data to the listener
 * and closes the dialog when the listener returns true. The dialog comes from getContentView and
 * the content manager from handleData, both called by FamilyDialog.show().
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmManager implements IFooterManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private BooleanConfirmAndCancelListener listener;

    private String confirm;
    private IContentManager mContentManager;
    private Dialog dialog;

    /**
     * The argument order differs from the other footers: the listener comes before the button
     * text.
     */
    public FooterConfirmManager(Context context,BooleanConfirmAndCancelListener listener, String confirm) {

        activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        this.confirm = confirm;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_item_family_dialog_footer_confirm, null);
        initView();

    }

    private void initView() {

        TextView mTv = mContentView.findViewById(R.id.tv);
        mTv.setText(confirm);

        ViewUtil.preventRepeatedClick(mTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the data on each click, so the value reflects the content at that
                    // moment; without a content manager the listener gets an empty string.
                    boolean b = listener.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                    if (b && dialog != null) {
                        dialog.dismiss();
                        // Dropping the reference keeps a repeated click from dismissing a second
                        // time.
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager iContentManager) {
        mContentManager = iContentManager;
    }

}
