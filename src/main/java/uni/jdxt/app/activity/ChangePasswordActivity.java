/*
 * Changes the service password. The old password entered is checked against the one saved locally,
 * and the new one is rejected if it is on a list of trivial values or if the two entries differ.
 * Only then is it sent to interUpdateUserInfo. If the reply's bdvo flag is true, the new password
 * is saved back to "userInfo" and the screen closes; any other outcome shows a failure toast. A
 * ProgressHUD appears on each tap and is dismissed on every branch.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ChangePasswordActivity extends Activity{
	private ProgressHUD dialog;
	private EditText oldPsdEdit;
	private EditText newPsdEdit1;
	private EditText newPsdEdit2;
	private String userPhone;
	private String newPsd1;
	private String newPsd2;
	private String svalue;
	private String oldPsd;
	private Button sureBtn;
	private String appver;
	
	private ImageButton changePasswordReturnBtn;
	/**
	 * Holds the last flag returned by the server and is set only in onSuccess.
	 */
	private boolean update = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_change_password);
		svalue = "http://app.provider.example/unicom2";
		appver = "2.8";
		sureBtn = (Button) findViewById(R.id.sure_btn);
		changePasswordReturnBtn = (ImageButton) findViewById(R.id.change_password_return_btn);
		oldPsdEdit = (EditText) findViewById(R.id.old_psd);
		newPsdEdit1 = (EditText) findViewById(R.id.new_psd1);
		newPsdEdit2 = (EditText) findViewById(R.id.new_psd2);
		
		Map<String,?> map = new SharedPreferencesUtil(ChangePasswordActivity.this).getData("userInfo",MODE_PRIVATE);
		userPhone = (String) map.get("phoneNum");
		oldPsd = (String) map.get("password");
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The HUD appears before validation, so each failing check below must dismiss it
				// and null the field.
				if(dialog == null){
					 dialog = ProgressHUD.show(ChangePasswordActivity.this, "", true, true, null);
				}
				newPsd1 = newPsdEdit1.getText().toString().trim();
				// passwordFlag is an instance field initialised at construction, so it is ready
				// here even though it is declared further down.
				List<String> tempList = Arrays.asList(passwordFlag);
				newPsd2 = newPsdEdit2.getText().toString().trim();
				// The checks run in order: old password, then weak new password, then match. For
				// example, a correct old password with "123456" typed twice gets the weak message
				// and never reaches the match check.
				if(!oldPsdEdit.getText().toString().trim().equals(oldPsd)){
					 if(dialog != null){
	                	 dialog.dismiss();
	                 }
					dialog = null;
					Toast.makeText(ChangePasswordActivity.this, "服务密码不正确", Toast.LENGTH_LONG).show();
				}else if(tempList.contains(newPsd1)){
					 if(dialog != null){
	                	 dialog.dismiss();
	                 }
					dialog = null;
					Toast.makeText(ChangePasswordActivity.this, "您输入的服务密码过于简单，请重新输入", Toast.LENGTH_LONG).show();
				}else if(newPsd1.length() > 0 && newPsd1.equals(newPsd2)){
					updatePassWord();
				}else{
					 if(dialog != null){
	                	 dialog.dismiss();
	                 }
					dialog = null;
					Toast.makeText(ChangePasswordActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		changePasswordReturnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * Rejected new passwords: each digit repeated six times, plus 123456 and 654321, matched
	 * exactly after trim.
	 */
	String[] passwordFlag = {"111111","222222","333333","444444","555555","666666","777777","888888","999999","000000","123456","654321"};
	//提交用户修改信息
	 public void updatePassWord(){
		 String url = svalue+"/Action/"+"interUpdateUserInfo";
		 RequestParams params=new RequestParams();
		 params.put("rpbvo.phoneNum", userPhone);
		 params.put("rpbvo.newpwd", newPsd1);
		 params.put("rpbvo.appVersion", appver);
	     AsyncHttpClient client=new AsyncHttpClient();
	     client.get(url, params, new AsyncHttpResponseHandler(){
	    	 
	    	 @Override
	    	public void onStart() {
	    		super.onStart();
	    		// onStart and onFinish only print to stdout; the HUD is handled in onSuccess and
	    		// onFailure.
	    		System.out.println("onStart");
	    	}

	    	@Override
	    	public void onFinish() {
	    		super.onFinish();
	    		 System.out.println("onFinish");
	    	}

	    	@Override
	        public void onSuccess(String arg0) {
	    		
	        	JSONObject userObject = JSONObject.parseObject(arg0);
	        	JSONObject  bdvo=userObject.getJSONObject("bdvo");
	        	
	        	// getBooleanValue yields false when flag is absent, so a reply without it counts
	        	// as a failure.
	        	update = bdvo.getBooleanValue("flag");
	        	if(update){
	        		 if(dialog != null){
	                	 dialog.dismiss();
	                 }
	        		dialog = null;
	        		// Updates the locally saved password so that the old-password check above
	        		// matches on the next change.
	        		Map<String, Object> info = new HashMap<String, Object>();
	        		info.put("password", newPsd1);
	        		new SharedPreferencesUtil(ChangePasswordActivity.this).save("userInfo", MODE_PRIVATE, info);
	        		Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
	        		finish();
	        	}else{
	        		 if(dialog != null){
	                	 dialog.dismiss();
	                 }
	        		dialog = null;
	        		Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
	        	}
	        }
	    	 // A network failure shows the same message as a false flag.
	    	 @Override
	    	 public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
	    		 if(dialog != null){
               	 dialog.dismiss();
                }
	    		 dialog = null;
	    		Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
       	}
	     	 });

	 }
}
