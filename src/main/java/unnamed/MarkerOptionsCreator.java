/*
 * Rebuilds MarkerOptions from a Parcel by reading each field in fixed order and applying it
 * through the options' setters; the Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MarkerOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public MarkerOptions readFromParcel(Parcel parcel) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position((LatLng) parcel.readParcelable(LatLng.class.getClassLoader()));
        markerOptions.icon((BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader()));
        markerOptions.title(parcel.readString());
        markerOptions.snippet(parcel.readString());
        // Java evaluates arguments left to right, so the first float read becomes the first anchor
        // value and the second the second.
        markerOptions.anchor(parcel.readFloat(), parcel.readFloat());
        // Each of these flags is true only for a byte of exactly 1.
        markerOptions.visible(parcel.readByte() == 1);
        markerOptions.draggable(parcel.readByte() == 1);
        markerOptions.setGps(parcel.readByte() == 1);
        markerOptions.a = parcel.readString();
        markerOptions.zIndex(parcel.readFloat());
        // The trailing icon list is built with BitmapDescriptor.a as its element creator and is
        // the last item in the stream.
        markerOptions.icons(parcel.createTypedArrayList(BitmapDescriptor.a));
        return markerOptions;
    }

    public MarkerOptions[] createArray(int i) {
        return new MarkerOptions[i];
    }
}
