package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;
import com.tuya.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.ExecutorService;

/**
 * Starts the framework: the application, the logger, the executor and the module configuration;
 * then the start-up pipelines.
 */
public class SmartInitializer {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }


    public static void init(Application application, ILogger logger, ExecutorService executorService) {
        LogUtil.setLogger(logger);
        MicroContext.init(application);
        SmartExecutor.getInstance().setExecutorService(executorService);
        ModuleConfigLoader.getInstance().load(application);
    }

    public static void startPipeLine() {
        PipeLineManagerImpl.startSyncApplicationPipeLine();
        PipeLineManagerImpl.startAsyncApplicationPipeLine();
    }
}
