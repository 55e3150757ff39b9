/*
 * Presenter for an about screen that asks the model for the menu, sends menu taps to a handler
 * chosen by each item's target string, checks for app updates and shows debug info after rapid
 * taps on the version item. The version tap counter is shared between menuClickDeal and
 * handleMessage. Each tap removes any pending reset message and posts a new one a second later, so
 * the count keeps growing only while taps come quickly. An update check shows a progress dialog.
 * Its result arrives in onResult, which closes the dialog before acting on the update status.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.personal.base.model.AboutModel;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuya.smart.personal.base.utils.ClipboardUtils;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushHelper;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {
    private final static String TAG = "AboutPresenter";

    /**
     * The what code of the delayed message that sets mVersionClickCount back to zero;
     * handleMessage consumes it and passes every other code to BasePresenter.
     */
    private final static int MSG_VERSION_CLICK_COUNT_RESET = 0x99;
    // 点击次数重置的延迟时间
    private final static int CLICK_MESSAGE_DELAYED_TIME = 1000;
    // 隐藏功能的开启次数
    private final static int VERSION_INFO_SHOW_COUNTS = 3;

    protected final Context mContext;
    /**
     * User click about version counts
     */
    private int mVersionClickCount = 0; // 初始点击次数为 0 的情况

    private IAboutModel mAboutModel;
    private IAboutView mAboutView;
    private ApkUpdateModel mApkUpdateModel;
    /**
     * Menu shown by the view; replaced either by setMenuBeanVLists or by getAboutMenuList, which
     * also pushes the new list to the view.
     */
    private List<MenuBean> mMenuBeanVLists;
    /**
     * Progress dialog of the latest update check; null until checkVersion first runs.
     */
    private Dialog mDialog;

    public AboutPresenter(Context context, IAboutView iAboutView) {
        mContext = context;
        mAboutView = iAboutView;
        // AboutModel receives this presenter's handler, so anything it posts is delivered to
        // handleMessage here.
        mAboutModel = new AboutModel(context, mHandler);
        mApkUpdateModel = new ApkUpdateModel(context);
    }

    public void setMenuBeanVLists(ArrayList<MenuBean> menuBeanVLists) {
        this.mMenuBeanVLists = menuBeanVLists;
    }

    /**
     * 获取关于中的item
     */
    public void getAboutMenuList(boolean faqNeed, boolean privateNeed, boolean supportService) {
        // The three flags go straight to the model, which decides which entries the list holds.
        mMenuBeanVLists = mAboutModel.getAboutMenuList(faqNeed, privateNeed, supportService);
        mAboutView.updateViewWithAdapter(mMenuBeanVLists);
    }

    /**
     * item点击事件的处理
     */
    public void onMenuItemClick(MenuBean item) {
        // content is read before the divider check but used only after it; dividers and items with
        // no data or no target are ignored.
        IMenuBean content = item.getData();
        if (item.isDivider()) {
            return;
        }

        if (content == null || content.getTarget() == null) {
            return;
        }

        menuClickDeal(content, item);

    }

    private boolean menuClickDeal(IMenuBean content, MenuBean item) {
        boolean isDeal = true;
        String target = content.getTarget();
        L.d(TAG, "target " + target);

        if (target.startsWith("tuyaSmart")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", item.getTitle());
            UrlRouter.execute(mContext, target, bundle);
        } else if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", item.getTitle());
            bundle.putString("needTaken", item.getData().getNeedToken());
            UrlRouter.execute(mContext, target, bundle);
        } else if (TextUtils.equals(content.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
            checkVersion();
        } else if (TextUtils.equals(target, "rate")) {
            // When no market app can be opened, a thank-you toast is shown instead.
            if (!TyCommonUtil.goToMarket(mContext)) {
                ToastUtil.shortToast(mContext, R.string.ty_thanks);
            }
        } else if (TextUtils.equals(content.getTarget().toLowerCase(), "version".toLowerCase())) {
            // Taps 1 to 3 each schedule a reset one second out. If tap 4 comes before that reset
            // fires, the count is 4, which is greater than 3. debugMode then runs and the count
            // goes back to zero. No new reset is posted because the pending one was already
            // removed.
            mVersionClickCount++;
            mHandler.removeMessages(MSG_VERSION_CLICK_COUNT_RESET);
            if (mVersionClickCount > VERSION_INFO_SHOW_COUNTS) { // 超过 3 次点击后显示调试信息
                debugMode();
                mVersionClickCount = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_VERSION_CLICK_COUNT_RESET, CLICK_MESSAGE_DELAYED_TIME);
            }
        } else {
            isDeal = false;
        }
        return isDeal;
    }

    private void checkVersion() {

        PushHelper.trackEvent(mContext, "about_new_version");

        // Cancelling this dialog calls onDestroy on the update model; otherwise the outcome of
        // checkUpdate comes back through onResult.
        mDialog = ProgressUtil.getSimpleProgressDialog(mContext, mContext.getString(R.string.checking),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mApkUpdateModel.onDestroy();
                    }
                });
        mDialog.show();
        mApkUpdateModel.checkUpdate(this);
    }

    /**
     * This is debug mode , you can copy info to clipboard.
     */
    private void debugMode() {
        // Joins the app version, a fixed stencil library version, the network SDK version and the
        // build commit id, separated by semicolons.
        String info = "APP version " + MicroContext.getLauncherApplicationAgent().getAppVersion() + ";Stencil Lib version 1.11.0" +
                ";SDK version " + TuyaSmartNetWork.mSdkVersion + ";Build commitId " + mContext.getString(com.tuya.smart.personal.R.string.build_commitid);

        SchemeService schemeService = (SchemeService) MicroContext.getServiceManager()
                .findServiceByInterface(SchemeService.class.getName());

        // If the scheme service is missing or no module is registered for upload_log_action, the
        // info is shown as a toast instead of being routed to the log upload dialog.
        Class clazz = schemeService == null ? null : schemeService.getModuleClassByTarget("upload_log_action");
        if (clazz != null) {
            UrlBuilder urlBuilder = new UrlBuilder(mContext, "upload_log_action");
            Bundle bundle = new Bundle();
            bundle.putString("action", "showLogUploadDialog");
            bundle.putString("data", info);
            urlBuilder.putExtras(bundle);
            UrlRouter.execute(urlBuilder);
        } else {
            ToastUtil.showToast(mContext, info);
        }
        // The info is copied to the clipboard on both paths.
        ClipboardUtils.copy(mContext, info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the about model is released here.
        mAboutModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandler = true;
        if (msg.what == MSG_VERSION_CLICK_COUNT_RESET) {
            mVersionClickCount = 0;
        } else {
            isHandler = super.handleMessage(msg);
        }
        return isHandler;
    }

    @Override
    public void onResult(UpdateDOWrapper updateDOWrapper) {
        // Closes the progress dialog first. An already downloaded update gets the install dialog,
        // and one still downloading gets a toast with its version. One not yet downloaded gets the
        // download dialog, and NONEWVERSION gets a toast. Any other status does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        switch (updateDOWrapper.status) {
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(mContext, updateDOWrapper.updateDO, null);
                break;
            case DOWNLOADING:
                ToastUtil.showToast(mContext, mContext.getString(R.string.update_downloading, updateDOWrapper.updateDO.version));
                break;
            case UNDOWNLOADING:
                UpdateUtil.showDonwloadDialog(mContext, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        // Declining the download asks the view to refresh its menu list.
                        mAboutView.updateMenuList();
                    }

                    @Override
                    public void onSubmit(UpdateBean bean) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.update_downloading, bean.getVersion()));
                    }
                });
                break;
            case NONEWVERSION:
                ToastUtil.showToast(mContext, mContext.getString(R.string.update_no_new_version));
                break;
            default:
        }
    }

}
