/*
 * Shows the rows of a MediaStore image cursor as a grid of square cells and lets the user pick
 * images through a GalleryPickManager. swapCursor supplies the cursor, and the item count, ids and
 * bound rows are all read from it. A null or closed cursor is treated as empty. Each cell loads a
 * downsampled thumbnail with Fresco and sends its clicks to the pick manager, which holds the
 * picked ids and the limit. When picking reaches the limit, or an unpick drops just below it, the
 * whole grid is rebound so every checkbox's enabled state is refreshed.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    /**
     * Number of grid columns; each cell's side is the screen width divided by this value.
     */
    private int mSpanCount;
    private GalleryPickManager mGalleryPickManager;
    private Cursor mCursor;
    /**
     * Position of the "_id" column in mCursor, or -1 after the cursor has been cleared.
     */
    private int mRowIDColumn;

    public GalleryAdapter(int mSpanCount) {
        this.mSpanCount = mSpanCount;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the layout params declared on the XML root are
        // not applied; the holder sets the cell size itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null);
        return new ImageViewHolder(view, mSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int i) {
        // moveToPosition returns false for a position outside the cursor; in that case the holder
        // keeps whatever it showed before.
        if (isDataValid(mCursor) && mCursor.moveToPosition(i)) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
            int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
            mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
            imageViewHolder.bindData(id, path, orientation, mGalleryPickManager, width, height, this);
        }
    }

    public void setGalleryPickManager(GalleryPickManager mPickManager) {
        this.mGalleryPickManager = mPickManager;
    }

    @Override
    public int getItemCount() {
        return isDataValid(mCursor) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when the cursor is invalid or the position is out of range.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        }
        return 0;
    }

    public void swapCursor(Cursor cursor) {
        // count of the items shown before the swap
        int oldCount = getItemCount();
        mCursor = cursor;
        if (null != mCursor) {
            // Throws IllegalArgumentException if the new cursor has no "_id" column.
            mRowIDColumn = mCursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            // Uses the count taken before the swap, because getItemCount already reports 0 once
            // mCursor is null.
            notifyItemRangeRemoved(0, oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }

    private boolean isDataValid(final Cursor cursor) {
        // A closed cursor counts as no data, so the count is 0 and binding is skipped, with no
        // read from a closed cursor.
        return (null != cursor && !cursor.isClosed());
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImage;
        View mMask;
        CheckBox mCheckBox;
        View mCheckboxCover;
        int cellWidth;

        public ImageViewHolder(@NonNull View itemView, int spanCount) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_pic);
            mCheckBox = itemView.findViewById(R.id.img_check);
            mMask = itemView.findViewById(R.id.img_mask);
            mCheckboxCover = itemView.findViewById(R.id.checkbox_cover);
            // Example: a 1080-pixel-wide screen with 4 columns gives square cells of 270 pixels;
            // integer division drops any remainder.
            cellWidth = itemView.getResources().getDisplayMetrics().widthPixels / spanCount;
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.height = cellWidth;
            layoutParams.width = cellWidth;

            // The selection mask gets the same side as the image so it covers the image exactly.
            ViewGroup.LayoutParams maskParams = mMask.getLayoutParams();
            maskParams.height = cellWidth;
            maskParams.width = cellWidth;
        }

        public void bindData(long id, String path, int orientation, GalleryPickManager pickManager, int width, int height, GalleryAdapter adapter) {
            // ResizeOptions asks Fresco to decode at about the cell size rather than at full
            // resolution. The file path and stored orientation are passed to ImageRotateProcessor
            // as the postprocessor.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(new File(path)))
                    .setResizeOptions(new ResizeOptions(cellWidth, cellWidth))
                    .setPostprocessor(new ImageRotateProcessor(path, orientation))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mImage.setController(controller);

            // A tap on the image goes to the listener with the row's raw width, height and
            // orientation, whatever its pick state.
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pickManager != null &&
                            pickManager.getImagePickListener() != null) {
                        pickManager.getImagePickListener().onItemClick
                                (path, width, height, orientation);
                    }
                }
            });

            if (pickManager != null) {
                mCheckBox.setChecked(pickManager.isPick(id));
                // A cell stays enabled if more picks are allowed or if it is already picked, so a
                // picked image can still be unchecked at the limit.
                boolean enable = pickManager.enablePickMore() || pickManager.isPick(id);
                mCheckBox.setEnabled(enable);
                // While the checkbox is disabled, the cover is visible and a click on it shows a
                // toast with the maximum count.
                mCheckboxCover.setVisibility(enable ? View.GONE : View.VISIBLE);
                mCheckboxCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pickManager != null) {
                            ToastUtil.shortToast(view.getContext(), String.format(view.getContext().getString(R.string.ty_max_pick_tip), pickManager.getMaxCunt()));
                        }
                    }
                });
                mMask.setVisibility(pickManager.isPick(id) ? View.VISIBLE : View.GONE);

                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isCheck = mCheckBox.isChecked();
                        // The mask follows the new checked state before the pick manager is
                        // updated.
                        mMask.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                        if (isCheck) {
                            pickManager.pickItem(id, path, orientation);
                            // Reaching the limit rebinds every cell, so unpicked cells become
                            // disabled and show their covers.
                            if (!pickManager.enablePickMore()) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pickManager.unPickItem(id);
                            // Example: with a maximum of 9, going from 9 picks to 8 is the case
                            // that re-enables the other cells, so the grid is rebound then.
                            if (pickManager.getPickerSize() == pickManager.getMaxCunt() - 1) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The listener hears about the change only after the manager and, where
                        // needed, the grid have been updated.
                        if (pickManager != null &&
                                pickManager.getImagePickListener() != null) {
                            pickManager.getImagePickListener().onItemChecked(isCheck);
                        }
                    }
                });
            }
        }
    }
}
