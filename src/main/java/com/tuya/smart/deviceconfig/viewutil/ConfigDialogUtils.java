/*
 * Builds and shows a multiple-choice dialog from three parts: an optional title bar with a close
 * icon, a checkable item list, and a footer input with a commit button. A close tap dismisses the
 * dialog and calls onCancel. A commit dismisses it and hands back the checked-state array with the
 * typed text. The shown Dialog is returned, or null when the context is null or is neither an
 * Activity nor a Service.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.component.dialog.FamilyDialog;

public class ConfigDialogUtils {

    public interface CommitClickListener {
        void onCommitClick(boolean[] checkedItems,String editText);
        void onCancel();
    }

    public static Dialog showMultiChooseDialog(Context context, String title, String[] items, boolean[] checkedItems, boolean isCancel, String hint, CommitClickListener commitClickListener) {
        if (context != null && (context instanceof Activity || context instanceof Service)) {
            final ConfigMultipleChoiceView configMultipleChoiceView = new ConfigMultipleChoiceView(context, items, checkedItems);
            ConfigDialogTitleView configDialogTitleView = null;
            // An empty title builds no title bar, and null is passed to TitleBuild.
            if (!TextUtils.isEmpty(title)) {
                configDialogTitleView = new ConfigDialogTitleView(context, title) {
                    @Override
                    protected void disMissDialog() {
                        if (configMultipleChoiceView != null) {
                            // getDialog returns a dialog only after FamilyDialog has called the
                            // content view's getContentView with it.
                            configMultipleChoiceView.getDialog().dismiss();
                        }
                        if (commitClickListener != null) {
                            commitClickListener.onCancel();
                        }
                    }
                };
            }

            ConfigDialogFooterView configDialogFooterView = new ConfigDialogFooterView(context);
            if (!TextUtils.isEmpty(hint)) {
                configDialogFooterView.setEditTextHint(hint);
            }
            // Without a listener, commit taps do nothing and the dialog stays open.
            if (commitClickListener != null) {
                configDialogFooterView.setCommitClickListener(new ConfigDialogFooterView.CommitClickListener() {
                    @Override
                    public void onClickCommit(String inputText) {
                        if (configMultipleChoiceView != null) {
                            configMultipleChoiceView.getDialog().dismiss();
                        }
                        // The adapter's checked states are cast to boolean[], matching the
                        // checkedItems type passed in.
                        boolean[] havaCheckedItem = (boolean[]) configMultipleChoiceView.getData();
                        commitClickListener.onCommitClick(havaCheckedItem,inputText);
                    }
                });
            }
            // isCancel goes to CancelBuild; the footer is attached even when no listener was
            // given.
            return FamilyDialog.Builder.create().TitleBuild(configDialogTitleView).ContentBuild(configMultipleChoiceView)
                    .FooterBuild(configDialogFooterView).CancelBuild(isCancel).build().show(context);
        } else {
            return null;
        }

    }


}
