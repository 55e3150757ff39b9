/*
 * Starts startup pipelines listed in the module configuration, where each pipeline key maps to a
 * list of class names. Each name is loaded and instantiated by reflection, and only instances of
 * AbstractPipeLineRunnable are handed to SmartExecutor. The async application and tab-launcher
 * lists go through postTask, and the sync application list through runTask. Classes are created on
 * the calling thread in list order; a class that fails to load or has the wrong type is logged and
 * skipped without stopping the rest. The tab-launcher pipeline is started at most once per
 * process.
 */
package com.tuya.smart.framework.pipeline;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl {

    private static final String TAG = "PipeLineManager";
    /**
     * Set before the configuration is read, so later calls return early even when no tab-launcher
     * pipeline is configured.
     */
    private static volatile boolean sTabLauncherPipeLineStarted = false;

    public static void startAsyncApplicationPipeLine() {
        LogUtil.d(TAG, "startAsyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        // A missing map or key means nothing is run; an empty list also runs nothing.
        if (pipeLine == null || pipeLine.get("PIPE_LINE_APPLICATION_ASYNC") == null) {
            return;
        }
        List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
        runPipeLineOnExecutor(appPipeLine);
    }

    public static void startSyncApplicationPipeLine() {
        LogUtil.d(TAG, "startSyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine == null || pipeLine.get("PIPE_LINE_APPLICATION_SYNC") == null) {
            return;
        }
        List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
        runPipeLineOnMain(appPipeLine);
    }

    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        // A repeated call logs an error and returns without rerunning the pipeline.
        if (sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        sTabLauncherPipeLineStarted = true;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine == null || pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") == null) {
            return;
        }
        List<String> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
        runPipeLineOnExecutor(appPipeLine);
    }

    private static void runPipeLineOnExecutor(List<String> pipeLineList) {
        // Each entry is handled independently, so one bad class name does not affect the others.
        for (final String pipeLine : pipeLineList) {
            try {
                // Instantiation happens here on the caller's thread; only run() is handed to the
                // executor.
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    // The task is tagged with the class name it runs.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipeLine) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeLine);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + pipeLine, e);
            }
        }
    }

    /**
     * Same steps as runPipeLineOnExecutor, except that tasks go through runTask instead of
     * postTask.
     */
    private static void runPipeLineOnMain(List<String> pipeLineList) {
        for (final String pipeLine : pipeLineList) {
            try {
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    SmartExecutor.getInstance().runTask(new SmartExecutor.TaggedRunnable(pipeLine) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeLine);
                }
            } catch (Throwable e) {
                // Failures are logged per class, and the loop moves on to the next name.
                LogUtil.e(TAG, "Load pipe line failed: " + pipeLine, e);
            }
        }
    }
}
