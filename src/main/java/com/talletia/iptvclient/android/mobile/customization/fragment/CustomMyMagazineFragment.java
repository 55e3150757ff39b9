/*
 * Shows the stored magazine movies in a grid and lets the user select and delete some of them.
 * Setup runs in a fixed order: onCreate registers with EventBus, onCreateView finds the widgets,
 * and only onActivityCreated queries the database and creates the adapter, so the adapter and
 * movie list are null until then. Edit mode swaps the title bar between back, title and edit
 * controls and select-all, counter and cancel controls. MovieCache events report the selection
 * count, which sets the counter, the select-all label and the delete button. Deleting removes the
 * selected movies from the database, reloads the list and leaves edit mode.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineChooseMovies;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uni.jdxt.app.R;

import unnamed.MovieCache;
import unnamed.MagazineQueryParams;
import unnamed.ViewStyleUtils;

/**
 * 我的精选界面
 */
public class CustomMyMagazineFragment extends SupportFragment {
    private static final String LOG_TAG = CustomMyMagazineFragment.class.getSimpleName();

    private TextView mTxtvewEdit;
    private TextView mTxtvewCancel;
    private TextView mTxtvewSelectAll;
    private TextView mTxtvewDeleteItems;
    private TextView mTxtvewTitle;
    private TextView mTxtvewSelectItems;
    private ImageView mIvewBack;
    private GridView mGvewMovies;

    private AdapterMagazineChooseMovies mAdapterMagazineChooseMovies;
    /**
     * True after select-all, or when a reported count equals the list size; it picks which of the
     * two button labels is shown and what the next tap on that button does.
     */
    private boolean mSelectAll = false;

