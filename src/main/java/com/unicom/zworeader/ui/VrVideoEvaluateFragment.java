/*
 * Shows up to three comments of one video in a RecyclerView and reports the video's total comment
 * count. Each onResume enqueues page 1 of size 3 through the base fragment's requestService. The
 * response replaces the list, or leaves one empty-marked comment when none come back, then posts a
 * VrCommentEvent that VrDetailActivity uses for its count and more link. onStop cancels the
 * pending call.
 */
package com.unicom.zworeader.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unicom.zworeader.coremodule.comment.VideoCommentAdapter2;
import com.unicom.zworeader.coremodule.video.decoration.TopSpacingDecoration;
import com.unicom.zworeader.coremodule.video.model.MediaType;
import com.unicom.zworeader.coremodule.video.model.VideoComment;
import com.unicom.zworeader.coremodule.video.model.VideoCommentListResult;
import com.unicom.zworeader.coremodule.video.model.VrCommentEvent;
import com.unicom.zworeader.coremodule.video.net.CommentResultCall;
import com.unicom.zworeader.coremodule.video.net.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class VrVideoEvaluateFragment extends VideoBaseFragment {

    private List<VideoComment> comments = new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoCommentAdapter2 adapter;

    private Call<String> commentCall;
    /**
     * One page of three, always page 1; the detail screen shows its more link only above this
     * number.
     */
    private int pageSize = 3;
    private int pageIndex = 1;
    private String cntIdx;
    private int totalComments;

    /**
     * The id travels in the arguments under "video_arg_cntdix" and initViews reads it back, so it
     * survives re-creation of the fragment.
     */
    public static VrVideoEvaluateFragment newInstance(String cntIdx) {
        VrVideoEvaluateFragment fragment = new VrVideoEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_arg_cntdix", cntIdx);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vr_evaluate;
    }

    @Override
    protected void initViews(final View contentView) {
        cntIdx = (String) getArguments().get("video_arg_cntdix");
        initRecycler(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the full comment screen refreshes the
        // preview.
        initState();
        initRetrofit();
    }

    private void initState() {

    }

    private void initRecycler(View contentView) {
        recyclerView = contentView.findViewById(R.id.video_fragment_detail_recycler_evalute);
        LinearLayoutManager manager = new LinearLayoutManager(contentView.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new TopSpacingDecoration(24));
        adapter = new VideoCommentAdapter2(getContext(), comments);
        adapter.setMediaId(cntIdx);
        // Nested scrolling is off, so the list moves with its parent page rather than scrolling on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setRequestService(requestService);
        adapter.setListener(new VideoCommentAdapter2.CommentListener() {
        });
    }

    private void initRetrofit() {
        // cntIdx must parse as a long; the request asks for video comments.
        commentCall = requestService
                .getPageVodItCommentList(Long.valueOf(cntIdx), pageSize, pageIndex, MediaType.VIDEO.getValue());
        CommentResultCall callback = new CommentResultCall(getActivity());
        callback.setOnCallListener(new CommentResultCall.OnCallListener() {

            @Override
            public void onResponse(Call<String> call, Response<String> response, ResponseBean body) {
                if (body != null) {
                    // The list is cleared before parsing, so each response replaces the rows
                    // instead of adding to them.
                    comments.clear();
                    String result = body.getResult();
                    JSONObject jsonObject = JSON.parseObject(result);
                    VideoCommentListResult listResult = JSON.parseObject(jsonObject.toString()
                            , VideoCommentListResult.class);
                    List<VideoComment> resultList = listResult.getList();
                    // only the first three comments are shown here
                    if (resultList != null) {
                        // An empty or missing list leaves one placeholder row. More than three are
                        // cut to the first three, so six comments keep only entries 0 to 2.
                        if (resultList.size() == 0) {
                            createHttpClientBuilder();
                        } else if (resultList.size() > 3) {
                            comments.addAll(resultList.subList(0, 3));
                        } else {
                            comments.addAll(resultList);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        createHttpClientBuilder();
                    }

                    recyclerView.smoothScrollToPosition(0);

                    // The total comes from the response, not the list size; the event carries it
                    // with cntIdx so the activity can ignore other videos.
                    totalComments = body.getTotal();
                    adapter.setTotalCount(totalComments);

                    VrCommentEvent commentEvent = new VrCommentEvent();
                    commentEvent.cntIdx = cntIdx;
                    commentEvent.commentNum = totalComments;
                    // A plain post, so only subscribers registered at this moment receive it.
                    EventBus.getDefault().post(commentEvent);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
        commentCall.enqueue(callback);
    }

    // adds an empty placeholder comment
    private void createHttpClientBuilder() {
        // Only setEmpty(true) is set on the comment. The adapter is notified here, and again by
        // onResponse when the list was empty.
        VideoComment videoComment = new VideoComment();
        videoComment.setEmpty(true);
        comments.add(videoComment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps a late response from touching the list after the fragment has
        // stopped; onResume issues a new call.
        releaseResources();
    }

    private void releaseResources() {
        if (commentCall != null) {
            commentCall.cancel();
        }
    }
}
