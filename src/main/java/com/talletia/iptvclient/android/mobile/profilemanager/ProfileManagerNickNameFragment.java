/*
 * Lets the user type a nickname and, on Done, opens a new ProfileManagerNewRoleFragment with the
 * text as its "nickname" argument. onCreateView finds the views and onActivityCreated attaches the
 * listeners, and the listeners rely on that order. Navigation is a FragmentTarget posted on the
 * default EventBus, and the back label pops this screen.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.fragmentlib.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;

public class ProfileManagerNickNameFragment extends SupportFragment {

    private TextView mProfileBack;
    /**
     * The custom edit field; its text is read only when Done is tapped.
     */
    private ProfileNicknameEdittext mProfileEdittexe;
    private TextView mProfileDone;
    private String nickname;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_nickname, container, false);
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        mProfileBack = (TextView) view.findViewById(R.id.profile_nickname_back);
        mProfileDone = (TextView) view.findViewById(R.id.profile_nickname_done);
        mProfileEdittexe = (ProfileNicknameEdittext) view.findViewById(R.id.profile_edittext);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views found in initUI exist when the listeners are
        // attached.
        setClickListener();
    }

    private void setClickListener() {

        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mProfileDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at the moment of the tap. Empty text shows a toast and stays on
                // this screen.
                nickname = mProfileEdittexe.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(_mActivity, "nickname doesn't set", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // Only the nickname goes into the arguments. The new profile screen opened
                    // here therefore shows empty "key" and "rating" fields.
                    bundle.putString("nickname", nickname);
                    ProfileManagerNewRoleFragment newRoleFragment = new ProfileManagerNewRoleFragment();
                    newRoleFragment.setArguments(bundle);
                    // A fresh profile screen is posted each time instead of popping back to an
                    // existing one.
                    skipToTargetFragment(newRoleFragment);
                }
            }
        });

    }

    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(targetFragment);
        EventBus.getDefault().post(target);
    }

}
