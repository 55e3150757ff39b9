/*
 * Periodic reporting job. Each run collects stats, updates play durations, asks the listener
 * registered for the current play id for a play indicator and applies its metrics, then starts a
 * report and reposts itself to the CollectAgent handler.
 */
package unnamed;

import android.os.Handler;

import com.talletia.androidsdk.collect.CollectAgent;
import com.talletia.androidsdk.log.LogEx;

import java.util.Map;

public final class PlayIndicatorReporter implements Runnable {
    @Override
    public void run() {
        LogEx.debug("CollectAgent", "start report collectInfo");
        StatsCollector.collect();
        PlayStatsManager.updateDurations();
        PlayIndicator indicator;
        Map getPlayIndicatorListeners = CollectAgent.getPlayIndicatorListeners();
        int playId = CollectAgent.getPlayId();
        // The listener map is keyed by play id; when no listener is registered or it returns no
        // indicator, applying metrics is skipped but the report still starts.
        CollectAgent.IGetPlayIndicatorListener listener =
                (CollectAgent.IGetPlayIndicatorListener) getPlayIndicatorListeners.get(playId);
        LogEx.debug("CollectAgent", "IGetPlayIndicatorListener:" + listener);
        if (listener != null && (indicator =
                listener.getPlayIndicator(CollectAgent.getPlayId())) != null) {
            LogEx.debug("CollectAgent", "getPlayIndicator playid:" +
                    CollectAgent.getPlayId());
            PlayStatsManager.applyMetrics(CollectAgent.getPlayId(), indicator);
        }
        CollectAgent.startReport();
        Handler handler = CollectAgent.getHandler();
        // A delay of 300000 ms is five minutes, and the next run is posted only after this run's
        // report has started.
        handler.postDelayed(this, 300000L);
    }
}
