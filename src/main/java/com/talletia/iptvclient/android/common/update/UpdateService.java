/*
 * Downloads an APK from a URL passed in the start intent and reports progress either as a
 * status-bar notification or, in forced mode, through UpdateDialogNew. onStartCommand reads the
 * extras, checks connectivity and calls startDownload, which hands the request to the xUtils HTTP
 * client. That client's callbacks then drive notifyUser, notifyUserFailed and the completion path.
 * The fields mApkUrl, mFilePath and mIsForce are set before the download starts and are read by
 * those callbacks. mIsForce decides both how progress is shown and whether the service stops
 * itself on completion, and failure becomes a dialog in forced mode or an UpdateFailedEvent on
 * EventBus otherwise.
 */
package com.talletia.iptvclient.android.common.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.constant.Constants;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import uni.jdxt.app.R;

import unnamed.UpdateFailedEvent;

public class UpdateService extends Service {

    private String TAG_STR = "UpdateService";
    private String mApkUrl;
    private String mFilePath;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * Set only when the "Force" extra equals "true" ignoring case and never reset to false, so it
     * carries over to later start commands on the same instance.
     */
    private boolean mIsForce = false;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogEx.info(TAG_STR, "UpdateService onCreate()");
        mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The download is saved to this path, and getContentIntent builds the install intent from
        // the same path, so both steps depend on it.
        mFilePath = Constants.apkFilePath;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogEx.info(TAG_STR, "UpdateService onStartCommand()");

