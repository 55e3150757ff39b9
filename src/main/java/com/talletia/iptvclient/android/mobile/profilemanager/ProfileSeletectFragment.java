/*
 * Inflates the profile_select layout and wires its back button, which pops this fragment off the
 * stack.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

/**
 * The choice of a profile after signing in again.
 */
public class ProfileSeletectFragment extends SupportFragment {

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without being attached; the fragment manager adds the returned view to
        // container.
        View view = inflater.inflate(R.layout.profile_select, container, false);
        view.findViewById(R.id.profile_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }
}
