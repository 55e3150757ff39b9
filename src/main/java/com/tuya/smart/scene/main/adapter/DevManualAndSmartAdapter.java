/*
 * Adapter that shows scene cards in one of two layouts chosen once at construction: manual cards
 * with a clickable area, or smart cards with an on/off switch and a gray overlay when disabled.
 * The card size is measured from the screen width in the constructor and applied in every view
 * holder. Caller-supplied click listeners find the item through the position stored as the view
 * tag. updateBean sends an action as the payload, so the partial bind redraws only the switch or
 * only the name and background.
 */
package com.tuya.smart.scene.main.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

public class DevManualAndSmartAdapter extends RecyclerView.Adapter<DevManualAndSmartAdapter.ManualAndSmartViewHolder> {

    /**
     * An Activity rather than a plain context, because measureItem needs its window manager.
     */
    private Activity context;
    private List<SmartSceneBean> beans;
    /**
     * Layout mode for the whole adapter: TYPE_MANUAL picks the manual layout and any other value
     * is treated as smart. The per-item viewType that RecyclerView passes in is ignored.
     */
    private int viewType;
    private View.OnClickListener listener;
    private View.OnClickListener cardListener;
    private int itemWight;
    private int itemHeight;
    /**
     * Payload codes that updateBean passes and the partial onBindViewHolder reads.
     */
    public static final int ACTION_SMART_SWITCH_TURN = 0;
    public static final int ACTION_PAGE_UPDATE = 1;
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;

    public DevManualAndSmartAdapter(Activity context, List<SmartSceneBean> beans, int type) {
        this.context = context;
        this.beans = beans;
        this.viewType = type;
        measureItem();
    }

    private void measureItem() {

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dp2px_8 = (int) context.getResources().getDimension(R.dimen.dp_8);
        // Fits two cards per row. For a 1080 px wide screen with dp_8 at 24 px, the width is 540 -
        // 24 = 516 and the height is 516 * 3 / 4 = 387 (integer division).
        this.itemWight = dm.widthPixels / 2 - dp2px_8;
        this.itemHeight = itemWight * 3 / 4;
    }

    /**
     * position must already exist in the list. The action goes out as the payload, so only the
     * matching part of the item is rebound.
     */
    public void updateBean(SmartSceneBean bean, int position, int action) {
        beans.set(position, bean);
        notifyItemChanged(position, action);
    }

    public void deleteBean(int position) {
        beans.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed slot onward refreshes the position tags on the later items,
        // which have shifted down by one.
        notifyItemRangeChanged(position, getItemCount());
    }

    @NonNull
    @Override
    public ManualAndSmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (this.viewType == TYPE_MANUAL) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_manual, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_smart, parent, false);

        }
        return new ManualAndSmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position, @NonNull
            List<Object> payloads) {
        // No payload means a full rebind, so the call goes to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an Integer action code.
            int actionType = (int) payloads.get(0);
            SmartSceneBean bean = beans.get(position);
            // A switch action on a manual adapter matches neither branch, because manual holders
            // have no switch view.
            if (viewType == TYPE_SMART && actionType == ACTION_SMART_SWITCH_TURN) {
                if (bean.isEnabled()) {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                    holder.gray_bg.setVisibility(View.GONE);
                } else {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                    holder.gray_bg.setVisibility(View.VISIBLE);
                }
            } else if (actionType == ACTION_PAGE_UPDATE) {
                holder.tv_item_name.setText(beans.get(position).getName());
                // Unlike the full bind, a null background here leaves the previous image in place.
                if (beans.get(position).getBackground() != null) {
                    holder.iv_background.setImageURI(Uri.parse(beans.get(position).getBackground()));
                }

            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position) {
        if (viewType == TYPE_MANUAL) {
            holder.tv_item_name.setText(beans.get(position).getName());
            String background = beans.get(position).getBackground();
            holder.iv_background.setImageURI(background != null ? Uri.parse(background) : null);
            // The shared listeners read the position from the tag, because one listener instance
            // serves every item.
            holder.click_area.setTag(position);
            holder.card_view_scene_card.setTag(position);
            holder.click_area.setOnClickListener(listener);
            holder.card_view_scene_card.setOnClickListener(cardListener);
        } else {
            holder.tv_item_name.setText(beans.get(position).getName());
            String background = beans.get(position).getBackground();
            holder.iv_background.setImageURI(background != null ? Uri.parse(background) : null);
            holder.card_view_scene_card.setTag(position);
            holder.card_view_scene_card.setOnClickListener(cardListener);
            if (beans.get(position).isEnabled()) {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                holder.gray_bg.setVisibility(View.GONE);
            } else {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                holder.gray_bg.setVisibility(View.VISIBLE);
            }
            // The same listener field serves the manual click area and the smart switch. A
            // listener set after binding reaches only the items bound later.
            if (listener != null) {
                holder.iv_switch.setTag(position);
                holder.iv_switch.setOnClickListener(listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        this.cardListener = listener;
    }

    /**
     * An inner (non-static) class, so it can read the adapter's mode and measured size. Views that
     * do not exist in the chosen layout stay null: the switch and the overlay for manual cards,
     * the click area for smart cards.
     */
    class ManualAndSmartViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_background;
        TextView tv_item_name;
        AnimCardView card_view_scene_card;
        ImageView iv_switch;
        View click_area;
        View gray_bg;

        ManualAndSmartViewHolder(View itemView) {
            super(itemView);
            if (viewType == TYPE_MANUAL) {
                iv_background = itemView.findViewById(R.id.iv_manual_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_manual_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_manual_card);
                click_area = itemView.findViewById(R.id.click_area);
            } else {
                iv_background = itemView.findViewById(R.id.iv_smart_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_smart_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_smart_card);
                iv_switch = itemView.findViewById(R.id.iv_smart_switch);
                gray_bg = itemView.findViewById(R.id.gray_bg);
            }
            // Replaces the card's size from the layout with the measured width and height, so
            // every card is the same size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWight, itemHeight);
            card_view_scene_card.setLayoutParams(layoutParams);
        }
    }
}
