// Stand-in for the device SDK's wired gateway found on the local network: its id and product.
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    public String gwId;
    public String productKey;

    public String getGwId() {
        return gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(productKey);
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel source) {
            HgwBean bean = new HgwBean();
            bean.gwId = source.readString();
            bean.productKey = source.readString();
            return bean;
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
