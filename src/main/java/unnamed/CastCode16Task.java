/*
 * Runnable that reports result code 16, with the stored parameter map, to the result listener of
 * the holder's cast manager.
 */
package unnamed;

import com.talletia.androidsdk.cast.SDKCastMgr;

import java.util.Map;

class CastCode16Task implements Runnable {

    final Map params;

    final CastHolder holder;

    CastCode16Task(CastHolder castHolder, Map map) {
        holder = castHolder;
        params = map;
    }

    public void run() {
        SDKCastMgr.getResultListener(holder.castMgr).onResult(16, params);
    }
}
