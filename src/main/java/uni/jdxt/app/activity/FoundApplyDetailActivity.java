/*
 * Shows one app's name, description and icon from the launching intent's extras. When the download
 * control is pressed, it hands the download to DownloadAppService.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import uni.jdxt.app.R;
import uni.jdxt.app.service.DownloadAppService;

/**
 * 应用详情:图标、名称、介绍,点击下载
 */
public class FoundApplyDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_apply_detail);
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.apply_detail_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.apply_detail_content)).setText(intent.getStringExtra("content"));
		String img = intent.getStringExtra("img");
		// Picasso is only asked to load when an icon address was passed and is non-empty;
		// otherwise the icon view is left as the layout set it.
		if (img != null && img.length() > 0) {
			Picasso.with(this).load(img).into((ImageView) findViewById(R.id.apply_detail_icon));
		}
		// Starts DownloadAppService as soon as the screen opens, before any download is requested.
		startService(new Intent(this, DownloadAppService.class));
		findViewById(R.id.apply_detail_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing id extra is sent as 0.
				DownloadAppService.downNewFile(intent.getStringExtra("downurl"), intent.getIntExtra("id", 0),
						intent.getStringExtra("title"));
			}
		});
	}
}
