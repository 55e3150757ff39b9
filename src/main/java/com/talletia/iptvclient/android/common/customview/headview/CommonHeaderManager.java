/*
 * Updates header icons in response to EventBus events. A MultiWindowBean switches the
 * screen-switch icon and label between single-screen and multi-screen. A DLNA online or offline
 * EventTypeBean picks one of three remote icons from the device list and the current selection.
 * Both handlers run on the main thread and do nothing while their target view is null, and the
 * instance unregisters from the default EventBus when it is finalized.
 */
package com.talletia.iptvclient.android.common.customview.headview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.EventTypeBean;
import unnamed.MultiWindowBean;

public class CommonHeaderManager {

    private Activity activity;

    private View screenSwitchView;
    private View dlnaIconView;

    /**
     * Identifies the header's host page: home, live TV, video on demand, discover and mine.
     */
    public enum HeaderBtnPageType{
        Home,      //首页
        TV,        //直播
        VOD,       //点播
        DISCOVER,  //发现页面
        Mine       //我的

    }

    public enum HeaderBtn{
        SEARCH,
        REMOTE,
        MULTISCREEN,
        SCAN,
        GOOGLECAST,
        FILTER,
        TVSWITCH,
        SHORTCUT
    }

    //显示icon名称,默认单屏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MultiWindowBean multiWindowBean){

        // In multi-window mode the icon offers the switch back to single screen, otherwise it
        // offers multi-screen; the label is then made visible in both cases.
        if (multiWindowBean != null){
            if (screenSwitchView != null){

                //显示多窗口或者单屏
                if (multiWindowBean.getMultiWindowMode()){

                    ((ImageView)screenSwitchView.findViewById(R.id.img_icon)).setImageResource(R.drawable.switch_to_single_screen);
                    ((TextView)screenSwitchView.findViewById(R.id.txt_icon)).setText(activity.getResources().getString(R.string.single_screen_player));

                }else {

                    ((ImageView)screenSwitchView.findViewById(R.id.img_icon)).setImageResource(R.drawable.switch_to_multiscreen);
                    ((TextView)screenSwitchView.findViewById(R.id.txt_icon)).setText(activity.getResources().getString(R.string.multi_screen_player));

                }

                screenSwitchView.findViewById(R.id.txt_icon).setVisibility(View.VISIBLE);

            }

        }

    }

    //设置icon的颜色值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTypeBean eventTypeBean){

        if(eventTypeBean != null){


            if (dlnaIconView != null){

                String strEvent = eventTypeBean.getEventType();

                // Only these two event types refresh the icon; any other EventTypeBean is ignored.
                if("dlna.device.online".equals(strEvent) || "dlna.device.offline".equals(strEvent)){

                    List<com.talletia.androidsdk.cast.bean.Device> dmrlist = IPTVDLNAMgr.getInstance().getDmrList();

                    // With at least one renderer found, the icon is ic_remote when none is
                    // selected and ic_remote_able once one is; a null or empty list gives
                    // ic_remote_disable.
                    if(dmrlist != null && dmrlist.size() > 0){

                        if(IPTVDLNAMgr.getInstance().getSelectedDevice() == null){

                            ((ImageView)dlnaIconView.findViewById(R.id.img_icon)).setImageResource(R.drawable.ic_remote);


                        }else {


                            ((ImageView)dlnaIconView.findViewById(R.id.img_icon)).setImageResource(R.drawable.ic_remote_able);

                        }

                    }else {
                        ((ImageView)dlnaIconView.findViewById(R.id.img_icon)).setImageResource(R.drawable.ic_remote_disable);
                    }

                }

            }

        }

    }


    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the default EventBus when the garbage collector finalizes this object,
        // before the superclass finalizer runs.
        EventBus.getDefault().unregister(this);
        super.finalize();
    }
}
