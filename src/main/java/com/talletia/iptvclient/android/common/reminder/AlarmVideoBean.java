package com.talletia.iptvclient.android.common.reminder;

import java.io.Serializable;

/**
 * A VOD reminder: the programme the user asked to be reminded of, sent to VodReminderManager
 * under "vod_reminder".
 */
public class AlarmVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String programName;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
