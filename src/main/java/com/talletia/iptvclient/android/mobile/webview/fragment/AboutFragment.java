/*
 * Builds an about screen showing a title, a back button, the installed version name and a build
 * time read from the APK itself. onAttach keeps the host activity, which onCreateView needs later.
 * After inflating, onCreateView looks up the views, wires the back button to pop the fragment,
 * then fills the two text views. The build time is the timestamp of the classes.dex entry inside
 * the package file, formatted as yyyy-MM-dd HH:mm:ss. The version comes from the package manager's
 * versionName.
 */
package com.talletia.iptvclient.android.mobile.webview.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class AboutFragment extends SupportFragment
{
    private TextView mTxtTitle;
    private Button mBtnBack;
    /**
     * Set in onAttach and used by setVersionAndAppCreateTime and getAppCreateTime. The fragment
     * lifecycle attaches the fragment before onCreateView runs, so it is set by the time those
     * methods need it.
     */
    private Activity myActivity;
    private TextView mTxtVersion;
    private TextView mTxtTimeAppCreate;
    private String mStrAPPCreateTime;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_about, null);
        initView(view);
        setListener();
        setVersionAndAppCreateTime();

        return view;
    }

    private void setListener()
    {
        // 设置返回按钮触发事件
        mBtnBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                pop();
            }

        });
    }

    private void initView(View view)
    {
        mTxtTitle = (TextView) view.findViewById(R.id.title_txt);
        mTxtTitle.setText(getResources().getString(com.tuya.ota.R.string.about));
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);

        mTxtVersion = (TextView) view.findViewById(R.id.txt_version);
        mTxtTimeAppCreate = (TextView) view
                .findViewById(R.id.txt_time_app_create);

        ViewUtils3.adjustView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adjustView(mTxtTitle);
        ViewUtils3.adjustView(mBtnBack);
        ViewUtils3.adjustView( view.findViewById(R.id.img_ic_launcher));
        ViewUtils3.adjustView( view.findViewById(R.id.txt_app_name));
        ViewUtils3.adjustView(mTxtVersion);
        ViewUtils3.adjustView(mTxtTimeAppCreate);
    }

    private void setVersionAndAppCreateTime()
    {
        long mlongAPPCreateTime = getAppCreateTime(myActivity);
        Date date = new Date(mlongAPPCreateTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mStrAPPCreateTime = formatter.format(date);

        // When getAppCreateTime fails it yields 0, so this line shows the start of the epoch in
        // the device's default time zone rather than leaving the field empty.
        mTxtTimeAppCreate.setText(getResources().getString(R.string.app_create_time)+": "+mStrAPPCreateTime);

        try
        {
            PackageManager manager = myActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(myActivity.getPackageName(), 0);
            String strversion = info.versionName;
            // The version name is appended straight after the label with no separator, unlike the
            // ": " added before the build time.
            mTxtVersion.setText(getResources().getString(R.string.show_version)+strversion);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the modification time of the classes.dex entry in the installed APK at
     * applicationInfo.sourceDir, in milliseconds since the epoch. It returns 0 if anything fails,
     * including a missing entry, because calling getTime on the null entry throws inside the
     * caught block.
     */
    private long getAppCreateTime(Context context)
    {
        ZipFile zf = null;
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            zf = new ZipFile(packageInfo.applicationInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            long time = ze.getTime();
            return time;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Runs on both the success return and the failure path, so the zip file is closed
            // either way.
            try
            {
                if (zf != null)
                {
                    zf.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
