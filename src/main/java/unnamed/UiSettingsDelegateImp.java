/*
 * Holds map UI flags and pushes some of them to the map delegate. Setters for scroll, zoom, scale
 * and rotation store the flag and post a message code. The handler then calls the matching
 * delegate method with the field's value at handling time. Tilt and compass setters only store
 * their flag, and the logo position goes to the delegate directly on the calling thread. The
 * no-argument getters return scroll, rotation, tilt and compass.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class UiSettingsDelegateImp implements com.amap.api.mapcore2d.ak {

    /**
     * Defaults hold until a setter runs; because messages carry no value, several quick calls all
     * deliver the latest field value.
     */
    private boolean tiltEnabled = true;
    private boolean rotateEnabled = false;
    private boolean compassEnabled = true;
    private boolean zoomEnabled = true;
    private boolean scaleEnabled = true;
    private boolean scrollEnabled = false;
    private int logoPosition = 0;
    private int bottomPadding = 0;

    private com.amap.api.mapcore2d.w mapDelegate;

    // Forwards setting changes to the map delegate on the handler's thread.
    private final Handler handler = new Handler() {
        // Runs on the Looper of the thread that constructed this object, since the Handler is
        // created without one. Codes 0–3 map to zoom, scroll, scale and rotate, and any Throwable
        // is logged rather than propagated.
        public void handleMessage(Message msg) {
            try {
                if (msg == null || UiSettingsDelegateImp.this.mapDelegate == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        mapDelegate.d(zoomEnabled);
                        break;
                    case 1:
                        mapDelegate.g(scrollEnabled);
                        break;
                    case 2:
                        mapDelegate.f(scaleEnabled);
                        break;
                    case 3:
                        mapDelegate.e(rotateEnabled);
                        break;
                }
            } catch (Throwable th) {
                ErrorLogger.log(th, "UiSettingsDelegateImp", "handle_handleMessage");
            }
        }
    };

    UiSettingsDelegateImp(com.amap.api.mapcore2d.w mapCoreDelegate) {
        this.mapDelegate = mapCoreDelegate;
    }

    @Override
    public void a(boolean enabled) throws RemoteException {
        scrollEnabled = enabled;
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void b(boolean enabled) throws RemoteException {
        zoomEnabled = enabled;
        handler.obtainMessage(0).sendToTarget();
    }

    @Override
    public void c(boolean enabled) throws RemoteException {
        scaleEnabled = enabled;
        handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void d(boolean enabled) throws RemoteException {
        rotateEnabled = enabled;
        handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void e(boolean enabled) throws RemoteException {
        tiltEnabled = enabled;
    }

    @Override
    public boolean a() throws RemoteException {
        return scrollEnabled;
    }

    @Override
    public boolean b() throws RemoteException {
        return rotateEnabled;
    }

    @Override
    public boolean c() throws RemoteException {
        return tiltEnabled;
    }

    @Override
    public boolean d() throws RemoteException {
        return compassEnabled;
    }

    @Override
    public void f(boolean enabled) throws RemoteException {
        compassEnabled = enabled;
    }

    /**
     * Unlike the flag setters, this calls the delegate immediately instead of posting a message.
     */
    @Override
    public void a(int position) throws RemoteException {
        logoPosition = position;
        mapDelegate.b(position);
    }
}
