/*
 * Runs panel UI downloads, one TuyaUIDownloader per builder key, and turns their callbacks into
 * PanelDownloadEventModel events on the SDK event bus. Starting a download for a key that is
 * already running cancels the old downloader and replaces it in the map. Success and failure
 * callbacks remove the entry, but progress does not. Each event carries a DownloadKey naming the
 * device or group and the caller's tag. release cancels everything and drops the singleton, so the
 * next getInstance builds a fresh manager.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuyasmart.stencil.event.type.PanelDownloadEventModel;
import com.tuyasmart.stencil.global.model.TuyaUIDownloader;

import java.util.HashMap;
import java.util.Map;

public final class UIDownloadManager implements TuyaUIDownloader.IUIDownloaderListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UIDownloadManager instance = null;
    private HashMap<String, TuyaUIDownloader> downloaders;

    public static UIDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UIDownloadManager.class) {
                if (instance == null) {
                    instance = new UIDownloadManager();
                }
            }
        }
        return instance;
    }

    private UIDownloadManager() {
        downloaders = new HashMap<>();
    }

    /**
     * The listener is set and the map entry stored before start, so callbacks from the new
     * downloader reach this manager and can find their entry.
     */
    private void startDownloader(TuyaUIDownloader.Builder builder) {
        TuyaUIDownloader task = downloaders.get(builder.getKey());
        if (null != task) {
            L.d("TuyaUIDownloadManager", "startDownloader failure");
            task.cancel();
        }
        TuyaUIDownloader manager = builder.build();
        manager.setListener(this);
        downloaders.put(builder.getKey(), manager);
        manager.start();
    }

    /**
     * The product bean and its UI info must be non-null, or this throws.
     */
    public void downloadForDevice(DeviceBean devBean, long groupId, int from, String uiId, String versionUI) {
        downloadPanel(devBean.getDevId(), groupId, from, uiId, versionUI, devBean.getAppRnVersion(),
                devBean.getProductBean().getUiInfo().getType(), devBean.getProductBean().getUiInfo().getPhase());
    }

    /**
     * uiKey is read as "<uiId>_<version>": "abc_1.2" gives uiId "abc" and versionUI "1.2". It
     * needs at least one underscore, and any parts after a second underscore are dropped. Nothing
     * is downloaded when the key is empty or when the device or its product bean is not found.
     */
    public void downloadByUiKey(String uiKey, String uiType, String uiPhase, String devId, long groupId, int tag) {
        if (!TextUtils.isEmpty(uiKey)) {
            final String[] strings = uiKey.split("_");
            final String uiId = strings[0];
            final String versionUI = strings[1];
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (devBean != null) {
                ProductBean bean = devBean.getProductBean();
                if (bean != null) {
                    downloadPanel(devId, groupId, tag, uiId, versionUI,
                            bean.getUiInfo().getAppRnVersion(), uiType, uiPhase);
                }
            }
        }
    }

    public void downloadPanel(String devId, long groupId, int tag, String uiId, String versionUI, String appRnVersion, String type, String phase) {
        DownloadKey uiDownloaderBean = null;
        // -1 selects a device key; any other group id makes a group key, and devId is then not
        // part of the key.
        if (groupId != -1) {
            uiDownloaderBean = new DownloadKey(Long.valueOf(groupId), tag);
        } else {
            uiDownloaderBean = new DownloadKey(devId, tag);
        }
        TuyaUIDownloader.Builder downLoadBuilder = new TuyaUIDownloader.Builder();
        downLoadBuilder
                .setTag(uiDownloaderBean)
                .setType(type)
                .setPhase(phase)
                .setAppRnVersion(appRnVersion)
                .setUiId(uiId)
                .setUiVersion(versionUI);
        getInstance().startDownloader(downLoadBuilder);
    }

    public void release() {
        for (Map.Entry<String, TuyaUIDownloader> manager : downloaders.entrySet()) {
            TuyaUIDownloader task = manager.getValue();
            task.cancel();
        }
        downloaders.clear();
        synchronized (UIDownloadManager.class) {
            instance = null;
        }
    }

    @Override
    public void onFailure(TuyaUIDownloader.Builder builder, String errorCode, String error) {
        // The entry is removed before the event is posted, so a handler that restarts the same key
        // does not cancel anything.
        downloaders.remove(builder.getKey());
        postFailure((DownloadKey) builder.getTag(), errorCode, error);
    }

    @Override
    public void onSuccess(TuyaUIDownloader.Builder builder) {
        downloaders.remove(builder.getKey());
        postSuccess((DownloadKey) builder.getTag());
    }

    @Override
    public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
        // Progress leaves the downloader in the map.
        DownloadKey uiDownloaderBean = (DownloadKey) builder.getTag();
        postProgress(uiDownloaderBean, progress);
    }

    public static void postFailure(DownloadKey beanTag, String errorCode, String error) {
        PanelDownloadEventModel panelDownloadFailure = new PanelDownloadEventModel(beanTag, errorCode, error);
        postEvent(panelDownloadFailure);
    }

    public static void postSuccess(DownloadKey beanTag) {
        PanelDownloadEventModel panelDownloadFailure = new PanelDownloadEventModel(beanTag);
        postEvent(panelDownloadFailure);
    }

    public static void postProgress(DownloadKey beanTag, int progressRate) {
        PanelDownloadEventModel panelDownloadFailure = new PanelDownloadEventModel(beanTag, progressRate);
        postEvent(panelDownloadFailure);
    }

    protected static void postEvent(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * Identifies what a download is for. The device constructor sets only devId and the group
     * constructor sets only groupId, so the other getter returns null; keyType tells which one is
     * set.
     */
    public static class DownloadKey {
        private Long groupId;
        private String devId;

        // 1 for a device key, 2 for a group key
        private int keyType;
        /**
         * The caller's tag, passed through unchanged from downloadPanel.
         */
        private int from;

        public DownloadKey(String devId, int from) {
            this.devId = devId;
            this.keyType = 1;
            this.from = from;
        }

        public DownloadKey(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.keyType = 2;
        }

        public int getFrom() {
            return from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getKeyType() {
            return keyType;
        }
    }
}
