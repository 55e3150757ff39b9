/*
 * Inflates the profile_password layout. Its back and done buttons share one listener, so either
 * one simply pops this fragment off the stack.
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
 * The password of a profile: entered, then back to the profile.
 */
public class ProfileManagerPasswordFragment extends SupportFragment {

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_password, container, false);
        // One listener for both buttons: done leaves the screen the same way back does.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        };
        view.findViewById(R.id.profile_password_back).setOnClickListener(back);
        view.findViewById(R.id.profile_password_done).setOnClickListener(back);
        return view;
    }
}
