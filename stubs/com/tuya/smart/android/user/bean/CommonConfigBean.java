// Stand-in for the cloud's common settings of the app: links of its help, privacy and service
// pages.
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    public String judge_url;
    public String method_url;
    public String wifi_device_url;
    public String search_failure_url;
    public String privacy;
    public String faq;
    public String service_url;

    public String getJudge_url() {
        return judge_url;
    }

    public String getMethod_url() {
        return method_url;
    }

    public String getWifi_device_url() {
        return wifi_device_url;
    }

    public String getSearch_failure_url() {
        return search_failure_url;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getFaq() {
        return faq;
    }

    public String getService_url() {
        return service_url;
    }
}
