/*
 * Shows the custom-column programs stored in the app database as a grid and lets the user select
 * entries in an edit mode and delete them. onCreateView creates mListVideoAll, binds the widgets,
 * builds AdapterCustomColumn over that same list, and then fills the list from queryCustomColumns.
 * onActivityCreated attaches the click listeners afterwards. The list is shared with the adapter
 * and is only changed in place, each time followed by notifyDataSetChanged. Selection lives in the
 * adapter, and the fragment reads getDelSelectedList to drive the counter, the select-all label
 * and the delete button; deletion passes through a ConfirmDialog whose confirm callback removes
 * the rows.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.mobile.customization.adapter.AdapterCustomColumn;
import com.talletia.iptvclient.common.uiframe.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ProgramInfoBean;
import unnamed.DensityUtil2;
import unnamed.MagazineQueryParams;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class CustomColumnFragment extends SupportFragment{

    private RelativeLayout mRlTitle;
    private TextView mTxtvewTitleName;
    /*** 返回按钮 */
    private TextView mTvBack;
    /*** 编辑模式 */
    private TextView mTxtvewEdit;
    private TextView mTxtvewSelectAll;
    private TextView mTxtvewSelectNum;
    private TextView mTxtvewCancel;

    private LinearLayout mLlayoutEdit;
    private ImageView mImageviewEdit;

    private RelativeLayout mRlTopEdit;

    private GridView mGridView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlEmptyView;

    /*** 是否编辑状态 */
    private boolean mIsEdit = false;
    /*** 删除数量 */
    private int mToBeDelNum = 0;
    /*** 全选标志位 */
    private boolean mSelectAll = false;
    /*** 删除按钮 */
    private FrameLayout mFlDeleteBtn;

    private static final String LOG_TAG ="CustomColumnFragment";


    private AdapterCustomColumn mAdapter;

    /**
     * The same reference is handed to the adapter in bindWidget. Every later change (clear,
     * addAll, removeAll) is made on this instance and then announced with notifyDataSetChanged.
     */
    private List<ProgramInfoBean> mListVideoAll = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_column, container, false);
        // Must exist before bindWidget, which passes it to the adapter, and before
        // queryCustomColumnVideos, which clears and fills it.
        mListVideoAll = new ArrayList<>();
        bindWidget(view);
        // Runs last because queryCustomColumnVideos calls mAdapter.notifyDataSetChanged, and
        // mAdapter is only created inside bindWidget.
        queryCustomColumnVideos();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has already bound every widget they
        // touch.
        setOnClickListener();
    }

    private void bindWidget(View view) {
        mTvBack = (TextView) view.findViewById(com.tuya.ota.R.id.tv_cancel);
        mRlTitle = (RelativeLayout) view.findViewById(com.tuya.ota.R.id.rl_title);
        mTxtvewTitleName = (TextView) view.findViewById(com.tuya.ota.R.id.tv_title);

        mTxtvewEdit = (TextView) view.findViewById(R.id.tv_edit);
        mImageviewEdit = (ImageView) view.findViewById(com.tuya.ota.R.id.iv_edit);
        mLlayoutEdit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ViewUtils3.adaptView(mRlTitle);
        ViewUtils3.adaptView(mTvBack);
        ViewUtils3.adaptView(mTxtvewTitleName);

        ViewUtils3.adaptView(mTxtvewEdit);
        ViewUtils3.adaptView(mImageviewEdit);
        ViewUtils3.adaptView(mLlayoutEdit);
        //顶部编辑
        mRlTopEdit = (RelativeLayout) view.findViewById(R.id.rl_edit_status);
        mTxtvewSelectAll = (TextView) view.findViewById(R.id.tv_selected_all);
        mTxtvewSelectNum = (TextView)view.findViewById(R.id.tv_selected_num);
        mTxtvewCancel = (TextView) view.findViewById(R.id.tv_cancel_edit_status);
        mLlayoutCancelEdit = (LinearLayout) view.findViewById(R.id.ll_cancel_edit);
        ViewUtils3.adaptView(mRlTopEdit);
        ViewUtils3.adaptView(mTxtvewSelectAll);
        ViewUtils3.adaptView(mTxtvewSelectNum);
        ViewUtils3.adaptView(mTxtvewCancel);
        ViewUtils3.adaptView(mLlayoutCancelEdit);

        mGridView = (GridView)view.findViewById(R.id.pull_refresh_grid);
        // The adapter receives this fragment and the shared list, so mListVideoAll must already be
        // non-null at this point.
        mAdapter = new AdapterCustomColumn(this, mListVideoAll, getActivity());
        mGridView.setAdapter(mAdapter);

        mFlDeleteBtn = (FrameLayout)view.findViewById(R.id.fl_delete);
        ViewUtils3.adaptView(mFlDeleteBtn);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_delete_icon));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_delete));

        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));

        mRlEmptyView.setVisibility(View.GONE);

        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));

    }

    /**
     * 从数据库查询自定义栏目视频列表并刷新界面
     */
    private void queryCustomColumnVideos() {
        // Clearing first makes a repeat query, as from onHiddenChanged, replace the rows rather
        // than append to them. A null result leaves the list empty, but the adapter is still
        // notified, so the grid empties.
        mListVideoAll.clear();
        List<ProgramInfoBean> listVideoresult = BaseApp.getInstance().getDatabaseProxy().queryCustomColumns(MagazineQueryParams.getParams());
        if (listVideoresult != null){
            mListVideoAll.addAll(listVideoresult);
        }
        mAdapter.notifyDataSetChanged();
    }

    /*************************编辑模式****************************/
    private LinearLayout mLlayoutCancelEdit;

    private void setOnClickListener(){
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        //编辑按钮
        mLlayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is entered only when there is at least one row; on an empty grid the
                // click does nothing.
                if(  mListVideoAll != null && mListVideoAll.size() > 0){
                    mIsEdit = true;
                    switchMode();
                    // Entering edit mode always starts with nothing selected. switchMode runs
                    // first, then the flag, the label and the adapter selection are reset, and
                    // updateDelBtn hides the delete button because the selection is now empty.
                    mSelectAll = false;
                    mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));

                    if(null != mAdapter){
                        mAdapter.disSelectAll();
                        updateDelBtn();
                    }
                }
            }
        });

        //取消编辑
        mLlayoutCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves edit mode and drops the selection. switchtoNormalMode has
                // already hidden the delete button.
                mIsEdit = false;
                switchMode();
                if(null != mAdapter){
                    mAdapter.disSelectAll();
                }
            }
        });

        //全选按钮
        mTxtvewSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and applies the result. Example: the flag is false, the first
                // press makes it true, which calls selectAll and switches the label to select
                // none; the next press reverses both.
                mSelectAll = !mSelectAll;
                if(mSelectAll){
                    mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_null));
                    if(null != mAdapter){
                        mAdapter.selectAll();
                        updateDelBtn();
                    }
                }else{
                    mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));
                    if(null != mAdapter){
                        mAdapter.disSelectAll();
                        updateDelBtn();
                    }
                }
            }
        });

        //删除按钮
        mFlDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is offered only when at least one row is selected; with an
                // empty selection the click is ignored.
                if( mAdapter != null && mAdapter.getDelSelectedList().size() != 0){
                    showDeleteConfirmDialog();
                }
            }
        });
    }

    /**
     * Callers set mIsEdit first and then call this, which applies the layout for that state.
     */
    private void switchMode(){
        if (mIsEdit) {
            switchtoEditMode();
        } else {
            switchtoNormalMode();
        }
    }

    /**
     * 删除选中的自定义栏目视频
     */
    private void delCustomColumnVideo() {
        LogEx.d(LOG_TAG, "delBookMark start.");

        if (mAdapter != null) {
            ArrayList<ProgramInfoBean> listDel = mAdapter.getDelSelectedList();

            int size = listDel.size();

            if (0 == size) {
                LogEx.d(LOG_TAG, "listDel size is 0.");
            } else {
                // Builds an array of program codes, one per selected row, in selection order, so
                // that one database call deletes them all. Example: three selected rows give a
                // three-element array.
                String[] delVideoArr = new String[size];

                for (int i = 0; i < size; i++) {
                    delVideoArr[i] = listDel.get(i).getProgramCode();
                }

                int num = BaseApp.getInstance().getDatabaseProxy().deleteCustomColumns(MagazineQueryParams.getParams(),
                        delVideoArr);
                // Only -1 is treated as failure; any other count, including 0, is taken as success
                // and updates the local list. On failure the toast is shown, and edit mode and the
                // selection stay as they were.
                if (-1 != num) {
                    // List.removeAll matches rows through ProgramInfoBean.equals against the
                    // selected beans.
                    mListVideoAll.removeAll(listDel);
                    mAdapter.clearDelSelectedList();
                    mAdapter.notifyDataSetChanged();
                    // The selection was just cleared, so its size is 0. updateEditState resets the
                    // counter and the label, updateDelBtn hides the button, and the view then
                    // returns to normal mode.
                    updateEditState(mAdapter.getDelSelectedList().size());
                    updateDelBtn();
                    mIsEdit = false;
                    switchMode();
                } else {
                    ToastManager.getInstance().show("mDelete error");
                }
            }
        }
    }

    private void switchtoEditMode() {
        // Swaps the title bar for the edit bar. The delete button is not shown here; updateDelBtn
        // decides its visibility from the selection.
        mRlTitle.setVisibility(View.GONE);
        mRlTopEdit.setVisibility(View.VISIBLE);
        if (null != mAdapter) {
            mAdapter.setEditMode(true);
            updateEditState(mAdapter.getDelSelectedList().size());
        }
    }


    private void switchtoNormalMode() {
        mRlTitle.setVisibility(View.VISIBLE);
        mRlTopEdit.setVisibility(View.GONE);
        // The delete button is hidden in normal mode whatever the adapter still holds as selected.
        mFlDeleteBtn.setVisibility(View.GONE);
        if (null != mAdapter) {
            mAdapter.setEditMode(false);
        }
    }

    /**
     * Each branch formats the counter the same way and differs only in the flag and the label.
     * Zero is tested first, so an empty list with 0 selected counts as not all selected. Example:
     * with 5 rows, 5 selected sets the flag true with the select-none label, while 2 selected sets
     * it false with the select-all label.
     */
    public void updateEditState(int nSelect) {
        // Nothing selected always shows "select all".
        if (nSelect == 0) {
            mTxtvewSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.custom_column_select_num), nSelect));
            mSelectAll = false;
            mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));
        } else if (nSelect == mListVideoAll.size()) {
            mTxtvewSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.custom_column_select_num), nSelect));
            mSelectAll = true;
            mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_null));
        } else {
            mTxtvewSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.custom_column_select_num), nSelect));
            mSelectAll = false;
            mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        boolean result = false;
        // A back press is consumed only in edit mode, where it leaves edit mode, clears the
        // selection and returns true. Otherwise it returns false and lets back handling continue.
        if (mIsEdit) {
            mIsEdit = false;
            switchMode();
            if(null != mAdapter){
                mAdapter.disSelectAll();
            }
            result = true;
        }
        return result;
    }
    public void refreshPage() {

    }
    private void showDeleteConfirmDialog(){
        String msg = getResources().getString(R.string.confirm_delete_items);
        // Exactly one selected row picks the singular message; any other count keeps the plural
        // one.
        mToBeDelNum = mAdapter.getDelSelectedList().size();
        if(mToBeDelNum == 1) {
            msg = getResources().getString(R.string.confirm_delete_item);
        }
        // The dialog is wired to the common confirm layout and its view ids, with a Confirm
        // instance as the callback.
        ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity, R.style.FullScreenDialog,
                R.layout.common_confirm_dialog, 0, R.id.common_confirm_dlg_title, R.id.common_confirm_dlg_content,
                R.id.more_logout_dialog_ok, R.id.more_logout_dialog_cancel, new Confirm());

        confirmDialog.setTitle(getResources().getString(R.string.common_delete_confirm));
        confirmDialog.setMessage(msg);
        confirmDialog.setConfirmText(getResources().getString(R.string.confirm));
        confirmDialog.setCancelText(getResources().getString(R.string.common_cancel));
    }
    /**
     * onConfirm is the only callback that acts: it runs the deletion. onCancel does nothing, and
     * getLayoutParams returns null.
     */
    class Confirm implements ConfirmDialog.IConfirmDialog{
        @Override
        public void onConfirm() {
            delCustomColumnVideo();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {

            return null;
        }
    }
    /**
     * The button is visible exactly when the adapter's selection is non-empty. Unlike the other
     * callers' checks, this method requires mAdapter to be non-null.
     */
    public void updateDelBtn() {
        if(mAdapter.getDelSelectedList().size() == 0){
            mFlDeleteBtn.setVisibility(View.GONE);
        } else {
            mFlDeleteBtn.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-queries only when the fragment becomes visible again, so the rows reflect the current
        // database. Edit mode and the selection are not reset here.
        if (!hidden) {
            //页面重新显示时重新查询数据库数据，重绘界面
            queryCustomColumnVideos();
        }
    }
}
