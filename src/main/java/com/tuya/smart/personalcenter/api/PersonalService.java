package com.tuya.smart.personalcenter.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Which entries the personal centre, its settings and its account page show.
 */
public abstract class PersonalService extends MicroService {
    public abstract void setMyConfig(MyConfig myConfig);

    public abstract MyConfig getMyConfig();

    public abstract void setSettingConfig(SettingConfig settingConfig);

    public abstract SettingConfig getSettingConfig();

    public abstract void setAccountConfig(AccountConfig accountConfig);

    public abstract AccountConfig getAccountConfig();

    /**
     * The page that links the account to Amazon Echo, or null when the cloud names none.
     */
    public abstract String getEchoUrl(String target);

    /**
     * The page that links the account to Google Home, or null when the cloud names none.
     */
    public abstract String getGoogleUrl(String target);
}
