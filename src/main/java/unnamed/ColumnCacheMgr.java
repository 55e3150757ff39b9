package unnamed;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The columns of the TV page: first the user's favourites, then the all-channels column
 * (TV_Column_All) and its sub-columns, as the EPG lists them.
 */
public class ColumnCacheMgr {

    public interface OnColumnsReturnListener {
        void onColumnsReturn(boolean success);
    }

    /** The code of the favourites column, which the EPG does not list. */
    public static final String FAVORITE_COLUMN_CODE = "favorite";

    private static final ColumnCacheMgr INSTANCE = new ColumnCacheMgr();

    private final ArrayList<ColumnBean> mColumns = new ArrayList<ColumnBean>();

    public static ColumnCacheMgr getInstance() {
        return INSTANCE;
    }

    public ArrayList<ColumnBean> getAllColumns() {
        return mColumns;
    }

    /** Loads the columns again; favouriteName names the favourites column. */
    public void queryColumns(final String favoriteName, final String allName,
            final OnColumnsReturnListener listener) {
        final String allColumn = LoginInfoHelper.getLoginExtraStatic("TV_Column_All");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", allColumn);
        EpgServiceRequest.send("sdk_getcolumnlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if (!"0".equals(returncode)) {
                    listener.onColumnsReturn(false);
                    return;
                }
                mColumns.clear();
                mColumns.add(column(FAVORITE_COLUMN_CODE, favoriteName));
                if (allColumn != null) {
                    // Signed out, the sign-in has named no all-channels column yet.
                    mColumns.add(column(allColumn, allName));
                }
                try {
                    JSONArray array = new JSONObject(data).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        mColumns.add(ColumnBean.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // The reply lists no sub-columns: the two first columns stay.
                }
                listener.onColumnsReturn(true);
            }
        });
    }

    private static ColumnBean column(String code, String name) {
        ColumnBean bean = new ColumnBean();
        bean.setColumnCode(code);
        bean.setColumnName(name);
        return bean;
    }
}
