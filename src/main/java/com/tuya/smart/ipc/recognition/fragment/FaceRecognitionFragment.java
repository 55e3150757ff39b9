/*
 * Shows one tab of recognized faces as a four-column grid and opens a member screen when a face is
 * tapped. getInstance stores the face type and device id in the fragment arguments; onCreateView
 * builds the grid, and onViewCreated reads the arguments, creates the adapter and then the
 * presenter. Each onResume asks the presenter to reload, and the presenter answers through
 * updateView, which replaces the shared item list in place and passes it on to the optional
 * listener.
 */
package com.tuya.smart.ipc.recognition.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.presenter.FaceRecognitionPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class FaceRecognitionFragment extends Fragment implements IFaceRecognitionFragmentView {
    private TextView tvShowNoList;
    private RecyclerView rvFaceList;
    private FaceRecognitionPresenter recognitionPresenter;
    private int faceType;
    private String mDevId;
    private FaceDetectAdapter faceDetectAdapter;
    private List<FaceDetectItem> faceDetectItems;
    private IFaceRecognitionListener recognitionListener;

    /**
     * Face type and device id travel in the arguments bundle, so they are read back in initData
     * rather than being held in fields at construction.
     */
    public static FaceRecognitionFragment getInstance(int faceType, String devId) {
        FaceRecognitionFragment faceRecognitionFragment = new FaceRecognitionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("faceType", faceType);
        bundle.putString("deviceId", devId);
        faceRecognitionFragment.setArguments(bundle);
        return faceRecognitionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.camera_fragment_face_list, container, false);
        // initView must run first, because initData attaches the adapter to the RecyclerView that
        // initView looks up.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();

    }

    private void initView(View view) {
        tvShowNoList = view.findViewById(R.id.tv_default_title);
        rvFaceList = view.findViewById(R.id.rv_face_detect_list);
        rvFaceList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // With nested scrolling off, the grid leaves scrolling to its parent container.
        rvFaceList.setNestedScrollingEnabled(false);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            faceType = arguments.getInt("faceType", 0);
            mDevId = arguments.getString("deviceId");
            // The adapter keeps this same list instance, which is why updateView changes its
            // contents instead of replacing it.
            faceDetectItems = new ArrayList<>();

            faceDetectAdapter = new FaceDetectAdapter(getActivity(),
                    faceDetectItems, FaceDetectAdapter.STATUS.CHOSE_PERSON);
            faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
                @Override
                public void clickItem(FaceDetectItem faceDetectItem) {
                    // The tapped item is passed on together with this tab's device id and face
                    // type.
                    Intent intent = new Intent(FaceRecognitionMemberActivity.gotoFaceMemberActivity(getActivity(),
                            faceDetectItem, mDevId, faceType));
                    ActivityJumper.startActivity(getActivity(), intent, 0, false);
                }
            });
            rvFaceList.setAdapter(faceDetectAdapter);
        }
    }

    private void initPresenter() {
        // This has to follow initData, because the presenter is given the mDevId and faceType read
        // there.
        recognitionPresenter = new FaceRecognitionPresenter(getContext(), this, mDevId, faceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so it is fetched again after returning from the
        // member screen.
        recognitionPresenter.getFaceList();
    }


    @Override
    public void updateView(List<FaceDetectItem> obj) {
        // For a null or empty result only the empty message shows; old items stay in the list and
        // the listener is not told.
        if (obj == null || obj.size() == 0) {
            tvShowNoList.setVisibility(View.VISIBLE);
            tvShowNoList.setText(R.string.ipc_ai_fr_list_empty);
            rvFaceList.setVisibility(View.GONE);
        } else {
            tvShowNoList.setVisibility(View.GONE);
            rvFaceList.setVisibility(View.VISIBLE);
            faceDetectItems.clear();
            faceDetectItems.addAll(obj);
            faceDetectAdapter.notifyDataSetChanged();
            // The listener is optional and receives the shared list together with this tab's face
            // type.
            if (recognitionListener != null) {
                recognitionListener.getFaceDetectItems(faceDetectItems, faceType);
            }
        }
    }

    /**
     * The pager adapter calls this straight after getInstance, before the fragment has its views.
     */
    public void setRecognitionListener(IFaceRecognitionListener listener) {
        this.recognitionListener = listener;

    }
}