        // A null intent carries no URL, so the service reports failure and stops without trying a
        // download.
        if (null == intent) {
            notifyUser(BaseApp.getInstance().getString(R.string.failed_upgrade), "", 0);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        mApkUrl = intent.getStringExtra("apkUrl");

        String isForce = intent.getStringExtra("Force");
        if (isForce != null && isForce.equalsIgnoreCase("true")) {
            mIsForce = true;
        }

        // Progress 0 gives an empty bar with a maximum of 5 in non-forced mode; in forced mode the
        // dialog receives 0 instead.
        notifyUser(BaseApp.getInstance().getString(R.string.start_upgrade), "", 0);

        Log.d(TAG_STR, "apkUrl  =  " + mApkUrl);

        ConnectivityManager manager = (ConnectivityManager)
                BaseApp.getInstance().getApplicationContext().getSystemService(
                        BaseApp.getInstance().getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Connected means an active network exists and reports itself available. With no network,
        // failure is reported the same way as a download error, but no failure notification is
        // posted.
        boolean isConnected =
                activeNetwork != null && activeNetwork.isAvailable();
        if (isConnected) {
            startDownload();
        } else {
            LogEx.info(TAG_STR, "network none");
            stopSelf();
            //启动升级的dialog弹框
            if (mIsForce) {
                UpdateDialogNew.showFailedDialog(UpdateService.this.getApplicationContext());
            } else {
                EventBus.getDefault().post(new UpdateFailedEvent());
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        downloadFile(mApkUrl, mFilePath);

    }

    private void notifyUser(String result, String msg, int progress) {
        LogEx.info(TAG_STR, "notifyUser result=" + result + " msg=" + msg + " progress" + progress);
        // Non-forced mode rebuilds the notification on every call under ID 0, replacing the
        // previous one. Its title is the downloading text followed by the percentage, e.g. 25
        // gives the text plus "25%".
        if (mIsForce == false) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(BaseApp.getInstance().getString(R.string.upgrade_downloading) + progress + "%")
                    .setOngoing(true);
            // Only values 1 to 100 draw a real bar; 0 or a negative value shows an empty bar with
            // a maximum of 5.
            if (progress > 0 && progress <= 100) {
                mBuilder.setProgress(100, progress, false);
            } else {
                mBuilder.setProgress(5, 0, false);
            }
            mBuilder.setAutoCancel(true);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setTicker(result);
            PendingIntent pendingIntent;
            // At 100 the content intent comes from getContentIntent, which also starts the
            // installer immediately. Below 100 an empty Intent is wrapped instead.
            if (progress >= 100) {
                pendingIntent = getContentIntent();
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder.setContentIntent(pendingIntent);
            mNotification = mBuilder.build();
            mNotificationManager.notify(0, mNotification);
            // Reaching 100 in non-forced mode clears every notification, including the one just
            // posted, and stops the service. mIsForce is already known to be false in this branch.
            if (progress >= 100 && mIsForce == false) {
                mNotificationManager.cancelAll();
                stopSelf();
            }
        } else {
            // Forced mode posts no notification and routes the percentage to the dialog.
            UpdateDialogNew.updateProgress(progress);
        }

    }

    private void notifyUserFailed() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentText(BaseApp.getInstance().getString(R.string.failed_download))
                .setOngoing(true);
        mNotification = mBuilder.build();

        // Uses ID 1, so the cancel(0) in onDestroy leaves this failure notice in place.
        mNotificationManager.notify(1, mNotification);
    }

    private void downloadFile(String url, String path) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onDownloadComplete(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                LogEx.d(TAG_STR, "下载失败  onError  " + mIsForce);
                // Removes the progress notification before the failure notice with ID 1 is posted.
                mNotificationManager.cancelAll();
                notifyUserFailed();
                //关闭下载服务
                stopSelf();

                //启动升级的dialog弹框
                if (mIsForce) {
                    UpdateDialogNew.showFailedDialog(UpdateService.this.getApplicationContext());
                } else {
                    EventBus.getDefault().post(new UpdateFailedEvent());
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogEx.info(TAG_STR, "onLoading" + current);
                // Skips the tick where the whole file is loaded, leaving the 100% report to
                // onDownloadComplete. Otherwise, for example, current 512 of total 2048 gives
                // 512*100/2048 = 25, computed in long before the int cast.
                if (total > 0 && current >= total) {
                    return;
                }
                notifyUser(BaseApp.getInstance().getString(com.tuya.ota.R.string.update_downloading), "", (int) (current * 100 / total));

            }


            public void onDownloadComplete(File file) {
                LogEx.info(TAG_STR, BaseApp.getInstance().getString(R.string.download_sucess));
                // In non-forced mode this call starts the installer, clears notifications and
                // stops the service, so the two steps below repeat that work. In forced mode the
                // dialog gets 100 and the service keeps running.
                notifyUser(BaseApp.getInstance().getString(R.string.download_sucess), "", 100);
                mNotificationManager.cancelAll();
                if (mIsForce == false) {
                    stopSelf();
                }
            }

        });
    }

    /**
     * Builds the ACTION_VIEW install intent for the downloaded file, launches it immediately and
     * also returns it wrapped in a PendingIntent.
     */
    private PendingIntent getContentIntent() {
        LogEx.info(TAG_STR, "跳转Install apk FilePath=" + mFilePath);
        File file = new File(mFilePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0以上唯一需要添加的权限
        // NEW_TASK is required because startActivity is called from a Service rather than an
        // Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (android.os.Build.VERSION.SDK_INT >= 24) {//适配android7.0
            data = FileProvider.getUriForFile(this, "com.zj.fileprovider", file);
            LogEx.info(TAG_STR, "7以上版本");
        } else {
            data = Uri.fromFile(file);
            LogEx.info(TAG_STR, "非7以上版本");
        }
        LogEx.info(TAG_STR, "uri跳转" + data.toString() + "真实路径" + data.getPath()
                + "文件路径" + file.getAbsolutePath() + "和" + file.getParent());
        installIntent.setDataAndType(data, "application/vnd.android.package-archive");

        PendingIntent pending = PendingIntent.getActivity(UpdateService.this, 0,
                installIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        startActivity(installIntent);

        return pending;
    }

    @Override
    public void onDestroy() {
        // Only notification ID 0 is removed, so a posted failure notice with ID 1 remains.
        mNotificationManager.cancel(0);
        super.onDestroy();
    }

}
