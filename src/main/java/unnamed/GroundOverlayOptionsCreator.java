/*
 * Rebuilds GroundOverlayOptions from a Parcel through the full constructor and sizes arrays of
 * them; the Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class GroundOverlayOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    /**
     * Reads twelve values in fixed order before building the options. The descriptor read second
     * is not passed to the constructor, which gets null there. It is applied afterwards through
     * image(). Any nonzero byte counts as true.
     */
    public GroundOverlayOptions readFromParcel(Parcel parcel) {
        int readInt = parcel.readInt();
        // Nested Parcelables are resolved with their own class loaders; every value is positional,
        // so the writer's order must match all twelve reads exactly.
        BitmapDescriptor bitmapDescriptor = (BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        LatLng latLng = (LatLng) parcel.readParcelable(LatLng.class.getClassLoader());
        float readFloat = parcel.readFloat();
        float readFloat2 = parcel.readFloat();
        LatLngBounds latLngBounds = (LatLngBounds) parcel.readParcelable(LatLngBounds.class.getClassLoader());
        float readFloat3 = parcel.readFloat();
        float readFloat4 = parcel.readFloat();
        boolean z = parcel.readByte() != 0;
        float readFloat5 = parcel.readFloat();
        float readFloat6 = parcel.readFloat();
        float readFloat7 = parcel.readFloat();
        // Arguments pass in read order, so the constructor's parameters and the parcel layout line
        // up one to one, apart from the descriptor slot.
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions(readInt, null, latLng, readFloat, readFloat2, latLngBounds, readFloat3, readFloat4, z, readFloat5, readFloat6, readFloat7);
        // Applied after construction; a null descriptor read from the parcel is still passed to
        // image().
        groundOverlayOptions.image(bitmapDescriptor);
        return groundOverlayOptions;
    }

    public GroundOverlayOptions[] createArray(int i) {
        return new GroundOverlayOptions[i];
    }
}
