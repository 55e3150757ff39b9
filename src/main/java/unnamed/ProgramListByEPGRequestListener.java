/*
 * Reports the result of an EPG program-list HTTP request as (code, description, data). Unlike the
 * other search listeners, it reads returncode and errormsg from the JSON body and passes the raw
 * body through unchanged, with no toSdkReply conversion. Transport failures map to a code from
 * MathUtils.combineCode with 19200000, 4 and the error ID modulo 1000. Parse failures use suffix
 * 202. A null listener silences every path.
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
public class ProgramListByEPGRequestListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener
{
	final SDKSearchMgr searchManager;
	final SDKSearchMgr.OnSearchProgramListByEPGReturnListener programListByEpgListener;
	
	public ProgramListByEPGRequestListener(SDKSearchMgr searchMgr, SDKSearchMgr.OnSearchProgramListByEPGReturnListener programListByEpgListener)
	{
		this.searchManager = searchMgr;
		this.programListByEpgListener = programListByEpgListener;
	}

	@Override
	public void onFailure(int p_iErrorID, String p_strDesc) {
		LogEx.c("SDKSearchMgr", "SDKNetHTTPRequest onFailReturn");
		if (programListByEpgListener != null)
		{
			// For error ID 1503, the third argument is 503.
			programListByEpgListener.onSearchProgramListByEPGReturn(String.valueOf(MathUtils.combineCode(19200000, 4, p_iErrorID % 1000)), p_strDesc, null);
		}
	}

	@Override
	public void onSuccess(String p_strHTTPData) {
		// Defaults apply when the keys are absent: "-1" and an empty description.
		String result = "-1";
		String description = "";
		try {
			JSONObject jsonObject = new JSONObject(p_strHTTPData);
			if(jsonObject.has("returncode")){
				result = jsonObject.optString("returncode");
			}
			if(jsonObject.has("errormsg")){
				description = jsonObject.optString("errormsg");
			}
			if (this.programListByEpgListener != null) {
				// The body is valid JSON at this point, since the constructor above did not throw.
				programListByEpgListener.onSearchProgramListByEPGReturn(result, description, p_strHTTPData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogEx.c("SDKSearchMgr", "JSONException occur");
			if (this.programListByEpgListener != null) {
				programListByEpgListener.onSearchProgramListByEPGReturn(String.valueOf(MathUtils.combineCode(19200000, 4, 202)), "JSONException occur", null);
			}
		}
	}
}
