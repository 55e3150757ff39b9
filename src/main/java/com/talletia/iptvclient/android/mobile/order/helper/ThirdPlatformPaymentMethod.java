/*
 * Runs a third-party app payment for a product, with the method chosen by payType. purchase stores
 * the product and callback and passes a fast-click check. requestPrePay then posts a JSON body
 * from buildPrePayParams to the prepay endpoint and turns the reply into a PayResult for the
 * OrderCallBack. The pay server host, encryption key and return URL come from login extras, and
 * the request bodies include an authinfo token from buildAuthInfo. The static queryPayResult posts
 * an order number to the query endpoint and reports the return code through IPayResultCallback.
 * Request bodies are written to the log only through toLogString, which masks the credentials.
 */
package com.talletia.iptvclient.android.mobile.order.helper;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.bean.Product;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.FrameAnimationLoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.NetworkInfo2;
import unnamed.MathUtils;
import unnamed.DateUtil;
import unnamed.ServerConfig;
import unnamed.CryptoUtils;
import unnamed.FastClickChecker;
import unnamed.AndroidIdCache;
import unnamed.PayMethod;
import unnamed.PayResult;
import unnamed.LoginInfoHelper;

/**
 * 第三方支付 微信app支付，支付宝app支付，合包支付
 */
public class ThirdPlatformPaymentMethod extends PayMethod {
    private static String TAG = "ThirdPlatformPaymentMethod";
    private Product product;
    /**
     * Set on each purchase call, and every result or failure of that purchase goes here. A null
     * callback makes the handlers drop the outcome silently.
     */
    private OrderCallBack callback;
    private String contentType;
    private String columnCode;
    private String programCode;
    private String telecomCode;
    private String payType;// weixin alipay hebao wopay
    /**
     * Shown when the prepay request starts and dismissed in both reply handlers.
     */
    private FrameAnimationLoadingDialog loadingDialog;
    private String contentName;

    public ThirdPlatformPaymentMethod(Context context,
    		String contentType,
            String columnCode,
            String programCode,
            String telecomCode,
            String contentName,
    		String payType) {
        this.context = context;
        this.contentType = contentType;
        this.columnCode = columnCode;
        this.programCode = programCode;
        this.telecomCode = telecomCode;
        this.payType = payType;
        this.contentName = contentName;
        // context and title are fields inherited from PayMethod. title is picked by payType: a
        // value outside the four known ones leaves title untouched, and a null payType throws from
        // equals.
        if (payType.equals("weixin")) {
            title = context.getString(R.string.wechatpay);
        } else if (payType.equals("alipay")) {
            title = context.getString(R.string.alipay);
        } else if (payType.equals("hebao")) {
            title = context.getString(R.string.hebao_pay);
        } else if (payType.equals("wopay")) {
            title = context.getString(R.string.wo_pay);
        }
        // Created once here and reused by every purchase call on this instance.
        loadingDialog = new FrameAnimationLoadingDialog(context);

    }

    /**
     * product and callback must be stored before requestPrePay runs, because buildPrePayParams
     * reads product and the reply handlers read callback. When FastClickChecker rejects the call,
     * no request is sent and the callback gets onFailure with code 5 and an empty message.
     */
    @Override
    public void purchase(Product product, OrderCallBack callBack) {
        this.product = product;
        callback = callBack;

        if (FastClickChecker.isAllowed(context)) {
            requestPrePay();
        } else {
            if (callback != null) {
            	callback.onFailure(5, "");
            }
        }

        
    }

    /** Answers a prepay reply that can't be read (no returncode, or not JSON) as failed: code 1. */
    private void answerUnreadablePrePay() {
        // Every string field is set to an empty string rather than left unset.
        PayResult bean = new PayResult();
        bean.setReturnCode(1);
        bean.setErrorMsg("");
        bean.setNotifyUrl("");
        bean.setOutTradeNo("");
        bean.setWapUrl("");
        if (callback != null) {
            callback.onResult(bean);
        }
    }

