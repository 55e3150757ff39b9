/*
 * Delivers the hot-list HTTP result to its listener as (code, description, data), with null data
 * on any error. Transport failures become a code from MathUtils.combineCode with 19200000, 3 and
 * the error ID modulo 1000. Successful responses are parsed for ErrorCode and Description, and the
 * listener gets the body converted by SDKSearchMgr.toSdkReply. Unparseable bodies use suffix 202.
 */
package unnamed;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.search.SDKSearchMgr;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* http消息返回 
*/ 
public class HotListRequestListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener
{
	final SDKSearchMgr searchManager;
	final SDKSearchMgr.OnSearchHotListReturnListener hotListListener;
	
	public HotListRequestListener(SDKSearchMgr searchMgr, SDKSearchMgr.OnSearchHotListReturnListener hotListListener)
	{
		this.searchManager = searchMgr;
		this.hotListListener = hotListListener;
	}

	@Override
	public void onFailure(int p_iErrorID, String p_strDesc) {
		LogEx.c("SDKSearchMgr", "SDKNetHTTPRequest onFailReturn");
		if (hotListListener != null)
		{
			// Example: error ID 2500 gives the third argument 500.
			hotListListener.onSearchHotListReturn(String.valueOf(MathUtils.combineCode(19200000, 3, p_iErrorID % 1000)), p_strDesc, null);
		}
	}

	@Override
	public void onSuccess(String p_strHTTPData) {
		// "-1" and "" remain if the JSON object lacks ErrorCode or Description.
		String result = "-1";
		String description = "";
		try {
			JSONObject jsonObject = new JSONObject(p_strHTTPData);
			if(jsonObject.has("ErrorCode")){
				result = jsonObject.optString("ErrorCode");
			}
			if(jsonObject.has("Description")){
				description = jsonObject.optString("Description");
			}
			if (this.hotListListener != null) {
				String data = SDKSearchMgr.toSdkReply(searchManager, p_strHTTPData);
				hotListListener.onSearchHotListReturn(result, description, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogEx.c("SDKSearchMgr", "JSONException occur");
			if (this.hotListListener != null) {
				// The JSON failure path reports a fixed message in place of the server's
				// description.
				hotListListener.onSearchHotListReturn(String.valueOf(MathUtils.combineCode(19200000, 3, 202)), "JSONException occur", null);
			}
		}
	}
}
