/*
 * Shows SettingPresenter's rows in a MenuAdapter. Row taps, switch toggles, the sign-out button
 * and activity results go to the presenter, which fills the list through updateItems. Unless the
 * host's configuration hides it, the sign-out button stays on screen. The presenter is created
 * last in onCreate and released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuAdapter;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.personal.base.presenter.SettingPresenter;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The personal centre's settings page: the rows SettingPresenter lists (switches, links, cache,
 * language) and signing out, unless the host's SettingConfig hides it.
 */
public class SettingActivity extends BaseActivity implements ISettingView {
    private SettingPresenter mPresenter;
    private MenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        initToolbar();
        setTitle(getString(R.string.ty_setting));
        setDisplayHomeAsUpEnabled();

        // By the time this runs, MenuAdapter has already written the new mode (1 on, 2 off) to the
        // bean, so the presenter receives the updated row.
        mAdapter = new MenuAdapter(new MenuAdapter.OnSwitchListener() {
            @Override
            public void onSwitchChecked(MenuBean bean, boolean isChecked) {
                mPresenter.onSwitchChecked(bean, isChecked);
            }
        });
        ListView listView = findViewById(R.id.lv_setting);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onMenuClick(mAdapter.getItem(position));
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.logout();
            }
        });
        // The host's SettingConfig may hide signing out, as SettingModel reads its other rows.
        PersonalService personalService = MicroContext.findServiceByInterface(PersonalService.class.getName());
        // Without a PersonalService the button stays visible. It is hidden only when the service
        // exists and its config turns showLogout off.
        if (personalService != null && !personalService.getSettingConfig().showLogout) {
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }
        // The listeners above read mPresenter only when fired, after onCreate returns, so creating
        // it last still serves them.
        mPresenter = new SettingPresenter(this, this);
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        mAdapter.setData(items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other forwarded calls, this one also passes the activity itself to the
        // presenter.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
