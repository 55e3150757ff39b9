/*
 * Binds a set-top box to the logged-in user once the user confirms in a dialog. showBindConfirm
 * reads stbid and deviceid from the intent and wires the dialog's confirm callback to bindStb.
 * bindStb posts the bind request to the IMP host behind a progress dialog. On an accepted code,
 * queryBoundUser fetches the bound account and parent ids into the UserPreference. boundAccount is
 * static, so its last non-empty value survives across calls.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;
import com.talletia.androidsdk.service.bean.BindSTBReq;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.common.uiframe.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

public class StbBindHelper {
	private static final String TAG = StbBindHelper.class.getSimpleName();
	private static String boundAccount = "";

	public static void showBindConfirm(Intent data, final Context context,
			final LoginState loginImp, final UserPreference preference)
	{
		if (null != data)
		{
			// Both extras must be non-empty. If either is missing, the user gets a failure toast
			// and no dialog is built.
			final String stbid = data.getStringExtra("stbid");
			final String deviceid = data.getStringExtra("deviceid");
			if (StringUtils2.isEmpty(stbid) || StringUtils2.isEmpty(deviceid))
			{
				ToastManager.getInstance().show(context.getResources().getString(R.string.get_iptv_userID_failed));

				return;
			}
			
			ConfirmDialog dialog = new ConfirmDialog(context, R.style.FullScreenDialog, R.layout.common_confirm_dialog,
					0, R.id.common_confirm_dlg_title, R.id.common_confirm_dlg_content, R.id.more_logout_dialog_ok,
					R.id.more_logout_dialog_cancel, new ConfirmDialog.IConfirmDialog() {

						public ViewGroup.LayoutParams getLayoutParams()
						{
							return null;
						}

						public void onCancel()
						{

						}

						// Only confirm starts the bind; cancel does nothing, so no request is made
						// until the user confirms.
						public void onConfirm()
						{
							bindStb(context, loginImp, preference, stbid, deviceid);
						}
					});
			dialog.setTitle(context.getResources().getString(R.string.account_bind_account));
			dialog.setContent(context.getResources().getString(R.string.account_bind_stb_for_sure));
			dialog.setPositiveText(context.getResources().getString(R.string.common_ok));
			dialog.setNegativeText(context.getResources().getString(R.string.common_cancel));
		}
	}

	private static void bindStb(final Context context, final LoginState loginImp,
			final UserPreference preference, final String stbid, final String deviceid)
	{
		// The wait dialog is shown before the asynchronous request and dismissed first in the
		// callback, so it closes whatever code comes back.
		final ProgressDialog dialogForWait = ProgressDialog.show(context, "",
				context.getResources().getString(R.string.play_activity_play_load_data));
		com.talletia.androidsdk.service.bean.BindSTBReq bindSTBReq = new BindSTBReq(stbid, "1");
		SDKUserMgr sdkUserMgr = new SDKUserMgr();

		// Host and port come from the login extras IMP_Host_IP and IMP_Host_Port, not from the
		// ServerConfig values that queryBoundUser uses.
		String url = String.format("http://%s:%s/ottuserbind",
				LoginInfoHelper.getLoginExtraStatic("IMP_Host_IP"),
				LoginInfoHelper.getLoginExtraStatic("IMP_Host_Port"));

		sdkUserMgr.bindSTB(url, bindSTBReq,
				new SDKUserMgr.OnbindSTBReturnListener() {

					public void onBindSTBReturn(String returncode, String errormsg)
					{
						dialogForWait.dismiss();
						// Both "0" and "74144054" count as success. Either one refreshes the bound
						// account with a toast, stores deviceid as the stb id, clears the bind
						// token, rescans DLNA devices and refreshes login.
						if (TextUtils.equals(returncode, "0")
								|| TextUtils.equals(returncode, "74144054"))
						{
							queryBoundUser(context, preference, true);

							if (!StringUtils2.isEmpty(deviceid))
							{
								preference.setStbId(deviceid);
							}
							preference.setBindToken("");
							IPTVDLNAMgr.getInstance().searchDevices();
							loginImp.refreshLogin();
						}
						else if (TextUtils.equals(returncode, "74144053"))
						{
							// Other known codes pick a specific message. Every failure toast
							// appends the raw code in parentheses, and each failure logs the code
							// and errormsg.
							ToastManager.getInstance().show(context.getResources().getString(R.string.connect_iptv_account_fail_for_too_many)
									+ " (" + returncode + ")");
							LogEx.b(TAG, "bind iptvaccount resultCode=" + returncode + "errormsg=" + errormsg);
						}
						else if (TextUtils.equals(returncode, "74144052"))
						{
							ToastManager.getInstance().show(context.getResources().getString(R.string.connect_iptv_account_not_exsit)
									+ " (" + returncode + ")");
							LogEx.b(TAG, "bind iptvaccount resultCode=" + returncode + "errormsg=" + errormsg);
						}
						else
						{
							ToastManager.getInstance().show(context.getResources().getString(R.string.connect_iptv_account_fail)
									+ " (" + returncode + ")");
							LogEx.b(TAG, "bind iptvaccount resultCode=" + returncode + "errormsg=" + errormsg);
						}
					}
				});
	}

	private static void queryBoundUser(final Context context, final UserPreference preference,
			final boolean bIsShowToast)
	{
		SDKNetHTTPRequest request = new SDKNetHTTPRequest();
		request.addParam("userid", LoginInfoHelper.getLoginValueStatic("UserID"));
		request.addParam("terminalflag", "2");

		String url = String.format("http://%s:%s/iptvepg/%s/querybinduser.jsp",
				ServerConfig.getHost(), ServerConfig.getPort(), ServerConfig.getBasePath());
		request.sendRequest(url, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

			public void onSuccess(String arg0)
			{
				try
				{
					JSONObject jsb = new JSONObject(arg0);
					// binduserlist is flattened by stripping brackets and quotes, so ["a","b"]
					// becomes a,b. An empty result leaves the previous boundAccount in place.
					String iptvAccount = jsb.optString("binduserlist").replace("[", "").replace("]", "")
							.replace("\"", "");
					if (!TextUtils.isEmpty(iptvAccount))
					{
						boundAccount = iptvAccount;
					}
					// getJSONArray throws if parentidlist is absent, and the catch then skips the
					// parent ids. The boundAccount parsed above is still saved below.
					JSONArray parentIds = jsb.getJSONArray("parentidlist");
					if (null != parentIds)
					{
						if (parentIds.length() > 0)
						{
							// Only the first parent id is stored.
							String parentId = parentIds.get(0).toString();
							preference.setParentId(parentId);
							LogEx.b(TAG, "parentId=" + parentId);
						}
					}
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				// The preference receives the static boundAccount, which may come from an earlier
				// query when this response had no account.
				if (TextUtils.isEmpty(boundAccount))
				{
					preference.setBoundAccount("");
				}
				else
				{
					preference.setBoundAccount(boundAccount);
				}
				if (bIsShowToast)
				{
					ToastManager.getInstance().show(R.string.connect_iptv_account_success);
				}
			}

			// On HTTP failure nothing new is parsed, so the preference gets the last retained
			// account, or empty if there is none.
			public void onFailure(int arg0, String arg1)
			{
				if (TextUtils.isEmpty(boundAccount))
				{
					preference.setBoundAccount("");
				}
				else
				{
					preference.setBoundAccount(boundAccount);
				}
				if (bIsShowToast)
				{
					ToastManager.getInstance().show(R.string.connect_iptv_account_success);
				}
			}
		});
	}
}
