/*
 * Wraps one private SharedPreferences file for storing and reading strings; the constructor opens
 * the file and keeps a single editor that every save reuses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.androidsdk.log.LogEx;

import java.security.InvalidParameterException;

public class PreferenceHelper {
    private  SharedPreferences mPreferences = null;
    private  SharedPreferences.Editor mEditor = null;

    public PreferenceHelper(Context context, String name) {
        // A null context is rejected with InvalidParameterException because it is needed to open
        // the preferences file.
        if(null == context) {
            throw new InvalidParameterException();
        }

        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (null != mPreferences) {
            mEditor = mPreferences.edit();
        } else {
            LogEx.log("PreferenceHelper", "mEditor is null!");
        }
    }

    public  void saveString(String key,String value){
        if (null != mEditor) {
            mEditor.putString(key, value);
            // commit writes synchronously on the calling thread; its boolean result is ignored.
            mEditor.commit();
        }else{
            LogEx.log("PreferenceHelper", "mEditor is null!");
        }
    }

    public  String getString(String key,String defValue){
        // Without preferences the caller's default is logged and returned.
        if (null == mPreferences) {
            LogEx.log("PreferenceHelper", "mPreferences is null,return defValue:" + defValue);
        } else {
            return mPreferences.getString(key, defValue);
        }

        return defValue;
    }
}
