/*
 * Turns the outcome of a hint-keyword-list HTTP request into one callback of (code, description,
 * data). A failure maps the transport error ID into a code built by MathUtils.combineCode with
 * 19200000 and 2. A success reads ErrorCode and Description from the JSON body and hands on the
 * body as converted by SDKSearchMgr.toSdkReply. A body that does not parse gets the same kind of
 * code with 202. If the listener is null, nothing is called.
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
public class HintKeyWordListRequestListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener
{
	final SDKSearchMgr searchManager;
	final SDKSearchMgr.OnSearchHintKeyWordListReturnListener hintKeyWordListListener;
	
	public HintKeyWordListRequestListener(SDKSearchMgr searchMgr, SDKSearchMgr.OnSearchHintKeyWordListReturnListener hintKeyWordListListener)
	{
		this.searchManager = searchMgr;
		this.hintKeyWordListListener = hintKeyWordListListener;
	}

	@Override
	public void onFailure(int p_iErrorID, String p_strDesc) {
		LogEx.c("SDKSearchMgr", "SDKNetHTTPRequest onFailReturn");
		if (hintKeyWordListListener != null)
		{
			// p_iErrorID % 1000 keeps only the low three digits, so 10404 becomes 404; a negative
			// ID keeps its sign.
			hintKeyWordListListener.onSearchHintKeyWordListReturn(String.valueOf(MathUtils.combineCode(19200000, 2, p_iErrorID % 1000)), p_strDesc, null);
		}
	}

	@Override
	public void onSuccess(String p_strHTTPData) {
		// These defaults survive when the body is valid JSON but lacks the keys: result "-1",
		// description empty.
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
			if (this.hintKeyWordListListener != null) {
				// The full raw body is converted, not the parsed object, and only when a listener
				// exists.
				String data = SDKSearchMgr.toSdkReply(searchManager, p_strHTTPData);
				hintKeyWordListListener.onSearchHintKeyWordListReturn(result, description, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogEx.c("SDKSearchMgr", "JSONException occur");
			if (this.hintKeyWordListListener != null) {
				// Parse failures use the fixed suffix 202 instead of a transport error number, and
				// data is null.
				hintKeyWordListListener.onSearchHintKeyWordListReturn(String.valueOf(MathUtils.combineCode(19200000, 2, 202)), "JSONException occur", null);
			}
		}
	}
}
