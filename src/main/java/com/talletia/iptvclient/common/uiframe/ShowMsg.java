/*
 * Shows a message as a ToastEx styled with the optional static background and text color. The
 * toast is reused while the same text repeats and recreated for new text: variant 1 for lengths 41
 * to 100, variant 0 otherwise. Text over 100 characters is shown three times, 1.5 seconds apart,
 * through scheduleRepeat and showRepeatedly.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.StringUtils2;

/**
 * 功能:显示消息. 超长的消息会循环显示几次. Context可以是Activity, 也可以是ApplicationContext.
 * 
 */
public class ShowMsg {

    // bg and text color.
    static private int backgroundResId = 0;
    static private int textColor       = 0;
    static private ToastEx toast        = null;
    static private String lastMsg;
    
    public interface IShowMsg {

        /**
         * 功能: 对话框按键的回调函数. 
         * @param keyCode
         * @param event
         * @return 是否已处理.
         */
        boolean onShowMsgKey(int keyCode, KeyEvent event);

    }

    /**
     * Each repeat uses a new one-shot Timer that cancels itself, then shows the toast again with
     * the count raised by one.
     */
    private static void scheduleRepeat(final ToastEx toast, final int cnt) {

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                timer.cancel();
                showRepeatedly(toast, cnt + 1);
            }
        };
        timer.schedule(task, 1500);
    }

    private static void showRepeatedly(ToastEx toast, int cnt) {

        // Counts 0, 1 and 2 show the toast and 3 stops, so a long message appears three times.
        if (cnt > 2) return;
        toast.show();
        scheduleRepeat(toast, cnt);
    }
    
    static public void show(Context ctxActivity, String strMsg) {
        if ((null == ctxActivity) || (StringUtils2.isEmpty(strMsg))) {
            LogEx.warn("ShowMsg", "ctxActivity is null or strMsg is null!");

            return;
        }
        
        int iMsgLength = strMsg.length();
        // A new 60-character message gets getInstance(ctx, 1); showing the same text again keeps
        // that toast.
        if(null == toast || !(strMsg.equals(lastMsg)))
        {
        	if((iMsgLength > 40) && (iMsgLength <= 100))
            {
            	toast = ToastEx.getInstance(ctxActivity, 1);
            }
            else
            {
            	toast = ToastEx.getInstance(ctxActivity, 0);
            }
        }
        
        
        toast.setDetail(strMsg, new ToastEx.IToast() {

            @Override
            public void decorate(LinearLayout layout, TextView textView) {
            	
            	// Zero means unset, which leaves the view's default.
            	if (backgroundResId != 0)
            	{
            		// 如果没有设置, 则使用默认.
            		textView.setBackgroundResource(backgroundResId);
            	}
            	if (textColor != 0)
            	{
            		// 如果没有设置, 则使用默认.
            		textView.setTextColor(textColor);
            	}
            }
        });
        
        // 显示消息.
        if(iMsgLength > 100)
        {
        	ShowMsg.showRepeatedly(toast, 0);
        }
        else
        {
        	toast.show();
        }
        
        lastMsg = strMsg;
    }

}
