/*
 * Runnable that delivers a response code and headers to a remote network listener, wrapped in a
 * parcelable header. The constructor only captures the values, and delivery happens when run is
 * called.
 */
package unnamed;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;

import java.util.Map;

class ResponseHeaderNotifier implements Runnable
{
    final NetworkCallbacks owner;
    final ParcelableNetworkListener listener;
    final int code;
    final Map headers;

    ResponseHeaderNotifier(NetworkCallbacks networkcallbacks, ParcelableNetworkListener parcelablenetworklistener, int i, Map map)
    {
        super();
        owner = networkcallbacks;
        listener = parcelablenetworklistener;
        code = i;
        headers = map;
    }

    @Override
    public void run()
    {
        try
        {
            ParcelableHeader parcelableheader = new ParcelableHeader(code, headers);
            listener.a(code, parcelableheader);
            return;
        }
        catch (RemoteException remoteexception)
        {
            return;
        }
    }
}
