/*
 * Holds one process-wide bridge object, created through the holder class on the first getInstance
 * call, that stores the last non-null Bundle handed to it.
 */
package unnamed;

import android.os.Bundle;

import com.talletia.androidsdk.log.LogEx;

public class UnityPluginBridge {

    private Bundle bundle;
    private UnityPluginBridge(){}


    public void setBundle(Bundle bundle1){
        // A null argument is logged and ignored, so the previously stored bundle stays in place.
        if(bundle1 == null){
            LogEx.b("PluginForUnity","bundle is null return!");
            return;
        }
        LogEx.b("PluginForUnity","setBundel " + bundle1.get("domain"));
        this.bundle = bundle1;
    }

    static class SingletonHolder {
        private static final UnityPluginBridge INSTANCE = new UnityPluginBridge();
    }

    public static UnityPluginBridge getInstance(){
        return SingletonHolder.INSTANCE;
    }




    private static int limit = 15;
    private static volatile UnityPluginBridge instance = null;


}
