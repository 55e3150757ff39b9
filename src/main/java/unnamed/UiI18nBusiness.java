/*
 * Sends two session-bound requests. One fetches UI upgrade data for a ui id, type and phase as a
 * UiBean; the other fetches translated text for a product as a raw String.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.UiBean;

public class UiI18nBusiness extends Business {

    /**
     * 升级UI
     */
    public void upgradeUi(String uiId, String uiType, String uiPhase, ResultListener<UiBean> listener) {
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "2.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("uiId", uiId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);

        asyncRequest(apiParams, UiBean.class, listener);
    }

    /**
     * 获取国际化文本
     */
    public void getI18nText(String productId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.i18n.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // moduleName, endId and osId are fixed values, so every call requests the same module and
        // endpoint combination; only productId varies.
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, listener);
    }
}
