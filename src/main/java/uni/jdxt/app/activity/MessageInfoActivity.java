/*
 * Fills the title, time and body text from the intent's extras. The body comes from the extra
 * named context, not content.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * 消息详情:标题、时间、内容
 */
public class MessageInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves its view blank, because TextView shows null text as empty.
		setContentView(R.layout.activity_message_info);
		((TextView) findViewById(R.id.message_info_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.message_info_time)).setText(getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.message_info_content)).setText(getIntent().getStringExtra("context"));
	}
}
