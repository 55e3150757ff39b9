/*
 * Shows the current family's groups and devices, filtered by a room the user picks from a row of
 * radio buttons, with loading, network-tip, empty-state and update views around the list.
 * FamilyHomePagePresenter is built at the end of onViewCreated and pushes data in through the
 * IFamilyHomeListFragmentView calls, while taps and lifecycle callbacks are forwarded back to it.
 * updateData keeps the full item list in mItems and rebuilds the room buttons only when the rooms
 * differ. showItems then filters mItems by mRoomId and hands the result to ItemAdapter.
 */
package com.tuya.smart.homepage.view.classic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IFamilyHomeModel;
import com.tuya.smart.homepage.presenter.FamilyHomePagePresenter;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the current family's rooms (the first holds all devices) and, for the room chosen,
 * its groups and devices with their room and state; a tap opens an item's panel, "add" adds a
 * device. Driven by FamilyHomePagePresenter.
 */
public class FamilyClassicDeviceListFragment extends BaseFragment implements IFamilyHomeListFragmentView {
    private FamilyHomePagePresenter mPresenter;
    /**
     * Holds only the filtered rows, so adapter positions index the shown subset, not mItems.
     */
    private final ItemAdapter mAdapter = new ItemAdapter();
    /**
     * The full item list from the last updateData, kept so that switching rooms can refilter
     * without asking the presenter again.
     */
    private final List<HomeItemUIBean> mItems = new ArrayList<>();
    /**
     * The rooms the current buttons were built from, compared by sameRooms to decide whether to
     * rebuild them.
     */
    private final List<RoomUIBean> mRooms = new ArrayList<>();
    /**
     * The chosen room id, kept across button rebuilds so the same room stays selected after a
     * refresh. It starts at the all-devices room, so the first build checks that room if the list
     * holds it.
     */
    private long mRoomId = IFamilyHomeModel.ID_ALL_DEVICE_MOCK_ROOM;
    private RadioGroup mRoomGroup;
    private TextView mNetTip;
    private TextView mNoneData;
    private View mLoading;
    private View mUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homepage_fragment_family_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TuyaTabConfig.getInstance().getTitle(getContext(), TuyaTabConfig.HOME));
        mNetTip = view.findViewById(R.id.tv_net_tip);
        mNoneData = view.findViewById(R.id.tv_none_data);
        mLoading = view.findViewById(R.id.pb_loading);
        mUpdate = view.findViewById(R.id.btn_update);
        mRoomGroup = view.findViewById(R.id.rg_rooms);
        // Fires both for a user tap and for setChecked and clearCheck calls made in updateData.
        mRoomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports View.NO_ID, and findViewById(NO_ID) returns null, so the null
                // check skips that case and keeps mRoomId.
                View checked = group.findViewById(checkedId);
                if (checked != null) {
                    // The tag is the room id autoboxed to Long in updateData, so this cast matches
                    // it.
                    mRoomId = (Long) checked.getTag();
                    showItems();
                }
            }
        });
        ListView listView = view.findViewById(R.id.lv_devices);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter holds the filtered list, so the position maps to the item in the row
                // tapped, not to mItems.
                mPresenter.onItemClick(mAdapter.getItem(position));
            }
        });
        mNetTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoNetCheck();
            }
        });
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestListData();
            }
        });
        view.findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addDevice();
            }
        });

        // Listeners above read mPresenter only when clicked, so creating it after them is fine.
        // The initial load and the notice check both start here.
        mPresenter = new FamilyHomePagePresenter(this, this);
        mPresenter.requestListDataAtInit();
        mPresenter.checkNoticeTipsFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void updateData(List<RoomUIBean> rooms, List<HomeItemUIBean> items) {
        // Items are replaced on every call. Rooms are rebuilt only when they changed, so a refresh
        // with the same rooms keeps the buttons and the user's selection untouched.
        mItems.clear();
        mItems.addAll(items);
        if (!sameRooms(rooms)) {
            mRooms.clear();
            mRooms.addAll(rooms);
            mRoomGroup.removeAllViews();
            // removeAllViews leaves the group's checked id pointing at a removed button. Without
            // clearCheck, getCheckedRadioButtonId below would return that stale id and the
            // fallback would never run.
            mRoomGroup.clearCheck();
            for (RoomUIBean room : rooms) {
                RadioButton button = new RadioButton(getContext());
                // RadioGroup tracks its checked state by view id, so each new button needs a
                // unique one.
                button.setId(View.generateViewId());
                button.setText(room.getName());
                button.setTag(room.getId());
                mRoomGroup.addView(button);
                // Checking the previously chosen room fires the listener, which sets mRoomId to
                // the same value and refilters.
                if (room.getId() == mRoomId) {
                    button.setChecked(true);
                }
            }
            // The chosen room is gone, for example because it was deleted. Checking the first
            // button moves mRoomId to that room through the listener. With rooms [all, kitchen]
            // and a stale bedroom id, the result is all.
            if (mRoomGroup.getCheckedRadioButtonId() == View.NO_ID && mRoomGroup.getChildCount() > 0) {
                ((RadioButton) mRoomGroup.getChildAt(0)).setChecked(true);
            }
        }
        // Runs even when the rooms are unchanged, because then no checked-change fires and the new
        // items still need filtering.
        showItems();
    }

    /**
     * Compares position by position on id and name, so a reordered or renamed room counts as a
     * change. Two empty lists count as the same, so no rebuild happens.
     */
    private boolean sameRooms(List<RoomUIBean> rooms) {
        if (rooms.size() != mRooms.size()) {
            return false;
        }
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getId() != mRooms.get(i).getId() || !TextUtils.equals(rooms.get(i).getName(), mRooms.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The items of the room chosen: all of them in the room of all devices.
     */
    private void showItems() {
        List<HomeItemUIBean> shown = new ArrayList<>();
        for (HomeItemUIBean item : mItems) {
            // An item listed in several rooms appears under each of them.
            if (mRoomId == IFamilyHomeModel.ID_ALL_DEVICE_MOCK_ROOM || item.getRoomBelongList().contains(mRoomId)) {
                shown.add(item);
            }
        }
        mAdapter.setData(shown);
        // The text is reset on every call because updateNoneDataByError may have left the
        // load-error text in this view.
        mNoneData.setText(R.string.ty_home_no_device);
        mNoneData.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNoneDataByError() {
        // The list itself is left as it was. The next showItems restores the no-device text, or
        // hides this view if there are items.
        mNoneData.setText(R.string.load_error);
        mNoneData.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateFamilyName(String familyName) {
        // An empty name keeps the current title, which starts as the home tab's title set in
        // onViewCreated.
        if (!TextUtils.isEmpty(familyName)) {
            setTitle(familyName);
        }
    }

    @Override
    public void clearUICache() {
        // Rooms, their buttons and mRoomId are kept, so the selection survives until the next
        // updateData.
        mItems.clear();
        mAdapter.setData(new ArrayList<HomeItemUIBean>());
    }

    @Override
    public void loadStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish(boolean success) {
        // Hides the spinner whether the load succeeded or not.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showUpdateBt(boolean show) {
        mUpdate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        mNetTip.setText(tipRes);
        mNetTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        mNetTip.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), resId);
    }

    @Override
    public String getPageName() {
        return "FamilyClassicDeviceListFragment";
    }

    /**
     * A row an item: its title (a group says so) and its room and state.
     */
    private static class ItemAdapter extends BaseAdapter {
        /**
         * A private copy, so changes to the caller's list do not affect the rows until setData
         * runs again.
         */
        private final List<HomeItemUIBean> mShown = new ArrayList<>();

        void setData(List<HomeItemUIBean> items) {
            mShown.clear();
            mShown.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public HomeItemUIBean getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position ids change whenever the filter changes, so they do not identify an item
            // across updates.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list offers one.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_item_family_device, parent, false);
            HomeItemUIBean item = getItem(position);
            // Groups get the localized group label in front of their title.
            String title = item.isGroup() ? parent.getContext().getString(R.string.ty_device_group) + " " + item.getTitle() : item.getTitle();
            ((TextView) view.findViewById(R.id.tv_device_name)).setText(title);
            // The status line joins the room name and the status tip with " · ". Room "Kitchen"
            // with tip "On" gives "Kitchen · On", no room gives "On", and no tip gives "Kitchen".
            String status = item.getRoomBelong();
            if (!TextUtils.isEmpty(item.getStatusTip())) {
                status = TextUtils.isEmpty(status) ? item.getStatusTip() : status + " · " + item.getStatusTip();
            }
            ((TextView) view.findViewById(R.id.tv_device_status)).setText(status);
            return view;
        }
    }
}
