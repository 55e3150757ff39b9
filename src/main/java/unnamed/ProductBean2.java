/*
 * Holds one product's eight text attributes as a plain mutable bean, and ProductManager fills one
 * instance per product from its parallel split lists.
 */
package unnamed;

public class ProductBean2
{
    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null; the setters store whatever they receive, null included.
     */
    private String productName = "";
    private String productCode = "";

    private String productPrice = "";
    /**
     * ProductManager fills this from the "VIP_Product_Time" entry, not from a key named after
     * validation.
     */
    private String productValidate = "";
    private String productType = "";

    /**
     * ProductManager fills this and productList from semicolon-separated entries, so unlike the
     * other fields their values may contain commas.
     */
    private String productDesc = "";
    private String productOldPrice = "";
    private String productList = "";



    public String getProductCode()
    {
        return productCode;
    }


    public void setProductCode(String productcode)
    {
        this.productCode = productcode;
    }

    public String getProductPrice()
    {
        return productPrice;
    }

    public void setProductPrice(String productprice)
    {
        this.productPrice = productprice;
    }

    public String getProductValidate()
    {
        return productValidate;
    }


    public void setProductValidate(String productValidate)
    {
        this.productValidate = productValidate;
    }

    public String getProductType()
    {
        return productType;
    }


    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    public String getProductDesc()
    {
        return productDesc;
    }


    public void setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
    }


    public String getProductName()
    {
        return productName;
    }


    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getProductOldPrice() {
        return productOldPrice;
    }

    public void setProductOldPrice(String productoldprice) {
        this.productOldPrice = productoldprice;
    }

    public String getProductList() {

        return productList;
    }

    public void setProductList(String productlist) {
        this.productList = productlist;
    }
}
