/*
 * Screen that only shows its layout, closes on the back button, and toasts a not-yet-open notice
 * each time it is created.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import uni.jdxt.app.R;

public class ChouJiangActivity extends Activity {
	
	private ImageButton backBut;

	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_chou_jiang);
    	
    	backBut=(ImageButton)findViewById(R.id.cj_back_but);
    	backBut.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
    		
    	});
    	
    	// Runs on every onCreate, including re-creation after a configuration change, so the
    	// notice can appear again.
    	Toast.makeText(getApplicationContext(), "暂未开放", Toast.LENGTH_SHORT).show();
    }
}