    /**
     * The {epgdomain} placeholder is replaced by the Thirdplatform_Pay_App_Server_IAG login extra
     * and the session cookie is attached. The reply arrives asynchronously through the listener.
     */
    private void requestPrePay() {
        loadingDialog.show();
        String url = "http://{epgdomain}/iptvappsvr/thirdpay/prepay_app.jsp";
        url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Thirdplatform_Pay_App_Server_IAG"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addHeader("Content-Type", "application/json; charset=GBK");
        request.setBody(buildPrePayParams());
    
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

            @Override
            public void onDataReturn(String response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogEx.d(TAG, "sdkPrePay onDataReturn : " + response);
                PayResult bean;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("returncode")) {
                        String errorMsg = jsonObject.optString("errormsg");
                        String out_trade_no = jsonObject.optString("out_trade_no");
                        String notifyurl = jsonObject.optString("notifyurl");
                        String wapurl = jsonObject.optString("wapurl");

                        // returncode is read as a string and then parsed. A non-numeric value
                        // throws NumberFormatException, which the catch below answers as code 1.
                        int resultCode = Integer.parseInt(jsonObject.getString("returncode"));
                        bean = new PayResult();
                        bean.setReturnCode(resultCode);
                        bean.setErrorMsg(errorMsg);
                        bean.setNotifyUrl(notifyurl);
                        bean.setOutTradeNo(out_trade_no);
                        bean.setWapUrl(wapurl);

                        // Code 0 passes through, and a code equal to what MathUtils.add(4002, 4)
                        // returns is reported as 6. Every other code reaches the callback
                        // unchanged, along with the server's errormsg.
                        if (resultCode == 0) {
                            if (callback != null) {
                                bean.setReturnCode(0);
                                callback.onResult(bean);
                            }
                        } else if (resultCode == MathUtils.add(4002, 4)) {
                            if (callback != null) {
                                bean.setReturnCode(6);
                                callback.onResult(bean);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(bean);
                            }
                        }
                    } else {
                        answerUnreadablePrePay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answerUnreadablePrePay();

                }
            }

