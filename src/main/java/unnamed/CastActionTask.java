/*
 * Runnable that runs a named DLNA action through a cast manager; each run first lowers the
 * manager's pending-action count and goes on only when that count is no longer positive and a
 * current device is set.
 */
package unnamed;

import com.talletia.androidsdk.cast.SDKCastMgr;

/**
 * 设备动作线程
 */
public class CastActionTask implements Runnable {

    final SDKCastMgr castMgr;

    final String actionName;

    final SDKCastMgr.IDLNAActionCallback callback;

    public CastActionTask(SDKCastMgr castMgr, String actionName,
                          SDKCastMgr.IDLNAActionCallback callback) {
        this.castMgr = castMgr;
        this.actionName = actionName;
        this.callback = callback;

    }

    @Override
    public void run() {
        // The decrement comes before the check so this run's own request is already removed from
        // the count it tests.
        SDKCastMgr.decreaseActionCount(castMgr);
        if (SDKCastMgr.getActionCount(castMgr) > 0) {
            return;
        }

        if (SDKCastMgr.getCurrentDevice(castMgr) == null) {
            return;
        }

        SDKCastMgr.executeAction(castMgr, actionName, callback);
    }
}
