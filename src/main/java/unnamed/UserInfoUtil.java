package unnamed;

import android.content.Context;

/**
 * The signed-in user's id, as the sign-in gave it.
 */
public class UserInfoUtil {

    public static String getUserId(Context context) {
        return LoginInfoHelper.getLoginValueStatic("UserID");
    }
}
