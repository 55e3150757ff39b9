/*
 * Backs a country picker. It loads the country list from the cloud through CountryManager, filters
 * it as search-text events arrive on the SDK event bus, and returns the chosen entry to the
 * launching activity as result extras. The full list is kept in countryData and the current
 * matches in filterList; each filter pass rebuilds filterList from countryData. The constructor
 * registers on the event bus and onDestroy unregisters, so each instance must be destroyed to stop
 * receiving events.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.event.CountrySelectEventModel;
import com.tuya.smart.login.base.model.CountryManager;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {
    private String countryCode;
    private final Context mContext;
    private final ICountryView mView;
    /**
     * Full list from the last successful load; filtering always reads from here.
     */
    final List<CountryData> countryData = new ArrayList<>();

    /**
     * Reused across filter passes, so the view receives the same list instance each time.
     */
    private List<CountryData> filterList = new ArrayList<>();


    public CountryPresenter(Context context, ICountryView view, String countryCode) {
        mContext = context;
        mView = view;
        TuyaSdk.getEventBus().register(this);
        this.countryCode = countryCode;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void getData() {
        CountryManager manager = new CountryManager();
        // Cleared before the request, so searches find nothing until the response arrives, and the
        // list stays empty if the request fails.
        countryData.clear();
        manager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> data) {
                for (CountryBean countryBean : data) {
                    // Each entry gets an empty flag URL, and getSpell becomes the pinyin used when
                    // filtering.
                    countryData.add(new CountryData(countryBean.getChinese(), countryBean.getCode(), "", countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    @Override
    public void onEvent(CountrySelectEventModel event) {
        // Matching is a case-insensitive substring test. An entry is kept if the text occurs in
        // its name, in its pinyin when the app language is Chinese, or in its dialing code. The
        // else-if chain adds each entry at most once. For example, the text "86" keeps an entry
        // whose code is 86 even though its name does not contain it.
        String filterText = event.getText().toUpperCase();
        boolean isChinese = TuyaUtil.isZh(mContext);
        filterList.clear();
        for (CountryData contact : countryData) {
            if (contact.getCountryName().toUpperCase().contains(filterText)) {
                filterList.add(contact);
                continue;
            } else if (isChinese && contact.getPinyin().toUpperCase().contains(filterText)) {
                filterList.add(contact);
                continue;
            } else if (contact.getCountryCode().toUpperCase().contains(filterText)) {
                filterList.add(contact);
                continue;
            }
        }
        mView.updateView(filterList);
    }


    public void onItemClick(CountryData course) {
        if (course != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", course.getCountryCode());
            intent.putExtra("COUNTRY_NAME", course.getCountryName());
            intent.putExtra("flag_url", course.getCountryFlagUrl());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED);
        }
        // A null selection sets a cancelled result; in both cases the view finishes.
        mView.finishActivity();

    }
}
