/*
 * A full-screen remote-control screen. onCreate first lets the window draw past the screen bounds.
 * It then sizes a top spacer to the status bar height, hosts a RemoteControlFragment in
 * remote_container, and wires the close button to finish the activity.
 */
package com.talletia.iptvclient.android.mobile.remote.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class RemoteActivity extends SupportActivity
{
    private Button mBtnClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //让窗口布局不受屏幕边界限制
        Window w = getWindow();
        if(w != null)
        {
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.remote_activity_layout);
        // Because the window now lays out under the status bar, this top TextView works as a
        // spacer with the status bar's height. When the reported height is zero or negative, it
        // falls back to 60 pixels.
        TextView statusBar = (TextView)findViewById(com.tuya.api.R.id.top);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        if(statusBarHeight <=0 )
        {
            statusBarHeight = 60;
        }
        statusBar.setHeight(statusBarHeight);
        mBtnClose = findViewById(R.id.btn_close);
        ViewUtils3.adjustView(mBtnClose);
        replaceLoadRootFragment(R.id.remote_container, new RemoteControlFragment(), false);
        // This runs after mBtnClose is assigned; called earlier, the listener would be set on a
        // null reference.
        setListener();
    }

    private void setListener()
    {
        mBtnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }
}
