/*
 * Fetches the country list from the cloud for a country code and hands it to an
 * IGetCountryListCallback. On success the raw response beans are converted to CountryBean objects
 * for the caller. The same raw list is then serialized to JSON and written to a local cache file
 * on a background executor, so the file write does not delay the callback. On failure only the
 * error code and message are forwarded, and nothing is cached.
 */
package com.tuya.smart.login.base.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;

import java.io.IOException;
import java.util.ArrayList;

import com.tuya.smart.android.common.task.TuyaExecutor;
import unnamed.CountryFileCache;
import unnamed.CountryUtils2;

public class CountryManager {

    /**
     * The callback may be null; the request still runs, and on success the cache file is still
     * written.
     */
    public void getCountryListByCloud(String couuntryCode, final IGetCountryListCallback callback) {
        LoginBusiness business = new LoginBusiness();
        business.queryCountryList(couuntryCode, new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryBean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String url) {
                if (callback != null) {
                    // The callback runs before the cache task is queued, so the caller gets the
                    // converted list without waiting on the disk.
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
                // 在后台线程把国家列表缓存到本地文件
                TuyaExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        // The raw response beans are cached, not the converted CountryBean list
                        // given to the callback.
                        Object tempCountrys = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            CountryFileCache.writeFile(MicroContext.getApplication(), CountryUtils2.getCountryFileName(MicroContext.getApplication(), true, false), tempCountrys.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
}
