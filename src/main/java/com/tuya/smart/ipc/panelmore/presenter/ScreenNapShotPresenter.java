/*
 * Presenter for picking a rectangular detection area over a camera snapshot. On creation it draws
 * the locally stored snapshot image and asks the model for the current area. When code 10002
 * arrives, the device region is converted into view coordinates through
 * PanelMoreUtils.regionToNative and the DensityUtil scale values, or a full-frame default is used
 * and written back. Code 10001 closes the view. Edits, cancel and publish are forwarded to the
 * model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.ImageUtils;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

public class ScreenNapShotPresenter extends BasePanelMorePresenter {

    private IScreenNapShotModel mModel;
    private IScreenNapShotView mView;

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView iScreenNapShotView) {
        super(context);
        mView = iScreenNapShotView;
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(mModel);
        // Draws the cached image first so the area overlay has a background before the region
        // reply arrives.
        renderBitmap();
        mModel.getScreenNapShot();
    }

    public void setScreenSnapShot(int x1, int y1, int x2, int y2) {
        // The coordinates are handed straight to the model, in the same order that setNapShotView
        // receives them.
        mModel.setScreenNapShot(x1,y1,x2,y2);
    }

    public void renderBitmap() {
        String path = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
        // The file name is appended directly to the device's snapshot directory path.
        String url = path + "tuya_camera.png";
        Bitmap bitmap = ImageUtils.getImage(url);
        // With no stored image the view keeps its current content and nothing is drawn.
        if (null != bitmap) {
            mView.renderBitmap(bitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                handleScreenSet(msg);
                break;
            case 10002:
                handleScreenGet(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleScreenGet(Message msg) {
        // arg1 of 0 means msg.obj holds a CameraMotionDesignatedScreenBean whose region 0 is
        // shown.
        if (msg.arg1 == 0) {
            CameraMotionDesignatedScreenBean designatedScreenBean = (CameraMotionDesignatedScreenBean) msg.obj;
            // The returned array is read as x1, y1, x2, y2 for the view.
            int[] result = PanelMoreUtils.regionToNative(designatedScreenBean.getRegion0(), DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
            mView.setNapShotView(result[0], result[1], result[2], result[3]);
        }else {
            // no region reported: fall back to the full screen
            CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
            // The default spans 0 to 100 on both axes.
            region.setX(0);
            region.setY(0);
            region.setYlen(100);
            region.setXlen(100);
            int[] result = PanelMoreUtils.regionToNative(region,DensityUtil.SCALEX,DensityUtil.SCALEY,DensityUtil.WRATIO,DensityUtil.HRATIO);
            mView.setNapShotView(result[0],result[1],result[2],result[3]);
            // The default is also saved to the model, so the view and the stored area match.
            setScreenSnapShot(result[0],result[1],result[2],result[3]);
        }

    }

    private void changeDesignedArea(CameraMotionDesignatedScreenBean designatedScreenBean) {
        designatedScreenBean.getRegion0();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    /**
     * Every set reply closes the screen, whatever its arg1 or obj.
     */
    private void handleScreenSet(Message msg) {
        mView.finish();
    }
}
