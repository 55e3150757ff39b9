/*
 * Builds a payment request body: the constructor takes the user code from SDKLoginMgr and derives
 * authInfo from it, so the caller only sets outTradeNo and phoneNo before calling toJson.
 */
package unnamed;

import com.talletia.androidsdk.login.SDKLoginMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: PaymentRequest  <br>
 * 
 */
public class PaymentRequest {
	/**
	 * 用户编码
	 */
	public String userCode= "";
	/**
	 * 商家订单号
	 */
	public String outTradeNo= "";
	/**
	 * 3A校验
	 */
	public String authInfo= "";
	/**
	 * phoneNo
	 */
	public String phoneNo= "";
	
	public PaymentRequest(){
		this.userCode = SDKLoginMgr.getInstance().getUserName();
		// Must follow the previous line, or the empty-string default would be encoded instead of
		// the user name.
		this.authInfo = AuthInfoEncoder.encode(userCode);
	}
	
	/**
	 * Keys are lower-case wire names, not the field names; a JSONException is only printed, and
	 * the object is still returned.
	 */
	public JSONObject toJson(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("usercode", this.userCode);
			jsonObject.put("out_trade_no", this.outTradeNo);
			jsonObject.put("phoneno", this.phoneNo);
			jsonObject.put("authinfo", this.authInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	
}
