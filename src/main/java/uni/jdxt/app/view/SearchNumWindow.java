/*
 * Is a full-screen popup with one number field. Search writes the trimmed text to the static
 * XYMainActivity.number, sends an empty message with what = 1 to the given handler and closes.
 * Cancel only closes.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.XYMainActivity;

/**
 * 按号码查询的弹框:查询时记入 XYMainActivity.number 并给 handler 发消息1
 */
public class SearchNumWindow extends PopupWindow {

	public SearchNumWindow(Context mContext, final Handler handler) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_search_num, null);
		final EditText num = (EditText) view.findViewById(R.id.search_num_edit);
		view.findViewById(R.id.search_num_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only whitespace is trimmed; the text is not checked, and an empty field gives an
				// empty string.
				XYMainActivity.number = num.getText().toString().trim();
				// Sent after the field is set, so the handler reads the new number.
				handler.sendEmptyMessage(1);
				dismiss();
			}
		});
		view.findViewById(R.id.search_num_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
