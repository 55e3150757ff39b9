/*
 * Shows a grid of faces from the list handed in, each row with its picture and name. Count and
 * binding read that list directly, so changes the caller makes to it appear after a notify. Taps
 * on a row pass that row's item to the ClickDelegate set with setClickDelegate.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * A grid of faces, each its picture and name; a tap hands the face to the delegate (what the tap
 * does depends on the page: open the person, or pick faces to merge or delete).
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum STATUS {
        CHOSE_PERSON, DELETE_SELECT, MERGE_SELECT
    }

    /**
     * The delegate gets the item itself, not its position.
     */
    public interface ClickDelegate {
        void clickItem(FaceDetectItem faceDetectItem);
    }

    private final Context mContext;
    private final List<FaceDetectItem> mItems;
    private ClickDelegate mClickDelegate;

    /**
     * The list is held by reference, not copied.
     */
    public FaceDetectAdapter(Context context, List<FaceDetectItem> items, STATUS status) {
        mContext = context;
        mItems = items;
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        mClickDelegate = clickDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_item_face_detect, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FaceDetectItem item = mItems.get(position);
        // Rows are recycled, so an empty path must clear the image explicitly; without the null
        // branch a holder would keep the face it showed for its previous item. The cast to Uri
        // picks the Uri overload of setImageURI.
        if (!TextUtils.isEmpty(item.getPath())) {
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_face)).setImageURI(Uri.parse(item.getPath()));
        } else {
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_face)).setImageURI((Uri) null);
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_face_name)).setText(item.getName());
        // A new listener is set on each bind, capturing this row's item and replacing the one from
        // the holder's earlier binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is read at tap time, so one set after binding still takes effect;
                // with none set, taps do nothing.
                if (mClickDelegate != null) {
                    mClickDelegate.clickItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
