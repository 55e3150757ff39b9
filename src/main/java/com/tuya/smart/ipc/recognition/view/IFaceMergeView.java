package com.tuya.smart.ipc.recognition.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The page that picks faces to merge into one person: its merge button (with no listener while
 * too few are picked), the success dialog and the close.
 */
public interface IFaceMergeView {

    void setButton(View.OnClickListener onClickListener, Drawable background);

    void showSuccessDialog();

    void closeActivity();
}
