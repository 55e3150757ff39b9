package com.tuya.smart.personalcenter;

import com.tuya.smart.personalcenter.api.AccountConfig;
import com.tuya.smart.personalcenter.api.MyConfig;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.personalcenter.api.SettingConfig;

/**
 * Keeps the personal-centre configs the host sets; until it sets one, every entry shows.
 */
public class PersonalCenterService extends PersonalService {
    private MyConfig myConfig = new MyConfig();
    private SettingConfig settingConfig = new SettingConfig();
    private AccountConfig accountConfig = new AccountConfig();

    @Override
    public void setMyConfig(MyConfig myConfig) {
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
}
