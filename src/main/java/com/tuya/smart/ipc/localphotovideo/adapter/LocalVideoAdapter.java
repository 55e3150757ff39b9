/*
 * Binds a list of local video MediaBeans to recycler items. Each item shows the image at the
 * bean's icon path through Fresco, marks selected beans, and reports clicks. One listener instance
 * serves all items by reading the bound bean from the item view's tag. updateData replaces the
 * list contents without notifying the adapter, so callers must trigger a refresh themselves.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Click handling uses one shared listener per adapter. It reads the bean from the item view's tag.
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.ViewHolder> {
    private List<MediaBean> mediaBeanList;
    private LayoutInflater mInflater;
    /**
     * Receives the clicks on this adapter's items.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Created once per adapter; it works only on views whose tag was set in update. The listener
     * passed to the constructor must not be null when a click arrives.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MediaBean mediaBean = (MediaBean) view.getTag();
            mOnItemClickListener.onClick(mediaBean);
        }
    };
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(MediaBean mediaBean);
    }

    public LocalVideoAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mediaBeanList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);

        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * A null argument is ignored and keeps the current items; an empty list clears them. The given
     * items are copied, so later changes to the caller's list do not reach the adapter.
     */
    public void updateData(List<MediaBean> mediaBeans) {
        if (mediaBeans != null) {
            mediaBeanList.clear();
            mediaBeanList.addAll(mediaBeans);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        LocalVideoAdapter.ViewHolder viewHolder = new LocalVideoAdapter.ViewHolder(mInflater.inflate(R.layout.camera_local_video_recycle_item, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.update(mediaBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaBeanList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSnapshot;
        private ImageView mSelectTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mSnapshot = itemView.findViewById(R.id.iv_local_video);
            mSelectTag = itemView.findViewById(R.id.iv_video_select);
        }

        public void update(MediaBean mediaBean) {
            // The tag is replaced on every bind, so after recycling a click reports the bean now
            // shown rather than the earlier one.
            itemView.setTag(mediaBean);
            itemView.setOnClickListener(mOnClickListener);
            // The marker is set in both branches because recycled holders would otherwise keep the
            // previous bean's selection state.
            if (mediaBean.isSelect()) {
                mSelectTag.setImageResource(R.drawable.camera_item_waiting_delete);
                mSelectTag.setVisibility(View.VISIBLE);
            } else mSelectTag.setVisibility(View.GONE);
            // URI 为文件 URI
            Uri uri = Uri.fromFile(new File(mediaBean.getIconPath()));
            // The resize options ask Fresco to decode at about 320 by 180 instead of full size.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(320, 180)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            mSnapshot.setController(controller);
        }

        /**
         * Delegates to ThumbnailUtils, which returns null when no frame can be extracted from the
         * file.
         */
        private Bitmap createVideoThumbnail(String url, int kind) {
            return ThumbnailUtils.createVideoThumbnail(url, kind);
        }
    }
}
