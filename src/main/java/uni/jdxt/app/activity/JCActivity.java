/*
 * Shows a screen with a back button and one tappable row. The row opens TaoCanChangeActivity and
 * passes on the "sType" extra this activity was started with.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import uni.jdxt.app.R;

public class JCActivity extends Activity {
	
	private ImageButton backBut;
	private RelativeLayout tcRela;
	private String sType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jc);
		
		backBut = (ImageButton) findViewById(R.id.jc_return_btn);
		tcRela = (RelativeLayout) findViewById(R.id.jc_tc_linear);
		
		// getExtras() returns null if the launching intent has no extras, so callers must supply
		// "sType".
		sType = this.getIntent().getExtras().getString("sType");
		
		backBut.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				finish();
			}
        });
		
		tcRela.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				
				Intent it = new Intent(JCActivity.this, TaoCanChangeActivity.class);
				it.putExtra("sType", sType);
				startActivity(it);
			}
        });
	}

}
