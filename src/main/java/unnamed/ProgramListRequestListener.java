/*
 * Hands the program-list search response to its listener as (code, description, data). A network
 * failure sends a code from MathUtils.combineCode with 19200000, 1 and the error ID modulo 1000,
 * together with the transport's description. A parsed body supplies ErrorCode and Description, and
 * its data goes through SDKSearchMgr.toSdkReply. A parse error reports suffix 202 with null data.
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
public class ProgramListRequestListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener
{
	final SDKSearchMgr searchManager;
	final SDKSearchMgr.OnSearchProgramListReturnListener programListListener;
	
	public ProgramListRequestListener(SDKSearchMgr searchMgr, SDKSearchMgr.OnSearchProgramListReturnListener programListListener)
	{
		this.searchManager = searchMgr;
		this.programListListener = programListListener;
	}

	@Override
	public void onFailure(int p_iErrorID, String p_strDesc) {
		LogEx.c("SDKSearchMgr", "SDKNetHTTPRequest onFailReturn");
		if (programListListener != null)
		{
			// With error ID 7001, the third argument is 1; data is null on every failure.
			programListListener.onSearchProgramListReturn(String.valueOf(MathUtils.combineCode(19200000, 1, p_iErrorID % 1000)), p_strDesc, null);
		}
	}

	@Override
	public void onSuccess(String p_strHTTPData) {
		// Missing ErrorCode or Description leaves "-1" or the empty string.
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
			if (this.programListListener != null) {
				// toSdkReply receives the manager given at construction together with the raw
				// body.
				String data = SDKSearchMgr.toSdkReply(searchManager, p_strHTTPData);
				programListListener.onSearchProgramListReturn(result, description, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogEx.c("SDKSearchMgr", "JSONException occur");
			if (this.programListListener != null)
			{
				programListListener.onSearchProgramListReturn(String.valueOf(MathUtils.combineCode(19200000, 1, 202)), "JSONException occur", null);
			}
		}
	}
}
