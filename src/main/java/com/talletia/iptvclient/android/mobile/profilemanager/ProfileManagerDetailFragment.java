/*
 * Shows a profile's detailed settings page, with one tappable row per setting, a back image, and
 * the theme name taken from the fragment's arguments. onCreate reads the "theme" string,
 * onCreateView inflates profile_detail and binds every row and label, and onActivityCreated then
 * attaches the click listeners, so these steps rely on that lifecycle order. Most row taps build a
 * new settings fragment with no arguments and post it inside a FragmentTarget event on the default
 * EventBus, while the back image calls the inherited pop(). The screen keeps no state besides the
 * theme string and its view references.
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
import com.talletia.iptvclient.android.mobile.profilemanager.fragment.DeviceEnableFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.fragment.TVFuctionEnableFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.fragment.TimeDurationFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.fragment.TimeRangeFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.fragment.UserGroupFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;

/**
  *  Profile管理中的Profile详细设置
  */
public class ProfileManagerDetailFragment extends SupportFragment{

    /**
     * All view references stay null until initUI runs inside onCreateView; the listeners and
     * setText calls use them, so nothing may touch them before then.
     */
    private ImageView mProfilePhoto;
    private ImageView mProfileBack;
    private TextView mProfileThemeText;
    private RelativeLayout mProfileFamilyId;
    private TextView mProfileNickNameText;
    private TextView mProfilePwdText;
    private TextView mProfileUgText;
    private TextView mProfileHighLightText;
    private TextView mProfileWtrText;
    private TextView mProfileTimedurationText;
    private TextView mProfileFeText;
    private TextView mProfileDeText;
    private TextView mProfileFamilyIdText;
    private TextView mProfileBbcText;
    private TextView mProfileRatingsText;

    private RelativeLayout mProfileTimeDuration;
    private RelativeLayout mProfileNickName;
    private RelativeLayout mProfilePwd;
    private RelativeLayout mProfileTheme;
    private RelativeLayout mProfileHighlight;
    private RelativeLayout mProfileWtr;
    private RelativeLayout mProfileUg;
    private RelativeLayout mProfileFe;
    private RelativeLayout mProfileDe;
    private RelativeLayout mProfileBbc;
    private RelativeLayout mProfileRatings;

