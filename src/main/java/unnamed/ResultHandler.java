/*
 * Handler that records a request status for the collect id in arg1. A message with what 0 stores
 * "0", what 1 stores "1", and any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        int collectid = 0;
        switch (msg.what) {
            case 0:
                collectid = msg.arg1;
                PlayStatsManager.setRequestStatus(collectid, "0");
                return;
            case 1:
                collectid = msg.arg1;
                PlayStatsManager.setRequestStatus(collectid, "1");
            // Case 1 falls through to here, which only returns.
            default:
                return;
        }
    }
}
