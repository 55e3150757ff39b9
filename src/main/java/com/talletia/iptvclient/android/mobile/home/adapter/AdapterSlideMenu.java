/*
 * Backs the left slide menu with the tab list taken from TabHostManager when the adapter is built.
 * Each row shows the item's title and icon. A separator line appears on exactly one computed
 * position, and the selected position is marked through setSelected. updateLineView finds that
 * separator position from where the SETTING or SHARE tab sits. isEnabled turns off items whose
 * title is "line".
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.MenuItem2;
import unnamed.ViewUtils3;

/**
 * 左侧菜单adapter
 */
public class AdapterSlideMenu extends BaseAdapter
{
    private final static String LOG_TAG = "AdapterSlideMenu";
    private List<MenuItem2> mItemList;
    /**
     * -1 means no row is selected yet. Callers update it with setSelectPosition and then refresh
     * the list.
     */
    private int mSelectPosition = -1;
    private int mLinePosition = 0;
    /**
     * Titles listed here are shown but cannot be clicked, as checked in isEnabled.
     */
    private static String[] sideGroups = new String[] { "line" };
    LayoutInflater mInflater;

    static class SlideMenuViewHolder
    {
        LinearLayout itemLayout;
        TextView nameText;
        ImageView iconImage;
        LinearLayout lineLayout;
    }

    public AdapterSlideMenu(Context context)
    {
        super();

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter reads from the list returned here. Call updateLineView again after that list
        // changes.
        mItemList = TabHostManager.getInstance().getTabList();
        updateLineView();
    }

    /**
     * Searches with a probe MenuItem2 that carries only a tabName, so it depends on how MenuItem2
     * defines equality. If SETTING is at index 5, the line goes on row 4. Otherwise the row before
     * SHARE is used, and failing that, the last row. With an empty list the position is -1, and no
     * row shows the line.
     */
    public void updateLineView() {
        MenuItem2 currentMenuItem = new MenuItem2();
        currentMenuItem.tabName = TabHostManager.TabName.SETTING;
        if (mItemList.indexOf(currentMenuItem) != -1) {
            mLinePosition = mItemList.indexOf(currentMenuItem) - 1;
        } else {
            currentMenuItem = new MenuItem2();
            currentMenuItem.tabName = TabHostManager.TabName.SHARE;
            if (mItemList.indexOf(currentMenuItem) != -1) {
                mLinePosition = mItemList.indexOf(currentMenuItem) - 1;
            } else {
                mLinePosition = mItemList.size() - 1;
            }
        }
    }
    
    @Override
    public int getCount()
    {
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * Returns -1 when the tab is not in the menu. The lookup uses the same probe-item equality as
     * updateLineView.
     */
    public int getFragmentMenuIndex(TabHostManager.TabName name)
    {
        MenuItem2 currentMenuItem = new MenuItem2();
        currentMenuItem.tabName = name;
        return mItemList.indexOf(currentMenuItem);
    }


    @Override
    public MenuItem2 getItem(int arg0)
    {
        return mItemList != null ? mItemList.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2)
    {
        View v = arg1;
        SlideMenuViewHolder holder = null;
        if (v == null)
        {
            holder = new SlideMenuViewHolder();
            v = mInflater.inflate(R.layout.inf_slide_menu, null);
            holder.itemLayout = (LinearLayout) v.findViewById(R.id.slide_menu_item_llayout);
            holder.nameText = (TextView) v.findViewById(R.id.slide_menu_item_txt);
            holder.iconImage = (ImageView) v.findViewById(R.id.slide_menu_item_img);
            holder.lineLayout = (LinearLayout) v.findViewById(R.id.slide_menu_line_llayout);

            ViewUtils3.applySkin(holder.itemLayout);
            ViewUtils3.applySkin(holder.nameText);
            ViewUtils3.applySkin(holder.iconImage);
            ViewUtils3.applySkin(holder.lineLayout);

            v.setTag(holder);
        }
        else
        {
            holder = (SlideMenuViewHolder) v.getTag();
        }

        // The separator must be set on every bind, because a recycled row may have shown it for
        // another position.
        if (position == mLinePosition)
        {
            holder.lineLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.lineLayout.setVisibility(View.GONE);
        }

        holder.nameText.setText(mItemList.get(position).title);
        holder.iconImage.setImageResource(mItemList.get(position).iconRes);

        // Both the text and the icon get the selected state, so state-based drawables on either
        // can show the highlight. Every other row is reset to unselected.
        if (getSelectPosition() == position)
        {
            holder.nameText.setSelected(true);
            holder.iconImage.setSelected(true);
        }
        else
        {
            holder.nameText.setSelected(false);
            holder.iconImage.setSelected(false);
        }

        return v;
    }

    public int getSelectPosition()
    {
        return mSelectPosition;
    }

    public void setSelectPosition(int mSelectPosition)
    {
        this.mSelectPosition = mSelectPosition;
    }

    @Override
    public boolean isEnabled(int position)
    {
        boolean enabled = true;

        // A title match with sideGroups disables the row. Only rows that pass this check fall
        // through to BaseAdapter's own isEnabled.
        for (int i = 0; i < sideGroups.length; i++)
        {
            if ((getItem(position) != null) && sideGroups[i].equals(getItem(position).title))
            {
                enabled = false;
                break;
            }
        }

        if (enabled)
        {
            enabled = super.isEnabled(position);
        }

        return enabled;
    }

}
