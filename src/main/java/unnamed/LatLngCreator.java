/*
 * Rebuilds a LatLng from two doubles and sizes arrays of them; the Object-typed Creator methods
 * forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;

public class LatLngCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public LatLng readFromParcel(Parcel parcel) {
        // The first double read becomes the constructor's second argument and the second its
        // first; the writer must emit them in this order.
        double longitude = parcel.readDouble();
        double latitude = parcel.readDouble();
        return new LatLng(latitude, longitude);
    }

    public LatLng[] createArray(int i) {
        return new LatLng[i];
    }
}
