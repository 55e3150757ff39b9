/*
 * Binds a list of local photo MediaBeans to recycler items. Each item loads the file at the bean's
 * path through Fresco at a reduced size, marks selected beans, and passes clicks to the listener
 * given at construction. updateData replaces the list contents without notifying the adapter, so
 * callers must trigger a refresh themselves.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends RecyclerView.Adapter<LocalPhotoAdapter.ViewHolder> {
    /**
     * Each adapter holds its own listener, which receives clicks from its items.
     */
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: updateData copies the given items into this list rather than keeping
     * the caller's list.
     */
    private List<MediaBean> mediaBeanList = new ArrayList<>();

    public interface OnItemClickListener {
        void onClick(MediaBean mediaBean);
    }

    public LocalPhotoAdapter(Context context, OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * A null argument is ignored and keeps the current items; an empty list clears them.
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
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.camera_local_photo_recycle_item, viewGroup, false));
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
            mSnapshot = itemView.findViewById(R.id.iv_local_photo);
            mSelectTag = itemView.findViewById(R.id.iv_photo_select);
        }

        /**
         * The marker is set in both branches because recycled holders would otherwise keep the
         * previous bean's selection state.
         */
        public void update(MediaBean mediaBean) {
            if (mediaBean.isSelect()) {
                mSelectTag.setImageResource(R.drawable.camera_item_waiting_delete);
                mSelectTag.setVisibility(View.VISIBLE);
            } else mSelectTag.setVisibility(View.GONE);
            // A new listener is created on every bind, capturing this bean so a click reports the
            // item currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(mediaBean);
                }
            });
            //uri 为文件uri
            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(mediaBean.getPath()).build();
            // The resize options ask Fresco to decode at about 320 by 180 instead of full
            // resolution, which keeps memory low for thumbnails.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(320, 180)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            mSnapshot.setController(controller);

        }


    }
}
