/*
 * Shows a paged list of comments for one content id in a RecyclerView. initViews resets paging,
 * puts a header marker into the comments list and requests page 1. Downward scrolling or an idle
 * stop calls loadMoreIfNeeded, which shows a load-more row and requests the next page after one
 * second. Each reply appends comments plus a footer or empty marker, a failed later page rolls
 * pageIndex back, and isLoading and isLastPage keep one page in flight and stop paging after a
 * short page.
 */
package com.unicom.zworeader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.unicom.zworeader.coremodule.comment.VideoCommentAdapter;
import com.unicom.zworeader.coremodule.video.decoration.TopSpacingDecoration;
import com.unicom.zworeader.coremodule.video.model.MediaType;
import com.unicom.zworeader.coremodule.video.model.VideoComment;
import com.unicom.zworeader.coremodule.video.model.VideoCommentListResult;
import com.unicom.zworeader.coremodule.video.net.CommentResultCall;
import com.unicom.zworeader.coremodule.video.net.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 影评
 */
public class VideoEvaluateFragment extends VideoBaseFragment {

    /**
     * 评论
     */
    private VideoCommentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Also serves as the last-page test: a reply with fewer items than this ends paging.
     */
    private int pageSize = 20;//每页请求20
    /**
     * Raised just before a load-more request and lowered again if that request fails, so a retry
     * asks for the same page.
     */
    private int pageIndex = 1;//第几页，每请求一次加1
    private Call<String> commentCall;//影评call
    private Handler handler = new Handler();

    private boolean isCartoon;//是视频还是动漫
    private String cntId;//输入id
    private int totalCount;//回调的评论总数
    /**
     * Position 0 is always the header marker added in setupRecyclerView; footer and empty markers
     * go into this same list alongside real comments.
     */
    private List<VideoComment> comments = new ArrayList<>();

    private int itemCount, lastVisiblePosition, visibleThreshold = 1;
    private boolean isLoading = false, isLastPage = false;

    /**
     * The id must be numeric text, because loadComments converts it with Long.valueOf, which
     * throws NumberFormatException otherwise.
     */
    public static VideoEvaluateFragment newInstance(String cntdix) {
        VideoEvaluateFragment fragment = new VideoEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_arg_cntdix", cntdix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }


    @Override
    protected void initViews(View view) {
        cntId = (String) getArguments().get("video_arg_cntdix");
        // Resets paging because the fragment object, along with its list and counters, can outlive
        // a destroyed view and come back through initViews.
        comments.clear();
        pageIndex = 1;
        isLoading = false;
        isLastPage = false;
        setupRecyclerView(view);//初始化评论列表
        loadComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseResources();
    }

    /**
     * 刷新状态
     */
    private void refreshState() {}
    /**
     * 释放资源
     */
    private void releaseResources() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending load-more task and cancels the current call, which the isCanceled
        // check in onFailure then ignores.
        handler.removeCallbacksAndMessages(null);
        if (commentCall != null) {
            commentCall.cancel();
        }
    }

    /**
     * 初始化评论视图
     */
    private void setupRecyclerView(View view) {

        recyclerView = view.findViewById(R.id.video_fragment_detail_recycler_evalute);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TopSpacingDecoration(24));

        /*添加一个header*/
        VideoComment header = new VideoComment();
        header.setHeader(true);
        comments.add(header);

        adapter = new VideoCommentAdapter(getContext(), comments);
        adapter.setEmpty(isCartoon);
        recyclerView.setAdapter(adapter);
        adapter.setRequestService(requestService);
        adapter.setListener(new VideoCommentAdapter.CommentListener() {
        });

        /**
         * 滚动监听，拉到底部加载
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        loadMoreIfNeeded();//判断是否加载更多
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    loadMoreIfNeeded();
                }
            }
        });
    }

    /**
     * 请求评论列表
     */
    private void loadComments() {
        // Set before enqueueing so scroll events cannot start a second request while this one is
        // in flight.
        isLoading = true;
        commentCall = requestService.getPageVodItCommentList(Long.valueOf(cntId), pageSize, pageIndex
                , isCartoon ? MediaType.CARTOON.getValue() : MediaType.VIDEO.getValue());

        CommentResultCall base = new CommentResultCall(getActivity());
        base.setOnCallListener(new CommentResultCall.OnCallListener() {
            @Override
            public void onResponse(Call<String> call, Response<String> response, ResponseBean result) {
                isLoading = false;
                if (result != null) {
                    // Parses the result text into a JSON object and back into text before binding
                    // it to VideoCommentListResult.
                    VideoCommentListResult commentListResult = JSON.parseObject(JSON.parseObject(result.getResult())
                            .toString(), VideoCommentListResult.class);
                    List<VideoComment> list = commentListResult.getList();
                    if (null != list) {
                        /*如果是第一页*/
                        if (pageIndex == 1) {
                            // On page 1, an empty list shows the empty marker, which also sets
                            // isLastPage, so no footer is added below it.
                            if (list.size() == 0) {
                                showEmptyView();
                            } else {
                                comments.addAll(list);
                            }
                            totalCount = result.getTotal();
                            adapter.setHotCount(totalCount);
                        } else {
                            adapter.removeLoadMore();
                            comments.addAll(list);
                        }

                        /*不足一页说明已是最后一页*/
                        if (!isLastPage && list.size() < pageSize) {
                            // With pageSize 20, a reply of 7 adds this footer and sets isLastPage;
                            // a full reply of 20 leaves paging open, and if the next page then
                            // returns 0, this same footer is added.
                            VideoComment footer = new VideoComment();
                            footer.setFooter(true);
                            comments.add(footer);
                            isLastPage = true;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null list ends paging: page 1 shows the empty marker, and later pages
                        // remove the load-more row and add a footer.
                        if (pageIndex == 1) {
                            showEmptyView();
                        } else {
                            adapter.removeLoadMore();
                            VideoComment footer = new VideoComment();
                            footer.setFooter(true);
                            comments.add(footer);
                            isLastPage = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                // A failed later page steps pageIndex back so the next scroll retries it; a failed
                // page 1 leaves only the header.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.removeLoadMore();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        commentCall.enqueue(base);
    }

    /**
     * 添加空数据提示
     */
    private void showEmptyView() {
        isLastPage = true;
        VideoComment footer = new VideoComment();
        footer.setEmpty(true);
        comments.add(footer);
        adapter.notifyDataSetChanged();
    }

    private void loadMoreIfNeeded() {
        if (!isLastPage) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            itemCount = layoutManager.getItemCount();
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // With visibleThreshold 1, this fires once the last item is visible: for a header plus
            // 20 comments, itemCount is 21, and with position 20 visible the test is 21 <= 21.
            if (!isLoading && itemCount <= (lastVisiblePosition + visibleThreshold)) {
                adapter.addLoadMore();
                // pageIndex is raised only when this task runs, one second later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadComments();
                    }
                }, 1000);
                // Set right away rather than in the task, so scroll events during the delay do not
                // queue more loads.
                isLoading = true;
            }
        }
    }
}
