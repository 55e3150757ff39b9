/*
 * Shows a list of menu rows, each with an icon and a title, and reports a tap on a row to one
 * registered listener along with that row's position. The row whose target is AccountFragment
 * shows the stored user name when logged in, and a fixed account label otherwise. RecyclerView
 * creates row holders and then reuses them as the list scrolls, so every bind sets the title again
 * and attaches a fresh click handler.
 */
package com.talletia.iptvclient.android.mobile.user.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.user.fragment.AccountFragment;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.LoginState;
import unnamed.MineMenuItemInfo;
import unnamed.UserPreference;
import unnamed.ViewInitUtils;

public class AdapterMineMenu extends RecyclerView.Adapter<AdapterMineMenu.MineMenuViewHolder> {

    /**
     * Receives the tapped row view and the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private Context mContext;
    /**
     * Can be null, in which case getItemCount reports zero rows.
     */
    private List<MineMenuItemInfo> mLstMenuItems;
    private UserPreference mPreference;

    public AdapterMineMenu(Context context, List<MineMenuItemInfo> lstMenuItems) {
        mContext = context;
        mLstMenuItems = lstMenuItems;
        // Built once and read only when binding the account row, to get the user name.
        mPreference = new UserPreference(mContext);
    }

    @Override
    public MineMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mine_menu_item, parent, false);
        return new MineMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineMenuViewHolder holder, int iPosition) {
        holder.imgMenuIcon.setImageResource(mLstMenuItems.get(iPosition).iconResId);
        // This compares Class objects by identity, so only items whose target is exactly
        // AccountFragment get a title that depends on login state.
        if (mLstMenuItems.get(iPosition).targetClass == AccountFragment.class) {
            if (LoginState.isLoggedIn()) {
                holder.txtMenuTitle.setText(mPreference.getUserName());
            } else {
                holder.txtMenuTitle.setText(R.string.tab_name_account);
            }
        } else {
            holder.txtMenuTitle.setText(mLstMenuItems.get(iPosition).titleResId);
        }
        // Holders are reused, so the handler is attached again on each bind; otherwise a reused
        // row would report the position of the item it showed before.
        setOnClickListener(holder, iPosition);
    }

    @Override
    public int getItemCount() {
        return null == mLstMenuItems ? 0 : mLstMenuItems.size();
    }

    /**
     * The position is copied into the handler when the row is bound.
     */
    private void setOnClickListener(MineMenuViewHolder holder, final int position) {
        holder.rlayItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Finds the child views once, when the holder is created, so that binding does not search the
     * layout again.
     */
    public static class MineMenuViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlayItemRoot;
        private View vItemSeparator;
        private ImageView imgItemArrows;
        private ImageView imgMenuIcon;
        private TextView txtMenuTitle;

        public MineMenuViewHolder(View itemView) {
            super(itemView);

            rlayItemRoot = (RelativeLayout) itemView.findViewById(R.id.rlayout_mine_menu_item_root);

            imgMenuIcon = (ImageView) itemView.findViewById(R.id.ivew_mine_menu_icon);
            txtMenuTitle = (TextView) itemView.findViewById(R.id.txtvew_mine_menu_title);
            imgItemArrows = (ImageView) itemView.findViewById(R.id.ivew_mine_menu_title_arrows);
            vItemSeparator = itemView.findViewById(R.id.vew_item_separator);

            ViewInitUtils.initView(rlayItemRoot);
            ViewInitUtils.initView(imgMenuIcon);
            ViewInitUtils.initView(txtMenuTitle);
            ViewInitUtils.initView(imgItemArrows);
            ViewInitUtils.initView(vItemSeparator);
        }
    }

}
