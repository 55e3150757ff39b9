/*
 * Lists skin themes, each with a title and logo image, and highlights the one whose file name
 * matches the selection set through setSelectSkinFileName. The first row also shows its
 * description view, and the other rows hide it. Setting the selection does not refresh rows, so
 * callers refresh the list after setting it.
 */
package com.talletia.iptvclient.android.mobile.customization.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.SkinTheme;

/**
 * 换肤适配器
 */
public class AdapterCustomTheme extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<SkinTheme> mThemeList;
    /**
     * Null until set; compared against each theme's fileName.
     */
    private String mSelectSkinFileName;

    public AdapterCustomTheme(Context context, List<SkinTheme> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mThemeList = data;
    }

    @Override
    public int getCount() {
        return mThemeList == null ? 0 : mThemeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mThemeList == null ? null : mThemeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.custom_theme_item, null);
            viewHolder = new ThemeViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_theme_name);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.tv_theme_logo);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_theme_desc);
            viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.custom_theme_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder) convertView.getTag();
        }

        // Visibility is set for every position because a recycled row may come from position 0.
        if (position == 0) {
            viewHolder.desc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.desc.setVisibility(View.GONE);
        }

        viewHolder.name.setText(mThemeList.get(position).title);
        viewHolder.logo.setImageResource(mThemeList.get(position).imageRes);

        // TextUtils.equals is null-safe, so while nothing is selected, a theme whose fileName is
        // null is also highlighted.
        if (TextUtils.equals(mSelectSkinFileName, mThemeList.get(position).fileName)) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.theme_item_foucs);
        } else {
            // Clearing the background removes a highlight that a recycled row may carry from a
            // selected theme.
            viewHolder.itemLayout.setBackgroundDrawable(null);
        }

        return convertView;
    }

    public String getSelectSkinFileName() {
        return mSelectSkinFileName;
    }

    public void setSelectSkinFileName(String selectSkinFileName) {
        this.mSelectSkinFileName = selectSkinFileName;
    }

    static class ThemeViewHolder {
        public TextView name;
        public ImageView logo;
        public TextView desc;
        public LinearLayout itemLayout;
    }
}
