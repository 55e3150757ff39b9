/*
 * Shows the details of one complaint or report record using only values passed in the launching
 * Intent, with no network call. flag 1 gives the complaint title and any other value the report
 * title. The numeric type is shown as text, both times are shown without a trailing ".0", and a
 * missing handling result shows as empty. The back button finishes the screen, and
 * onResume/onPause report it to Umeng analytics.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import uni.jdxt.app.R;

public class HitInfoActivity extends Activity {
	
	private TextView title, hitType, hitAdd, hitCont, hfCont, hitTime, hfTime;
	private ImageButton backBut;

	private int type, flag;
	private String createDate,context,handingResult,gpsAddress,handingdate;

	@
	Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hit_info);

		title = (TextView) findViewById(R.id.text_title);
		hitTime = (TextView) findViewById(R.id.hit_time);
		hitType = (TextView) findViewById(R.id.text_type);
		hitAdd = (TextView) findViewById(R.id.text_add);
		hitCont = (TextView) findViewById(R.id.text_context);
		hfTime = (TextView) findViewById(R.id.hf_time);
		hfCont = (TextView) findViewById(R.id.hiding_text);
		hfTime = (TextView) findViewById(R.id.hf_time);
		backBut=(ImageButton)findViewById(R.id.hitinfo_back_but);

		// Extras must be present, and createDate must be non-null because endsWith is called on it
		// without a check; missing ints read as 0.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		flag = bundle.getInt("flag");
		createDate=bundle.getString("createDate");
		context=bundle.getString("context");
		handingResult=bundle.getString("handingResult");
		gpsAddress=bundle.getString("gpsAddress");
		handingdate=bundle.getString("handingdate");

		if (flag == 1) {
			title.setText("我的投诉单");

		} else {
			title.setText("我的申报单");
		}

		hitType.setText(""+type);
		// strip the trailing ".0" fraction of the timestamp
		if(createDate.endsWith(".0")){
	            // Removing the last two characters turns "12:30:45.0" into "12:30:45".
	            hitTime.setText(createDate.substring(0,createDate.length()-2));
	            }
	            else{
	                hitTime.setText(createDate);
	            }

		// A record that has not been handled may have no handling date; in that case hfTime keeps
		// its layout text.
		if(!TextUtils.isEmpty(handingdate)){
			if(handingdate.endsWith(".0")){
	            hfTime.setText(handingdate.substring(0,handingdate.length()-2));
	            }
	            else{
	                hfTime.setText(handingdate);
	            }
		}
		hitAdd.setText(gpsAddress);
		hitCont.setText(context);

		// A null result is shown as empty text instead of whatever the layout holds.
		if (handingResult != null) {
			hfCont.setText(handingResult);
		} else {
			hfCont.setText("");
		}
		
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}
	
	/**
	 * onResume and onPause call the Umeng agent in pairs so the screen is counted as a session
	 * page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
