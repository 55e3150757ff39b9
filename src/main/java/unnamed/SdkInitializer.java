/*
 * A process-wide singleton that initializes the Fresco image pipeline and holds a current id
 * string. getInstance uses double-checked locking on a volatile field and assigns the field only
 * after init has returned, so another thread never reads a non-null instance before Fresco is set
 * up. init configures downsampling and RGB_565 bitmaps, then calls the afterInit hook and prints,
 * rather than rethrows, any exception it raises.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.unicom.zworeader.android.application.WoReaderSdk;

import java.util.HashMap;

/**
 * SDK 初始化器
 */
public class SdkInitializer {
    public boolean initialized = false;

    private SparseArray<Object> extras = new SparseArray<>();

    /**
     * Defaults to "0" until setCurrentId is called.
     */
    private String currentId = "0";
    private HashMap<String, String> configMap = new HashMap<>();



    private static volatile SdkInitializer instance;
    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    // Building into a local variable keeps the shared field null until init
                    // finishes.
                    SdkInitializer created = new SdkInitializer();
                    created.init(WoReaderSdk.getInstance());
                    instance = created;
                }
            }
        }
        return instance;
    }

    public void init(WoReaderSdk application) {
        // 初始化图片加载库
        Context context = application.getApplication();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(context, config);

        try {
            afterInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterInit() {

    }

    public String getCurrentId()
    {
        return currentId;
    }
    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
}
