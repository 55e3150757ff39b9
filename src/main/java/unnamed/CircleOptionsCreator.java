/*
 * Rebuilds CircleOptions from a Parcel by reading a Bundle for the centre and then scalar fields
 * in fixed order, applying each through the options' setters; the Object-typed Creator methods
 * forward to the typed ones.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;

public class CircleOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public CircleOptions readFromParcel(Parcel parcel) {
        CircleOptions circleOptions = new CircleOptions();
        Bundle readBundle = parcel.readBundle();
        // A Bundle missing "lat" or "lng" yields 0.0 for that coordinate, so the centre falls back
        // toward (0, 0) instead of failing.
        circleOptions.center(new LatLng(readBundle.getDouble("lat"), readBundle.getDouble("lng")));
        circleOptions.radius(parcel.readDouble());
        circleOptions.strokeWidth(parcel.readFloat());
        circleOptions.strokeColor(parcel.readInt());
        circleOptions.fillColor(parcel.readInt());
        circleOptions.zIndex((float) parcel.readInt());
        // Only a byte of exactly 1 means visible; 2 or any other value reads as hidden.
        circleOptions.visible(parcel.readByte() == 1);
        circleOptions.a = parcel.readString();
        return circleOptions;
    }

    public CircleOptions[] createArray(int i) {
        return new CircleOptions[i];
    }
}
