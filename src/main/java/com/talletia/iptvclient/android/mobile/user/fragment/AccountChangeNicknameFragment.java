/*
 * Lets the signed-in user edit their nickname. The field starts with the stored nickname, and
 * input is checked when Submit is tapped. A valid new name is posted as a form to the EPG server's
 * ottusermod endpoint on a background thread. That thread reports back through the handler with
 * code 0, 1 or 2, and only code 0 saves the new nickname to the preference store and leaves the
 * screen. The preference object must exist before the view is built, and listeners are attached
 * only after the activity is created.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.ToastManager;
import unnamed.UserInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class AccountChangeNicknameFragment extends SupportFragment{
	
	private static final String TAG_LOG = "AccountChangeNicknameFragment";

	private Button mBtnBack;
	private Button mBtnSubmit;	
	private EditText mEditNickname;
	private ImageView mViewLine1;
	private ImageView mViewLine2;
	private ImageView mViewClearNickName;
	private TextView mTxtTitle;
	
	/**
	 * Created in onCreate because bindWidgets reads the saved nickname from it during
	 * onCreateView.
	 */
	private UserPreference mPreference;
	private String str_NickName;
	/**
	 * Request most recently submitted; the handler reads its nickname on success to store it.
	 */
	private UserInfo mUserInfo;
	/**
	 * Built on the first valid submit and reused afterwards; the worker thread dismisses it
	 * whether the request succeeds or throws.
	 */
	private ProgressDialog dialogForWait;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPreference = new UserPreference(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.account_change_nickname_fragment, null);
		bindWidgets(view);
		return view;
	}
	
	private void bindWidgets(View view){

		mBtnBack = (Button)view.findViewById(com.tuya.ota.R.id.btn_back);
		mBtnSubmit = (Button)view.findViewById(R.id.btn_submit);	
		mViewLine1 = (ImageView)view.findViewById(R.id.title_top_line);
		mViewLine2 = (ImageView)view.findViewById(R.id.title_bottom_line);
		mEditNickname = (EditText)view.findViewById(R.id.edt_nickname);
		mViewClearNickName = (ImageView)view.findViewById(R.id.nickname_clear);
		mTxtTitle = (TextView)view.findViewById(R.id.title_txt);
		

		
		//Set UI adapter
		ViewUtils3.adaptView(mBtnBack);
		ViewUtils3.adaptView(mBtnSubmit);	
		ViewUtils3.adaptView(mViewLine1);
		ViewUtils3.adaptView(mViewLine2);
		
		ViewUtils3.adaptView(mEditNickname);
		ViewUtils3.adaptView(mViewClearNickName);
		ViewUtils3.adaptView(mTxtTitle);
		

		mTxtTitle.setText(R.string.nickname);

		// Prefills the stored nickname, which the submit handler also compares against to skip the
		// request when nothing changed.
		mEditNickname.setText(mPreference.getNickname());

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
	}

	private void bindListeners() {
		mEditNickname.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the clear icon only when there is text; losing focus always
				// hides it.
				if (hasFocus) {
					if(!StringUtils2.isEmpty(mEditNickname.getText().toString())){
						mViewClearNickName.setVisibility(View.VISIBLE);
					}
				}else {
					mViewClearNickName.setVisibility(View.GONE);

				}
				
			}
		});
			
		mEditNickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the focus listener, this ignores focus, so typing or clearing text
				// toggles the icon even while the field is unfocused.
				if (s.length()>0) {
					mViewClearNickName.setVisibility(View.VISIBLE);
				}else{
					mViewClearNickName.setVisibility(View.GONE);
				}
				
			}
		});

		mBtnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method is active; the fragment is
				// popped either way.
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				getFragmentManager().popBackStack();		
			}
		});
		

		mViewClearNickName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditNickname.setText("");
			}
		});

		mBtnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				str_NickName = mEditNickname.getText().toString();
				 // Checks run in order: empty, unchanged, character set, then length. "a b" fails
				 // the pattern because of the space, while 21 letters passes the pattern but fails
				 // the length check. An unchanged name just goes back without any network call.
				 if (StringUtils2.isEmpty(str_NickName))
				 {
					 ToastManager.getInstance().showToast(R.string.nickname_empty);
				 }
				 else if(str_NickName.equals(mPreference.getNickname()))
				 {
					 getFragmentManager().popBackStack();
				 }
				 
				 else if(!str_NickName.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$"))
				 {
					 ToastManager.getInstance().showToast(R.string.nickname_unmatch);
				 }
				 else if(str_NickName.length() > 20)
				 {
					 ToastManager.getInstance().showToast(R.string.nickname_too_long);
				 }
				 else 
				 {
					 InputMethodManager imm = (InputMethodManager)mEditNickname.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm.isActive()){
							imm.hideSoftInputFromWindow(mEditNickname.getApplicationWindowToken(), 0);
						}
					 if (dialogForWait == null)
						{
							dialogForWait = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.play_activity_play_load_data));
						}
						// Cancelling the dialog only closes it; the worker thread still runs and
						// still posts its result.
						dialogForWait.setCancelable(true);
						dialogForWait.show();
						 UserInfo user_info = new UserInfo();
						 // Only action type, user ID, token and nickname are set here, so the
						 // other profile fields come from whatever this UserInfo already holds.
						 user_info.setActionType("1");
						 user_info.setUserId(LoginInfoHelper.getLoginValueStatic("UserID"));
						 user_info.setUserToken(LoginInfoHelper.getLoginValueStatic("UserToken"));
						 user_info.setNickname(str_NickName);
						 LogEx.debug(TAG_LOG, "UserID=" + user_info.getUserId() + "nickname=" + user_info.getNickname());
						 // Assigned before the thread starts so both the worker and the later
						 // handler message see this request.
						 mUserInfo = user_info;
						 new Thread() {
							public void run() {
								changeNickName(mUserInfo);
							}
						}.start();
					

				 }
			}
		});
	}
	
	
	/**
	 * Runs on the worker thread: builds the profile string, picks the server, posts the form and
	 * maps the outcome to a handler message.
	 */
	private void changeNickName(UserInfo userInfo) {
		
		String strNickname = userInfo.getNickname();   
		String strUsername = userInfo.getAppKey();   
		String strEmail =  userInfo.getUserName();
		
		// Each empty field gets the same placeholder, so the profile always has three
		// semicolon-separated parts.
		if (TextUtils.isEmpty(strNickname))
		{
			strNickname = "%23%23%23%23";
		}
		
		if (TextUtils.isEmpty(strUsername))
		{
			strUsername = "%23%23%23%23";	
		}
		
		if (TextUtils.isEmpty(strEmail))
		{
			strEmail = "%23%23%23%23";	
		}
		
		// Order is nickname, then the appKey value, then the userName value; a nickname "tv_fan"
		// gives "tv_fan;" followed by the other two values.
		String strProfile =  strNickname + ";" + strUsername + ";" + strEmail;

		String strTempSerIp = "";
		String strPort = ServerConfig.getEpgPort();
		String strEPGIP = "";

		// Only the host can be overridden, when the custom flag is "1"; the port always comes from
		// ServerConfig, giving "host:port" in the URL.
		if (mPreference.getCustomEpgFlag().equals("1"))
		{
			strEPGIP = mPreference.getCustomEpgIp();
		}
		else
		{
			strEPGIP = ServerConfig.getEpgIp();
		}
		strTempSerIp =  strEPGIP + ":" +strPort;
		String url = "http://{ipadd:port}/ottusermod";
		url = url.replace("{ipadd:port}", strTempSerIp);
		
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ottuserid", userInfo.getUserId()));
		// Every '#' in the profile becomes "%23" before the form entity encodes the parameters.
		String strProfileEncode = strProfile.replaceAll("#", "%23");
		params.add(new BasicNameValuePair("profile", strProfileEncode));
		params.add(new BasicNameValuePair("actiontype", userInfo.getActionType()));
		params.add(new BasicNameValuePair("userToken", userInfo.getUserToken()));
		try {
			// Parameters are form-encoded with the GBK charset.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "GBK"));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);	
			// Dismissed as soon as any response arrives, before the status is checked.
			dialogForWait.dismiss();
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject mJSONObject = new JSONObject(strResult);
				// A body without "returncode" makes getString throw, which the catch below turns
				// into code 1.
				String resultCode = mJSONObject.getString("returncode");
				LogEx.debug(TAG_LOG ,"Change Nickname result=" + resultCode );
				if ("0".equals(resultCode))
				{
					handler.sendEmptyMessage(0);//Change nickname success
				}
				else
				{
					handler.sendEmptyMessage(1);//Change nickname fail
				}
				
			}
			else
			{
				// Code 2 marks a non-200 status, separate from a failure reported in the response
				// body.
				handler.sendEmptyMessage(2);
			}
		}catch (Exception e) {
			e.printStackTrace();
			dialogForWait.dismiss();
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Created when the fragment is constructed and bound to that thread's looper, so toasts,
	 * preference writes and back-stack changes run there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				ToastManager.getInstance().showToast(R.string.nickname_modify_sucess);
				mPreference.setNickname(mUserInfo.getNickname());
				LogEx.debug(TAG_LOG , "Change user nickname sucess!");

				getFragmentManager().popBackStack();
				
				
				break;
			case 1:
				ToastManager.getInstance().showToast(R.string.nickname_modify_fail);
				break;
			case 2:
				String strInfo = getResources().getString(R.string.nickname_modify_fail);
				// Appends the literal text "http code" to the failure message; the numeric status
				// is not included.
				strInfo = strInfo + "http code";
				ToastManager.getInstance().showToast(strInfo);
				break;
			}
		}
	};
	
	
	

}
