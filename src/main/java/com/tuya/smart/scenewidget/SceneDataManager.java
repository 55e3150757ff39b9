/*
 * Keeps the scene list shown by the home-screen widget and the icons drawn for each scene, both in
 * memory and in persistent storage. updateData replaces the list and writes it as JSON, and
 * getData reloads that JSON when memory is empty, so a restarted process still has items.
 * getBitmap serves an icon from an LRU memory cache, else from a PNG file recorded in a persisted
 * path list, else it starts a Fresco download on a background executor and returns null. When a
 * download is saved, its path entry is marked done and a debounced broadcast asks the widget
 * provider to redraw icons. A shared refresh flag tells the widget helper whether the grid layout
 * must be rebuilt.
 */
package com.tuya.smart.scenewidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scenewidget.bean.IconPathBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;
import com.tuya.smart.scenewidget.utils.SceneUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppPreferencesUtil;
import unnamed.FileUtils;
import unnamed.MmkvUtils;

public class SceneDataManager {
    private static final String PREFERANCE_WIDGET_ICON_CONFIG = "preferance_scene_widget_icon_config";
    private static final String TAG = "SceneDataManager";
    private static SceneDataManager sIconDataManager;
    private static final String KEY_PRE_CACHE_BEANS = "key_pre_cache_beans_scene";
    private static final String KEY_PRE_CACHE_BEANS_SIZE = "key_pre_cache_beans_scene.size";

