/*
 * Rebuilds a BitmapDescriptor from a Parcel and sizes arrays of them, with the Object-typed
 * Creator methods forwarding to the typed ones. The descriptor is constructed with a null
 * argument, then its fields are filled with a Bitmap and two ints in parcel order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.BitmapDescriptor;

public class BitmapDescriptorCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public BitmapDescriptor readFromParcel(Parcel parcel) {
        BitmapDescriptor bitmapDescriptor = new BitmapDescriptor(null);
        bitmapDescriptor.d = (Bitmap) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        bitmapDescriptor.b = parcel.readInt();
        bitmapDescriptor.c = parcel.readInt();
        return bitmapDescriptor;
    }

    public BitmapDescriptor[] createArray(int i) {
        return new BitmapDescriptor[i];
    }
}
