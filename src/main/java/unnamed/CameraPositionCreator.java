/*
 * Rebuilds a CameraPosition from five floats read in fixed order, and sizes arrays of them; the
 * Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public CameraPosition readFromParcel(Parcel parcel) {
        float readFloat = parcel.readFloat();
        float latitude = parcel.readFloat();
        float longitude = parcel.readFloat();
        float readFloat4 = parcel.readFloat();
        float readFloat5 = parcel.readFloat();
        // The floats are reordered here: the second and third form the LatLng, the fifth goes
        // second, the fourth third and the first last, so the writer must emit them in that
        // layout.
        return new CameraPosition(new LatLng(latitude, longitude), readFloat5, readFloat4, readFloat);
    }

    public CameraPosition[] createArray(int i) {
        return new CameraPosition[i];
    }
}
