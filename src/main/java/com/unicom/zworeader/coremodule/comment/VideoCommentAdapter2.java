/*
 * Drives a RecyclerView of video comments from one shared list in which each element decides its
 * own row: a null element becomes the load-more row, flagged elements become the header, footer or
 * empty-state row, and every other element is drawn as a comment. getItemViewType maps each
 * element to a type number, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it. Tapping a comment's like box updates the count on screen and in the
 * model at once, then sends a like or unlike request through the injected RequestService. The list
 * is held by reference, so callers that change it must notify the adapter themselves.
 */
package com.unicom.zworeader.coremodule.comment;

import android.content.Context;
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
import unnamed.NameUtils;
import unnamed.SdkInitializer;

/**
 * 评论列表adapter，包含头部、加载更多、底部、空视图和评论条目
 */
public class VideoCommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for like requests; setRequestService must be called before any like box is tapped,
     * since sendLikeRequest calls it directly.
     */
    private RequestService requestService;
    private String mediaId;
    /**
     * Switches the header and empty rows: when true the header keeps its layout text instead of
     * the count, and the empty row shows the comic no-comment picture.
     */
    private boolean emptyMode;

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView allEvaluateText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            allEvaluateText = (TextView) itemView.findViewById(R.id.video_fragment_detail_text_allevalute);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView emptyImage;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_img);
        }
    }

    /**
     * Holds one comment row's views, looked up once at creation so each bind only sets values.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView avatar;
        private final TextView nameText;
        private final TextView timeText;
        private final CheckBox likeCheckBox;
        private final TextView contentText;
        private final ImageView likeAnimation;
        ImageView statusIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.item_evalute_image_head);
            nameText = (TextView) itemView.findViewById(R.id.item_evalute_text_name);
            timeText = (TextView) itemView.findViewById(R.id.item_evalute_text_time);
            likeCheckBox = (CheckBox) itemView.findViewById(R.id.item_evalute_text_num);
            contentText = (TextView) itemView.findViewById(R.id.item_evalute_text_content);
            likeAnimation = (ImageView) itemView.findViewById(R.id.video_imageview_item_comment_like_animation);
            statusIcon = (ImageView) itemView.findViewById(R.id.item_evalute_status_audit);
        }
    }

    /**
     * Shown in the header row; it starts at 0, and setting it does not by itself redraw the
     * header.
     */
    private int totalCount = 0;
    /**
     * Positions in this list are adapter positions, counting header, footer, empty and null
     * load-more entries alongside real comments.
     */
    List<VideoComment> comments;
    private Context context;

    public VideoCommentAdapter2(Context context, List<VideoComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setRequestService(RequestService requestService) {
        this.requestService = requestService;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * The number of comments the header row shows.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each case number matches getItemViewType; type 0 and any unknown type fall to the
        // comment layout in the default branch.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                // Inflating with the parent but attachToRoot false gives the row the
                // RecyclerView's layout params while leaving attachment to RecyclerView.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_evaluate_header, viewGroup, false);
                holder = new HeaderViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_loadmore, viewGroup, false);
                holder = new LoadMoreViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_footer_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_evaluate_empty, viewGroup, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_evalute, viewGroup, false);
                holder = new CommentViewHolder(view);
                break;
        }

        return holder;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    private CommentListener listener;

    public interface CommentListener {
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        int viewType = getItemViewType(i);

        // Footer and load-more rows need no data, so their branches bind nothing.
        switch (viewType) {
            case 3:

                break;
            case 2:

                break;
            case 1:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if (!emptyMode) {
                    // Html.fromHtml colours only the number, e.g. totalCount 25 shows 全部热评 25 条
                    // with 25 in red.
                    headerViewHolder.allEvaluateText.setText(Html.fromHtml("全部热评 <font color=\"#ff7676\">" + totalCount + "</font> 条"));
                }

                break;
            case 4:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                if (!emptyMode) {
                    // Normal mode shows the video empty icon; emptyMode swaps in the comic
                    // no-comment picture.
                    emptyHolder.emptyImage.setImageResource(R.drawable.video_icon_empty_evaluate);
                } else {
                    emptyHolder.emptyImage.setImageResource(R.drawable.comic_detail_summary_nocomment);
                }

                break;
            default:

                final CommentViewHolder commentHolder = (CommentViewHolder) holder;

                // A new hierarchy is built on every bind: a circular crop with a 300 ms fade,
                // showing the default head photo until the avatar URL loads.
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(R.drawable.head_default_photo)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setRoundingParams(RoundingParams.asCircle())
                        .build();
                commentHolder.avatar.setHierarchy(hierarchy);
                commentHolder.avatar.setImageURI(comments.get(i).getUserHeadPicture());


                final VideoComment comment = comments.get(i);
                String userName = comment.getUserName();
                // Blank names show as 匿名; names NameUtils treats as maskable are replaced by its
                // masked form, and others are shown as they are.
                if (TextUtils.isEmpty(userName)) {
                    userName = "匿名";
                } else {
                    if (NameUtils.isMaskable(userName)) {
                        userName = NameUtils.mask(userName);
                    }
                }

                commentHolder.nameText.setText(userName);
                // The like count is written as plain digits because onPraiseClick later parses
                // this text back into an int.
                commentHolder.likeCheckBox.setText(String.valueOf(comment.getDianzanTime()));

                // MM-dd keeps only month and day, e.g. 05-09; a new formatter is created on each
                // bind.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                String date = DateFormatUtils.formatDate(comment.getCommentTime(), simpleDateFormat);
                commentHolder.timeText.setText(date);
                commentHolder.contentText.setText(comment.getCommentPub());


                // A current id of "0" hides the like box, so no like can be sent from this row.
                if ("0".equals(SdkInitializer.getInstance().getCurrentId())) {
                    commentHolder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    commentHolder.likeCheckBox.setVisibility(View.VISIBLE);
                }

                // Set explicitly on every bind because a recycled holder keeps the checked state
                // of the last comment it showed.
                if (comment.getPraiseflag() == 1)
                    commentHolder.likeCheckBox.setChecked(true);
                else
                    commentHolder.likeCheckBox.setChecked(false);

                if (comment.getStatus() == 0) {
                    commentHolder.statusIcon.setVisibility(View.GONE);
                } else {
                    commentHolder.statusIcon.setVisibility(View.GONE);
                }


                // A fresh listener replaces the recycled one so it captures this position's
                // comment; CheckBox toggles before onClick runs, so isChecked gives the state just
                // chosen.
                commentHolder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPraiseClick(comment, commentHolder.likeCheckBox.isChecked(), commentHolder);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so a null element is load-more before any flag is read, and an
        // element flagged both footer and header counts as footer; 0 means an ordinary comment.
        VideoComment comment = comments.get(position);
        int type = 0;
        if (comment == null) {
            type = 2;
        } else if (comment.isFooter()) {
            type = 3;
        } else if (comment.isHeader()) {
            type = 1;
        } else if (comment.isEmpty()) {
            type = 4;
        }

        return type;
    }

    /**
     * 点赞或取消赞，请求类型 0-点赞  1-取消赞
     *
     * @param comment       被点赞的评论
     * @param check         点赞框当前是否选中
     * @param commentHolder 评论条目的ViewHolder
     */
    private void onPraiseClick(VideoComment comment, boolean check, CommentViewHolder commentHolder) {


        // check is the new state, true meaning the user just liked; the count comes from the box's
        // text, not the model, e.g. text "12" gives model 13 and text "13".
        if (check) {

            comment.setPraiseflag(1);

            // The model is updated before the text so both parses read the same old value; the
            // other order would make the text move by two. Non-numeric text throws
            // NumberFormatException.
            comment.setDianzanTime(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) + 1);
            commentHolder.likeCheckBox.setText(String.valueOf(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) + 1));
            // Only liking plays the animation; unliking just lowers the count.
            AnimUtils.scaleOutAndHide(commentHolder.likeAnimation).start();
            sendLikeRequest(comment, 0);
        } else {
            comment.setPraiseflag(0);

            comment.setDianzanTime(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) - 1);
            commentHolder.likeCheckBox.setText(String.valueOf(Integer.valueOf(commentHolder.likeCheckBox.getText().toString()) - 1));
            sendLikeRequest(comment, 1);
        }
    }

    /**
     * type 0 likes and 1 unlikes, as onPraiseClick passes them; both listener methods are empty,
     * so the screen keeps the change made before the request whatever the server replies.
     */
    private void sendLikeRequest(VideoComment comment, int type) {
        Call call = requestService.getVideoCommentLike(comment.getCommentId(), type);
        ResultCall callback = new ResultCall<>(context, VideoLikeResult.class, false);
        callback.setOnCallListener(new ResultCall.OnCallListener() {
            @Override
            public void onResponse(Call<String> call, Response<String> response, Object o) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

        // enqueue sends asynchronously, so the click handler returns at once.
        call.enqueue(callback);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so getItemViewType and onBindViewHolder are not asked for
        // any position.
        return comments == null ? 0 : comments.size();
    }

}
