/*
 * Resolves the phone calling code for the current user and loads the localized country list.
 * getCountryList first reads a cached JSON file named by language through CountryFileCache, parses
 * it with fastjson into CountryRespBean items and maps those to CountryBean. If the cache is empty
 * or cannot be parsed, it falls back to fetchCountryList, which reads its file through
 * LocalFileUtils. getPhoneCodeByIsoCode looks the country abbreviation up in the default country
 * data and falls back to getPhoneCode, which uses the stored location or the time zone.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.bean.login.CountryRespBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

public class CountryUtils2 {



    public static String getPhoneCode(Context context) {
        LocationBean location = LocationHelper.getInstance(context).getLocation();
        // The stored location is used only if it has a country code and was saved under the
        // current language; otherwise the code is guessed from the default time zone id.
        if (TextUtils.isEmpty(location.getCountryCode()) || !TextUtils.equals(location.getLang(), TyCommonUtil.getLang(context))) {
            TimeZone timeZone = TimeZone.getDefault();
            String id = timeZone.getID();
            if (TextUtils.equals(id, "Asia/Shanghai")) {
                return "86";
            } else {
                // For example, the zone id Europe/Berlin starts with Europe and yields 49, while
                // America/New_York yields 1.
                return id.startsWith("Europe") ? "49" : "1";
            }
        }
        return location.getPhoneCode();
    }

    public static boolean isForeignAccount() {
        return TuyaSdk.isForeginAccount();
    }

    /**
     * 从国家列表中，根据国家abbr获取对应的手机号区号
     */
    public static String getPhoneCodeByIsoCode(Context context) {
        String phoneCode = "";
        // An empty abbreviation skips the table lookup and goes straight to the location or time
        // zone guess.
        String abbr = TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(abbr)) {
            return getPhoneCode(context);
        }

        ArrayList<CountryBean> beanArrayList = ApiUrlProvider.getDefaultCountryData();
        // Takes the first entry whose abbreviation matches exactly, case included. If none
        // matches, phoneCode stays empty and the fallback below runs.
        for (CountryBean bean : beanArrayList) {
            if (abbr.equals(bean.getAbbr())) {
                phoneCode = bean.getCode();
                break;
            }
        }

        if (TextUtils.isEmpty(phoneCode)) {
            return getPhoneCode(context);
        }

        return phoneCode;
    }

    /**
     * 获取国家数据列表
     */
    public static ArrayList<CountryBean> getCountryList(Context context) {
        // Reads the cache under the language-specific name when that file exists. An IOException
        // is only printed and leaves the string empty, which leads to the fallback.
        String fileName = getCountryFileName(context, true, true);
        String countryJsonList = "";
        try {
            countryJsonList = CountryFileCache.readFile(context, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(countryJsonList)) {
            ArrayList<CountryRespBean> respList = parseCountryRespList(countryJsonList);
            // parseCountryRespList returns null when it catches a JSONException, so a malformed
            // cache also falls through to fetchCountryList.
            if (respList != null) {
                return convertToCountryBeans(respList);
            }
        }
        return fetchCountryList();
    }

    /**
     * 从json文件中取出国家列表
     */
    public static ArrayList<CountryBean> fetchCountryList() {
        // Passing isReadCache as false keeps the cache directory out of it, so any language other
        // than zh and tw gets the English file name.
        String fileName = getCountryFileName(TuyaSmartNetWork.mAppContext, false, true);
        String json = LocalFileUtils.readFile(TuyaSmartNetWork.mAppContext, fileName);
        ArrayList<CountryRespBean> countryRespBean = parseCountryRespList(json);
        return convertToCountryBeans(countryRespBean);
    }

    /**
     * 根据不同的语言环境，从json文件中选取不同的文件，并返回相应的文件名称
     */
    public static String getCountryFileName(Context context, boolean isReadCache, boolean isReadLocal) {
        String fileName;
        String lang = TuyaUtil.getLang(context);
        // zh and tw map to fixed names whatever the flags are. For any other language, isReadCache
        // keeps the per-language name only if that file exists in the cache and otherwise uses
        // English; without isReadCache, English is used; and isReadLocal false replaces both with
        // the per-language name. For example, lang fr with (true, true) and no cached
        // countryList.fr.json gives countryList.en.json, while any call with isReadLocal false
        // gives countryList.fr.json.
        switch (lang) {
            case "zh":
                fileName = "countryList.zh-Hans.json";
                break;
            case "tw":
                fileName = "countryList.zh-Hant.json";
                break;
            default:
                if (isReadCache) {
                    fileName = "countryList." + lang + ".json";
                    if (!CountryFileCache.fileExists(context, fileName)) {
                        fileName = "countryList.en.json";
                    }
                } else {
                    fileName = "countryList.en.json";
                }
                if (!isReadLocal) {
                    fileName = "countryList." + lang + ".json";
                }
                break;
        }

        L.i("CountryUtils", "fileNameTransform: " + fileName);

        return fileName;
    }

    /**
     * Copies the fields one to one, and the single name field n fills both the Chinese and the
     * English field.
     */
    public static ArrayList<CountryBean> convertToCountryBeans(ArrayList<CountryRespBean> countryRespBeanList) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<CountryBean>();
        for (CountryRespBean respBean : countryRespBeanList) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(respBean.getA());
            bean.setChinese(respBean.getN());
            bean.setEnglish(respBean.getN());
            bean.setCode(respBean.getC());
            bean.setSpell(respBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }

    public static ArrayList<CountryRespBean> parseCountryRespList(String jsonRes) {
        ArrayList<CountryRespBean> countryRespBeenList = null;
        try {
            // Parses twice: first into a generic JSONArray, then re-serializes it and binds each
            // element to CountryRespBean. Only JSONException is caught, and in that case the
            // result stays null.
            JSONArray jsonArray = JSON.parseArray(jsonRes);
            countryRespBeenList = (ArrayList<CountryRespBean>) JSONObject.parseArray(jsonArray.toJSONString(),
                    CountryRespBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryRespBeenList;
    }



}
