/*
 * Lists the time zones that TimeZonePresenter loads and sends the tapped one back to the presenter
 * to be set. The presenter calls updateItemList with the list, which fills mTimeZones and the
 * adapter's names in the same order, so a row's position indexes its bean. updateTimeZoneSuccess
 * ends the page. The presenter is created last in onCreate, asked for the list at once, and
 * released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.presenter.TimeZonePresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the user's time zone from the cloud's list; set, it closes with RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {
    private TimeZonePresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter's rows so that a clicked position maps to the bean whose id is
     * sent.
     */
    private final List<TimezoneeBean> mTimeZones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_time_zone);
        initToolbar();
        setTitle(getString(R.string.ty_personalcenter_time_zone));
        setDisplayHomeAsUpEnabled();

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_time_zone);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mPresenter is assigned below, but clicks can only arrive after onCreate returns,
                // so it is set by then.
                mPresenter.updateTimeZone(mTimeZones.get(position).getId());
            }
        });
        mPresenter = new TimeZonePresenter(this, this);
        mPresenter.requestTimeZone();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> timeZones) {
        // Both lists are cleared before refilling, so positions stay aligned when the list is
        // delivered again.
        mTimeZones.clear();
        mTimeZones.addAll(timeZones);
        mAdapter.clear();
        for (TimezoneeBean timeZone : timeZones) {
            mAdapter.add(timeZone.getName());
        }
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
