/*
 * Holds one orderable product as read from an EPG product-list reply. parse copies nine named JSON
 * keys into the public fields. The getters and setters read and write those same fields, so code
 * may use either.
 */
package com.talletia.androidsdk.service.bean;

import org.json.JSONObject;

/**
 * A product the user can order, as the EPG's product list gives it: its code, name, description,
 * fee (in fen), how it is bought (purchasetype), for how long (rentalterm rentalunit) and whether
 * it renews itself (autocontinueoption "1").
 */
public class Product {

    public String productcode;
    public String productname;
    public String productdesc;
    /**
     * producttype has no getter or setter; it is read and written only through the public field.
     */
    public String producttype;
    /**
     * Kept as text in fen, the hundredth of a yuan; for example "500" means 5 yuan, and no number
     * conversion is done.
     */
    public String fee;
    public String purchasetype;
    public String rentalterm;
    public String rentalunit;
    public String autocontinueoption;
    /**
     * parse never reads this key, so after parse it stays null until setPurchasephone is called.
     */
    public String purchasephone;

    /** Reads one product of an EPG reply; a missing field is left empty. */
    public static Product parse(JSONObject object) {
        // object must not be null, or the first optString call throws NullPointerException.
        Product product = new Product();
        // optString gives "" for a missing key and the text form of a number, so a JSON fee of 500
        // becomes "500"; after parse, no field but purchasephone is null.
        product.productcode = object.optString("productcode");
        product.productname = object.optString("productname");
        product.productdesc = object.optString("productdesc");
        product.producttype = object.optString("producttype");
        product.fee = object.optString("fee");
        product.purchasetype = object.optString("purchasetype");
        product.rentalterm = object.optString("rentalterm");
        product.rentalunit = object.optString("rentalunit");
        product.autocontinueoption = object.optString("autocontinueoption");
        return product;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getFee() {
        return fee;
    }

    public String getPurchasetype() {
        return purchasetype;
    }

    public String getRentalterm() {
        return rentalterm;
    }

    public String getRentalunit() {
        return rentalunit;
    }

    public String getAutocontinueoption() {
        return autocontinueoption;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setPurchasetype(String purchasetype) {
        this.purchasetype = purchasetype;
    }

    public void setRentalterm(String rentalterm) {
        this.rentalterm = rentalterm;
    }

    public void setAutocontinueoption(String autocontinueoption) {
        this.autocontinueoption = autocontinueoption;
    }

    public void setRentalunit(String rentalunit) {
        this.rentalunit = rentalunit;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPurchasephone(String purchasephone) {
        this.purchasephone = purchasephone;
    }

    public String getPurchasephone() {
        return purchasephone;
    }
}
