/*
 * Wraps a map-core polyline object and forwards point, style, comparison and hash calls to it.
 * Every method skips the call, or returns null, false or 0, when the wrapped object is null. A
 * RemoteException is passed to ErrorLogger.log with the tag "Polyline" and the method's name, then
 * rethrown as RuntimeRemoteException. setGeodesic builds on getPoints and setPoints, so failures
 * inside those calls are logged under their own names.
 */
package unnamed;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RuntimeRemoteException;

import java.util.List;

public class PolylineDelegate {
    /**
     * May be null; being final, a wrapper fronts one object for its whole life.
     */
    private final com.amap.api.mapcore2d.af delegate;

    public PolylineDelegate(com.amap.api.mapcore2d.af delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        try {
            if (this.delegate != null) {
                this.delegate.a();
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "remove");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPoints(List<LatLng> list) {
        try {
            if (this.delegate != null) {
                this.delegate.a(list);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setPoints");
            throw new RuntimeRemoteException(e);
        }
    }

    public List<LatLng> getPoints() {
        try {
            // Returns null rather than an empty list when there is no inner object.
            return this.delegate == null ? null : this.delegate.h();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getPoints");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setWidth(float f) {
        try {
            if (this.delegate != null) {
                this.delegate.b(f);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setWidth");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setColor(int i) {
        try {
            if (this.delegate != null) {
                this.delegate.a(i);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setColor");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZIndex(float f) {
        try {
            if (this.delegate != null) {
                this.delegate.a(f);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setGeodesic(boolean z) {
        try {
            // Acts only when i() reports a value different from z, so asking for the current
            // setting does nothing.
            if (this.delegate != null && this.delegate.i() != z) {
                // Points are captured before a(z) and passed back through setPoints afterwards, so
                // they are submitted again after the flag has changed.
                List<LatLng> points = getPoints();
                this.delegate.a(z);
                setPoints(points);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setGeodesic");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PolylineDelegate)) {
            return false;
        }
        try {
            if (this.delegate != null) {
                // A null-backed wrapper never equals anything; the other wrapper's inner object is
                // what gets compared.
                return this.delegate.a(((PolylineDelegate) obj).delegate);
            }
            return false;
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "equals");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.delegate == null ? 0 : this.delegate.e();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "hashCode");
            throw new RuntimeRemoteException(e);
        }
    }
}
