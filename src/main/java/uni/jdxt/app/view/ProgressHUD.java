/*
 * Builds and shows a loading dialog with a spinner over optional white text on a dark backdrop.
 * The static show method builds the layout, sets the message, sets up the window and shows the
 * dialog. setMessage can later change the text, or hide it when the text is empty.
 */
package uni.jdxt.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的提示框(转圈和文字)
 */
public class ProgressHUD extends Dialog {
	/**
	 * Created only by show; on a dialog built directly with the constructor it stays null.
	 */
	private TextView message;

	public ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * 显示提示框
	 * @param message 提示文字,空则只转圈
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
			OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The padding is in pixels, so its size on screen depends on the device's density.
		layout.setPadding(40, 40, 40, 40);
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(indeterminate);
		layout.addView(bar);
		dialog.message = new TextView(context);
		dialog.message.setTextColor(Color.WHITE);
		layout.addView(dialog.message);
		// Called after the TextView exists, so a null or empty message hides it and leaves only
		// the spinner.
		dialog.setMessage(message);
		// Must come before setContentView, because window features can't be requested after
		// content is set.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// A transparent window background means only the dark layout shows, not the dialog's
		// default frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Needs a dialog built by show; otherwise message is null and this throws.
	 */
	public void setMessage(CharSequence text) {
		if (text == null || text.length() == 0) {
			message.setVisibility(View.GONE);
		} else {
			message.setVisibility(View.VISIBLE);
			message.setText(text);
		}
	}
}
