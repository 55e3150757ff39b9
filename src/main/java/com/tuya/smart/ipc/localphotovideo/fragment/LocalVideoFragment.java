/*
 * Lists a device's local videos in a two-column grid, mirroring the photo screen but wired to
 * LocalVideoPresenter and LocalVideoAdapter. onAttach takes the device id from the host activity,
 * and onCreateView inflates the layout, builds the grid and then the presenter, which drives the
 * screen back through IPhotoFragmentView. In selection mode the confirm button is hooked to
 * rxOnClick, which asks the presenter to delete the chosen videos.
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
import com.tuya.smart.ipc.localphotovideo.adapter.LocalVideoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalVideoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityJumper;

public class LocalVideoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {

    private static final String TAG = "LocalVideoFragment";
    private LocalVideoAdapter mAdapter;

    private Button mDeleteConfirm;
    private LocalVideoPresenter mPresenter;
    private String mDevId;

    private RecyclerView mRvView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_local_video_layout, container, false);
        // initView must run first: it finds mDeleteConfirm and mRvView and creates mAdapter, which
        // updateData and the other view callbacks use.
        initView(view);
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context, so this fragment can only be attached to LocalPhotoOrVideoActivity;
        // the id has to be in place before onCreateView builds the presenter.
        mDevId = ((LocalPhotoOrVideoActivity) context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = (Button) view.findViewById(R.id.camera_video_delete_confirm);
        mRvView = (RecyclerView) view.findViewById(R.id.rcv_videos);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new LocalVideoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalVideoAdapter(getContext(), mOnMoreMotionClickListener);
        mRvView.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvView.setLayoutManager(gridLayoutManager);
    }


    /**
     * The listener defers to mPresenter at tap time, which is why it can be given to the adapter
     * before initPresenter runs.
     */
    private LocalVideoAdapter.OnItemClickListener mOnMoreMotionClickListener = new LocalVideoAdapter.OnItemClickListener() {
        @Override
        public void onClick(MediaBean timeRangeBean) {
            mPresenter.onMediaClick(timeRangeBean);
        }
    };

    @Override
    public void updateData(List<MediaBean> mediaBeans) {
        mAdapter.updateData(mediaBeans);
        mAdapter.notifyDataSetChanged();
        // A null or empty result hides the delete button; a non-empty result does not show it
        // again.
        if (mediaBeans == null || mediaBeans.size() == 0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSelectModel(boolean isSelect) {
        if (isSelect) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            // The button is visible and clickable only in selection mode; passing null detaches
            // the callback when the mode ends.
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        mPresenter.onSelect(isSelect);
    }

    @Override
    public void updateDeleteFileCount(int count) {
        String text = getString(R.string.confirm_delete);
        // With a count of 2 the label reads the confirm_delete string plus " (2)"; at zero or
        // below no suffix is added.
        if (count > 0) text = text + " (" + count + ")";
        mDeleteConfirm.setText(text);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void rxOnClick(View view) {
        mPresenter.deleteVideo();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityJumper.startActivityForResult(getActivity(), intent, 0, 0, false);
    }


    @Override
    protected String getPageName() {
        return "LocalVideoFragment";
    }
}
