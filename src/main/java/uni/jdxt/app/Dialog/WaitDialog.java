/*
 * Untitled spinner progress dialog showing the wait_dialog_title text, which outside touches do
 * not close.
 */
package uni.jdxt.app.Dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import uni.jdxt.app.R;

public class WaitDialog extends ProgressDialog {


  public WaitDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCanceledOnTouchOutside(false);
    setProgressStyle(STYLE_SPINNER);
    setMessage(context.getText(R.string.wait_dialog_title));
  }
}
