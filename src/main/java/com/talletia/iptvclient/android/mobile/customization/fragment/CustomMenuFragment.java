/*
 * Lets the user move tabs between a bottom-menu grid and a slide-menu grid, editing private copies
 * of the two lists read from TabHostManager. A tap on a bottom tab moves it to the slide list
 * unless it is HOME or MINE. A tap on a slide tab moves it into the bottom list just before its
 * last entry, unless the bottom list already holds five tabs or the tab is SHARE or ACCOUNT.
 * Nothing is stored until complete, which saves both lists and posts a MenuChangedEvent only if a
 * move happened; cancel leaves without saving.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.customization.adapter.AdapterSelectMenu;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.MenuChangedEvent;
import unnamed.MenuItem2;
import unnamed.ToastManager;
import unnamed.ViewStyleUtils;

public class CustomMenuFragment extends SupportFragment {
    private GridView mGVBottomMenu;
    private GridView mGVSlidMenu;

    private List<MenuItem2> mSelectedItems;
    private AdapterSelectMenu mSelectedAdapter;

    private List<MenuItem2> mUnSelectedItems;
    private AdapterSelectMenu mUnSelectedAdapter;

    /**
     * Set true by any successful move and never cleared, so moving a tab out and back again still
     * counts as a change at completion.
     */
    private boolean mMenuChanged = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_menu, null);

        // Fresh ArrayLists are filled here so that the listeners' add and remove calls change only
        // this screen's lists; TabHostManager sees the result only through saveTabs in complete.
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(TabHostManager.getInstance().getSelectedTabs());

        mUnSelectedItems = new ArrayList<>();
        mUnSelectedItems.addAll(TabHostManager.getInstance().getUnSelectedTabs());

        initWidget(view);

        return view;
    }

    private void initWidget(View view) {
        ((TextView) view.findViewById(com.tuya.ota.R.id.tv_title)).setText(getString(R.string.custom_menu));
        view.findViewById(com.tuya.ota.R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_complete).setOnClickListener(listener);

        ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.rl_title));
        ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.tv_cancel));
        ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.tv_title));
        ViewStyleUtils.applyStyle(view.findViewById(R.id.tv_complete));

        mGVBottomMenu = (GridView) view.findViewById(R.id.gv_bottom_menu);
        mGVSlidMenu = (GridView) view.findViewById(R.id.gv_slide_menu);

        // Each adapter is built over the list that its grid's listener edits, and every move then
        // calls notifyDataSetChanged on both adapters to redraw.
        mSelectedAdapter = new AdapterSelectMenu(_mActivity, mSelectedItems);
        mUnSelectedAdapter = new AdapterSelectMenu(_mActivity, mUnSelectedItems);

        mGVBottomMenu.setAdapter(mSelectedAdapter);
        mGVSlidMenu.setAdapter(mUnSelectedAdapter);

        mGVBottomMenu.setOnItemClickListener(bottomMenuListener);
        mGVSlidMenu.setOnItemClickListener(slideMenuListener);
    }

    AdapterView.OnItemClickListener bottomMenuListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes mSelectedItems directly, since the bottom grid's adapter
            // is built on that list.
            MenuItem2 item = mSelectedItems.get(position);

            // Home and Mine tabs cannot be removed from the bottom menu
            if (item.tabName == TabHostManager.TabName.HOME) {
                ToastManager.getInstance().show(getString(R.string.custom_menu_tips_two));
            } else if (item.tabName == TabHostManager.TabName.MINE) {
                ToastManager.getInstance().show(getString(R.string.custom_menu_tips_two));
            } else {
                // remove(Object) drops the first equal entry; the tab is then appended to the end
                // of the slide list.
                mSelectedItems.remove(item);
                mSelectedAdapter.notifyDataSetChanged();
                mUnSelectedItems.add(item);
                mUnSelectedAdapter.notifyDataSetChanged();
                mMenuChanged = true;
            }
        }
    };

    AdapterView.OnItemClickListener slideMenuListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cap is checked before the tapped tab is looked up, so with five bottom tabs
            // every slide tap, SHARE and ACCOUNT included, shows tips_one and moves nothing.
            if (mSelectedItems.size() >= 5) {
                ToastManager.getInstance().show(getString(R.string.custom_menu_tips_one));
            } else {
                MenuItem2 item = mUnSelectedItems.get(position);

                if (item.tabName == TabHostManager.TabName.SHARE) {
                    ToastManager.getInstance().show(getString(R.string.custom_menu_tips_two));
                } else if (item.tabName == TabHostManager.TabName.ACCOUNT) {
                    ToastManager.getInstance().show(getString(R.string.custom_menu_tips_two));
                } else {
                    mUnSelectedItems.remove(item);
                    mUnSelectedAdapter.notifyDataSetChanged();
                    // insert before the last bottom tab
                    mSelectedItems.add(mSelectedItems.size() - 1, item);
                    // For bottom tabs [HOME, A, MINE], adding B gives [HOME, A, B, MINE]: size 3
                    // minus 1 is index 2, so the last tab stays last.
                    mSelectedAdapter.notifyDataSetChanged();
                    mMenuChanged = true;
                }
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches both title-bar buttons by view id; any other id is ignored.
            switch (v.getId()) {
                case com.tuya.ota.R.id.tv_cancel:
                    pop();
                    break;
                case R.id.tv_complete:
                    complete();
                    break;
                default:
                    break;
            }
        }
    };

    private void complete() {
        // Saving and the event happen only after a move, so completing with no changes just closes
        // the page, as cancel does.
        if (mMenuChanged) {
            TabHostManager.getInstance().saveTabs(mSelectedItems, mUnSelectedItems);
            EventBus.getDefault().post(new MenuChangedEvent());
        }

        pop();
    }
}
