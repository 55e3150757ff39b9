/*
 * Abstract base for a payment option: subclasses set context, title and description, and implement
 * purchase for a product with a callback.
 */
package unnamed;

import android.content.Context;

import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.mobile.order.helper.OrderCallBack;

/**
 * Base class for the pay methods
 */
public abstract class PayMethod {
    protected Context context;
    public String title;
    public String description;

    public abstract void purchase(final Product product, final OrderCallBack callBack);
}
