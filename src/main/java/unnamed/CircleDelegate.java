/*
 * Wraps a map-core circle object and forwards each change, comparison and hash to it. Every method
 * skips the call, or returns false or 0, when the wrapped object is null. A RemoteException from
 * any call is passed to ErrorLogger.log with the tag "Circle" and the method's name. It is then
 * rethrown as the unchecked RuntimeRemoteException, so callers need no checked-exception handling.
 */
package unnamed;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RuntimeRemoteException;

public final class CircleDelegate {
    /**
     * May be null, and every method checks it before calling through; being final, one wrapper
     * fronts the same object for its whole life.
     */
    private final com.amap.api.mapcore2d.x delegate;

    public CircleDelegate(com.amap.api.mapcore2d.x delegate) {
        this.delegate = delegate;
    }

    public final void remove() {
        try {
            if (this.delegate != null) {
                this.delegate.a();
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "remove");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setCenter(LatLng latLng) {
        try {
            if (this.delegate != null) {
                this.delegate.a(latLng);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setCenter");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setRadius(double d) {
        try {
            if (this.delegate != null) {
                this.delegate.a(d);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setRadius");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setStrokeWidth(float f) {
        try {
            if (this.delegate != null) {
                this.delegate.b(f);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setStrokeWidth");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setStrokeColor(int i) {
        try {
            if (this.delegate != null) {
                this.delegate.a(i);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setStrokeColor");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setFillColor(int i) {
        try {
            if (this.delegate != null) {
                this.delegate.b(i);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setFillColor");
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setZIndex(float f) {
        try {
            if (this.delegate != null) {
                this.delegate.a(f);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "setZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without touching the inner
        // object.
        if (!(obj instanceof CircleDelegate)) {
            return false;
        }
        try {
            if (this.delegate != null) {
                // The other wrapper's inner object is compared, not the wrapper itself; a wrapper
                // whose own inner object is null is never equal to anything, even another
                // null-backed wrapper.
                return this.delegate.a(((CircleDelegate) obj).delegate);
            }
            return false;
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "equals");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            // A null-backed wrapper hashes to 0, which cannot conflict with its never-equal rule;
            // otherwise the value comes from the inner object's e().
            return this.delegate == null ? 0 : this.delegate.e();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Circle", "hashCode");
            throw new RuntimeRemoteException(e);
        }
    }
}
