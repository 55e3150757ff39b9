/*
 * Runs scene-widget commands off the UI thread. onStartIntent queues each intent on a private
 * HandlerThread, and onHandleIntent reads its operate key to refresh the scene list, run a clicked
 * scene, react to an account change, or launch the app. As the presenter's view, it stores titles,
 * tips and grid items in SceneDataManager and then broadcasts an explicit intent to
 * SceneControlWidgetProvider saying which part of the widget to redraw. Construction creates the
 * presenter and starts the worker thread, and newInstance hands out a shared instance.
 */
package com.tuya.smart.scenewidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

/**
 * Handles scene widget intents on a worker thread.
 */

public class SceneControlExecutor implements SceneContract.View  {
    private static final String TAG = "SceneControlExecutor";
    private SceneContract.Presenter mPresenter;

    private volatile ServiceHandler mServiceHandler;
    /**
     * The field is volatile so that the double-checked locking in newInstance publishes a fully
     * built instance; only the first caller's context is kept.
     */
    private static volatile SceneControlExecutor instance = null;
    private Context mContext;


    public SceneControlExecutor(Context context) {
        mContext = context;
        onCreate();
    }

    public static SceneControlExecutor newInstance(Context context){
        if (instance == null){
            synchronized (SceneControlExecutor.class){
                if (instance == null){
                    instance = new SceneControlExecutor(context);
                }
            }
        }
        return instance;
    }

    public void setPresenter(SceneContract.Presenter presenter){
        mPresenter = presenter;
    }

    private void onHandleIntent(@Nullable Intent intent) {
        // When there is no intent or no widget ID, the intent is only logged and then dropped.
        List<Integer> sizeList = SceneWidgetHelper.getWidgetIdList();
        L.i(TAG,"onStartCommand: intent = " + intent + ", size = " + sizeList);

        if(intent!=null  && sizeList!=null && sizeList.size()!=0){
            String operator = intent.getStringExtra(Constant.WIDGET_OPERATE_KEY);
            // Unknown operate values do nothing. Every branch except start-app uses mPresenter, so
            // setPresenter must have been called first.
            if (TextUtils.equals(operator,Constant.WIDGET_OPERATE_UPDATE)) {

                mPresenter.requestSceneList();

            } else if (TextUtils.equals(operator,Constant.WIDGET_OPERATE_CLICK)) {

                operateDeal(intent);

            }else if (TextUtils.equals(operator,Constant.WIDGET_OPERATE_EVENT)){
                mPresenter.onAccountChanged();
            }else if (TextUtils.equals(operator,Constant.WIDGET_OPERATE_START_APP)){
                startApp(mContext);
            }
        }else{
            L.i(TAG,"onStartCommand: stopSelf()");
        }

    }

    private void startApp(final Context context){
        // 在主线程中启动应用
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The URI is the router scheme in lower case plus "://", limited to this app's
                // package. NEW_TASK is needed because the context is not necessarily an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlRouter.getScheme().toLowerCase() + "://"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getApplicationInfo().packageName);
                context.startActivity(intent);
            }
        });
    }

    public void onStartIntent(@Nullable Intent intent) {
        // Messages run one at a time on the worker looper, in the order they are sent.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }



    /**
     * 工作线程，处理Intent，防止阻塞UI线程。
     */
    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
        }
    }

    private void onCreate() {
        // The new presenter is not stored here; mPresenter is assigned only through setPresenter.
        new SceneWidgetPresenter(mContext, this);
        L.d(TAG,"onCreate getPackageName " + mContext.getPackageName());
        HandlerThread thread = new HandlerThread("SceneIntentService");
        thread.start();
        mServiceHandler = new ServiceHandler(thread.getLooper());
    }

    private void operateDeal(Intent intent){
        String json = intent.getStringExtra(Constant.WIDGET_OPERATE_CLICK_DATA);
        if (!TextUtils.isEmpty(json)) {
            // fastjson parses the click payload, and a null result is logged instead of executed.
            ShortcutCommandBean bean = JSONObject.parseObject(json, ShortcutCommandBean.class);
            L.d(TAG,"operateDeal: bean = " + bean);
            if (bean != null) {
                mPresenter.operateOpenScene(bean);
            } else {
                L.e(TAG,"can not found ShortcutCommandBean.");
            }
        } else {
            L.e(TAG,"none command.");
        }
    }

    /**
     * 更新标题
     */
    public void updateTitle(String title) {
        L.d(TAG,"updateTitle ." + title);
        SceneDataManager.getInstance().updateWidgetTitle(title);
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_NAME);
    }

    @Override
    public void noHome() {
        L.d(TAG,"updateNoneContentTip: ");
        SceneDataManager.getInstance().updateWidgetTip(mContext.getString(R.string.widget_scene_no_home));
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_TIP);
    }

    @Override
    public void updateExecuteStatus() {
        // The grid update type is reused without changing the stored data, so the widget redraws
        // its current items.
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_GRID);
    }


    /**
     * 更新WidgetItemBean列表，通过广播通知到Widget UI
     */
    public void updateGridView( List<WidgetItemBean> data) {
        // data must be non-null, because its size is logged before it is stored.
        L.d(TAG,"updateGridView .title = " + SceneDataManager.getInstance().getWidgetTitle() + ", data size = " + data.size());
        SceneDataManager.getInstance().updateData(data);
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_GRID);
    }

    /**
     * 发送广播，通知Widget进行更新
     */
    private void sendUpdateWidgetUI(String actionType) {
        // setClass makes the broadcast explicit, so only SceneControlWidgetProvider receives it,
        // and the extra tells it which part to refresh.
        Intent intent = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
        intent.putExtra(Constant.WIDGET_UI_UPDATE_KEY,actionType);
        intent.setClass(mContext, SceneControlWidgetProvider.class);
        mContext.sendBroadcast(intent);
    }
}
