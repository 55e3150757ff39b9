/*
 * Turns a list of MenuBean rows into AdaptiveItemView items for a scene menu. Each row shows the
 * bean's title plus either a text subtitle or, for subtitles starting "RGB:", a color swatch. Rows
 * that are disabled, or whose tag is in the list given to setDps, are drawn at 20% alpha.
 * ViewHolder caches child view lookups on each row view.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SceneMenuItemListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuBean> menuBeans;
    /**
     * Holds only the item view of the row most recently bound in getView; it is reassigned on
     * every call.
     */
    private AdaptiveItemView mAiv_menu;
    private List<String> mDpsMenu;

    public SceneMenuItemListAdapter(Context context, ArrayList<MenuBean> menuBeanLists) {
        // The caller's list is kept by reference, not copied.
        menuBeans = menuBeanLists;
        mContext = context;
        mDpsMenu = new ArrayList<>();
    }

    /**
     * Does not notify the adapter; callers must call notifyDataSetChanged for the change to be
     * redrawn.
     */
    public void setData(List<MenuBean> menuBeanLists) {
        menuBeans.clear();
        menuBeans.addAll(menuBeanLists);
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    /**
     * Tags accumulate across calls; nothing in this class clears or deduplicates them.
     */
    public void setDps(List<String> strings) {
        mDpsMenu.addAll(strings);
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.scene_menu_list_item_adaptive, null);
        }
        mAiv_menu = ViewHolder.get(convertView, R.id.aiv_menu);
        final MenuBean menuBean = getItem(position);
        mAiv_menu.setTitle(menuBean.getTitle());
        mAiv_menu.isImgColorMode(false);
        if (menuBean.isDisable()) {
            convertView.setAlpha(0.2F);
        } else {
            // Enabled items are still dimmed when their tag is among the setDps tags.
            boolean b = mDpsMenu.contains(menuBean.getTag());
            convertView.setAlpha(b ? 0.2F : 1F);
        }

        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            String subTitle = menuBean.getSubTitle().toString();
            // For "RGB:ff8800", split gives ["", "ff8800"], so strings[1] is the hex passed to
            // hexStringToColor. The item then switches to color mode instead of showing text.
            if (subTitle.startsWith("RGB:")) {
                String[] strings = subTitle.split("RGB:");
                subTitle = strings[1];
                mAiv_menu.isImgColorMode(true);
                mAiv_menu.setImgColorFilter(ColorTemperatureUtils.hexStringToColor(subTitle));
            } else {
                mAiv_menu.isImgColorMode(false);
                mAiv_menu.setSubtitle(String.valueOf(menuBean.getSubTitle()));
            }
        } else {
            // Clears any subtitle left over on a recycled row.
            mAiv_menu.setSubtitle("");
        }

        return convertView;
    }


    /**
     * Stores a SparseArray of child views in the row's tag, keyed by id, so findViewById runs once
     * per id per row. The row's tag must not be used for anything else.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