    /**
     * Holds the movies as last read from the database; deleteSelectMovies clears and refills this
     * same list, and updateEditState compares counts with its size.
     */
    private List<CustomMagazineMovie> mListMovieAll = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the fragment receives MovieCache events for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_my_magazine, container, false);

        initWidget(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is loaded here rather than in onCreateView, after initWidget has assigned
        // mGvewMovies, which the adapter is set on.
        initData();
    }

    private void initData() {
        mListMovieAll = new ArrayList<CustomMagazineMovie>();
        // MagazineQueryParams.build() is passed as the query; the result is added to a new list,
        // which is the one handed to the adapter and later refilled.
        mListMovieAll.addAll(BaseApp.getInstance().getDatabaseProxy().queryMagazineMovies(MagazineQueryParams.build()));

        mAdapterMagazineChooseMovies = new AdapterMagazineChooseMovies(_mActivity, mListMovieAll);

        mGvewMovies.setAdapter(mAdapterMagazineChooseMovies);
    }

    private void initWidget(View view) {
        mTxtvewTitle = (TextView)view.findViewById(R.id.txtvew_title);
        mTxtvewEdit = (TextView)view.findViewById(R.id.txtvew_edit);
        mTxtvewCancel = (TextView)view.findViewById(R.id.txtvew_cancel);
        mTxtvewSelectAll = (TextView)view.findViewById(R.id.txtvew_select_all);
        mTxtvewSelectItems = (TextView)view.findViewById(R.id.txtvew_select_items);
        mTxtvewDeleteItems = (TextView)view.findViewById(R.id.txtvew_delete_items);
        mIvewBack = (ImageView) view.findViewById(R.id.ivew_back);

        mIvewBack.setOnClickListener(listener);
        mTxtvewEdit.setOnClickListener(listener);
        mTxtvewCancel.setOnClickListener(listener);
        mTxtvewSelectAll.setOnClickListener(listener);
        mTxtvewDeleteItems.setOnClickListener(listener);

        ViewStyleUtils.applyStyle(view.findViewById(R.id.rlayout_title));
        ViewStyleUtils.applyStyle(view.findViewById(R.id.ivew_back));
        ViewStyleUtils.applyStyle(mTxtvewTitle);
        ViewStyleUtils.applyStyle(mTxtvewEdit);
        ViewStyleUtils.applyStyle(mTxtvewCancel);
        ViewStyleUtils.applyStyle(mTxtvewSelectAll);
        ViewStyleUtils.applyStyle(mTxtvewSelectItems);
        ViewStyleUtils.applyStyle(mTxtvewDeleteItems);

        // The grid is looked up here but gets its adapter only in initData.
        mGvewMovies = (GridView)view.findViewById(R.id.gvew_my_magazines);

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each title-bar control routes through this one listener by view id; unmatched ids
            // fall through and do nothing.
            switch (v.getId()) {

                case R.id.ivew_back:
                    pop();
                    break;

                case R.id.txtvew_edit:
                    switchEditState(true);
                    break;

                case R.id.txtvew_cancel:
                    switchEditState(false);
                    break;

                case R.id.txtvew_select_all:
                    switchSelectState();
                    break;

                case R.id.txtvew_delete_items:
                    deleteSelectMovies();
                    break;
            }
        }
    };


    @Subscribe
    public void onEventMainThread(MovieCache event) {
        LogEx.log(LOG_TAG, "CustomChooseMoviesEvent event");
        // The size of the event's movie list is taken as the number of selected movies and drives
        // the counter, the label and the delete button.
        updateEditState(event.getMovies().size());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void deleteSelectMovies() {

        // The selected movies are deleted from the database and the grid is then rebuilt from a
        // fresh query, so what is shown matches what is stored.
        List<CustomMagazineMovie> delSelectedList = mAdapterMagazineChooseMovies.getSelectedList();
        BaseApp.getInstance().getDatabaseProxy().deleteMagazineMovies(delSelectedList);
        mListMovieAll.clear();
        mListMovieAll.addAll(BaseApp.getInstance().getDatabaseProxy().queryMagazineMovies(MagazineQueryParams.build()));
        mAdapterMagazineChooseMovies.setListAllMovies(mListMovieAll);
        // Leaving edit mode here also clears the adapter's selection and hides the delete button.
        switchEditState(false);
    }

    private void switchSelectState() {
        mSelectAll = !mSelectAll;
        // After the flip, true selects every movie and shows the other label, while false clears
        // the selection. Both branches then size the delete button from the adapter's own selected
        // list, and skip the adapter while it is still null.
        if (mSelectAll) {
            mTxtvewSelectAll.setText(R.string.bookmark_select_null);

            if (null != mAdapterMagazineChooseMovies) {
                mAdapterMagazineChooseMovies.selectAll();
                updateDelBtn(mAdapterMagazineChooseMovies.getSelectedList().size());
            }

        } else {
            mTxtvewSelectAll.setText(R.string.bookmark_select_all);

            if (null != mAdapterMagazineChooseMovies) {
                mAdapterMagazineChooseMovies.disSelectAll();
                updateDelBtn(mAdapterMagazineChooseMovies.getSelectedList().size());
            }

        }
    }

    /**
     * 更新删除按钮 显示/隐藏
     * @param num
     */
    public void updateDelBtn(int num){

        // GONE, unlike the INVISIBLE used for the other title controls, frees the button's layout
        // space while nothing is selected.
        if (0 == num) {
            mTxtvewDeleteItems.setVisibility(View.GONE);
        } else {
            mTxtvewDeleteItems.setVisibility(View.VISIBLE);
        }
    }

    private void switchEditState(boolean isEditState) {

        // Entering edit mode hides back, title and edit with INVISIBLE so they keep their space,
        // resets the select-all label and shows a count of 0 from the format resource. The delete
        // button is not shown here; it appears once updateDelBtn gets a nonzero count.
        if (isEditState) {
            mAdapterMagazineChooseMovies.setEditState(true);
            mAdapterMagazineChooseMovies.notifyDataSetChanged();
            mIvewBack.setVisibility(View.INVISIBLE);
            mTxtvewTitle.setVisibility(View.INVISIBLE);
            mTxtvewEdit.setVisibility(View.INVISIBLE);
            mTxtvewSelectAll.setVisibility(View.VISIBLE);
            mTxtvewSelectAll.setText(R.string.bookmark_select_all);
            mTxtvewSelectItems.setVisibility(View.VISIBLE);
            String selectItem = String.format(getResources().getString(R.string.custom_my_magazine_select_num), 0);
            mTxtvewSelectItems.setText(selectItem);
            mTxtvewCancel.setVisibility(View.VISIBLE);

        } else {
            mAdapterMagazineChooseMovies.setEditState(false);
            // Selection is cleared before notifyDataSetChanged so the redraw reflects it, and
            // updateDelBtn(0) hides the delete button to match.
            mAdapterMagazineChooseMovies.disSelectAll();
            mAdapterMagazineChooseMovies.notifyDataSetChanged();
            updateDelBtn(0);
            mIvewBack.setVisibility(View.VISIBLE);
            mTxtvewTitle.setVisibility(View.VISIBLE);
            mTxtvewEdit.setVisibility(View.VISIBLE);
            mTxtvewSelectAll.setVisibility(View.INVISIBLE);
            mTxtvewSelectItems.setVisibility(View.INVISIBLE);
            mTxtvewCancel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Syncs the counter, mSelectAll, the select-all label and the delete button to a selection
     * count. With 4 movies listed, num 4 sets mSelectAll true and shows the other label, while num
     * 2 or 0 sets it false with the select-all label. Every branch writes the same counter text
     * for num.
     */
    public void updateEditState(int num ) {

        // A count of 0 always counts as not all selected. This check runs before the
        // comparison with the list size.
        if (num == 0) {
            mTxtvewSelectItems.setText(String.format(getResources().getString(R.string.custom_my_magazine_select_num), num));
            mSelectAll = false;
            mTxtvewSelectAll.setText(R.string.bookmark_select_all);

        } else if (num == mListMovieAll.size()) {

            mTxtvewSelectItems.setText(String.format(getResources().getString(R.string.custom_my_magazine_select_num), num));
            mSelectAll = true;
            mTxtvewSelectAll.setText(R.string.bookmark_select_null);

        } else {
            mTxtvewSelectItems.setText(String.format(getResources().getString(R.string.custom_my_magazine_select_num), num));
            mSelectAll = false;
            mTxtvewSelectAll.setText(R.string.bookmark_select_all);
        }

        updateDelBtn(num);
    }
}
