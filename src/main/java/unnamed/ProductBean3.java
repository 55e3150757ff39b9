/*
 * Holds one product record parsed from a JSON object, keeping every field as a string. fromJson is
 * the entry point: it creates the bean and fills each field through its setter, reading the
 * lowercase key of the same name. The getters expose a subset of those fields to callers.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;

import org.json.JSONObject;

public class ProductBean3
{
    /**
     * Tag used for the debug log in fromJson; it is the class's simple name.
     */
    private static String TAG = ProductBean3.class.getSimpleName();

    
    private String productCode;
    private String createTime;
    
    /**
     * Stored as text exactly as the JSON gave it; a numeric price such as 9 arrives as "9" through
     * optString and is never parsed here.
     */
    private String price;
    
    private String detailDesc;
    
    private String isContinue;
    
    private String epgOrder;
    
    private String isSubscribe;
    
    private String cycUnit;
    
    private String limitTimes;
    
    private String cycParam;
    
    private String productType;
    
    private String productName;
    
    private String posterFileList;
    
    private String totalCount;
    
    private String teleProductCode;
    
    /**
     * Null until a setter or fromJson assigns it; a completed fromJson call sets it to a non-null
     * string.
     */
    public String getProductCode()
    {
        return productCode;
        
    }
    
    public void setProductCode(String productcode)
    {
        this.productCode = productcode;
    }
    
    public void setCreateTime(String createtime)
    {
        this.createTime = createtime;
    }
    
    public String getPrice()
    {
        return price;
    }
    
    public void setPrice(String price)
    {
        this.price = price;
    }
    
    public String getDetailDesc()
    {
        return detailDesc;
    }
    
    public void setDetailDesc(String detaildesc)
    {
        this.detailDesc = detaildesc;
    }
    
    public void setIsContinue(String iscontinue)
    {
        this.isContinue = iscontinue;
    }
    
    public void setEpgOrder(String epgorder)
    {
        this.epgOrder = epgorder;
    }
    
    public void setIsSubscribe(String issubscribe)
    {
        this.isSubscribe = issubscribe;
    }
    
    public void setCycUnit(String cycunit)
    {
        this.cycUnit = cycunit;
    }
    
    public void setLimitTimes(String limittimes)
    {
        this.limitTimes = limittimes;
    }
    
    public void setCycParam(String cycparam)
    {
        this.cycParam = cycparam;
    }
    
    public String getProductType()
    {
        return productType;
    }
    
    public void setProductType(String producttype)
    {
        this.productType = producttype;
    }
    
    public String getProductName()
    {
        return productName;
    }
    
    public void setProductName(String productname)
    {
        this.productName = productname;
    }
    
    public void setPosterFileList(String posterfilelist)
    {
        this.posterFileList = posterfilelist;
    }
    
    public void setTotalCount(String totalcount)
    {
        this.totalCount = totalcount;
    }
    
    public String getTeleProductCode()
    {
        return teleProductCode;
    }
    
    public void setTeleProductCode(String teleproductcode)
    {
        this.teleProductCode = teleproductcode;
    }
    
    /**
     * Returns null for a null object and a bean otherwise; a key absent from the object leaves the
     * matching field as the empty string, because optString yields "" for a missing key.
     */
    public static ProductBean3 fromJson(JSONObject jsonObject)
    {
            ProductBean3 signProductBean;
            if (jsonObject == null)
            {
                signProductBean = null;
            }
            else
            {
                signProductBean = new ProductBean3();
                // If any step throws, the message is logged and the bean is still returned, with
                // the fields set before the failure filled and the rest left null.
                try
                {
                	// Example: {"productcode":"P1","price":9} gives productCode "P1", price "9",
                	// and "" for every other field, including teleProductCode.
                	signProductBean.setProductCode(jsonObject.optString("productcode"));
                    signProductBean.setCreateTime(jsonObject.optString("createtime"));
                    signProductBean.setPrice(jsonObject.optString("price"));
                    signProductBean.setDetailDesc(jsonObject.optString("detaildesc"));
                    signProductBean.setIsContinue(jsonObject.optString("iscontinue"));                   
                    signProductBean.setEpgOrder(jsonObject.optString("epgorder"));
                    signProductBean.setIsSubscribe(jsonObject.optString("issubscribe"));                 
                    signProductBean.setCycUnit(jsonObject.optString("cycunit"));
                    signProductBean.setLimitTimes(jsonObject.optString("limittimes"));
                    signProductBean.setCycParam(jsonObject.optString("cycparam"));               
                    signProductBean.setProductType(jsonObject.optString("producttype"));
                    signProductBean.setProductName(jsonObject.optString("productname"));
                    signProductBean.setPosterFileList(jsonObject.optString("posterfilelist"));
                    signProductBean.setTotalCount(jsonObject.optString("totalcount"));                                            
                    signProductBean.setTeleProductCode(jsonObject.optString("teleproductcode"));
                }
                catch (Exception e)
                {
                	// Only the exception message is logged, at debug level; the stack trace is
                	// not.
                	LogEx.d(TAG, e.getMessage());
                }
            }
            return signProductBean;
    }
    
}
