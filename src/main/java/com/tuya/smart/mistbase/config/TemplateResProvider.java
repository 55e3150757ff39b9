/*
 * Routes the engine's resource requests by key to one of two providers: "template" and "image".
 * For any other key, the obtain calls do nothing and the callback is not invoked. TemplateProvider
 * reads template JSON from an app-private directory first, then from assets, and reports for each
 * name whether it could be loaded. ImageProvider resolves local drawables by name. For remote
 * images it shows a placeholder and then loads the picture through the Fresco pipeline straight
 * into the target ImageView. The providers are created in the package-private constructor.
 */
package com.tuya.smart.mistbase.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.android.mist.api.Config;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.Template;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.api.TemplateStatus;
import com.tuya.android.mist.util.FileUtil;
import com.tuya.android.mist.util.KbdLog;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * @description 资源加载。 已经实现了模板的本地和本地预览加载
 */

public class TemplateResProvider implements Config.ResProvider {

    private static Map<String, String> mUrlCacheMap = new HashMap<String, String>();

    @Override
    public int[] obtainCdnSize(int w, int h) {
        return new int[0];
    }

    /**
     * Delegates to the provider registered under the same key, passing the key and arguments
     * through unchanged.
     */
    @Override
    public void obtainLocal(String key, ResParam param, Config.ResProvider.Callback callback, boolean saveToMemory) {
        Config.ResProvider resProvider = providers.get(key);
        if (resProvider != null) {
            resProvider.obtainLocal(key, param, callback, saveToMemory);
        }
    }

    @Override
    public void obtainRemote(String key, ResParam param, Config.ResProvider.Callback callback, boolean saveToMemory) {
        Config.ResProvider resProvider = providers.get(key);
        if (resProvider != null) {
            resProvider.obtainRemote(key, param, callback, saveToMemory);
        }
    }

    @Override
    public void saveResource(String key, ResParam param, Config.ResProvider.Callback callback, boolean save) {

    }

    /**
     * Filled in the constructor with exactly two entries and not changed afterwards in the shown
     * code.
     */
    Map<String, Config.ResProvider> providers = new HashMap<>();

    TemplateResProvider() {
        providers.put("template", new TemplateProvider());
        providers.put("image", new ImageProvider());
    }

    static class TemplateProvider implements Config.ResProvider {


        @Override
        public int[] obtainCdnSize(int w, int h) {
            return new int[0];
        }

        @Override
        public void obtainLocal(String key, final ResParam param, final Callback callback, boolean saveToMemory) {
            ResResult result = new ResResult();
            Map<String, String> templates = (Map<String, String>) param.value;
            Iterator<String> iterator = templates.keySet().iterator();
            if (!iterator.hasNext()) {
                callback.onCallback(result);
            } else {
                String s = iterator.next();
                // 读取资源
                Template template = readDevTemplate(TuyaSdk.getApplication(), s);
                result.value = template;
                callback.onCallback(result);
            }
        }

        @Override
        public void obtainRemote(String key, final ResParam param, final Callback callback, boolean saveToMemory) {
            final List<TemplateModel> originTemplateModelList = (List<TemplateModel>) param.value;
            final HashMap<String, TemplateStatus> status = new HashMap<>();
            for (TemplateModel templateModel : originTemplateModelList) {
                Template template = readDevTemplate(TuyaSdk.getApplication(), templateModel.getName());
                if (template != null) {
                    status.put(templateModel.getName(), TemplateStatus.EXIST);
                } else {
                    status.put(templateModel.getName(), TemplateStatus.FAIL);
                }
            }
            ResResult result = new ResResult();
            result.value = status;
            callback.onCallback(result);
        }

        @Override
        public void saveResource(String key, ResParam param, Callback callback, boolean saveToMemory) {

        }

        /**
         * A file in the app-private templates directory takes precedence and is tagged version
         * "dev" with its path recorded. If the file exists but fails to read or parse, the method
         * does not fall back to assets. Otherwise the asset with the same name is tagged "preset".
         * Any Throwable, including JSON parse errors, is logged and turns into a null return.
         */
        static Template readDevTemplate(Context context, String name) {
            File tplFile = new File(context.getDir("tuya_dev_templates", Context.MODE_PRIVATE), name);
            if (tplFile.exists()) {
                //工程内模板
                try {
                    Template template = createTemplate(FileUtil.readInputStream(new FileInputStream(tplFile)), name, "dev", false);
                    template.file = tplFile.getPath();
                    return template;
                } catch (Throwable exception) {
                    KbdLog.e("Error occur while read file:" + tplFile.getPath(), exception);
                }
            } else {
                try {
                    return createTemplate(FileUtil.readAssetFile(context.getResources(), name), name, "preset", false);
                } catch (Throwable exception) {
                    KbdLog.e("Error occur while read file:" + tplFile.getPath(), exception);
                }
            }
            return null;
        }

