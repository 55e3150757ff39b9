package com.tuya.smart.ipc.recognition.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The page that picks known faces to delete: its delete button (with no listener while nothing is
 * picked), the confirmation and the close.
 */
public interface IFaceDeleteView {

    void setButton(View.OnClickListener onClickListener, Drawable background);

    void showDeleteDialog();

    void closeActivity();
}
