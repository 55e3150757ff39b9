/*
 * Collects a phone-bill order in public fields and flattens them into a Bundle whose keys are the
 * lower-case field names, so it can be passed to the order screen.
 */
package unnamed;

import android.os.Bundle;

/**
 * A phone-bill order handed to OrderDialogActivity: the content and the product it buys.
 */
public class OrderProductInfo {

    public String programCode;
    public String contentType;
    public String contentName;
    public String productName;
    public String productCode;
    public String productDesc;
    public String description;
    public String fee;
    public String purchaseType;
    public String autocontinueOption;

    public Bundle toBundle() {
        // Each field goes in as a string under its fixed key, even when it is null, so the
        // receiving side must read the same keys; renaming one here breaks the lookup there.
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programCode);
        bundle.putString("contenttype", contentType);
        bundle.putString("contentname", contentName);
        bundle.putString("productname", productName);
        bundle.putString("productcode", productCode);
        bundle.putString("productdesc", productDesc);
        bundle.putString("description", description);
        bundle.putString("fee", fee);
        bundle.putString("purchasetype", purchaseType);
        bundle.putString("autocontinueoption", autocontinueOption);
        return bundle;
    }
}
