/*
 * Adapts a list of PlayerBundleBean entries into list rows that show each entry's name, with at
 * most four rows. Each row is inflated once, sized to the parent's measured height and then reused
 * through a holder kept in the view's tag. Its text colours come from a light or dark palette
 * chosen by the theme value, which switchTheme can change later so that the rows are rebound.
 */
package com.talletia.iptvclient.android.common.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.PlayerBundleBean;
import unnamed.ViewUtils3;

/**
 * 播放列表适配器
 */
public class AdapterPlayBundleBean extends BaseAdapter {
    private static final String TAG = AdapterPlayBundleBean.class.getSimpleName();
    /**
     * The caller's list is held by reference, so later changes to it show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<PlayerBundleBean> malstPlayerBundleBeanList;
    private Context mContext;
    /**
     * 0 selects the light palette; any other value selects the dark one.
     */
    private int miThemeType = 0;

    public AdapterPlayBundleBean(Context context, final ArrayList<PlayerBundleBean> alstPlayerBundleBeanList, int iThemeType) {
        this.mContext = context;
        this.malstPlayerBundleBeanList = alstPlayerBundleBeanList;
        this.miThemeType = iThemeType;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows; otherwise the size is capped at four, so six entries give 4
        // and three give 3.
        return malstPlayerBundleBeanList == null ? 0 : malstPlayerBundleBeanList.size() > 4 ? 4 : malstPlayerBundleBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position outside the list throws from get.
        return malstPlayerBundleBeanList == null ? null : malstPlayerBundleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundleItemHolder holder = null;
        if (convertView == null) {
            holder = new BundleItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.program_edit_item, null);
            holder.programText = (TextView) convertView.findViewById(R.id.txt_program);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.img_close);
            ViewUtils3.adjustView(convertView);
            ViewUtils3.adjustView(holder.programText);
            ViewUtils3.adjustView(holder.closeIcon);
            // Each row takes the parent's full measured height, so one visible row fills the
            // list's height; before the parent has been measured this height is 0.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getMeasuredHeight());
            convertView.setLayoutParams(param);
            // The holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (BundleItemHolder) convertView.getTag();
        }
        // Colours are set on every bind, not only at inflate time, so recycled rows pick up a
        // theme change.
        if (0 == miThemeType) {
            holder.programText.setBackgroundColor(mContext.getResources().getColor(R.color.multiplayer_add_programitem_txt_background_light));
            holder.programText.setTextColor(mContext.getResources().getColor(R.color.multiplayer_add_programitem_txt_color_light));
        } else {
            holder.programText.setBackgroundColor(mContext.getResources().getColor(R.color.multiplayer_add_programitem_txt_background_dark));
            holder.programText.setTextColor(mContext.getResources().getColor(R.color.multiplayer_add_programitem_txt_color_dark));
        }
        // 设置显示内容
        holder.programText.setText(malstPlayerBundleBeanList.get(position).getName());
        return convertView;
    }

    class BundleItemHolder {
        /** 标题显示textview */
        TextView programText;
        /** 关闭按钮 */
        ImageView closeIcon;
    }

    /**
     * Stores the new theme and asks the list to rebind its visible rows, which reapplies the
     * colours in getView.
     */
    public void switchTheme(int iThemeType) {
        miThemeType = iThemeType;
        notifyDataSetChanged();
    }
}
