/*
 * Lets the user pick one of five rating rows and hands the pick to the role screen. onCreateView
 * inflates the layout, and initUI caches the row containers, their marker text views and the back
 * image. onActivityCreated then wires the listeners, which relies on initUI having filled those
 * fields first. Each row listener shows its own marker, hides the other four and records a rating
 * string in mCurrentItemRating. The back listener puts that string under "rating" into a new
 * ProfileManagerNewRoleFragment and posts it on the default EventBus inside a FragmentTarget.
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

public class ProfileManagerRatingFragment extends SupportFragment {

    /**
     * Tappable row containers, one per rating; each pairs with the matching marker TextView
     * declared below.
     */
    private RelativeLayout mProfileRatingG;
    private RelativeLayout mProfileRatingNC;
    private RelativeLayout mProfileRatingPG;
    private RelativeLayout mProfileRatingPG13;
    private RelativeLayout mProfileRatingR;
    /**
     * Selection markers; after any row tap, exactly one of these five is visible.
     */
    private TextView mProfileRClick;
    private TextView mProfilePGClick;
    private TextView mProfilePG13Click;
    private TextView mProfileNCClick;
    private TextView mProfileGClick;
    private ImageView mProfileBack;
    /**
     * Last picked rating: "G", "NC", "PG", "PG13" or "R", or null if no row has been tapped on
     * this instance; only the back listener reads it.
     */
    private String mCurrentItemRating;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.profile_ratings, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mProfileRatingG = view.findViewById(R.id.profile_rating_G);
        mProfileRatingNC = view.findViewById(R.id.profile_rating_NC);
        mProfileRatingPG = view.findViewById(R.id.profile_rating_PG);
        mProfileRatingPG13 = view.findViewById(R.id.profile_rating_PG13);
        mProfileRatingR = view.findViewById(R.id.profile_rating_R);

        mProfileRClick = view.findViewById(R.id.profile_rating_R_click);
        mProfilePGClick = view.findViewById(R.id.profile_rating_PG_click);
        mProfilePG13Click = view.findViewById(R.id.profile_rating_PG13_click);
        mProfileNCClick = view.findViewById(R.id.profile_rating_NC_click);
        mProfileGClick = view.findViewById(R.id.profile_rating_G_click);

        mProfileBack = view.findViewById(R.id.profile_rating_photo_back);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView in the fragment lifecycle, so the fields set by initUI are
        // non-null here; wiring listeners before that would throw NullPointerException.
        setClickListener();

    }

    private void setClickListener() {
        // Every row listener follows one pattern: show its own marker, hide all the others, store
        // its code. For example, tapping PG then R leaves only the R marker visible and
        // mCurrentItemRating equal to "R".
        mProfileRatingG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileGClick.setVisibility(View.VISIBLE);
                mProfileNCClick.setVisibility(View.GONE);
                mProfilePG13Click.setVisibility(View.GONE);
                mProfilePGClick.setVisibility(View.GONE);
                mProfileRClick.setVisibility(View.GONE);

                mCurrentItemRating = "G";
            }
        });
        mProfileRatingNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileGClick.setVisibility(View.GONE);
                mProfileNCClick.setVisibility(View.VISIBLE);
                mProfilePG13Click.setVisibility(View.GONE);
                mProfilePGClick.setVisibility(View.GONE);
                mProfileRClick.setVisibility(View.GONE);

                mCurrentItemRating = "NC";
            }
        });
        mProfileRatingPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileGClick.setVisibility(View.GONE);
                mProfileNCClick.setVisibility(View.GONE);
                mProfilePG13Click.setVisibility(View.GONE);
                mProfilePGClick.setVisibility(View.VISIBLE);
                mProfileRClick.setVisibility(View.GONE);

                mCurrentItemRating = "PG";
            }
        });
        mProfileRatingPG13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileGClick.setVisibility(View.GONE);
                mProfileNCClick.setVisibility(View.GONE);
                mProfilePG13Click.setVisibility(View.VISIBLE);
                mProfilePGClick.setVisibility(View.GONE);
                mProfileRClick.setVisibility(View.GONE);

                mCurrentItemRating = "PG13";
            }
        });
        mProfileRatingR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileGClick.setVisibility(View.GONE);
                mProfileNCClick.setVisibility(View.GONE);
                mProfilePG13Click.setVisibility(View.GONE);
                mProfilePGClick.setVisibility(View.GONE);
                mProfileRClick.setVisibility(View.VISIBLE);

                mCurrentItemRating = "R";
            }
        });
        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh target fragment is built on every back tap, and the rating travels only
                // through its arguments Bundle.
                ProfileManagerNewRoleFragment profileManagerNewRoleFragment = new ProfileManagerNewRoleFragment();
                //设置要传递的参数
                Bundle bundle = new Bundle();
                // If no row was tapped, null is stored, so the receiving screen gets null from
                // getString("rating").
                bundle.putString("rating", mCurrentItemRating);
                profileManagerNewRoleFragment.setArguments(bundle);
                skipToTargetFragment(profileManagerNewRoleFragment);
            }
        });
    }

    /**
     * Does not switch fragments itself: it wraps the target in a FragmentTarget and posts it to
     * the default EventBus, so whichever subscriber handles that event type performs the switch.
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget eventBusMessage = new FragmentTarget();
        eventBusMessage.setToFragment(targetFragment);
        EventBus.getDefault().post(eventBusMessage);
    }

}
