/*
 * Renders one mixed list of VideoComment entries in a RecyclerView, choosing a row layout per
 * entry: a null entry is the load-more row, entries flagged footer, header or empty get their own
 * rows, and all others are comment rows. The adapter holds the caller's list itself, so
 * addLoadMore, removeLoadMore and the caller all change the same list. Tapping a like box updates
 * the comment and the shown count at once, then sends the like request in the background and
 * ignores its result. hotCount and emptyMode only show up when rows are next bound.
 */
package com.unicom.zworeader.coremodule.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.unicom.zworeader.coremodule.video.model.VideoComment;
import com.unicom.zworeader.coremodule.video.model.VideoLikeResult;
import com.unicom.zworeader.coremodule.video.net.RequestService;
import com.unicom.zworeader.coremodule.video.net.ResultCall;
import com.unicom.zworeader.ui.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AnimUtils;
import unnamed.DateFormatUtils;
import unnamed.NicknameUtils;
import unnamed.SdkInitializer;

public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //加载更多类型
    private static final int TYPE_LOAD_MORE = 2;
    //评论正常显示类型
    private static final int TYPE_COMMENT_ITEM = 0;
    //全部热评类型
    private static final int TYPE_COMMENT_ALL_HOT = 1;
    //尾布局类型
    private static final int TYPE_FOOTER_VIEW = 3;
    //评论为空的类型
    private static final int TYPE_COMMENT_EMPTY = 4;
    /**
     * Row order equals list order; a null entry stands for the load-more row, so code reading
     * entries must allow for null.
     */
    List<VideoComment> comments;
    private int hotCount = 0;
    private Context context;
    private CommentListener listener;
    /**
     * Must be set through setRequestService before any like box is tapped, because requestLike
     * calls it directly.
     */
    private RequestService requestService;
    /**
     * Picks which of two images the empty row shows.
     */
    private boolean emptyMode;

    public VideoCommentAdapter(Context context, List<VideoComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setRequestService(RequestService requestService) {
        this.requestService = requestService;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMMENT_ALL_HOT:


                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_evaluate_header, parent,
                        false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_LOAD_MORE:


                View loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_loadmore, parent,
                        false);
                holder = new LoadMoreViewHolder(loadView);
                break;
            case TYPE_FOOTER_VIEW:


                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_footer_layout,
                        parent, false);
                holder = new FooterViewHolder(footerView);
                break;
            case TYPE_COMMENT_EMPTY:


                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_evaluate_empty,
                        parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            case TYPE_COMMENT_ITEM:
            default:
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evalute, parent, false);
                holder = new CommentViewHolder(rootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, which matches the holder's type as long as
        // the list is unchanged between create and bind.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_COMMENT_ALL_HOT:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // For hotCount 12 the header reads "全部热评 12 条" with the number colored.
                headerViewHolder.allEvaluateText.setText(Html.fromHtml("全部热评 <font color=\"#ff7676\">" + hotCount +
                        "</font> 条"));
                break;
            case TYPE_FOOTER_VIEW:
                //尾布局
                break;
            case TYPE_LOAD_MORE:
                //加载更多
                break;
            case TYPE_COMMENT_EMPTY:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                if (!emptyMode) {
                    emptyHolder.emptyImage.setImageResource(R.drawable.video_icon_empty_evaluate);
                } else {
                    emptyHolder.emptyImage.setImageResource(R.drawable.comic_detail_summary_nocomment);
                }
                break;
            case TYPE_COMMENT_ITEM:
            default:
                final CommentViewHolder commentHolder = (CommentViewHolder) holder;
                // The drawee hierarchy is rebuilt on every bind: a circular avatar, a
                // center-cropped default placeholder and a 300 ms fade.
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceholderImage(R.drawable.head_default_photo)
                        .setRoundingParams(RoundingParams.asCircle())
                        .build();
                commentHolder.headImage.setHierarchy(hierarchy);
                commentHolder.headImage.setImageURI(comments.get(position).getUserHeadPicture());
                final VideoComment comment = comments.get(position);

                String userName = comment.getUserName();
                if (TextUtils.isEmpty(userName)) {
                    userName = "匿名";
                } else if (NicknameUtils.isEncoded(userName)) {
                    userName = NicknameUtils.decode(userName);
                }
                commentHolder.nameText.setText(userName);
                // updatePraise later parses this text back into a number, so it must stay plain
                // integer text.
                commentHolder.likeCheckBox.setText(String.valueOf(comment.getDianzanTime()));
                // The comment time is shown as month-day in the device's default locale.
                commentHolder.timeText.setText(DateFormatUtils.formatDate(comment.getCommentTime(), new SimpleDateFormat("MM-dd", Locale.getDefault())));
                commentHolder.contentText.setText(comment.getCommentPub());
                //当前id为"0"时隐藏点赞图标
                if ("0".equals(SdkInitializer.getInstance().getCurrentId())) {
                    commentHolder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    commentHolder.likeCheckBox.setVisibility(View.VISIBLE);
                }
                // The checked state is set on every bind because holders are recycled and would
                // otherwise keep a previous comment's state.
                if (comment.getPraiseflag() == 1) {
                    commentHolder.likeCheckBox.setChecked(true);
                } else {
                    commentHolder.likeCheckBox.setChecked(false);
                }
                if (comment.getStatus() == 0) {
                    commentHolder.statusAudit.setVisibility(View.GONE);
                } else {
                    commentHolder.statusAudit.setVisibility(View.GONE);
                }

                // A fresh listener replaces the old one on each bind, capturing the comment now
                // bound; by the time onClick runs the CheckBox has already toggled, so isChecked
                // is the new state.
                commentHolder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updatePraise(comment, commentHolder.likeCheckBox.isChecked(), commentHolder);
                    }
                });
                break;
        }
    }

    /**
     * The count is read from the box's text, not from the comment: with "5" shown, checking sets
     * the comment's count to 6 and the text to "6"; unchecking gives 4. The text must parse as an
     * integer.
     */
    private void updatePraise(VideoComment comment, boolean isChecked, CommentViewHolder commentHolder) {
        if (isChecked) {
            comment.setPraiseflag(1);
            comment.setDianzanTime(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) + 1);
            commentHolder.likeCheckBox.setText(String.valueOf(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) + 1));

            AnimUtils.scaleOutAndHide(commentHolder.likeAnimation).start();
            // The request uses flag 0 when liking and 1 when unliking, the reverse of praiseflag;
            // the animation plays only when liking.
            requestLike(comment, 0);
        } else {
            comment.setPraiseflag(0);
            comment.setDianzanTime(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) - 1);
            commentHolder.likeCheckBox.setText(String.valueOf(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) - 1));

            requestLike(comment, 1);
        }

    }

    /**
     * The call is queued asynchronously and both callbacks are empty, so neither a server response
     * nor a failure changes the local like state or count.
     */
    private void requestLike(VideoComment comment, int flag) {
        Call<String> call = requestService.getVideoCommentLike(comment.getCommentId(), flag);
        ResultCall<VideoLikeResult> resultCallBack = new ResultCall<>(context, VideoLikeResult.class, false);
        resultCallBack.setOnCallListener(new ResultCall.OnCallListener() {
            @Override
            public void onResponse(Call<String> call, Response<String> response, Object obj) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
        call.enqueue(resultCallBack);
    }

    @Override
    public int getItemViewType(int position) {
        VideoComment comment = comments.get(position);
        if (comment == null) {
            return VideoCommentAdapter.TYPE_LOAD_MORE;
        }
        if (comment.isFooter()) {
            return VideoCommentAdapter.TYPE_FOOTER_VIEW;
        }
        if (comment.isHeader()) {
            return VideoCommentAdapter.TYPE_COMMENT_ALL_HOT;
        }
        if (comment.isEmpty()) {
            return VideoCommentAdapter.TYPE_COMMENT_EMPTY;
        }
        return VideoCommentAdapter.TYPE_COMMENT_ITEM;
    }

    /**
     * The null placeholder is appended at once, but the insert notification is posted to the main
     * looper, so it runs after any layout or scroll pass in progress rather than during it.
     */
    public void addLoadMore() {
        comments.add(null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(comments.size() - 1);
            }
        });
    }

    /**
     * Only a trailing null is removed, so a second call or a list without a load-more row changes
     * nothing.
     */
    public void removeLoadMore() {
        if (comments != null && !comments.isEmpty() && comments.get(comments.size() - 1) == null) {
            comments.remove(comments.size() - 1);
            // After removal the old last index equals the new size: with 11 entries, index 10 is
            // removed and notifyItemRemoved(10) is sent. Unlike addLoadMore this notifies right
            // away, so it must run on the main thread outside layout.
            notifyItemRemoved(comments.size());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Does not notify; the header shows the new count only after its row is rebound.
     */
    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify either; the empty row picks up the new image on its next bind.
     */
    public void setEmpty(boolean isEmpty) {
        this.emptyMode = isEmpty;
    }

    public interface CommentListener {

    }

    /**
     * Looks up the row's views once so each bind only sets values; the like control is a CheckBox
     * whose text is the like count.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView headImage;
        private final TextView nameText;
        private final TextView timeText;
        private final CheckBox likeCheckBox;
        private final TextView contentText;
        private final ImageView likeAnimation;
        ImageView statusAudit;

        public CommentViewHolder(View view) {
            super(view);
            headImage = (SimpleDraweeView) view.findViewById(R.id.item_evalute_image_head);
            nameText = (TextView) view.findViewById(R.id.item_evalute_text_name);
            timeText = (TextView) view.findViewById(R.id.item_evalute_text_time);
            likeCheckBox = (CheckBox) view.findViewById(R.id.item_evalute_text_num);
            contentText = (TextView) view.findViewById(R.id.item_evalute_text_content);
            likeAnimation = (ImageView) view.findViewById(R.id.video_imageview_item_comment_like_animation);
            statusAudit = (ImageView) view.findViewById(R.id.item_evalute_status_audit);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView emptyImage;

        public EmptyViewHolder(View view) {
            super(view);
            emptyImage = (ImageView) view.findViewById(R.id.empty_img);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView allEvaluateText;

        public HeaderViewHolder(View view) {
            super(view);
            allEvaluateText = (TextView) view.findViewById(R.id.video_fragment_detail_text_allevalute);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
