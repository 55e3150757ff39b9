/*
 * Wraps a map-core marker object and forwards each setter, query, comparison and hash straight to
 * it. Only hideInfoWindow checks for a null inner object, and remove catches any exception, so for
 * every other method the inner object must be non-null or a NullPointerException follows.
 */
package unnamed;

import android.os.RemoteException;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RuntimeRemoteException;

public final class MarkerDelegate {
    /**
     * Package-private and not final, so code in this package can replace the marker this wrapper
     * fronts.
     */
    com.amap.api.mapcore2d.aa delegate;

    public MarkerDelegate(com.amap.api.mapcore2d.aa delegate) {
        this.delegate = delegate;
    }

    public final void setPosition(LatLng latLng) {
        this.delegate.b(latLng);
    }

    public final LatLng getPosition() {
        return this.delegate.q();
    }

    public final void remove() {
        try {
            this.delegate.a();
        } catch (Exception e) {
            ErrorLogger.log(e, "Marker", "remove");
        }
    }

    public final void setTitle(String str) {
        this.delegate.a(str);
    }

    public final void setSnippet(String str) {
        this.delegate.b(str);
    }

    public final void setIcon(BitmapDescriptor bitmapDescriptor) {
        // A null icon is ignored and nothing is forwarded.
        if (bitmapDescriptor != null) {
            this.delegate.a(bitmapDescriptor);
        }
    }

    public final void setAnchor(float f, float f2) {
        this.delegate.a(f, f2);
    }

    public final void setVisible(boolean z) {
        this.delegate.a(z);
    }

    public final void hideInfoWindow() {
        if (this.delegate != null) {
            this.delegate.i();
        }
    }

    public final void showInfoWindow() {
        this.delegate.j();
    }

    public final void setRotateAngle(float f) {
        try {
            this.delegate.a(f);
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Marker", "setRotateAngle");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MarkerDelegate)) {
            return false;
        }
        return this.delegate.a(((MarkerDelegate) obj).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.l();
    }
}
