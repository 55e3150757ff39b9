/*
 * Holds the three config objects the host sets and builds the voice-assistant linking pages from
 * the SDK's cached domains. Getters return the stored object itself, so changes a caller makes to
 * it are seen by later readers.
 */
package com.tuya.smart.personalcenter;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import com.tuya.smart.personalcenter.api.AccountConfig;
import com.tuya.smart.personalcenter.api.MyConfig;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.personalcenter.api.SettingConfig;

import unnamed.AppGlobals;

/**
 * Keeps the personal-centre configs the host sets; until it sets one, every entry shows.
 */
public class PersonalCenterService extends PersonalService {
    /**
     * Starts as a default config rather than null, so callers get a usable object before the host
     * sets one.
     */
    private MyConfig myConfig = new MyConfig();
    private SettingConfig settingConfig = new SettingConfig();
    private AccountConfig accountConfig = new AccountConfig();

    @Override
    public void setMyConfig(MyConfig myConfig) {
        // Stored as given; passing null makes later getMyConfig calls return null.
        this.myConfig = myConfig;
    }

    @Override
    public MyConfig getMyConfig() {
        return myConfig;
    }

    @Override
    public void setSettingConfig(SettingConfig settingConfig) {
        this.settingConfig = settingConfig;
    }

    @Override
    public SettingConfig getSettingConfig() {
        return settingConfig;
    }

    @Override
    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    @Override
    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    @Override
    public String getEchoUrl(String target) {
        return skillUrl("echo");
    }

    @Override
    public String getGoogleUrl(String target) {
        return skillUrl("nest");
    }

    /**
     * The cloud's page of the app's skill (business code customapp), with the app's client id.
     */
    private static String skillUrl(String key) {
        // Reads only the SDK's cached domain table, so the result is null or empty when the cache
        // lacks this business code and key.
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache("customapp", key);
        if (!TextUtils.isEmpty(url)) {
            // Appends clientId as an extra query parameter, keeping any query the address already
            // has; for example a page with ?a=1 ends with ?a=1&clientId= followed by the app id.
            url = Uri.parse(url).buildUpon().appendQueryParameter("clientId", AppGlobals.appId).build().toString();
        }
        return url;
    }
}
