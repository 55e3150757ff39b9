package com.tuya.smart.panelsplitcaller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The split-bundle panel module's service: links a panel's bundle folder where its runtime reads
 * it, and checks that the split-bundle runtime can run.
 */
public abstract class PanelSplitCallerService extends MicroService {

    public abstract void linkCurrentPath(String path, SymlinkCallback callback);

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);
}
