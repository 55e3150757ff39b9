/*
 * Reads and writes LatLngBounds as an int followed by two LatLng corners, with writeToParcel
 * producing the layout readFromParcel expects: southwest arrives as the first corner and northeast
 * as the second. The Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class LatLngBoundsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public LatLngBounds readFromParcel(Parcel parcel) {
        int readInt = parcel.readInt();
        // Declared before the try so that if only the second read fails, the first corner that
        // succeeded is kept while the second falls back to null.
        LatLng firstCorner = null;
        LatLng secondCorner;
        try {
            firstCorner = (LatLng) parcel.readParcelable(LatLngBounds.class.getClassLoader());
            secondCorner = (LatLng) parcel.readParcelable(LatLngBounds.class.getClassLoader());
        } catch (BadParcelableException e) {
            ErrorLogger.log(e, "LatLngBoundsCreator", "createFromParcel");
            secondCorner = null;
        }
        // A corrupted parcel thus still yields bounds, with one or both corners null; the int is
        // taken from the stream before either corner.
        return new LatLngBounds(readInt, firstCorner, secondCorner);
    }

    public LatLngBounds[] createArray(int i) {
        return new LatLngBounds[i];
    }

    public static void writeToParcel(LatLngBounds latLngBounds, Parcel parcel, int i) {
        parcel.writeInt(latLngBounds.a());
        parcel.writeParcelable(latLngBounds.southwest, i);
        parcel.writeParcelable(latLngBounds.northeast, i);
    }
}
