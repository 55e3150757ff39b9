/*
 * Lets the user file a complaint from a typed text and a chosen type. onCreate shows a progress
 * HUD, reads the stored phone number from the "userInfo" preferences and looks up the customer
 * record to learn the numeric customer id. The submit button then sends the text, the type code,
 * the phone number and that id in one GET request. The radio listener keeps the type code current.
 * Each network callback dismisses the shared dialog field and sets it to null, so the next step
 * can show a fresh one.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.model.ComplaintKind;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

public class InternalActivity extends Activity {
	
	private String phoneNum;
	private RadioGroup myRadioGroup;
	private int id;
	private String acount;
	private EditText conText;
	private Button summit;
	private ImageButton backBut;
	/**
	 * Customer id parsed from the lookup reply. It stays 0, the int default, until that reply
	 * arrives, so a submit sent earlier carries customerId=0.
	 */
	private int userid;
	private String appver;
	/**
	 * Shared by onCreate, both request handlers and the submit button. A null value means no HUD
	 * is currently shown.
	 */
	private ProgressHUD dialog;
	private ArrayList<ComplaintKind> complainList;
	private String svalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏虚拟键盘
		setContentView(R.layout.activity_internal);
		svalue = "http://app.service.example/unicom2";
		
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		
		appver = "2.8";
		
		SharedPreferencesUtil sh = new SharedPreferencesUtil(this);
		Map<String, ?> dataMap = sh.getData("userInfo", MODE_PRIVATE);
		phoneNum = (String) dataMap.get("phoneNum"); 
		
		myRadioGroup = (RadioGroup)findViewById(R.id.my_radio);
		conText = (EditText) findViewById(R.id.context);
		summit = (Button) findViewById(R.id.internal_submit);
		backBut = (ImageButton) findViewById(R.id.internal_return_but);
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches none of the five items leaves id unchanged.
                switch(checkedId){
	                case R.id.item1:
	                	id = 10140;
	                	break;
	                case R.id.item2:
	                	id = 10141;
	                	break;
	                case R.id.item3:
	                	id = 10142;
	                	break;
	                case R.id.item4:
	                	id = 10143;
	                	break;
	                case R.id.item5:
	                	id = 10144;
	                	break;
                }
            }
        });
		
		// Set here so the first item's code is used even if the user never touches the group.
		id = 10140;
		
		String url = svalue + "/Action/interGetUserInfo";
		
		RequestParams params = new RequestParams();
		params.put("rpbvo.phoneNum", phoneNum);
		params.put("rpbvo.infoType", "1");
		params.put("rpbvo.appVersion", appver);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The request is asynchronous, so onCreate returns before userid is known. Submitting
		// waits for nothing.
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			@Override
			public void onSuccess(String content) {

				try{
					// 默认将content当作json处理
					JSONObject jsonObject = JSONObject.parseObject(content);

					// Expects a reply shaped like {"ubvo":{"customer":{"id":...}}}. A missing
					// level throws, which the catch below handles by closing the screen.
					// getIntValue yields 0 when "id" itself is absent.
					JSONObject jsonCus = jsonObject.getJSONObject("ubvo")
							.getJSONObject("customer");
					
					userid = jsonCus.getIntValue("id");
					
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					
				}catch (Exception e) {
					// A reply that cannot be parsed closes the activity. An HTTP failure
					// (onFailure) only shows the toast and keeps the screen open.
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(InternalActivity.this.getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				if(dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(InternalActivity.this.getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
		
		backBut.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				finish();
			}
        });
		
		summit.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				
				// If the lookup has finished, dialog is null and a new HUD appears. If it is still
				// running, its HUD is reused.
				if (dialog == null) {
					dialog = ProgressHUD.show(InternalActivity.this, "", true, true, null);
				}
				
				acount = conText.getText().toString();
				// The query is assembled by hand. Only the complaint text is encoded, so "a b" is
				// sent as "a%20b", while phoneNum and the numbers are appended raw. customerName
				// and gpsAddress are sent empty.
				String url = svalue + "/Action/interAddComplaint"
						+ "?comp.phoneNum=" + phoneNum
						+ "&comp.customerId=" + userid
						+ "&comp.context=" + Uri.encode(acount)
						+ "&comp.customerName="
						+ "&comp.gpsAddress="
						+ "&comp.type=" + id
						+ "&comp.tgflag=3"
						+ "&comp.appVersion=" + appver;
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(url, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("onStart");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					@Override
					public void onSuccess(String content) {
						
						
						if(dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(InternalActivity.this, "提交成功，谢谢", Toast.LENGTH_SHORT).show();
						
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						
						if(dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						// The activity stays open, so the typed text is kept for another try.
						Toast.makeText(InternalActivity.this.getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
        });
	}

}
