/*
 * Builds the personal centre tab from its layout and hands each tap to the controller presenter,
 * which pushes names and menu rows back through the setters. Listeners are attached before the
 * presenters exist, which works because they only reach them on a click. refreshView then loads
 * the header and menu, and onDestroyView releases both presenters.
 */
package com.tuya.smart.personal.mist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.presenter.PersonalCenterFragmentPresenter;
import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre tab: the signed-in user's names (opening the personal information page),
 * the settings entry when the host's MyConfig shows it, and the menu of PersonalCenterFragmentPresenter.
 */
public class PersonalCenterFragment extends BaseFragment implements PersonCenterControllerContract.View,
        PersonCenterContract.View {
    private PersonalCenterFragmentPresenter mControllerPresenter;
    /**
     * Assigned only through setPresenter(PersonCenterContract.Presenter), so onDestroyView relies
     * on that having been called.
     */
    private PersonCenterContract.Presenter mPresenter;
    private TextView mNickName;
    private TextView mUserName;
    /**
     * Holds only the menu titles, one string per row, in the order the presenter gave them.
     */
    private ArrayAdapter<String> mMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_fragment_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TuyaTabConfig.getInstance().getTitle(getContext(), TuyaTabConfig.PROFILE));
        mNickName = view.findViewById(R.id.tv_nick_name);
        mUserName = view.findViewById(R.id.tv_user_name);
        mMenuAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView menu = view.findViewById(R.id.lv_menu);
        menu.setAdapter(mMenuAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position is passed straight on; it matches the index in the list last
                // given to updateViewWithAdapter, because that method adds titles in list order.
                mControllerPresenter.onMenuItemClick(position);
            }
        });
        view.findViewById(R.id.ll_personal_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControllerPresenter.gotoPersonalInfoActivity();
            }
        });
        View setting = view.findViewById(R.id.tv_setting);
        PersonalService personalService = MicroContext.findServiceByInterface(PersonalService.class.getName());
        // Shown when no PersonalService is registered, or when its MyConfig has showSetting set;
        // hidden only when a service exists and showSetting is false.
        setting.setVisibility(personalService == null || personalService.getMyConfig().showSetting ? View.VISIBLE : View.GONE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControllerPresenter.gotoSettingActivity();
            }
        });

        mControllerPresenter = new PersonalCenterFragmentPresenter(getActivity(), this);
        // The new instance is not kept here; the fragment holds it only if it is handed back
        // through setPresenter.
        new PersonCenterPresenterPresenter(getActivity(), this);
        // Must come after the controller presenter is created at the line above, since refreshView
        // calls it directly.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mControllerPresenter.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(PersonCenterControllerContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(PersonCenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshView() {
        mControllerPresenter.setPersonalInfo();
        // Its returned list is not used here; only the rows that reach updateViewWithAdapter are
        // shown.
        mControllerPresenter.getMenuList();
    }

    @Override
    public void setNickName(String nickName) {
        mNickName.setText(nickName);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuBeans) {
        // Cleared first so a repeat refresh replaces the rows instead of appending them.
        mMenuAdapter.clear();
        for (MenuBean menuBean : menuBeans) {
            mMenuAdapter.add(menuBean.getTitle());
        }
    }

    @Override
    public void updateHeadPic() {
    }

    @Override
    public String getPageName() {
        return "PersonalCenterFragment";
    }
}
