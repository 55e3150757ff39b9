/*
 * Appends timestamped lines to per-day, per-address text files through a debug config service that
 * is looked up once, when the singleton is built. Each of the three save methods formats a line as
 * "[MM-dd HH:mm:ss]" followed by the message and a newline. It then builds a file name from a
 * prefix ("ble_", "channel_" or "upgrade_"), the yyyy-MM-dd day and the address, and passes name
 * and line to saveDebugFile with true as the third argument. If no service was found, every call
 * does nothing.
 */
package com.tuya.smart;

import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.debug.AbstractDebugConfigService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessLog {
    /**
     * Created during class initialization, so the service lookup in the constructor runs once, the
     * first time the class is touched.
     */
    public static final BusinessLog mInstance = new BusinessLog();
    private SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm:ss");
    private static final String SUFFIX_TXT = ".txt";
    private AbstractDebugConfigService debugService;

    private BusinessLog() {
       debugService = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
    }

    /**
     * The monitor is the singleton itself, so calls from different threads take turns using the
     * two shared SimpleDateFormat instances. The other two save methods follow the same rule.
     */
    public synchronized void saveConfigLog(String address, String log) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(time.format(new Date())).append("]").append(log).append("\n");
        String nLog = builder.toString();
        StringBuilder tmp = new StringBuilder();
        tmp.append("ble_").append(dayDateFormat.format(new Date())).append("_").append(address).append(".txt");
        // A null here comes from a failed lookup in the constructor, and the formatted line is
        // then dropped without any error.
        if (debugService != null) {
            debugService.saveDebugFile(tmp.toString(), nLog, true);
        }
    }

    public synchronized void saveBatchLog(String address, String log) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(time.format(new Date())).append("]").append(log).append("\n");
        String nLog = builder.toString();
        StringBuilder tmp = new StringBuilder();
        tmp.append("channel_").append(dayDateFormat.format(new Date())).append("_").append(address).append(".txt");
        if (debugService != null) {
            debugService.saveDebugFile(tmp.toString(), nLog, true);
        }
    }


    public synchronized void saveUpgradeLog(String address, String log) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(time.format(new Date())).append("]").append(log).append("\n");
        String nLog = builder.toString();
        StringBuilder tmp = new StringBuilder();
        tmp.append("upgrade_").append(dayDateFormat.format(new Date())).append("_").append(address).append(".txt");
        if (debugService != null) {
            debugService.saveDebugFile(tmp.toString(), nLog, true);
        }
    }


}
