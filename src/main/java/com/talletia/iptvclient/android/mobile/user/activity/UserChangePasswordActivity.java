/*
 * Lets a signed-in user change their password. Three masked fields are checked when each loses
 * focus and again when OK is tapped, and OK stays disabled until the lengths pass. A valid request
 * goes either through SDKUserMgr or as an HTTP GET to the app server, chosen by the IsDividePlat
 * config value and the stored login type. A successful change updates the stored password if one
 * was saved. A face-check result from onActivityResult can also start the same change path. The
 * trimmed field values are kept in member strings that the text watchers and the OK click refresh,
 * and that the checks and both request paths read.
 */
package com.talletia.iptvclient.android.mobile.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;
import com.talletia.androidsdk.service.comm.PasswordType;
import com.talletia.iptvclient.common.uiframe.BaseFragmentActivity;
import com.talletia.iptvclient.android.common.utils.FaceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.AuthEncryptor;
import unnamed.BitmapCompressor;
import unnamed.ToastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 修改密码
 */
public class UserChangePasswordActivity extends BaseFragmentActivity {
	public static final String DES_KEY = "YOUR_DES_KEY_PLACEHOLDER";

	private static final String LOG_TAG = "UserChangePasswordActivity";

	/**
	 * Created in initializeLibs. Supplies the login type, username, saved password and speedy id,
	 * so it must exist before any check or change method runs.
	 */
	private UserPreference mPreference;

	private EditText mEdtNewPassword;
	private EditText mEdtConfirmNewPassword;
	private EditText mEdtOldPassword;
	private Button mBtnOk;
	private Button mBtnBack;
	private TextView mTxtTitle;

	/**
	 * Trimmed copies of the three fields. checkSubmitBtnState refreshes them on every edit and the
	 * OK click refreshes them again; the checks and the requests read these rather than the
	 * EditTexts.
	 */
	private String mStrNewPasswork;
	private String mStrConfirmNewPassword;
	private String mStrOldPassword;

	private ImageView mImgOldPasswordClear;
	private ImageView mImgNewPasswordClear;
	private ImageView mImgConfirmNewPasswordClear;

	private TextView mTxtOldPasswordCheckResult;
	private TextView mTxtNewPasswordCheckResult;
	private TextView mTxtConfirmNewPasswordCheckResult;
	private String mStrJSessionID;
	/**
	 * Incremented once for each request sent through the SDK path.
	 */
	private int mSelfAddValue = 0;

