/*
 * Binds menu items, each with a title, icon and tab name, to rows of a slide menu. Rows for the
 * HOME, MINE, ACCOUNT and SHARE tabs get their menu layout disabled, and every other row gets it
 * enabled. Rows are recycled through a MenuViewHolder kept in each row's tag.
 */
package com.talletia.iptvclient.android.mobile.customization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.MenuItem2;
import unnamed.ViewUtils3;

/**
 * 选择菜单适配器
 */
public class AdapterSelectMenu extends BaseAdapter {

    private static final String LOG_TAG = "AdapterSelectMenu";

    LayoutInflater mInflater;

    private List<MenuItem2> mItemList;

    public AdapterSelectMenu(Context context, List<MenuItem2> itemList) {
        // The inflater comes from the given context; a null item list makes the adapter report
        // zero rows.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemList = itemList;
    }


    @Override
    public int getCount() {
        return mItemList != null ? mItemList.size() : 0;
    }


    @Override
    public MenuItem2 getItem(int arg0) {
        return mItemList != null ? mItemList.get(arg0) : null;
    }


    @Override
    public long getItemId(int arg0) {
        // Ids are positions.
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        MenuViewHolder holder = null;

        if (convertView == null) {
            holder = new MenuViewHolder();

            // Inflated with no parent, so the list does not apply the layout root's parameters.
            convertView = mInflater.inflate(R.layout.select_slide_menu, null);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.slide_menu_item_llayout);

            holder.titleText = (TextView) convertView.findViewById(R.id.slide_menu_item_txt);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.slide_menu_item_img);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.slide_menu_line_llayout);
            holder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.custom_menu_layout);


            // Touch effects are set once when the row is created and stay with it when it is
            // recycled.
            ViewUtils3.setTouchEffect(holder.itemLayout);
            ViewUtils3.setTouchEffect(holder.titleText);
            ViewUtils3.setTouchEffect(holder.iconImage);
            ViewUtils3.setTouchEffect(holder.lineLayout);


            convertView.setTag(holder);
        } else {

            holder = (MenuViewHolder) convertView.getTag();

        }

        holder.titleText.setText(mItemList.get(position).title);
        holder.iconImage.setImageResource(mItemList.get(position).iconRes);

        // Tab names are enum constants compared by identity. These four tabs have their layout
        // disabled; the else branch re-enables it so that a row recycled from one of them does not
        // stay disabled.
        if (mItemList.get(position).tabName == TabHostManager.TabName.HOME
                || mItemList.get(position).tabName == TabHostManager.TabName.MINE
                || mItemList.get(position).tabName == TabHostManager.TabName.ACCOUNT
                || mItemList.get(position).tabName == TabHostManager.TabName.SHARE) {
            holder.menuLayout.setEnabled(false);
        } else {
            holder.menuLayout.setEnabled(true);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so each lookup happens only once per inflated row.
     */
    class MenuViewHolder {
        LinearLayout itemLayout;
        TextView titleText;
        ImageView iconImage;
        LinearLayout lineLayout;
        RelativeLayout menuLayout;
    }
}
