/*
 * Offers four theme rows (default, kids, woman, elder) as a single choice and returns the pick to
 * the detail screen. initUI, called from onCreateView, caches the back image, the row containers
 * and their markers. onActivityCreated attaches the listeners once those fields exist. A row tap
 * shows one marker, hides the other three and sets mCurrentItem to a lowercase code. A back tap
 * puts that code under "theme" in a new ProfileManagerDetailFragment's arguments and posts it
 * through skipToTargetFragment.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;

public class ProfileManagerThemeFragment extends SupportFragment {
    /**
     * Back image; its listener is the only path that passes the pick on to another screen.
     */
    private ImageView mProfileBack;
    /**
     * Row containers that receive the taps; each pairs with one marker TextView below.
     */
    private RelativeLayout mProfileDefault;
    private RelativeLayout mProfileKids;
    private RelativeLayout mProfileWoman;
    private RelativeLayout mProfileElder;
    /**
     * Selection markers; after any row tap, exactly one of the four is visible.
     */
    private TextView mProfileDefaultClick;
    private TextView mProfileKidsClick;
    private TextView mProfileWomanClick;
    private TextView mProfileElderClick;
    /**
     * Each instance holds its own pick, so a new instance starts with null until a row is tapped.
     */
    private String mCurrentItem;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.profile_theme, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mProfileBack = view.findViewById(R.id.profile_theme_back);
        mProfileDefault = view.findViewById(R.id.profile_theme_default);
        mProfileKids = view.findViewById(R.id.profile_theme_kids);
        mProfileWoman = view.findViewById(R.id.profile_theme_woman);
        mProfileElder = view.findViewById(R.id.profile_theme_elder);

        mProfileDefaultClick = view.findViewById(R.id.profile_theme_default_click);
        mProfileKidsClick = view.findViewById(R.id.profile_theme_kids_click);
        mProfileWomanClick = view.findViewById(R.id.profile_theme_woman_click);
        mProfileElderClick = view.findViewById(R.id.profile_theme_elder_click);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners must be set after onCreateView has run initUI, or the view fields would still
        // be null.
        setClickListener();
    }

    private void setClickListener() {
        // Sends whatever mCurrentItem holds: the pick made on this screen, or null.
        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置要传递的参数
                Bundle bundle = new Bundle();
                bundle.putString("theme", mCurrentItem);
                // A new detail fragment is created on each back tap; it finds the pick under the
                // key "theme".
                ProfileManagerDetailFragment profileManagerDetailFragment = new ProfileManagerDetailFragment();
                profileManagerDetailFragment.setArguments(bundle);
                skipToTargetFragment(profileManagerDetailFragment);
            }
        });
        //default theme
        mProfileDefault.setOnClickListener(new View.OnClickListener() {
            // Each row handler sets all four markers, so the previous pick is hidden. For example,
            // tapping kids then elder leaves only the elder marker shown and mCurrentItem equal to
            // "elder".
            @Override
            public void onClick(View v) {
                mProfileDefaultClick.setVisibility(View.VISIBLE);
                mProfileElderClick.setVisibility(View.GONE);
                mProfileKidsClick.setVisibility(View.GONE);
                mProfileWomanClick.setVisibility(View.GONE);
                mCurrentItem = "default";
            }
        });
        //kids theme
        mProfileKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileDefaultClick.setVisibility(View.GONE);
                mProfileElderClick.setVisibility(View.GONE);
                mProfileKidsClick.setVisibility(View.VISIBLE);
                mProfileWomanClick.setVisibility(View.GONE);
                mCurrentItem = "kids";
            }
        });
        //woman
        mProfileWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileDefaultClick.setVisibility(View.GONE);
                mProfileElderClick.setVisibility(View.GONE);
                mProfileKidsClick.setVisibility(View.GONE);
                mProfileWomanClick.setVisibility(View.VISIBLE);
                mCurrentItem = "woman";
            }
        });
        //elder
        mProfileElder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileDefaultClick.setVisibility(View.GONE);
                mProfileElderClick.setVisibility(View.VISIBLE);
                mProfileKidsClick.setVisibility(View.GONE);
                mProfileWomanClick.setVisibility(View.GONE);
                mCurrentItem = "elder";
            }
        });
    }

    /**
     * Posts the target inside a FragmentTarget on the default EventBus; the actual fragment switch
     * is done by whichever subscriber handles that event type.
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget eventBusMessage = new FragmentTarget();
        eventBusMessage.setToFragment(targetFragment);
        EventBus.getDefault().post(eventBusMessage);
    }
}
