/*
 * Pays for a product by ordering it through the EPG's subscription service for one programme of
 * one column. The constructor keeps the context and the order's content fields, and it sets the
 * title this payment method shows. purchase sends those fields with the product code. A returncode
 * of "0" reaches the OrderCallBack's onResult as a PayResult with code 0; any other code goes to
 * onFailure.
 */
package unnamed;

import android.content.Context;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;

import java.util.HashMap;

import uni.jdxt.app.R;

/**
 * Payment through the EPG: the order goes to the EPG's subscription (sdk_dosubscribe.jsp), which
 * answers 0 once the product is paid and otherwise with its own code (11: not paid yet).
 */
public class EpgPaymentMethod extends PayMethod {

    private final String contentType;
    private final String columnCode;
    private final String programCode;
    private final String recommendType;

    public EpgPaymentMethod(Context context, String contentType, String columnCode, String programCode,
            String recommendType) {
        // context and title are fields inherited from PayMethod, so they are assigned here instead
        // of being declared in this class.
        this.context = context;
        this.contentType = contentType;
        this.columnCode = columnCode;
        this.programCode = programCode;
        this.recommendType = recommendType;
        title = context.getString(R.string.pay_method_epg);
    }

    @Override
    public void purchase(final Product product, final OrderCallBack callBack) {
        // Each purchase builds a new map, so an instance can serve repeated purchases without
        // earlier orders leaking into later ones.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productcode", product.getProductcode());
        params.put("action", "1");
        params.put("contenttype", contentType);
        params.put("columncode", columnCode);
        params.put("contentcode", programCode);
        params.put("recommendtype", recommendType);
        EpgServiceRequest.send("sdk_dosubscribe.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if ("0".equals(returncode)) {
                    PayResult result = new PayResult();
                    result.setReturnCode(0);
                    callBack.onResult(result);
                } else {
                    // A returncode that is not a whole number, null included, is reported as -1,
                    // so onFailure always gets an int: "11" gives 11 and "E01" gives -1.
                    int code;
                    try {
                        code = Integer.parseInt(returncode);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callBack.onFailure(code, errormsg);
                }
            }
        });
    }
}