	/**
	 * Spinner for the face-check upload only. The speedy HTTP request uses mDialogForWait instead.
	 */
	private ProgressDialog mWaitDialog;
	/**
	 * Compared with the error text from the face upload to choose between the network toast and
	 * the check-failed toast.
	 */
	private static String IOEXCEPTION = "IOException";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initializeActions attaches listeners to views that initializeViews looks up, so it must
		// run after it. Validation reads mPreference, so initializeLibs must run before any
		// listener can fire.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_change_password);
		mStrJSessionID = ServerConfig.getSessionId();
		// 初始化布局和内容
		initializeViews();
		// 初始化相应的实体类
		initializeLibs();
		// 初始化页面的监听事件
		initializeActions();
	}

	private void initializeViews() {
		// 对控件进行了实例化
		mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
		mEdtNewPassword = (EditText) findViewById(R.id.edt_new_password);
		mEdtConfirmNewPassword = (EditText) findViewById(R.id.edt_confirm_new_password);
		// Masks what is typed, so the password text is not shown on screen.
		mEdtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
		mEdtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
		mEdtConfirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());
		mImgOldPasswordClear = (ImageView) findViewById(R.id.img_old_password_clear);
		mImgNewPasswordClear = (ImageView) findViewById(R.id.img_new_password_clear);
		mImgConfirmNewPasswordClear = (ImageView) findViewById(R.id.img_confirm_new_password_clear);
		mBtnOk = (Button) findViewById(R.id.btnOk);
		mBtnBack = (Button) findViewById(com.tuya.ota.R.id.btn_back);
		mTxtTitle = (TextView) findViewById(R.id.title_txt);
		mTxtTitle.setText(R.string.account_change_password);
		mTxtOldPasswordCheckResult = (TextView) findViewById(R.id.txt_password_confirm_result);
		mTxtNewPasswordCheckResult = (TextView) findViewById(R.id.txt_check_newpassword_result);
		mTxtConfirmNewPasswordCheckResult = (TextView)findViewById(R.id.txt_check_confirm_newpassword_result);
		ViewUtils3.applyViewStyle(mTxtOldPasswordCheckResult);
		ViewUtils3.applyViewStyle(mTxtNewPasswordCheckResult);
		ViewUtils3.applyViewStyle(mTxtConfirmNewPasswordCheckResult);
		ViewUtils3.applyViewStyle(mBtnBack);
		ViewUtils3.applyViewStyle(mTxtTitle);
		ViewUtils3.applyViewStyle(mEdtOldPassword);
		ViewUtils3.applyViewStyle(mEdtNewPassword);
		ViewUtils3.applyViewStyle(mEdtConfirmNewPassword);
		ViewUtils3.applyViewStyle(mImgOldPasswordClear);
		ViewUtils3.applyViewStyle(mImgNewPasswordClear);
		ViewUtils3.applyViewStyle(mImgConfirmNewPasswordClear);
		ViewUtils3.applyViewStyle(mBtnOk);
		ViewUtils3.applyViewStyle(findViewById(R.id.title_rlayout));
		ViewUtils3.applyViewStyle(findViewById(R.id.header_bottom_line));
		ViewUtils3.applyViewStyle(findViewById(R.id.ll_changepassword));
		ViewUtils3.applyViewStyle(findViewById(R.id.txt_oldpassword));
		ViewUtils3.applyViewStyle(findViewById(R.id.txt_newpassword));
		ViewUtils3.applyViewStyle(findViewById(R.id.txt_confirm_newpassword));
		// OK starts disabled. Only checkSubmitBtnState enables it, and that runs only after a text
		// edit, so an untouched form stays disabled.
		mBtnOk.setEnabled(false);
	}

	private void initializeLibs() {
		// 对preference变量进行初始化
		mPreference = new UserPreference(this);
	}

	
	/**
	 * Chooses the request path from the stored login type. "speedy" goes to the app server with
	 * the speedy id; any other value, including null (equals on the literal handles null), goes
	 * through the SDK.
	 */
	private void doChange() {
		String loginType = mPreference.getLoginType();
		LogEx.b(LOG_TAG,"loginType=" + loginType);
		if ("speedy".equals(loginType)) {
			sdkChangeUserPasswordToSpeedy(mPreference.getSpeedyId());		
			LogEx.b(LOG_TAG,"changeUserPasswordByappServerUrl");
		}else{
			LogEx.b(LOG_TAG,"changeUserPasswordByBMS");
			doChangeByNormalWay();
		}
	}
	
	/**
	 * Calls SDKUserMgr.changePassword with the stored username and the current old and new
	 * strings. A return code of "0" updates the saved password and shows a success toast. Any
	 * other code shows the returned message as the toast. The activity finishes in both cases, so
	 * the user does not stay on this screen to retry.
	 */
	private void doChangeByNormalWay(){
		mSelfAddValue++;
		SDKUserMgr userOperations = new SDKUserMgr();
		userOperations.changePassword(mPreference.getUsername(), mStrOldPassword, mStrNewPasswork,
				PasswordType.TYPE_PASSWORD_LOGIN,
				new SDKUserMgr.OnChangePasswordReturnListener() {

					@Override
					public void onChangePasswordReturn(String returnCode, String errorMsg) {
						LogEx.b(LOG_TAG, "returncode = " + returnCode
								+ ",errorMsg = " + errorMsg);
						if ("0".equalsIgnoreCase(returnCode)) {
							changeLocalPassword();
							ToastManager.getInstance().showToast(getResources().getString(R.string.password_berhasil_diganti));
							UserChangePasswordActivity.this.finish();
						} else {
							String strErrorCode = errorMsg;
							ToastManager.getInstance().showToast(strErrorCode);
							UserChangePasswordActivity.this.finish();
						}
					}
				});

	}
	
	/**
	 * Shown when the speedy request starts and dismissed in both its success and failure
	 * callbacks.
	 */
	private ProgressDialog mDialogForWait;
	private void sdkChangeUserPasswordToSpeedy(String speedyId){
		mDialogForWait = ProgressDialog.show(UserChangePasswordActivity.this, "", getResources().getString(R.string.play_activity_play_load_data));
		String appServerUrl = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
		
		// Only authinfo is URL-encoded. The passwords have already passed the [a-zA-Z0-9_] checks,
		// so they need no escaping. The username and speedy id are appended as they are.
		String url = appServerUrl + "/common/changeUserPwd.jsp?usercode="+mPreference.getUsername()+"&oldpassword="+mStrOldPassword+"&newpassword="+mStrNewPasswork+"&speedyID="+speedyId+"&authinfo="+createAuthInfo(mPreference.getUsername());
		// Logs only the base path, so the query values, including the passwords, are kept out of
		// the log.
		LogEx.b(LOG_TAG, "sdkChangeUserPasswordToSpeedy : url = "+appServerUrl + "/common/changeUserPwd.jsp");
		SDKNetHTTPRequest request = new SDKNetHTTPRequest();
		// The session id is sent as the entire Cookie header value.
		request.addHeader("Cookie", ServerConfig.getSessionId());
		request.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener(){

			@Override
			public void onFailure(int arg0, String arg1) {
				// On failure the dialog is dismissed but no message is shown and the activity
				// stays open, so the user can tap OK again.
				LogEx.b(LOG_TAG, "sdkChangeUserPasswordToSpeedy  onDataReturn,arg0= " + arg1+" ,arg1="+arg0);
				mDialogForWait.dismiss();
			}

			@Override
			public void onSuccess(String arg0) {
				mDialogForWait.dismiss();
				LogEx.b(LOG_TAG, "sdkChangeUserPasswordToSpeedy:  onDataReturn,arg0= " + arg0);
				JSONObject obj;
				try {
					obj = new JSONObject(arg0);
					// A returncode of 0 stores the new password and shows the success dialog,
					// whose Close button finishes the activity. If returncode is missing or the
					// body is not JSON, the catch shows the network toast instead.
					if (obj.getInt("returncode") == 0) {
						changeLocalPassword();
						showConfirmationDialog(getResources().getString(R.string.password_berhasil_diganti));
					}else{
						
						// The JSON key looked up here is the text of the R.string.errormsg
						// resource. If that key is absent, getString throws and the catch shows
						// the network toast.
						showConfirmationDialog(obj.getString(getResources().getString(R.string.errormsg)));
					}
				} catch(Exception e) {
					LogEx.d(LOG_TAG, e.getMessage());
					ToastManager.getInstance().showToast(R.string.network_exception_please_try_later);
				}
				
			}});
	}
	
	/**
	 * Builds "username$$hexSeconds$$random10". For example, utc 255 gives "ff" and so "bob$$ff$$"
	 * plus 10 random characters. It then encrypts the string with AuthEncryptor under a fixed key
	 * and URL-encodes the result as UTF-8. UTF-8 is always available in Java, so the catch is not
	 * expected to run; if it did, the unencoded value would be returned.
	 */
	private String createAuthInfo(String username){
		long utc = System.currentTimeMillis()/1000;
    	String elapsedTime = Long.toHexString(utc);
		String encryptString = username+"$$"+elapsedTime+"$$"+AuthEncryptor.generateRandomString(10);
		String authenticator = AuthEncryptor.encrypt(encryptString, "YOUR_AUTH_KEY_16");
		try {
			String urlUTF8 = URLEncoder.encode(authenticator, UTF8);
			authenticator = urlUTF8;
		} catch (UnsupportedEncodingException e) {
			LogEx.b("IptvApp", e.getMessage());
		}
		return authenticator;
	}
	private static final String UTF8 = "UTF-8";
	/**
	 * Checks, in order, that the old password is non-empty, contains only letters, digits and "_",
	 * and equals the password held in preferences. The first failing rule sets the message under
	 * the field and returns false; when all pass, the message is hidden.
	 */
	private boolean checkOldPassword() {
		boolean bRet = false;
		if (StringUtils2.isEmpty(mStrOldPassword)) {
			// 原密码验证为空
			mTxtOldPasswordCheckResult.setVisibility(View.VISIBLE);
			mTxtOldPasswordCheckResult.setText(getResources().getString(
					R.string.password_empty));
		} else {
			// The pattern accepts an empty string too, but empty input was already handled above.
			if (mStrOldPassword.matches("^[a-zA-Z0-9_]*$")) {
				// 原密码符合正则表达式
				if (!mStrOldPassword.equals(mPreference.getPassword())) {
					// 原密码输入错误
					LogEx.b(LOG_TAG,"Old password mismatch");
					mTxtOldPasswordCheckResult.setVisibility(View.VISIBLE);
					mTxtOldPasswordCheckResult.setText(getResources().getString(
							R.string.password_error));
				} else {
					// 原密码输入正确
					mTxtOldPasswordCheckResult.setVisibility(View.GONE);
					bRet = true;
				}
			} else {
				// 请输入数字、字母或"_"组合
				mTxtOldPasswordCheckResult.setVisibility(View.VISIBLE);
				mTxtOldPasswordCheckResult.setText(getResources().getString(
						R.string.password_invalid));
			}

		}
		return bRet;
	}

	/**
	 * Checks the new password for the same character set, a length from 6 to 16 inclusive, and a
	 * difference from the old password. For example, "abc12" (length 5) shows password_tip, and a
	 * value equal to the old one shows password_no_change.
	 */
	private boolean checkNewPassword() {
		boolean bRet = false;
		if (StringUtils2.isEmpty(mStrNewPasswork)) {
			// 新密码验证为空
			mTxtNewPasswordCheckResult.setVisibility(View.VISIBLE);
			mTxtNewPasswordCheckResult.setText(getResources().getString(
					R.string.password_empty));
		} else {
			if (mStrNewPasswork.matches("^[a-zA-Z0-9_]*$")) {
				// 新密码符合正则表达式
				if (mStrNewPasswork.length() < 6
						|| mStrNewPasswork.length() > 16) {
					// 密码长度不合法
					mTxtNewPasswordCheckResult.setVisibility(View.VISIBLE);
					mTxtNewPasswordCheckResult.setText(getResources()
							.getString(R.string.password_tip));
				} else if (mStrNewPasswork.equals(mStrOldPassword)){
					//新密码与原密码相同
					mTxtNewPasswordCheckResult.setVisibility(View.VISIBLE);
					mTxtNewPasswordCheckResult.setText(getResources()
							.getString(R.string.password_no_change));					
				} else {
					// 密码长度合法
					mTxtNewPasswordCheckResult.setVisibility(View.GONE);
					bRet = true;
				}
			} else {
				// 请输入数字、字母或"_"组合
				mTxtNewPasswordCheckResult.setVisibility(View.VISIBLE);
				mTxtNewPasswordCheckResult.setText(R.string.password_invalid);
			}
		}
		return bRet;
	}

	/**
	 * Checks the confirmation for the same character set and length range, then checks that it
	 * equals the new password exactly. Only an exact match hides the message and returns true.
	 */
	private boolean checkConfirmNewPassword() {
		boolean bRet = false;
		if (StringUtils2.isEmpty(mStrConfirmNewPassword)) {
			// 确认密码验证为空
			mTxtConfirmNewPasswordCheckResult.setVisibility(View.VISIBLE);
			mTxtConfirmNewPasswordCheckResult.setText(getResources().getString(
					R.string.password_empty));
		} else {
			if (mStrConfirmNewPassword.matches("^[a-zA-Z0-9_]*$")) {
				// 确认密码符合正则表达式
				if (mStrConfirmNewPassword.length() < 6
						|| mStrConfirmNewPassword.length() > 16) {
					// 密码长度不合法
					mTxtConfirmNewPasswordCheckResult.setVisibility(View.VISIBLE);
					mTxtConfirmNewPasswordCheckResult.setText(getResources()
							.getString(R.string.password_tip));
				} else {
					// 密码长度合法
					if (mStrConfirmNewPassword.equals(mStrNewPasswork)) {
						// 两次输入的密码一致
						mTxtConfirmNewPasswordCheckResult.setVisibility(View.GONE);
						bRet = true;
					} else {
						// 两次输入的密码不一致
						mTxtConfirmNewPasswordCheckResult.setVisibility(View.VISIBLE);
						mTxtConfirmNewPasswordCheckResult.setText(getResources().getString(
								R.string.password_unmatch));
					}

				}
			} else {
				// 请输入数字、字母或"_"组合
				mTxtConfirmNewPasswordCheckResult.setVisibility(View.VISIBLE);
				mTxtConfirmNewPasswordCheckResult.setText(getResources().getString(
						R.string.password_invalid));
			}

		}
		return bRet;
	}
	
	private void initializeActions() {

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the fields again so the checks see exactly what is on screen at the moment
				// of the tap.
				mStrOldPassword = mEdtOldPassword.getText().toString().trim();
				mStrNewPasswork = mEdtNewPassword.getText().toString().trim();
				mStrConfirmNewPassword = mEdtConfirmNewPassword.getText().toString().trim();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				View view = getCurrentFocus();
				if (view != null) {
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// && stops at the first failing check, so only that field's message is updated;
				// the later fields keep whatever message they last showed.
				if (checkOldPassword() && checkNewPassword() && checkConfirmNewPassword()) {
					
					// "0" always uses the SDK path whatever the login type. Any other value,
					// including null from a missing key, goes through doChange.
					if ("0".equalsIgnoreCase(ConfigMgr.getConfigValue("IsDividePlat"))) {
						doChangeByNormalWay();
					}else{
						doChange();
					}
					
				}
			}
		});

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			// 返回
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before finishing, so it does not stay open over the previous
				// screen.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				UserChangePasswordActivity.this.finish();
			}
		});

		mEdtOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checking on focus loss shows a field's error as soon as the user moves to
				// another field.
				if (!hasFocus) {
					 checkOldPassword();
				}

			}
		});

		mEdtOldPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mImgOldPasswordClear.setVisibility(View.VISIBLE);
				} else {
					mImgOldPasswordClear.setVisibility(View.GONE);
				}
				// Any edit clears this field's error until the next check, and recomputes whether
				// OK is enabled.
				mTxtOldPasswordCheckResult.setVisibility(View.GONE);
				checkSubmitBtnState();
			}
		});
		
		
		mEdtNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkNewPassword();
				}

			}
		});
		mEdtNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mImgNewPasswordClear.setVisibility(View.VISIBLE);
				} else {
					mImgNewPasswordClear.setVisibility(View.GONE);
				}
				mTxtNewPasswordCheckResult.setVisibility(View.GONE);
				checkSubmitBtnState();
			}
		});
		
		
		mEdtConfirmNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkConfirmNewPassword();
				}

			}
		});
		mEdtConfirmNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mImgConfirmNewPasswordClear.setVisibility(View.VISIBLE);
				} else {
					mImgConfirmNewPasswordClear.setVisibility(View.GONE);
				}
				mTxtConfirmNewPasswordCheckResult.setVisibility(View.GONE);
				checkSubmitBtnState();
			}
		});
		
		mImgOldPasswordClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空密码
				mEdtOldPassword.setText("");

			}
		});
		mImgNewPasswordClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空密码
				mEdtNewPassword.setText("");

			}
		});
		mImgConfirmNewPasswordClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空密码
				mEdtConfirmNewPassword.setText("");

			}
		});
	}
	
	
	/**
	 * Enables OK only when the old password is non-empty and both the new and confirm values are 6
	 * to 16 characters long. Character set, matching and difference from the old value are left to
	 * the click. For example, old "a", new "abcdef" and confirm "abcdeg" enable OK, and the click
	 * then fails at the confirm check. This method also refreshes the shared string fields.
	 */
	protected void checkSubmitBtnState() {
		// 原密码非空且新密码长度在6到16之间时提交按钮可用
		mStrOldPassword = mEdtOldPassword.getText().toString().trim();
		mStrNewPasswork = mEdtNewPassword.getText().toString().trim();
		mStrConfirmNewPassword = mEdtConfirmNewPassword.getText().toString().trim();
		if (mStrOldPassword.length() <= 0 ||
				mStrNewPasswork.length() < 6 ||
				mStrNewPasswork.length() > 16 ||
				mStrConfirmNewPassword.length() < 6 || 
				mStrConfirmNewPassword.length() > 16) {
			mBtnOk.setEnabled(false);
			mBtnOk.setTextColor(getResources().getColor(
					R.color.text_grey_new4));
		} else {
			mBtnOk.setEnabled(true);
			mBtnOk.setTextColor(getResources().getColor(
					R.color.white));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200 with result code 300 is handled; the face picture path and
		// username come from the result intent.
		switch(requestCode){
			case 200:
				if(resultCode == 300){
					String picPath = data.getStringExtra("facepath");
					String username = data.getStringExtra("username");
					startFaceChecking(picPath, username);
				}
				break;
		}
		
	}
	
	private void startFaceChecking(String picPath, String username){
		// If the file cannot be decoded, bitmap is null and nothing further happens, with no
		// dialog or message.
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		if(bitmap != null){
			byte[] resultData = BitmapCompressor.compressBitmap(bitmap, 150);
			initialWaitingDialog();
			FaceUtil.getInstance().uploadFacePicture(username, resultData, picPath, "", new FaceUtil.FaceSwipingListener() {
				
				@Override
				public void onSuccess(final String result) {
					dismissWaitingDialog();
					try {
						// A returncode of "0" runs the same path choice as the OK button, using
						// the strings from the last edit. Any other code is only logged. An
						// unparsable result shows the check-failed toast.
						String returncode = new JSONObject(result).getString("returncode");
						if("0".equals(returncode)){
							if ("0".equalsIgnoreCase(ConfigMgr.getConfigValue("IsDividePlat"))) {
								doChangeByNormalWay();
							}else{
								doChange();
							}
						}else{
							LogEx.b(LOG_TAG,"returnstr="+result);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastManager.getInstance().showToast(R.string.check_failed);
					}
				}
				
				@Override
				public void onError(final int errorCode, final String errorMsg) {
					dismissWaitingDialog();
					LogEx.b(LOG_TAG,"returncode="+errorCode+",errormsg="+errorMsg);
					// Only an error text of exactly "IOException" is reported as a network
					// problem; every other error shows check_failed.
					if(IOEXCEPTION.equals(errorMsg)){
						ToastManager.getInstance().showToast(R.string.network_exception_please_try_later);
					}else{
						ToastManager.getInstance().showToast(R.string.check_failed);
					}
				}
			});
		}
	}
	
	/**
	 * The null check covers a call made before initialWaitingDialog has created the dialog.
	 */
	private void dismissWaitingDialog(){
		if(mWaitDialog != null){
			mWaitDialog.dismiss();
		}else{
			LogEx.b("IptvApp","mWaitDialog is null.");
		}
	}
	
	/**
	 * Creates a new dialog on each call and replaces the reference. It cannot be dismissed by
	 * touching outside it, and setIcon(0) shows no icon.
	 */
	private void initialWaitingDialog(){
		mWaitDialog = new ProgressDialog(UserChangePasswordActivity.this);
		mWaitDialog.setCanceledOnTouchOutside(false);
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaitDialog.setTitle(getResources().getString(com.tuya.ota.R.string.checking));
		mWaitDialog.setMessage(getResources().getString(R.string.play_activity_play_load_data));
		mWaitDialog.setIcon(0);
		mWaitDialog.show();
	}

	/**
	 * The dialog cannot be cancelled, so Close is the only way out, and it finishes the activity.
	 * The speedy path shows both its success and error results here.
	 */
	protected void showConfirmationDialog(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.confirmation);
		// 设置对话框消息
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.common_close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UserChangePasswordActivity.this.finish();
								
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Starts this activity from the given one.
	 */
	public static void toUserChangePassword(Activity toactivity) {
		Intent loginIntent = new Intent(toactivity,
				UserChangePasswordActivity.class);
		toactivity.startActivity(loginIntent);
	}

	
	/**
	 * 修改本地保存的密码
	 */
	private void changeLocalPassword(){
		//如果本地保存密码，则重新保存最新密码
		if(mPreference.isPasswordSaved()){
			// The new password is written only when a password was already being saved; otherwise
			// nothing is stored.
			mPreference.savePassword(mStrNewPasswork);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