    /**
     * Sizes the bitmap cache in kilobytes. With a 256 MB heap, maxMemory is 262144 KB and the
     * cache gets 32768 KB; with a 16 MB heap, one eighth is 2048 KB, so the 4096 KB floor applies.
     */
    private SceneDataManager() {
        // 计算可使用最大内存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 取8分之一的可用内存作为缓存，最少4096KB
        final int cacheSize = Math.max(maxMemory / 8, 4096);

        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weight must use the same unit as cacheSize. For example, a 100x100 ARGB_8888
                // bitmap holds 40000 bytes and counts as 39 KB after integer division.
                return (bitmap.getByteCount() / 1024);
            }
        };
    }

    /**
     * Lazily creates the single shared instance; synchronized so that two threads cannot build two
     * caches.
     */
    synchronized public static SceneDataManager getInstance() {
        if (sIconDataManager == null) {
            sIconDataManager = new SceneDataManager();
        }
        return sIconDataManager;
    }

    /**
     * True means the widget must rebuild its full layout rather than only reload grid data. It
     * starts true so the first update builds the layout, setIsGridLayout(true) sets it false once
     * the grid is shown, and it is set true again whenever the list switches between empty and
     * non-empty. Static, so every caller of the singleton shares it.
     */
    private static AtomicBoolean isRefresh = new AtomicBoolean(true);

    /**
     * Null is treated as an empty list. Example: with three items held and an empty list passed,
     * the flag goes true so the helper swaps the grid for the tip text; going from three items to
     * five leaves the flag alone.
     */
    public void updateData(List<WidgetItemBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        if (mData.size() > 0 && list.size() == 0) {
            isRefresh.set(true);
        }
        if (mData.size() == 0 && list.size() > 0) {
            isRefresh.set(true);
        }

        // Contents are replaced in place, and the new list is also written to storage so
        // checkAndRestoreData can bring it back.
        mData.clear();
        mData.addAll(list);
        saveCache(list);
    }


    public void saveCache(List<WidgetItemBean> list) {
        {
            String str = JSON.toJSONString(list);
            // The size is stored next to the JSON so a restore can tell from one integer whether
            // there is anything to parse.
            MmkvUtils.putInt2(KEY_PRE_CACHE_BEANS_SIZE, list.size());
            MmkvUtils.putString2(KEY_PRE_CACHE_BEANS, str);
        }

    }

    /**
     * Restores only when nothing is in memory and the stored size is above zero, so a saved empty
     * list leaves mData empty. The restored list replaces the mData reference.
     */
    public void checkAndRestoreData() {
        if (mData.size() == 0) {
            int size = MmkvUtils.getInt2(KEY_PRE_CACHE_BEANS_SIZE);
            if (size > 0) {
                String ini = MmkvUtils.getString2(KEY_PRE_CACHE_BEANS);
                List<WidgetItemBean> list = JSONArray.parseArray(ini, WidgetItemBean.class);
                mData = list;
            }
        }
    }

    /**
     * Restores from storage first, so callers after a process restart get the last saved list. The
     * returned list is the live one, not a copy.
     */
    public List<WidgetItemBean> getData() {
        checkAndRestoreData();

        return mData;
    }

    /**
     * 更新场景执行状态
     */
    public void updateExecuteStatus(HashMap<String, SceneWidgetPresenter.ExecuteStatus> executingMap) {
        if (executingMap == null) {
            executingMap = new HashMap<>();
        }
        // Called for its restore side effect, so the loop below runs over the saved items even
        // after a restart.
        getData();
        for (WidgetItemBean widgetItemBean : mData) {
            // Items are matched by id. Items with no entry in the map keep their previous status,
            // so passing an empty map changes nothing.
            SceneWidgetPresenter.ExecuteStatus executeStatus = executingMap.get(widgetItemBean.getId());
            if (executeStatus != null) {
                widgetItemBean.status = executeStatus;
            }
        }
    }

    /**
     * Persisted records of downloaded icon files. getIconPath loads them lazily, and they are
     * rewritten after every add or completed download.
     */
    private List<IconPathBean> mIconPathList = new CopyOnWriteArrayList<>();
    /**
     * MD5 keys of icons whose fetch is in flight. This stops getIconPath from starting a second
     * download for a file that does not exist yet. Entries are removed on success or failure, so a
     * later call can retry.
     */
    private final Set<String> mDownloadingSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private List<WidgetItemBean> mData = new CopyOnWriteArrayList<>();

    /**
     * Read by the widget helper to choose between a full layout rebuild and a data-only refresh.
     */
    public boolean isLayoutChanged() {
        return isRefresh.get();
    }

    /**
     * Showing the grid clears the flag. Showing a tip sets it, so the next update with data
     * rebuilds the grid.
     */
    public void setIsGridLayout(boolean gridViewEnabled) {
        isRefresh.set(!gridViewEnabled);
    }

    private LruCache<String, Bitmap> mLruCache;

    /**
     * Static, so values set through the instance are held per process; getWidgetTip supplies the
     * text for the helper's tip view.
     */
    private static String widgetTitle;
    private static String widgetTip;

    public void updateWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
    }

    public void updateWidgetTip(String widgetTip) {
        this.widgetTip = widgetTip;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public String getWidgetTip() {
        return widgetTip;
    }

    /**
     * Leaves the current list untouched when nothing is stored; a parse that yields null becomes
     * an empty list.
     */
    private void readIconPathList() {
        String json = AppPreferencesUtil.getString(PREFERANCE_WIDGET_ICON_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            List<IconPathBean> parsed = JSONArray.parseArray(json, IconPathBean.class);
            mIconPathList = new CopyOnWriteArrayList<>(parsed != null ? parsed : new ArrayList<IconPathBean>());
        }
    }

    private void saveIconPathList() {
        AppPreferencesUtil.set(PREFERANCE_WIDGET_ICON_CONFIG, JSONArray.toJSONString(mIconPathList));
    }

    private void addAIconPathBean2List(IconPathBean bean) {
        mIconPathList.add(bean);
        saveIconPathList();
    }

    /**
     * Looks up the record whose key is the Base64 MD5 of the url, so the same url always maps to
     * the same file name. There are four outcomes. No record starts a download and returns a
     * DOWNLOADING record. A record whose file exists is marked DONE. A missing file with no fetch
     * in flight starts a new download. A missing file that is already being fetched returns the
     * existing record unchanged.
     */
    public IconPathBean getIconPath(String id, String url) {
        if (mIconPathList.isEmpty()) {
            readIconPathList();
        }

        IconPathBean bean = null;
        for (IconPathBean pathBean : mIconPathList) {
            if (TextUtils.equals(pathBean.getIdMd5(), MD5Util.md5AsBase64(url))) {
                bean = pathBean;
                break;
            }
        }

        if (bean == null) {
            bean = downloadIcon(url, id);
        } else {
            //check is exist
            File oldFile = new File(bean.getPath());
            if (oldFile.exists()) {
                bean.setStatus(IconPathBean.STATUS.DONE);
            } else if (!mDownloadingSet.contains(bean.getIdMd5())) {
                bean = downloadIcon(url, id);
            }
        }

        return bean;
    }

    /**
     * Returns at once with a DOWNLOADING record while the fetch runs on the shared executor. The
     * record is added and persisted before the image arrives, so isAllDownloadOver counts it as
     * pending.
     */
    private IconPathBean downloadIcon(String url, final String id) {
        L.d(TAG, "downloadIcon() called with: url = [" + url + "], id = [" + id + "]");
        IconPathBean bean = new IconPathBean();
        bean.setIdMd5(MD5Util.md5AsBase64(url));
        mDownloadingSet.add(bean.getIdMd5());
        bean.setStatus(IconPathBean.STATUS.DOWNLOADING);

        final String dirPath = FileUtils.getDeletableDirectory();
        // The file name is the url hash plus .png inside the deletable directory; saveBitmap
        // writes it through a .tmp sibling.
        String localSavePath = dirPath + bean.getIdMd5() + ".png";
        bean.setPath(localSavePath);

        final String finalLocalSavePath = localSavePath;
        final String finalUrl = url;
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                saveImageFromDataSource(finalUrl, id, dirPath, finalLocalSavePath);
            }
        });

        addAIconPathBean2List(bean);
        return bean;
    }


    /**
     * Returns null, without blocking, while the icon is not yet DONE. The cache key is the url
     * hash, so requests for the same url at other sizes share one cached bitmap. A failed decode
     * is not cached.
     */
    public Bitmap getBitmap(String id, String url, int expectedSize, int decodeSize) {
        Bitmap bitmapCache = mLruCache.get(MD5Util.md5AsBase64(url));
        if (bitmapCache == null) {
            IconPathBean iconPath = getIconPath(id, url);
            if (iconPath.getStatus() == IconPathBean.STATUS.DONE) {
                bitmapCache = SceneUtils.decodeSampledBitmapFrom(iconPath.getPath(), expectedSize, decodeSize);
                if (bitmapCache != null) {
                    mLruCache.put(MD5Util.md5AsBase64(url), bitmapCache);
                }
            } else {
                return null;
            }
        }
        return bitmapCache;
    }

    /**
     * Marks only the first record with this key as done; the key is the url hash, not the scene
     * id.
     */
    private void updateDownloadStatus(String id) {
        for (IconPathBean bean : mIconPathList) {
            if (bean.getIdMd5().equals(id)) {
                bean.setStatus(IconPathBean.STATUS.DONE);
                break;
            }
        }
    }

    /**
     * 下载完成后，再触发更新UI
     */
    private boolean isAllDownloadOver() {
        boolean isAllDownloadOver = true;
        for (IconPathBean bean : mIconPathList) {
            if (bean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                isAllDownloadOver = false;
                break;
            }
        }
        return isAllDownloadOver;
    }

    /**
     * A main-looper handler, so the broadcast is sent from the UI thread whichever thread the
     * download finished on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * CallerThreadExecutor delivers the callbacks on the thread that produced the result. The
     * bitmap handed to onNewResultImpl is only valid while the callback runs, which is why it is
     * written to disk synchronously inside it.
     */
    private void saveImageFromDataSource(final String url, final String id, final String dirPath, final String localSavePath) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(false)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, MicroContext.getApplication());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                L.d(TAG, "onNewResultImpl() called with: url = [" + url + "]");
                if (null != bitmap) {
                    // On a successful save, the record is set DONE and the list is persisted
                    // before the UI is notified, so the redraw finds both the file and the DONE
                    // status.
                    Boolean savesucess = saveBitmap(bitmap, dirPath, localSavePath);
                    if (savesucess) {
                        // 下载之后更新列表数据，列表项以url的MD5为标识
                        updateDownloadStatus(MD5Util.md5AsBase64(url));

                        // 顺便保存下来
                        L.d(TAG, "notify update list!!!");
                        saveIconPathList();

                        // 延时刷新UI，全部下载完成则立即刷新
                        notifyUI();
                    } else {
                        L.e(TAG, "load icon fail. save fail. ");
                    }
                } else {
                    L.e(TAG, "load icon fail. bitmap fail. ");
                }
                // Removed on every outcome, including a failed save, so getIconPath may retry
                // later.
                mDownloadingSet.remove(MD5Util.md5AsBase64(url));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                L.e(TAG, "load icon fail.");
                mDownloadingSet.remove(MD5Util.md5AsBase64(url));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Debounces redraws: each call cancels any pending broadcast and reposts it. The delay is 1000
     * ms while any record is still DOWNLOADING, and zero once none is. Example: five icons
     * finishing 300 ms apart cause one broadcast, sent when the last one finishes, provided all of
     * them succeed.
     */
    private void notifyUI() {
        mHandler.removeCallbacksAndMessages(null);

        long delayMillis = 1_000;
        if (isAllDownloadOver()) {
            delayMillis = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.w(TAG, "run: real update UI");
                Intent actionIntent = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
                actionIntent.setClass(MicroContext.getApplication(), SceneControlWidgetProvider.class);

                actionIntent.putExtra(Constant.WIDGET_UI_UPDATE_KEY, Constant.WIDGET_UI_UPDATE_ICON);
                MicroContext.getApplication().sendBroadcast(actionIntent);
            }
        }, delayMillis);
    }

    /**
     * Synchronized so that concurrent downloads do not interleave directory creation and file
     * writes. An existing target file counts as success and is not rewritten. The PNG goes to a
     * .tmp file that is then renamed, so getIconPath, which treats an existing file as finished,
     * does not see a half-written icon at the final path.
     */
    public synchronized Boolean saveBitmap(Bitmap bm, String dirPath, String localSavePath) {
        if (TextUtils.isEmpty(localSavePath)) {
            return false;
        }
        File path = new File(dirPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        File bmFile = new File(localSavePath);
        if (bmFile.exists()) {
            return true;
        }
        File temp = new File(localSavePath + ".tmp");
        try {
            temp.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            temp.renameTo(bmFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
