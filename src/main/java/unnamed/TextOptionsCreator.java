/*
 * Rebuilds TextOptions from a Parcel in three steps. A Bundle supplies the position, scalar fields
 * follow in fixed order, and a second Bundle may carry an attached Parcelable under "obj". The
 * Object-typed Creator methods forward to the typed ones.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.TextOptions;

public class TextOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public TextOptions readFromParcel(Parcel parcel) {
        TextOptions textOptions = new TextOptions();
        Bundle readBundle = parcel.readBundle();
        textOptions.position(new LatLng(readBundle.getDouble("lat"), readBundle.getDouble("lng")));
        textOptions.text(parcel.readString());
        // The int is a Typeface style, mapped to the matching default typeface rather than to a
        // specific font.
        textOptions.typeface(Typeface.defaultFromStyle(parcel.readInt()));
        textOptions.rotate(parcel.readFloat());
        // Arguments evaluate left to right, so the first int read becomes align's first argument.
        textOptions.align(parcel.readInt(), parcel.readInt());
        textOptions.backgroundColor(parcel.readInt());
        textOptions.fontColor(parcel.readInt());
        textOptions.fontSize(parcel.readInt());
        textOptions.zIndex((float) parcel.readInt());
        textOptions.visible(parcel.readByte() == 1);
        readBundle = parcel.readBundle();
        try {
            Parcelable parcelable = readBundle.getParcelable("obj");
            if (parcelable != null) {
                textOptions.setObject(parcelable);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "TextOptionsCreator", "createFromParcel");
        }
        return textOptions;
    }

    public TextOptions[] createArray(int i) {
        return new TextOptions[i];
    }
}
