/*
 * Supplies a single-button footer whose text is fixed at construction; a click asks the listener
 * whether to close the dialog. FamilyDialog.show() calls getContentView with the dialog, and that
 * is the only place the dialog reference is set, so a click before then only runs the listener.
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

public class FooterBottomManager implements IFooterManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private BooleanConfirmAndCancelListener listener;

    private String confirm;
    /**
     * Set by getContentView and cleared after a dismiss, so later clicks only call the listener.
     */
    private Dialog dialog;

    public FooterBottomManager(Context activity, String confirm, BooleanConfirmAndCancelListener listener) {

        this.listener = listener;
        this.confirm = confirm;

        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_footer_bottom, null);
        initView();

    }

    private void initView() {

        TextView tv = mContentView.findViewById(R.id.tv);

        tv.setText(confirm);

        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Always passes an empty string, because handleData keeps no content manager.
                    // A true return dismisses the dialog.
                    boolean b = listener.onConfirm("");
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

    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

}
