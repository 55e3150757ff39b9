/*
 * Is a full-screen popup with two date fields. Search writes the trimmed texts to the static
 * XYMainActivity.date1 and date2, sends an empty message with what = 2 to the given handler and
 * closes. Cancel only closes.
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
 * 按日期段查询的弹框:查询时记入 XYMainActivity.date1、date2 并给 handler 发消息2
 */
public class SearchDateWindow extends PopupWindow {

	public SearchDateWindow(Context mContext, final Handler handler) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_search_date, null);
		final EditText from = (EditText) view.findViewById(R.id.search_date_from);
		final EditText to = (EditText) view.findViewById(R.id.search_date_to);
		view.findViewById(R.id.search_date_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only whitespace is trimmed; the text is not checked as a date, and an empty
				// field gives an empty string.
				XYMainActivity.date1 = from.getText().toString().trim();
				XYMainActivity.date2 = to.getText().toString().trim();
				// The fields are set before the message is sent, so the handler sees the new
				// values when it runs.
				handler.sendEmptyMessage(2);
				dismiss();
			}
		});
		view.findViewById(R.id.search_date_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the static date fields as they were.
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
