/*
 * Shows a device's locally stored photos in a two-column grid and passes user actions to
 * LocalPhotoPresenter, which calls back through the IPhotoFragmentView methods to refresh the
 * list, switch selection mode and update the delete count. The device id is read from the host
 * activity in onAttach, before onCreateView builds the view and the presenter. Taps on grid items
 * go to the presenter's onMediaClick, and the delete button reaches rxOnClick only while selection
 * mode has registered this fragment as its click callback.
 */
package com.tuya.smart.ipc.localphotovideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalPhotoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityJumper;

public class LocalPhotoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {

    private static final String TAG = "LocalPhotoFragment";

    private LocalPhotoAdapter mAdapter;

    private Button mDeleteConfirm;

    private LocalPhotoPresenter mPresenter;

    private String mDevId;

    private RecyclerView mRvView;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_local_photo_layout, container, false);
        // The adapter is created before the presenter; this works because its click listener reads
        // mPresenter only when an item is tapped.
        initView(view);
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be LocalPhotoOrVideoActivity, since any other context fails the
        // cast; onAttach runs before onCreateView, so mDevId is already set when initPresenter
        // passes it on.
        mDevId = ((LocalPhotoOrVideoActivity)context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = (Button) view.findViewById(R.id.camera_photo_delete_confirm);
        mRvView = (RecyclerView) view.findViewById(R.id.rcv_photo_or_video);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new LocalPhotoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalPhotoAdapter(getContext(), mOnMoreMotionClickListener);
        mRvView.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(gridLayoutManager);
    }

    private LocalPhotoAdapter.OnItemClickListener mOnMoreMotionClickListener = new LocalPhotoAdapter.OnItemClickListener() {
        @Override
        public void onClick(MediaBean timeRangeBean) {
            mPresenter.onMediaClick(timeRangeBean);
        }
    };

    @Override
    public void updateData(List<MediaBean> mediaBeans) {
        mAdapter.updateData(mediaBeans);
        mAdapter.notifyDataSetChanged();
        // Only hides the button on a null or empty list; a non-empty list leaves its visibility to
        // changeSelectModel.
        if (mediaBeans == null || mediaBeans.size() == 0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteFileCount(int count) {
        String text = getString(R.string.confirm_delete);
        // For example a count of 3 gives the confirm_delete text followed by " (3)", while zero or
        // less shows the bare text.
        if (count > 0) text = text + " (" + count + ")";
        mDeleteConfirm.setText(text);
        // Rebinds every item, so selection state changed in the data shows up in the grid.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectModel(boolean isSelect) {
        if (isSelect) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            // Passes this fragment as the click callback, so a tap reaches rxOnClick and starts
            // deletion; leaving selection mode passes null instead.
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        mPresenter.onSelect(isSelect);
    }

    @Override
    public void rxOnClick(View view) {
        mPresenter.deletePhoto();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityJumper.startActivityForResult(getActivity(), intent, 0, 0, false);
    }

    @Override
    protected String getPageName() {
        return "LocalPhotoFragment";
    }
}
