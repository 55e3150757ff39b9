/*
 * Holds one AlarmVideoBean through a setter and getter; the getter returns null until the setter
 * runs.
 */
package unnamed;

import com.talletia.iptvclient.android.common.reminder.AlarmVideoBean;

public class AlarmVideoHolder {
    private AlarmVideoBean alarmVideo;

    public void setAlarmVideo(AlarmVideoBean alarmVideo) {
        this.alarmVideo = alarmVideo;
    }

    public AlarmVideoBean getAlarmVideo(){
        return alarmVideo;
    }
}
