/*
 * Rebuilds PolygonOptions from a Parcel: the point list and scalar fields are read first in fixed
 * order and then applied through the options' setters, with a trailing string read last; the
 * Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public PolygonOptions readFromParcel(Parcel parcel) {
        PolygonOptions polygonOptions = new PolygonOptions();
        List arrayList = new ArrayList();
        // The list is filled in place using LatLng.CREATOR; if an empty list was written, add()
        // receives a zero-length array.
        parcel.readTypedList(arrayList, LatLng.CREATOR);
        float readFloat = parcel.readFloat();
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        float readFloat2 = parcel.readFloat();
        boolean z = parcel.readByte() == 0;
        polygonOptions.add((LatLng[]) arrayList.toArray(new LatLng[arrayList.size()]));
        polygonOptions.strokeWidth(readFloat);
        polygonOptions.strokeColor(readInt);
        polygonOptions.fillColor(readInt2);
        polygonOptions.zIndex(readFloat2);
        polygonOptions.visible(z);
        // Read after the setters run, yet it still follows the visibility byte in the stream, so
        // the read order is unchanged.
        polygonOptions.a = parcel.readString();
        return polygonOptions;
    }

    public PolygonOptions[] createArray(int i) {
        return new PolygonOptions[i];
    }
}
