/*
 * Builds, once per process, the list of VIP products from eight parallel strings read through
 * LoginInfoHelper.getLoginExtraStatic. The private constructor runs when getInstance first touches
 * SingletonHolder. It splits each string, six on commas and the description and list on
 * semicolons, then zips the pieces by index into ProductBean2 objects. Any missing, undelimited or
 * length-mismatched input makes the constructor return early and leaves products null. Because the
 * instance is created only once, later changes to those login extras are not picked up.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class ProductManager
{
    private static final String TAG = ProductManager.class.getSimpleName();

    /**
     * Stays null unless every check in the constructor passes, so callers of getProducts must
     * handle null.
     */
    private ArrayList<ProductBean2> products;

    private ProductManager()
    {
        String productCodes = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Code");
        String productPrices = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Price");
        String productValidates = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Time");
        String productTypes = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Type");
        String protuctDesces = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Description");
        String productNames = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Name");
        String productOldPrices = LoginInfoHelper.getLoginExtraStatic("VIP_Product_Old_Price");
        String productLists = LoginInfoHelper.getLoginExtraStatic("VIP_Product_List");

        // All eight values must be non-empty, and TextUtils.isEmpty treats null and "" alike; one
        // missing key aborts the whole build.
        if(TextUtils.isEmpty(productCodes))
        {
            return;
        }

        if(TextUtils.isEmpty(productPrices))
        {
            return;
        }

        if(TextUtils.isEmpty(productValidates))
        {
            return;
        }

        if(TextUtils.isEmpty(productTypes))
        {
            return;
        }

        if(TextUtils.isEmpty(protuctDesces))
        {
            return;
        }

        if(TextUtils.isEmpty(productNames))
        {
            return;
        }

        if(TextUtils.isEmpty(productOldPrices))
        {
            return;
        }

        if(TextUtils.isEmpty(productLists))
        {
            return;
        }


        // Each value must contain at least one delimiter, so a lone product is rejected: "A1"
        // returns early while "A1,A2" passes.
        if(!productCodes.contains(","))
        {
            return;
        }

        if(!productPrices.contains(","))
        {
            return;
        }

        if(!productValidates.contains(","))
        {
            return;
        }

        if(!productTypes.contains(","))
        {
            return;
        }

        if(!protuctDesces.contains(";"))
        {
            return;
        }

        if(!productNames.contains(","))
        {
            return;
        }

        if(!productOldPrices.contains(","))
        {
            return;
        }

        if(!productLists.contains(";"))
        {
            return;
        }

        //组装产品
        String[] productCodeBuff = productCodes.split(",");
        String[] productPriceBuff = productPrices.split(",");
        String[] productValidatesBuff = productValidates.split(",");
        String[] productTypesBuff = productTypes.split(",");

        // String.split drops trailing empty strings, so "a;b;" yields two elements, which matters
        // for the length checks below.
        String[] productDescesBuff = protuctDesces.split(";");
        String[] productNamesBuff = productNames.split(",");
        String[] productOldPriceBuff = productOldPrices.split(",");
        String[] productListBuff = productLists.split(";");


        // The arrays must all match the code count so that index i names the same product in each;
        // codes "A,B,C" with prices "1,2" gives 3 against 2 and aborts.
        if(productCodeBuff.length != productPriceBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productValidatesBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productTypesBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productPriceBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productDescesBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productNamesBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productOldPriceBuff.length)
        {
            return;
        }

        if(productCodeBuff.length != productListBuff.length)
        {
            return;
        }
        // The list is created only after every check has passed, so a failed check never leaves an
        // empty list behind.
        products = new ArrayList<>();


        // Builds exactly one bean per code, copying element i of every array into it.
        for (int i = 0; i < productCodeBuff.length; i++)
        {
            ProductBean2 productBean = new ProductBean2();
            productBean.setProductCode(productCodeBuff[i]);
            productBean.setProductValidate(productValidatesBuff[i]);
            productBean.setProductPrice(productPriceBuff[i]);
            productBean.setProductType(productTypesBuff[i]);
            productBean.setProductDesc(productDescesBuff[i]);
            productBean.setProductName(productNamesBuff[i]);
            productBean.setProductOldPrice(productOldPriceBuff[i]);
            productBean.setProductList(productListBuff[i]);

            products.add(productBean);
        }
    }

    /**
     * Holder idiom: the JVM initializes SingletonHolder on first access, running the constructor
     * once and thread-safely.
     */
    public static final ProductManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the internal list itself, not a copy, or null when construction returned early.
     */
    public ArrayList<ProductBean2> getProducts()
    {
        return products;
    }

    static class SingletonHolder
    {
        private static final ProductManager INSTANCE = new ProductManager();
    }
}
