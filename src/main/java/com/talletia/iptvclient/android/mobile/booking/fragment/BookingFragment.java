/*
 * Inflates the page and wires the back button to pop it. Once the activity exists, it adds the
 * reminder list as a child fragment in fl_booking_content.
 */
package com.talletia.iptvclient.android.mobile.booking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

/**
 * "My bookings": the live programmes the user asked to be reminded of (TvReminderFragment) under
 * a title bar whose back button leaves the page.
 */
public class BookingFragment extends SupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_fragment, container, false);
        view.findViewById(R.id.btn_booking_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check keeps a recreated page from adding a second list on top of the one the child
        // fragment manager restored.
        if (getChildFragmentManager().findFragmentById(R.id.fl_booking_content) == null) {
            // commitAllowingStateLoss lets the add run even after the state was saved, though that
            // add is then missing from any restored state.
            getChildFragmentManager().beginTransaction().add(R.id.fl_booking_content, new TvReminderFragment())
                    .commitAllowingStateLoss();
        }
    }
}