    /**
     * Theme name read once in onCreate and shown in the theme row's label; this class never
     * updates it afterwards.
     */
    private String theme;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must attach arguments before this fragment is created, because getArguments()
        // returns null otherwise and the next line would throw. If the bundle has no "theme" key,
        // getString returns null and the theme label shows no text.
        Bundle args = getArguments();
        theme = args.getString("theme");
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.profile_detail, container, false);
        initUI(view);
        return view;
    }

    /**
      *  Profile中详细设置中的widget初始化
      */
    private void initUI(View view) {

        mProfileBack = (ImageView) view.findViewById(R.id.profile_detail_back);
        mProfileBbc = (RelativeLayout) view.findViewById(R.id.profile_detail_bbc);
        mProfileDe = (RelativeLayout) view.findViewById(R.id.profile_detail_de);
        mProfileFe = (RelativeLayout) view.findViewById(R.id.profile_detail_fe);
        mProfileHighlight = (RelativeLayout) view.findViewById(R.id.profile_detail_highlight);
        mProfileNickName = (RelativeLayout) view.findViewById(R.id.profile_detail_nickname);
        mProfilePwd = (RelativeLayout) view.findViewById(R.id.profile_detail_pwd);
        mProfileRatings = (RelativeLayout) view.findViewById(R.id.profile_detail_ratings);
        mProfileTheme = (RelativeLayout) view.findViewById(R.id.profile_detail_theme);
        mProfileTimeDuration = (RelativeLayout) view.findViewById(R.id.profile_detail_timeduration);
        mProfileUg = (RelativeLayout) view.findViewById(R.id.profile_detail_ug);
        mProfileWtr = (RelativeLayout) view.findViewById(R.id.profile_detail_wtr);
        mProfileFamilyId = (RelativeLayout) view.findViewById(R.id.profile_detail_familyid);

        mProfilePhoto = (ImageView) view.findViewById(R.id.profile_detail_photo);
        mProfileWtrText = (TextView) view.findViewById(R.id.profile_wtr_text);
        mProfileUgText = (TextView) view.findViewById(R.id.profile_ug_text);
        mProfileDeText = (TextView) view.findViewById(R.id.profile_de_text);
        mProfileFeText = (TextView) view.findViewById(R.id.profile_fe_text);
        mProfileBbcText = (TextView) view.findViewById(R.id.profile_bbc_text);
        mProfileHighLightText = (TextView) view.findViewById(R.id.profile_highlight_text);
        mProfileNickNameText = (TextView) view.findViewById(R.id.profile_nickname_text);
        mProfilePwdText = (TextView) view.findViewById(R.id.profile_pwd_text);
        mProfileRatingsText = (TextView) view.findViewById(R.id.profile_ratings_text);
        mProfileThemeText = (TextView) view.findViewById(R.id.profile_theme_text);
        mProfileTimedurationText = (TextView) view.findViewById(R.id.profile_timeduration_text);
        mProfileFamilyIdText = (TextView) view.findViewById(R.id.profile_familyid_text);
        // This works only because onCreate has already filled theme before onCreateView runs.
        mProfileThemeText.setText(theme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every field set in initUI is assigned by now, but if the layout lacks one of the ids,
        // findViewById returns null and the matching setOnClickListener call below throws.
        setClickListener();
    }

    /**
      *  Profile中详细设置中的点击动作
      */
    private void setClickListener() {
        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This control leaves the page through the inherited pop() rather than through the
                // event bus.
                pop();
            }
        });
        mProfileFamilyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new instance, so tapping twice posts two separate fragments.
                // None of the targets gets the theme or any other argument from this screen.
                ProfileManagerFamilyIdFragment profileManagerFamilyIdFragment = new ProfileManagerFamilyIdFragment();
                skipToTargetFragment(profileManagerFamilyIdFragment);
            }
        });
        mProfileNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileManagerNickNameFragment profileManagerNickNameFragment = new ProfileManagerNickNameFragment();
                skipToTargetFragment(profileManagerNickNameFragment);
            }
        });
        mProfilePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileManagerPasswordFragment profileManagerPasswordFragment = new ProfileManagerPasswordFragment();
                skipToTargetFragment(profileManagerPasswordFragment);
            }
        });
        mProfileTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The theme editor is started with no arguments, so it does not learn the current
                // theme from this page.
                ProfileManagerThemeFragment profileManagerThemeFragment = new ProfileManagerThemeFragment();
                skipToTargetFragment(profileManagerThemeFragment);
            }
        });
        mProfileHighlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mProfileUg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user-group, time-range, time-duration, TV-function and device screens below
                // come from the fragment subpackage but are reached in the same way, each as a new
                // instance with no arguments.
                UserGroupFragment userGroupFragment = new UserGroupFragment();
                skipToTargetFragment(userGroupFragment);
            }
        });
        mProfileWtr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeRangeFragment timeRangeFragment = new TimeRangeFragment();
                skipToTargetFragment(timeRangeFragment);
            }
        });
        mProfileTimeDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeDurationFragment timeDurationFragment = new TimeDurationFragment();
                skipToTargetFragment(timeDurationFragment);
            }
        });
        mProfileFe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVFuctionEnableFragment tvFuctionEnableFragment = new TVFuctionEnableFragment();
                skipToTargetFragment(tvFuctionEnableFragment);
            }
        });
        mProfileDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceEnableFragment deviceEnableFragment = new DeviceEnableFragment();
                skipToTargetFragment(deviceEnableFragment);
            }
        });
        mProfileBbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mProfileRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ratings screen is created and posted in the same way as the rows above.
                ProfileManagerRatingFragment profileManagerRatingFragment = new ProfileManagerRatingFragment();
                skipToTargetFragment(profileManagerRatingFragment);
            }
        });

    }

    /**
     * 页面跳转
     * @param targetFragment 下一级界面实例
     */
    private void skipToTargetFragment(SupportFragment targetFragment){
        // Navigation is left to subscribers of FragmentTarget on the default bus; this class keeps
        // no reference to the posted fragment afterwards.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }

}
