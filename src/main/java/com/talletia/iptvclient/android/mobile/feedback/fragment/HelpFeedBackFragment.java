/*
 * Builds the help and feedback menu screen. onCreateView inflates the layout, binds and scales its
 * rows and fills in the app's version text, and onActivityCreated then wires the click handlers.
 * Four rows open a MobileWebFragment, passing a FragmentType argument, which is added over this
 * fragment's container and put on the back stack. The version row instead posts a FragmentTarget
 * carrying a VersionUpdateFragment on the default EventBus. All row clicks share one timestamp
 * that drops any click arriving within two seconds of the last accepted one, while the back button
 * pops the back stack without that check.
 */
package com.talletia.iptvclient.android.mobile.feedback.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.common.update.VersionUpdateFragment;
import com.talletia.iptvclient.android.mobile.webview.fragment.MobileWebFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.StringUtils2;
import unnamed.ViewUtils3;

public class HelpFeedBackFragment extends SupportFragment {
	private Button mBtnBack;
	private RelativeLayout mRlCondations;
	private RelativeLayout mRlFAQs;
	private RelativeLayout mRlFeedBack;
	private RelativeLayout mRlAbout;
	private RelativeLayout mRlVersion;
	private ImageView mCondations;
	private ImageView mFAQs;
	private ImageView mFeedBack;
	private ImageView mAbout;
	private LinearLayout mRlablank01;
	private LinearLayout mRlablank02;
	private TextView mVersion;
	/**
	 * Time in milliseconds of the last row click that was let through. It starts at 0, so the
	 * first click, measured against the current epoch time, always passes the two-second check.
	 */
	private long mLastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_facebook_fragment, null);
		bindViews(view);
		return attachToSwipeBack(view,SwipeBackLayout.EdgeLevel.MED) ;
	}

	private void bindViews(View view) {
		mBtnBack = (Button) view.findViewById(R.id.btn_back);
		mRlCondations = (RelativeLayout) view
				.findViewById(R.id.rl_statement_conditions);
		mRlFAQs = (RelativeLayout) view.findViewById(R.id.rl_faqs);
		mRlFeedBack = (RelativeLayout) view
				.findViewById(R.id.rl_customer_feedback);
		mRlAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
		mRlVersion = (RelativeLayout) view.findViewById(R.id.rl_version);
		mCondations = (ImageView) view
				.findViewById (R.id.statement_conditions_arrow);
		mFAQs = (ImageView) view.findViewById(R.id.faqs_arrow);
		mFeedBack = (ImageView) view.findViewById(R.id.customer_feedback_arrow);
		mAbout = (ImageView) view.findViewById(R.id.about_arrow);
		mRlablank01 = (LinearLayout) view.findViewById(R.id.ll_blank1);
		mRlablank02 = (LinearLayout) view.findViewById(R.id.ll_blank2);
		mVersion = (TextView) view.findViewById(R.id.txt_version_number);
		
		//进行相应的手机适配
		ViewUtils3.adapt( mBtnBack);
		ViewUtils3.adapt( mRlCondations);
		ViewUtils3.adapt( mRlFAQs);
		ViewUtils3.adapt( mRlFeedBack);
		ViewUtils3.adapt( mRlAbout);
		ViewUtils3.adapt( mCondations);
		ViewUtils3.adapt( mFAQs);
		ViewUtils3.adapt( mFeedBack);
		ViewUtils3.adapt( mRlablank01);
		ViewUtils3.adapt( mRlablank02);
		ViewUtils3.adapt( view.findViewById(R.id.title_rlayout));
		ViewUtils3.adapt( view.findViewById(R.id.title_txt));
		ViewUtils3.adapt( view.findViewById(R.id.title_bottom_line));
		ViewUtils3.adapt( view.findViewById(R.id.ll_download_setting));
		ViewUtils3.adapt( view.findViewById(R.id.txt_statement_conditions));
		ViewUtils3.adapt( view.findViewById(R.id.txt_faqs));
		ViewUtils3.adapt( view.findViewById(R.id.txt_customer_feedback));
		ViewUtils3.adapt( view.findViewById(R.id.txt_about));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line1));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line2));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line3));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line4));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line5));
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line6));
		ViewUtils3.adapt( view.findViewById(R.id.ll_blank1));
		ViewUtils3.adapt( view.findViewById(R.id.ll_blank2));
		ViewUtils3.adapt( view.findViewById(R.id.rl_version));
		ViewUtils3.adapt( view.findViewById(R.id.txt_version));
		ViewUtils3.adapt( mVersion);
		ViewUtils3.adapt( view.findViewById(R.id.version_arrow));
		// Once every view is scaled, the version label gets the string built by getVersionCode,
		// which is empty if the package lookup failed.
		ViewUtils3.adapt( view.findViewById(R.id.bottom_line7));
		//获取当前版本号
		mVersion.setText(getVersionCode());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has filled every field through
		// bindViews, so none of the setOnClickListener calls works on a null field.
		bindListeners();
	}

	private void bindListeners() {
		// Back is not guarded by operationTimeLimit and simply pops the top entry of this fragment
		// manager's back stack.
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack(); //返回
			}
		});
		mRlCondations.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row checks the shared two-second guard first, and a rejected click returns
				// before any fragment is created.
				if (operationTimeLimit()) {
					return;
				}				
				// The string is passed unchanged as the FragmentType argument of the new
				// MobileWebFragment.
				String strFragmentName = "TermsFragment";
				skiptoWebFragment( strFragmentName);
			}
		});
		
		mRlFAQs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operationTimeLimit()) {
					return;
				}
				String strFragmentName = "FAQFragment";
				skiptoWebFragment( strFragmentName);
			}
		});
		
		mRlFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operationTimeLimit()) {
					return;
				}
				String strFragmentName = "CustomerFragment";
				skiptoWebFragment( strFragmentName);
			}
		});
		
		mRlAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operationTimeLimit()) {
					return;
				}
				String strFragmentName = "AboutFragment";
				skiptoWebFragment( strFragmentName);
			}
		});
		
		mRlVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operationTimeLimit()) {
					return;
				}
				// Unlike the other rows, this one goes through skiptoVersionUdapteFragment and the
				// event bus rather than a direct transaction.
				String strFragmentName = "AboutFragmentHD";
				skiptoVersionUdapteFragment( strFragmentName);
			}
		});
	}

	/**
	 * Creates a MobileWebFragment with the given name under the FragmentType key and shows it with
	 * a fragment transaction owned by this fragment's manager.
	 */
	protected void skiptoWebFragment(String FragmentName) {

		MobileWebFragment webFragment = new MobileWebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("FragmentType", FragmentName);
		webFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Using add rather than replace keeps this fragment underneath the new one, and getId()
		// targets the same container this fragment sits in.
		fragmentTransaction.add(getId(), webFragment, "webFragment");
		// Without this back-stack entry, the back button's popBackStack would have nothing to undo
		// and the web page could not be dismissed that way.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		

	}
	
	/**
	 * Wraps a VersionUpdateFragment, given the name under the mFragmentName key, in a
	 * FragmentTarget event instead of running a transaction here.
	 */
	protected  void skiptoVersionUdapteFragment( String FragmentName){

		final VersionUpdateFragment versionUpdateFragment = new VersionUpdateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mFragmentName", FragmentName);
		versionUpdateFragment.setArguments(bundle);
		FragmentTarget skipToFragmentEvent = new FragmentTarget();
		skipToFragmentEvent.setToFragment(versionUpdateFragment);
       // Navigation happens only if some subscriber on the default EventBus handles
       // FragmentTarget, since this method never touches the fragment manager itself.
       EventBus.getDefault().post(skipToFragmentEvent);
	}
	
	/**
	 * 获取客户端的版本号
	 */
	private String getVersionCode(){
		// Fallback returned when the package lookup or the versionName read throws.
		String result = "";
		try {
				PackageManager manager = this.getActivity().getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getActivity().getPackageName(), 0);
				String mVersion = info.versionName;
				// Adds a V prefix only when one is missing: versionName 2.1.0 becomes V2.1.0,
				// while V2.1.0 stays as is. A null versionName throws here and ends in the catch,
				// giving the empty result.
				if(!mVersion.startsWith("V")){
					 mVersion = "V"+mVersion;
				}
				//获取当前的版本号
			 	LogEx.b("HelpFeedBackFragment", "mVersion is : " + mVersion);
			 	if (!StringUtils2.isEmpty(mVersion)) {
					return mVersion;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
				
	}

	/**
	 * 是否2秒内连续操作。
	 * 
	 * @return 是=true，否=false
	 */
	private boolean operationTimeLimit() {
		// Example: an accepted click at 10000 ms stores 10000. A click at 11500 gives 1500, which
		// is 2000 or less, so it is blocked. A click at 12001 gives 2001 and passes.
		long lCurOperateTime = System.currentTimeMillis();

		if (lCurOperateTime - mLastClickTime <= 2000) {
			LogEx.c("UseeTv", "Operate limit,less than 2000(ms)!");
			return true;
		} else {
			// Only accepted clicks move the timestamp, so a burst of rapid clicks does not stretch
			// the blocked window past two seconds from the last accepted one.
			mLastClickTime = lCurOperateTime;
			return false;
		}
	}

}
