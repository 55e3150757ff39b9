/*
 * Builds login-related API requests and sends them asynchronously through the inherited Business
 * helpers, which report the result to the caller's listener. Each method fills an ApiParams with
 * an API name, the version string 3.0 and a country or business code, marks it as not needing a
 * session, and adds any POST fields. The country list comes back as a list of beans, while
 * email-code login yields a User.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.CountryDataRespBean;

import java.util.ArrayList;

public class LoginBusiness extends Business {

    private static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";
    private static final String TUYA_GET_REGION_LIST = "tuya.m.user.region.list";
    private static final String MOBILE_CODE_GET = "tuya.m.user.mobile.code.get";
    private static final String MOBILE_CODE_VERIFY = "tuya.m.user.mobile.code.verify";
    private static final String EMAIL_CODE_GET = "tuya.m.user.email.code.get";
    private static final String EMAIL_CODE_VERIFY = "tuya.m.user.email.code.verify";
    private static final String MOBILE_PATTERN_VERIFY = "tuya.m.mobile.pattern.verify";
    private static final String EMAIL_PATTERN_VERIFY = "tuya.m.email.pattern.verify";
    private static final String EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login";

    private static final String MOBILE = "mobile";
    private static final String EMAIL = "email";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String CODE = "code";
    private static final String CODETYPE = "codeType";

    public void queryCountryList(String selectBizCode, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0", selectBizCode);
        apiParams.setSessionRequire(false);
        // asyncArrayList parses the response as a list of CountryDataRespBean rather than as a
        // single object.
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    public void emailCodeLogin(String countryCode, String account, String code, ResultListener<User> listener) {
        ApiParams apiParams = new ApiParams(EMAIL_CODE_LOGIN, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        // The country code goes both into the ApiParams constructor and into the POST body under
        // countryCode, so the same value appears twice in the request.
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, account);
        apiParams.putPostData(CODE, code);
        asyncRequest(apiParams, User.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
