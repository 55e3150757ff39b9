/*
 * Bottom popup offering edit, delete, share and statistics actions for the magazine given through
 * setCustomMyMagazine, which has to be set before the user taps. Edit and statistics build a
 * fragment with arguments and post it on EventBus inside a FragmentTarget, so the subscriber
 * performs the navigation. Delete asks for confirmation and then sends a GET request, and a
 * success posts a RefreshHomeMagazineEvent so the home list reloads. show dims the activity window
 * to half opacity and the overridden dismiss restores it; every action closes the popup.
 */
package com.talletia.iptvclient.android.mobile.magazine.helper.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm.ConfirmDeleteDialog;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;
import com.talletia.iptvclient.android.mobile.customization.fragment.CustomCreateMagazineFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.CustomRatingsStatisticsFragment;
import com.talletia.iptvclient.android.mobile.share.helper.dialog.VideoShareDialog;
import com.talletia.iptvclient.common.uiframe.PropertiesMgr;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class HomeMagazineControlDialog extends PopupWindow {
	private static final String LOG_TAG = "HomeMagazineControlDialog";

	private FragmentActivity mActivity;
	private LayoutInflater mInflater;
	private View mConentView;
	/**
	 * Magazine the actions act on. Delete and share read its fields, and its name fills the
	 * confirmation text.
	 */
	private CustomMyMagazine mCustomMyMagazine;


	private TextView mTvEdit;
	private TextView mTvDelete;
	private TextView mTvShare;
	private TextView mTvStatistic;


	public HomeMagazineControlDialog(FragmentActivity context) {
		this.mActivity = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mConentView = mInflater.inflate(R.layout.home_magazine_control_dialog, null);
		this.setContentView(mConentView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);// 设置外面可点击
		this.setFocusable(true);// 获取焦点
		this.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);

		// bindWidgets must run before setListener, because the listeners attach to the views it
		// finds.
		bindWidgets();
		setListener();
	}
	private void bindWidgets() {
		mTvEdit = (TextView)mConentView.findViewById(R.id.tv_edit);
		mTvDelete = (TextView)mConentView.findViewById(R.id.tv_delete);
		mTvShare = (TextView)mConentView.findViewById(R.id.tv_share);
		mTvStatistic = (TextView)mConentView.findViewById(R.id.tv_statistic);
		ViewUtils3.adapt(mConentView.findViewById(R.id.llayout_magazine_control));
		ViewUtils3.adapt(mTvEdit);
		ViewUtils3.adapt(mTvDelete);
		ViewUtils3.adapt(mTvShare);
		ViewUtils3.adapt(mTvStatistic);
	}
	private void setListener() {

		mTvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first restores the window opacity before the edit screen opens.
				dismiss();
				Bundle bundle = new Bundle();
				// The creation fragment receives the current magazine and a re-edit flag set to
				// true.
				bundle.putSerializable("oldMagazineInformation", mCustomMyMagazine);
				bundle.putBoolean("magazineReedit", true);

				CustomCreateMagazineFragment customCreateMagazineFragment = new CustomCreateMagazineFragment();
				customCreateMagazineFragment.setArguments(bundle);

				FragmentTarget fragmentTarget = new FragmentTarget();
				fragmentTarget.setToFragment(customCreateMagazineFragment);
				EventBus.getDefault().post(fragmentTarget);
			}
		});

		mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Falls back to an empty name when no magazine is set; the name is formatted into
				// the confirmation message.
				String magzineName = "";
				if (null != mCustomMyMagazine){
					magzineName = mCustomMyMagazine.getMagazineName();
				}
				ConfirmDeleteDialog confirmDeleteDialog = new ConfirmDeleteDialog(mActivity, new ConfirmDeleteDialog.IConfirmDeleteDialog() {
					@Override
					public void onConfirm() {
						// The server identifies the magazine by the value from getMagzid.
						sdkDeleteMagazine(mCustomMyMagazine.getMagzid());

					}
					@Override
					public void onCancel() {
					}
				});
				confirmDeleteDialog.setContent(String.format(mActivity.getResources().getString(R.string.delete_confirm_dialog_context), magzineName));
			}
		});

		mTvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != mCustomMyMagazine){
					String templateName = mCustomMyMagazine.getTemplateName();
					Bitmap sharePicBitmap = null;
					// The template name picks the poster bitmap shared with the link; any name not
					// listed falls back to the first poster.
					switch (templateName){
						case "templateCheckInForLove":
							sharePicBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.custom_template_poster1);
							break;
						case "templateInTheNameOfLove":
							sharePicBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.custom_template_poster2);
							break;
						case "templateSunsetRed":
							sharePicBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.custom_template_poster3);
							break;
						case "templateChildrenWorld":
							sharePicBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.custom_template_poster4);
							break;
						default:
							sharePicBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.custom_template_poster1);
							break;
					}
					// The link is the configured share base URL, with pcode set to the current
					// user id and the magazine creation time joined by a comma, plus ptype=1.
					String sharePageUrl = PropertiesMgr.get("Family_Magazine_Share_URL",null) + "?pcode="
							+ ContextUserIdHelper.getUserId(mActivity) + "," + mCustomMyMagazine.getMagazineCreatedTime() + "&ptype=1";

					String shareContent = String.format(mActivity.getString(R.string.share_magazine_info), mCustomMyMagazine.getMagazineName());
					VideoShareDialog mShareDialog = new VideoShareDialog(mActivity, shareContent, sharePageUrl, null,null,sharePicBitmap,null);
					mShareDialog.show(v);
				}
			}
		});

		mTvStatistic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posts the statistics fragment first, then closes the popup.
				skipToCustomRatingsStatisticeFtagment();
				dismiss();
			}
		});
	}

	//跳转到评测内容
	private void skipToCustomRatingsStatisticeFtagment() {
		// Empty strings are used when no magazine is set. The fragment's magzid is the creation
		// time, not getMagzid.
		String userId = "";
		String magzid = "";
		String magzname = "";
		if (null != mCustomMyMagazine){
			userId = mCustomMyMagazine.getAccount();
			magzid = mCustomMyMagazine.getMagazineCreatedTime();
			magzname = mCustomMyMagazine.getMagazineName();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("magzid", magzid);
		bundle.putSerializable("userid", userId);
		bundle.putSerializable("name", magzname);
		CustomRatingsStatisticsFragment customMyMagazineFragment = new CustomRatingsStatisticsFragment();
		customMyMagazineFragment.setArguments(bundle);
		FragmentTarget fragmentTarget = new FragmentTarget();
		fragmentTarget.setToFragment(customMyMagazineFragment);
		EventBus.getDefault().post(fragmentTarget);
	}


	public void show(View parent) {

		// Shows the popup anchored to the bottom, then dims the activity window to alpha 0.5 while
		// it is open.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		Window window = mActivity.getWindow();
		if (null != window) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.5f;
			window.setAttributes(lp);
		}
	}

	@Override
	public void dismiss() {
		Window window = mActivity.getWindow();
		if (null != window) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1f;
			window.setAttributes(lp);
		}
		super.dismiss();
	}

	public CustomMyMagazine getCustomMyMagazine() {
		return mCustomMyMagazine;
	}

	public void setCustomMyMagazine(CustomMyMagazine customMyMagazine) {
		this.mCustomMyMagazine = customMyMagazine;
	}


	/**
	 * The argument is sent as the magzid query parameter, with action=1, in a GET request carrying
	 * the session cookie.
	 */
	private void sdkDeleteMagazine(String magazineCreatedTime) {
		SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
		sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
		sdkNetHTTPRequest.addParam("action","1");
		sdkNetHTTPRequest.addParam("magzid",magazineCreatedTime);

		String url = "http://" + mActivity.getString(R.string.iptv_magazine_frame_server) + "/iptvepg/frame1111/sdk_operatemagz.jsp";
		sdkNetHTTPRequest.send(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
			@Override
			public void onDataReturn(String s) {
				LogEx.d(LOG_TAG,"sdkDeleteMagazine onDataReturn :"+s);
				try {
					JSONObject object = new JSONObject(s);
					String code = object.optString("returncode");
					// Only returncode "0" counts as success. Any other code, a body that is not
					// JSON, and a network failure all show the failure toast and post no refresh
					// event.
					if ("0".equals(code)){
						ToastManager.getInstance().show( R.string.custom_delete_magazine_successful);
						RefreshHomeMagazineEvent homeMagazineEvent = new RefreshHomeMagazineEvent(RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_HOME_MAGAZINE);
						EventBus.getDefault().post(homeMagazineEvent);
					} else {
						ToastManager.getInstance().show(R.string.custom_delete_magazine_failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastManager.getInstance().show(R.string.custom_delete_magazine_failed);
				}

			}

			@Override
			public void onFailReturn(int i, String s) {
				LogEx.d(LOG_TAG,"sdkDeleteMagazine onFailReturn i = :"+i+"  s = "+s);
				ToastManager.getInstance().show(R.string.custom_delete_magazine_failed);
			}
		});
	}
}
