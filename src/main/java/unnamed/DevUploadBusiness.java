/*
 * Sends two session-bound requests. One registers a virtual device from a product id and token;
 * the other requests a storage upload signature for a named file. Each response is parsed into a
 * bean and handed to the listener.
 */
package unnamed;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.DevVirtualAdd;

public class DevUploadBusiness extends Business {

    public void addVirtualDevice(long id, String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.virtual.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        // The numeric id is sent as the request's gid rather than as a post-data field.
        apiParams.setGid(id);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }

    public void getUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }
}
