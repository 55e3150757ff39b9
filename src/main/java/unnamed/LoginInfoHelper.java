/*
 * Reads sign-in data from the SDKLoginMgr singleton and offers each lookup both as an instance
 * method and as a static one. The value family goes through getLoginValue and the extra family
 * through getLoginExtra, and every method passes the key straight through.
 */
package unnamed;

import com.talletia.androidsdk.login.SDKLoginMgr;

public class LoginInfoHelper {
    public static final String TAG = LoginInfoHelper.class.getSimpleName();

    public LoginInfoHelper() {
        
    }
    
    public String getLoginValue(String strKey) {
        return SDKLoginMgr.getInstance().getLoginValue(strKey);
    }


    public static String getLoginValueStatic(String strKey)
    {
        return SDKLoginMgr.getInstance().getLoginValue(strKey);
    }

    public String getLoginExtra(String strKey)
    {
        return  SDKLoginMgr.getInstance().getLoginExtra(strKey);
    }

    public static String getLoginExtraStatic(String strKey)
    {
        return  SDKLoginMgr.getInstance().getLoginExtra(strKey);
    }

    /** A value the platform answered at sign-in (getLoginValueStatic). */
    public static String getSessionValue(String strKey)
    {
        return getLoginValueStatic(strKey);
    }

    /** One of the platform's properties (getLoginExtraStatic). */
    public static String getConfigValue(String strKey)
    {
        return getLoginExtraStatic(strKey);
    }

    /**
     * Goes through getLoginExtraStatic, so it returns what getConfigValue returns for the same
     * key.
     */
    public static String getValue(String strKey)
    {
        return getLoginExtraStatic(strKey);
    }
}
