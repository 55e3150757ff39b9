// Stand-in for the smart-home cloud SDK's timer of a device: its id and name, when it runs (time,
// and the week days it repeats on as seven 0/1 letters), the data points it sets (a JSON object),
// whether it is on (status 1) and whether the phone is told when it runs; a timer of the timer
// manager carries that timer's id as its group id. It travels in a Bundle.
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmTimerBean implements Parcelable {
    public long id;
    public String aliasName;
    public String time;
    public String loops;
    public String value;
    public int status;
    public boolean isAppPush;
    public String groupId;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        id = in.readLong();
        aliasName = in.readString();
        time = in.readString();
        loops = in.readString();
        value = in.readString();
        status = in.readInt();
        isAppPush = in.readInt() == 1;
        groupId = in.readString();
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(aliasName);
        dest.writeString(time);
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeInt(status);
        dest.writeInt(isAppPush ? 1 : 0);
        dest.writeString(groupId);
    }

    public long getId() {
        return id;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getTime() {
        return time;
    }

    public String getLoops() {
        return loops;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIsAppPush() {
        return isAppPush;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsAppPush(boolean isAppPush) {
        this.isAppPush = isAppPush;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
