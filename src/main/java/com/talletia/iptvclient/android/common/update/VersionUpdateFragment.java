/*
 * Builds the about page from fragment_about: the title text, a label made of the show_version
 * string followed by the installed package's version name as the package manager reports it, and a
 * back button that pops this fragment. Two views go through ViewUtils3.adjustView before the view
 * is returned.
 */
package com.talletia.iptvclient.android.common.update;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

/**
 * 版本信息: the client's name and version. The argument "mFragmentName" names the page that
 * opened it.
 */
public class VersionUpdateFragment extends SupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.title_txt)).setText(R.string.help_version);
        TextView version = (TextView) view.findViewById(R.id.txt_version);
        // If the package manager cannot find this app's own package, the label shows show_version
        // alone, so the page still opens.
        try {
            version.setText(getString(R.string.show_version)
                    + _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(R.string.show_version);
        }
        ViewUtils3.adjustView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adjustView(version);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }
}
