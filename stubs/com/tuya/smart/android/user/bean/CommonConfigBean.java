// Stand-in for the cloud's common settings of the app: links of its help pages.
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    public String judge_url;

    public String getJudge_url() {
        return judge_url;
    }
}
