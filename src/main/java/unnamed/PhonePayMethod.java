/*
 * Phone-bill payment option. The constructor stores content identifiers, loads the title and
 * description from string resources, and prepares a progress dialog that cannot be dismissed.
 * purchase copies content and product fields into an OrderProductInfo, packs it into Intent extras
 * and starts OrderDialogActivity with it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;

import uni.jdxt.app.R;

public class PhonePayMethod extends PayMethod {

    private ProgressDialog progressDialog;
    public String columnCode;
    public String contentType;
    public String programCode;
    private String contentName;
    private String recommendType;

    /**
     * Argument order is contentType, columnCode, programCode, then recommendtype and contentname;
     * swapping the middle strings silently mislabels the order.
     */
    public PhonePayMethod(Context context, String contentType,String columnCode,String programCode,
                            String recommendtype,String contentname) {
        this.context = context;
        this.contentType = contentType;
        this.columnCode = columnCode;
        this.programCode = programCode;
        this.recommendType = recommendtype;
        this.contentName = contentname;

        title = context.getString(R.string.pay_method_phone);
        description = context.getString(R.string.payment_huafei_pay_desc);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.play_activity_play_load_data));
        // Together these two flags stop both outside touches and the back key from dismissing the
        // dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void purchase(Product product, OrderCallBack callBack) {
        Intent i = new Intent(context, OrderDialogActivity.class);
        OrderProductInfo orderProductInfo = new OrderProductInfo();
        orderProductInfo.programCode= programCode;
        orderProductInfo.contentType= contentType;
        orderProductInfo.contentName= contentName;
        orderProductInfo.productName= product.productname;
        orderProductInfo.productCode= product.productcode;
        orderProductInfo.productDesc= product.productdesc;
        orderProductInfo.description= product.productdesc;
        orderProductInfo.fee= product.fee;
        orderProductInfo.purchaseType= product.purchasetype;
        orderProductInfo.autocontinueOption= product.autocontinueoption;
        // The activity receives the order data only through these extras, so any field the dialog
        // needs must be copied above.
        i.putExtras(orderProductInfo.toBundle());

        context.startActivity(i);
    }
}
