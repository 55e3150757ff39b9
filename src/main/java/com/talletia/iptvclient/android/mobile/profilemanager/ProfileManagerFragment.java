/*
 * Shows a pull-to-refresh list of profile entries and sends taps on it to other profile screens.
 * onCreateView inflates the layout and finds the views. onActivityCreated runs after it: it
 * attaches the click and refresh listeners and fills a list of 100 generated names for
 * ProfileManagerAdapter. A selection callback removes one position through the adapter and from
 * the fragment's own list, then redraws. This fragment does no fragment transaction to open the
 * detail or new-role screen; it wraps the target fragment in a FragmentTarget and posts it on the
 * default EventBus, and the back button pops this fragment.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.mobile.booking.helper.OnItemClickListener;
import com.talletia.iptvclient.android.mobile.booking.ui.ItemRemoveRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.FragmentTarget;

public class ProfileManagerFragment extends SupportFragment {
    private RelativeLayout mTitle_rlayout, rl_empty;
    private TextView mProfile_new_role, txt_pulltorefresh;
    private LinearLayoutManager linearLayoutManager;
    private ImageView mProfileBack;//头部item-返回键
    private ItemRemoveRecyclerView list_profile_manager;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Row data given to ProfileManagerAdapter. onItemSelected removes entries from it by position,
     * so its indices must match the rows the adapter shows.
     */
    private ArrayList<String> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_manager_fragment, container, false);
        // The views are found here so that setClickListener, which onActivityCreated calls later,
        // gets non-null references.
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        mProfileBack = (ImageView) view.findViewById(R.id.profile_back);
        mTitle_rlayout = (RelativeLayout) view.findViewById(R.id.title_rlayout);
        mProfile_new_role = (TextView) view.findViewById(R.id.profile_manager_new_role);
        list_profile_manager = (ItemRemoveRecyclerView) view.findViewById(R.id.listview_profile_manager);
        //刷新头部
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // The footer height is read from the refresh_footer_height dimension resource and passed
        // through DensityUtil2.toPixels before it is applied.
        mRefreshLayout.setFooterHeightPx(DensityUtil2.toPixels(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Load-more is marked finished from the start, so the footer offers no further pages and
        // only the pull-down refresh is active.
        mRefreshLayout.setLoadmoreFinished(true);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This call must come after onCreateView, because every listener here is attached to a
        // view that initUI found.
        setClickListener();
        list = new ArrayList<>();
        // Builds the entries "Name0" through "Name99" in that order.
        for (int i = 0; i < 100; i++) {
            list.add("Name" + i);
        }
        final ProfileManagerAdapter myAdapter = new ProfileManagerAdapter(_mActivity, list);
        list_profile_manager.setLayoutManager(new LinearLayoutManager(_mActivity));
        list_profile_manager.setAdapter(myAdapter);
        // The leading 2 goes to ItemRemoveRecyclerView unchanged. The listener covers both a plain
        // row tap and a row selection that deletes the row.
        list_profile_manager.setOnItemClickListener(2, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(_mActivity, "nihao", Toast.LENGTH_SHORT).show();
                // The detail screen gets an empty argument Bundle, so the tapped position is not
                // passed on.
                ProfileManagerDetailFragment profileManagerDetailFragment = new ProfileManagerDetailFragment();
                profileManagerDetailFragment.setArguments(new Bundle());
                skipToTargetFragment(profileManagerDetailFragment);
            }

            @Override
            public void onItemSelected(final int position) {
                // The row is removed through the adapter, then from this list at the same index,
                // and then the whole list is redrawn. position is the row index that the view
                // reports.
                myAdapter.removeItem(position);
                list.remove(position);
                Toast.makeText(_mActivity, "dajiahao", Toast.LENGTH_SHORT).show();
                myAdapter.notifyDataSetChanged();


            }

        });
    }

    private void setClickListener() {
        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mProfile_new_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManagerNewRoleFragment profileManagerNewRoleFragment = new ProfileManagerNewRoleFragment();
                skipToTargetFragment(profileManagerNewRoleFragment);
            }
        });

        // A pull-down gesture calls refreshView.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshView();
            }
        });
    }

    private void refreshView() {

    }

    /**
     * Does no fragment transaction itself. It posts the target on the default EventBus, so
     * navigation happens only if a subscriber for FragmentTarget events is registered.
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(targetFragment);
        EventBus.getDefault().post(target);
    }
}