            @Override
            public void onFailReturn(int errorCode, String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (callback != null) {
                    // The transport errorCode is not passed on, so every transport failure is
                    // reported as code 1 with the transport's message.
                    callback.onFailure(1, errorMsg);
                }
            }

        });
    }

    /**
     * authinfo is URL-encoded before it is put into the JSON. Any exception is only printed, so
     * the body may lack the keys that would have been added after the failure.
     */
    private static String buildQueryParams(String outTradeNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
            jsonObject.put("usercode", usercode);
            jsonObject.put("out_trade_no", outTradeNo);
            jsonObject.put("payplatform", "qingsuanwap");
            jsonObject.put("authinfo", URLEncoder.encode(buildAuthInfo(), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();

        }

        LogEx.d(TAG, "convertToQueryJsonParams : " + toLogString(jsonObject));
        return jsonObject.toString();
    }

    private String buildPrePayParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usercode", LoginInfoHelper.getLoginValueStatic("UserID"));

            // product must be non-null here, which is why purchase sets it first. A null product
            // throws, the catch below swallows it, and a body holding only usercode is sent.
            jsonObject.put("productcode", product.getProductcode());

            // The description falls back to the product name when it is empty and is then
            // URL-encoded as UTF-8. goodsdesc repeats the same value.
            jsonObject.put("productdesc", URLEncoder.encode(TextUtils.isEmpty(product.getProductdesc()) ? product.getProductname() : product.getProductdesc(), "UTF-8"));

            jsonObject.put("goodsdesc", URLEncoder.encode(TextUtils.isEmpty(product.getProductdesc()) ? product.getProductname() : product.getProductdesc(), "UTF-8"));

            // programcode carries telecomCode and is sent as an empty string when that is null or
            // empty.
            jsonObject.put("programcode", TextUtils.isEmpty(telecomCode) ? "" : telecomCode);
            jsonObject.put("terminalflag", 2);

            String deviceid = AndroidIdCache.getAndroidId(context);
            jsonObject.put("deviceid", deviceid);
            NetworkInfo2 clientNetworkInfo = new NetworkInfo2();
            String termainalip = clientNetworkInfo.getIpAddress();
            jsonObject.put("terminalip", termainalip);

            // Integer.valueOf throws for a non-numeric fee. The catch then ends the build, and
            // every key after this one is left out of the body that is sent.
            jsonObject.put("totalfee", Integer.valueOf(product.getFee()));
            String feetype = "CNY";
            jsonObject.put("feetype", feetype);
            jsonObject.put("attachinfo", URLEncoder.encode("", "UTF-8"));
            jsonObject.put("paytype", TextUtils.isEmpty(payType) ? "" : payType);
            jsonObject.put("payplatform", "qingsuanwap");

            jsonObject.put("purchasetype", Integer.valueOf(product.getPurchasetype()));
            // contenttype is the string "1" when contentType is empty and the parsed integer
            // otherwise, so its JSON type differs between the two cases.
            jsonObject.put("contenttype", TextUtils.isEmpty(contentType) ? "1" : Integer.valueOf(contentType));
            String returnURL = LoginInfoHelper.getLoginExtraStatic("Thirdplatform_Pay_Result_Return_URL");
            if (TextUtils.isEmpty(returnURL)) {
                returnURL = "https://www.download.example/app/download2.html";
            }
            // Only the query part is URL-encoded, so its = and & reach the server as %3D and %26
            // after the literal ?.
            jsonObject.put("returnurl", returnURL + "?"
                    + URLEncoder.encode("openAppScheme=ahmobile://splash/openwith&purchaseReturn=1", "UTF-8"));

            jsonObject.put("contentname", URLEncoder.encode(TextUtils.isEmpty(contentName) ? "" : contentName, "UTF-8"));

            // A fresh authinfo is built for each body, so each request carries its own timestamp
            // and random part.
            jsonObject.put("authinfo", URLEncoder.encode(buildAuthInfo(), "UTF-8"));
            jsonObject.put("usertoken", LoginInfoHelper.getLoginValueStatic("UserToken"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        LogEx.d(TAG, "convertToQueryJsonParams : " + toLogString(jsonObject));
        return jsonObject.toString();
    }

    // Copy of the request parameters with credentials masked, for logging only
    private static String toLogString(JSONObject jsonObject) {
        try {
            // Reparsing the serialized object gives an independent copy, so masking leaves the
            // body that is sent unchanged. A parse failure logs an empty string.
            JSONObject masked = new JSONObject(jsonObject.toString());
            if (masked.has("authinfo")) {
                masked.put("authinfo", "***");
            }
            if (masked.has("usertoken")) {
                masked.put("usertoken", "***");
            }
            return masked.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The plain text is the user ID, a 14-digit yyyyMMddHHmmss timestamp and 10 random characters,
     * joined by $$. For example, user u1 gives u1$$<timestamp>$$<10 chars>. This text is encrypted
     * by CryptoUtils.encryptBase64 with the trimmed Thirdplatform_Pay_Encrypt_Key extra.
     */
    public static String buildAuthInfo() {

        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authString = usercode;
        authString += "$$";
        String timeStamp = DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyyMMddHHmmss");
        authString += timeStamp;
        authString += "$$";
        String randomNum = CryptoUtils.randomString(10);
        authString += randomNum;


        String encryptKey = LoginInfoHelper.getLoginExtraStatic("Thirdplatform_Pay_Encrypt_Key");
        // A null key extra throws NullPointerException from trim, and nothing in this method
        // catches it.
        encryptKey = encryptKey.trim();
        String authInfo = "";
        try {
            // getBytes uses the platform default charset for both the text and the key. On
            // UnsupportedEncodingException the method returns an empty string.
            authInfo = CryptoUtils.encryptBase64(authString.getBytes(), encryptKey.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return authInfo;
    }


    /**
     * Receives the query outcome as a code and a message. queryPayResult calls it on every path,
     * including parse and transport failures.
     */
    public static interface IPayResultCallback {
        public void onResult(int errorCode,String errorMsg);
    }
    
    /**
     * Needs no instance, only the outTradeNo from an earlier prepay result and a non-null
     * callback, which is called without a null check. Unlike the prepay path, it shows no loading
     * dialog.
     */
    public static void queryPayResult(String outTradeNo, final IPayResultCallback callback) {
        String url = "http://{epgdomain}/iptvappsvr/thirdpay/querytrade.jsp";
        url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Thirdplatform_Pay_App_Server_IAG"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addHeader("Content-Type", "application/json; charset=GBK");
        request.setBody(buildQueryParams(outTradeNo));
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

            @Override
            public void onDataReturn(String response) {

                LogEx.d(TAG, "queryThirdPlatformPayResult onDataReturn : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric returncode, or a reply that is not JSON, is
                    // reported as code 1 with an empty message.
                    if (jsonObject.has("returncode")) {
                        int resultCode = Integer.parseInt(jsonObject.getString("returncode"));
                        String errorMsg = jsonObject.optString("errormsg");
                        callback.onResult(resultCode, errorMsg);

                    }else{
                        callback.onResult(1, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(1, "");
                }

            }

            @Override
            public void onFailReturn(int resultCode, String errorMsg) {
                // The transport's own resultCode is passed through unchanged here, unlike the
                // prepay path, which reports every transport failure as 1.
                callback.onResult(resultCode, errorMsg);
                
            }

        });
    }
}
