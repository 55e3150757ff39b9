/*
 * Lets the user pick one family role from five rows, shows a check mark only on the last tapped
 * row, and remembers the choice as a fixed English string. onCreateView inflates profile_familyid
 * and binds the rows, their check-mark labels and the back image, and onActivityCreated then
 * attaches the listeners. The back image does not pop this screen. It posts a new
 * ProfileManagerNewRoleFragment on the default EventBus, with the chosen role under the "key"
 * argument.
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

/**
  *  Profile管理中的FamilyId的设置
  */
public class ProfileManagerFamilyIdFragment extends SupportFragment{

    /**
     * Each row RelativeLayout is paired with a check-mark TextView: the row is the tap target, and
     * the TextView is the mark that gets shown or hidden.
     */
    private ImageView mProfileFamilyBack;
    private RelativeLayout mProfileMother;
    private TextView mProfileMotherClick;
    private RelativeLayout mProfileFather;
    private TextView mProfileFatherClick;
    private RelativeLayout mProfileKid;
    private TextView mProfileKidClick;
    private RelativeLayout mProfileGm;
    private TextView mProfileGmClick;
    private RelativeLayout mProfileGf;
    private TextView mProfileGfClick;
    /**
     * Each instance holds its own choice, so a new instance starts without one, and the value stays
     * null until a row has been tapped once.
     */
    private String mCurrentItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.profile_familyid, container, false);
        initUI(view);
        return view;
    }

    /**
      *  Profile的FamilyId设置中的widget的初始化
      */
    private void initUI(View view) {
        mProfileMother = (RelativeLayout) view.findViewById(R.id.profile_family_mother);
        mProfileFather = (RelativeLayout) view.findViewById(R.id.profile_family_father);
        mProfileKid = (RelativeLayout) view.findViewById(R.id.profile_family_kid);
        mProfileGm = (RelativeLayout) view.findViewById(R.id.profile_family_gm);
        mProfileGf = (RelativeLayout) view.findViewById(R.id.profile_family_gf);
        mProfileMotherClick = (TextView) view.findViewById(R.id.profile_family_mother_click);
        mProfileFatherClick = (TextView) view.findViewById(R.id.profile_family_father_click);
        mProfileKidClick = (TextView) view.findViewById(R.id.profile_family_kid_click);
        mProfileGmClick = (TextView) view.findViewById(R.id.profile_family_gm_click);
        mProfileGfClick = (TextView) view.findViewById(R.id.profile_family_gf_click);
        mProfileFamilyBack = (ImageView) view.findViewById(R.id.profile_family_photo_back);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so every row, mark and back field is already bound when
        // the listeners are attached.
        setClickListener();
    }

    /**
      *  Profile的FamilyId中的点击事件
      */
    private void setClickListener() {
        // Every row listener sets its own mark VISIBLE and the other four GONE, so at most one
        // mark shows after any tap. A new row has to be handled in all five existing listeners
        // too, or two marks can show at once. GONE rather than INVISIBLE means hidden marks take
        // no layout space.
        mProfileMother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProfileMotherClick.setVisibility(View.VISIBLE);
                mProfileFatherClick.setVisibility(View.GONE);
                mProfileKidClick.setVisibility(View.GONE);
                mProfileGmClick.setVisibility(View.GONE);
                mProfileGfClick.setVisibility(View.GONE);
                // These strings are what the next screen receives. For example, tapping the Gm row
                // and then the back image passes "GrandMother" under "key".
                mCurrentItem = "Mother";

            }
        });
        mProfileFather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of calls inside a listener does not matter, because all five
                // visibility changes are applied before the next layout pass.
                mProfileFatherClick.setVisibility(View.VISIBLE);
                mProfileMotherClick.setVisibility(View.GONE);
                mProfileKidClick.setVisibility(View.GONE);
                mProfileGmClick.setVisibility(View.GONE);
                mProfileGfClick.setVisibility(View.GONE);
                mCurrentItem = "Father";

            }
        });
        mProfileKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProfileMotherClick.setVisibility(View.GONE);
                mProfileFatherClick.setVisibility(View.GONE);
                mProfileKidClick.setVisibility(View.VISIBLE);
                mProfileGmClick.setVisibility(View.GONE);
                mProfileGfClick.setVisibility(View.GONE);
                mCurrentItem = "Kid";

            }
        });
        mProfileGm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProfileMotherClick.setVisibility(View.GONE);
                mProfileFatherClick.setVisibility(View.GONE);
                mProfileKidClick.setVisibility(View.GONE);
                mProfileGmClick.setVisibility(View.VISIBLE);
                mProfileGfClick.setVisibility(View.GONE);
                mCurrentItem = "GrandMother";

            }
        });
        mProfileGf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProfileMotherClick.setVisibility(View.GONE);
                mProfileFatherClick.setVisibility(View.GONE);
                mProfileKidClick.setVisibility(View.GONE);
                mProfileGmClick.setVisibility(View.GONE);
                mProfileGfClick.setVisibility(View.VISIBLE);
                mCurrentItem = "GrandFather";

            }
        });

        mProfileFamilyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the back image builds a separate fragment with its own new Bundle,
                // so a later change of row does not alter a fragment that was already posted.
                ProfileManagerNewRoleFragment profileManagerNewRoleFragment = new ProfileManagerNewRoleFragment();

                Bundle args = new Bundle();
                // The value is read when the tap happens. If no row was tapped on this screen, it
                // is null.
                args.putString("key", mCurrentItem);
                profileManagerNewRoleFragment.setArguments(args);

               // This method does not call pop(). Only the new-role fragment is handed to the bus,
               // so this screen's fate is left to whoever handles the event.
               skipToTargetFragment(profileManagerNewRoleFragment);
            }
        });


    }



    /**
     * 页面跳转
     * @param targetFragment 下一级界面实例
     */
    private void skipToTargetFragment(SupportFragment targetFragment){
        // The same helper as on the other profile screens: it wraps the target in a FragmentTarget
        // and posts it to subscribers on the default bus, keeping no reference to it afterwards.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }

}
