package unnamed;

import com.talletia.androidsdk.SDKMgr;

/**
 * The key of the signed-in user's customizations (labels, columns, magazines) in the local
 * database: the user's id; the screens ask for it under several names.
 */
public class MagazineQueryParams {

    public static String create() {
        return ContextUserIdHelper.getUserId(SDKMgr.getContext());
    }

    public static String getParams() {
        return create();
    }

    public static String build() {
        return create();
    }
}