        /**
         * The JSON is always parsed, so invalid text throws even when the raw string is kept.
         * Callers here pass realImported false, which takes the first branch and stores the whole
         * JSON as data. With realImported true and both "tplVersion" and "time" present, only the
         * inner "data" string is kept and the engine and publish versions are copied. For example,
         * version "" with time "t1" gives version "t1". With "tplVersion" but no "time", data
         * stays unset.
         */
        static Template createTemplate(String json, String name, String version, boolean realImported) {
            Template template = new Template();
            template.id = name;
            JSONObject jsonObject = JSON.parseObject(json);
            //不需要导入引擎兼容的分支
            if (!realImported || !jsonObject.containsKey("tplVersion")) {
                template.data = json;

            } else if (jsonObject.containsKey("time")) {
                //json包含模板信息
                if (TextUtils.isEmpty(version)) {
                    version = jsonObject.getString("time");
                }
                template.data = jsonObject.getString("data");
                template.engineVersion = jsonObject.getString("tplVersion");
                template.publishVersion = jsonObject.getString("publishVersion");
            }
            template.version = version;
            return template;
        }
    }


    static class ImageProvider implements Config.ResProvider {

        OkHttpClient client;

        /**
         * Echoes the requested size unchanged, so (100, 50) gives [100, 50].
         */
        @Override
        public int[] obtainCdnSize(int w, int h) {
            return new int[]{w, h};
        }

        /**
         * Resolves a drawable by name, first in env.packageName and then in the same package with
         * ".build" appended. getIdentifier returns 0 when nothing is found, so a name missing from
         * both leaves the value null. Each normal exit calls back exactly once. An empty name
         * calls back with a null value. Lookup errors are logged and still reach the final
         * callback.
         */
        @Override
        public void obtainLocal(String key, ResParam param, final Callback callback, boolean saveToMemory) {
            final ResResult result = new ResResult();
            String resourceId = (String) param.value;
            if (TextUtils.isEmpty(resourceId)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(result);
                return;
            }
            Env env = (Env) param.get("env");

            Resources resources = TuyaSdk.getApplication().getResources();

            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId + " bundleName:" + env.bundleName);
                callback.onCallback(result);
                return;
            }
            int id;
            try {
                id = resources.getIdentifier(resourceId, "drawable", env.packageName);
                if (id > 0) {
                    result.value = resources.getDrawable(id);
                } else {
                    id = resources.getIdentifier(resourceId, "drawable", env.packageName + ".build");
                    if (id > 0) {
                        result.value = resources.getDrawable(id);
                    }
                }
            } catch (Throwable exception) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId, exception);
            }
            callback.onCallback(result);
        }

        @Override
        public void obtainRemote(String key, ResParam param, final Callback callback, boolean saveToMemory) {
            String value = (String) param.value;
            int width = param.containsKey("width") ? (int) param.get("width") : 0;
            int height = param.containsKey("height") ? (int) param.get("height") : 0;
            Drawable defaultRes = (Drawable) param.get("defaultRes");
            Env env = (Env) param.get("env");
            boolean realImported = (boolean) param.get("origin");
            String bizId = (String) param.get("bizId");
            View view = (View) param.get("view");

            // The default drawable is shown as a placeholder until the asynchronous fetch replaces
            // it.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(defaultRes);
            }

            frescoHandleImage(width, height, value, (ImageView) view);
        }

        /**
         * Builds a Fresco request that may go all the way to the network (FULL_FETCH) and resizes
         * only when both sizes are positive. For example, 0×120 decodes at full size.
         * Auto-rotation and progressive rendering are disabled, and local thumbnail previews are
         * allowed.
         */
        private void frescoHandleImage(int width, int height, String value, ImageView imageView) {

            Uri uri = Uri.parse(value);

            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                    .build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(false) //是否自动旋转
                    .setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .setResizeOptions(width > 0 && height > 0 ? new ResizeOptions(width, height) : null)
                    .build();

            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, null);

            DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
                    new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                        @Override
                        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            // Intermediate results are skipped, so only the final image is drawn.
                            if (dataSource.isFinished()) {
                                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                                if (imageReference != null) {
                                    try {
                                        CloseableImage image = imageReference.get();
                                        if (image instanceof CloseableBitmap) {
                                            CloseableBitmap closeableBitmap = (CloseableBitmap) image;
                                            Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                            // The bitmap is copied, immutably, because the
                                            // underlying bitmap belongs to the pipeline reference
                                            // closed below. The copy stays valid after that
                                            // release.
                                            imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                                        }
                                    } finally {
                                        // Releases the pipeline's reference even if setting the
                                        // image throws.
                                        CloseableReference.closeSafely(imageReference);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            dataSource.getFailureCause();
                        }
                    };
            // Callbacks run on the UI thread, as required because the subscriber touches the
            // ImageView.
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }

        @Override
        public void saveResource(String key, ResParam param, Callback callback, boolean saveToMemory) {

        }
    }

    private static String getImagePathFromCache(String uri) {
        return "";
    }
}
