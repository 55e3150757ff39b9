/*
 * Feeds a grid of up to ten hot search keywords, one cell per keyword, each showing a rank number
 * next to the keyword text. getCount pads an odd-sized list with one blank cell so rows come out
 * full. getView inflates and caches a holder per cell, then styles the rank badge by position and
 * colours the text by the dark-theme flag set through updateTheme. The flag is only read while
 * cells are bound, so a theme change shows once the grid rebuilds its views.
 */
package com.talletia.iptvclient.android.mobile.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ItemHolder;
import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class SearchHotKeyWordAdapter extends BaseAdapter {
    /**
     * Upper limit on cells shown; keywords past the tenth are never displayed.
     */
    private static final int DEFAULT_NUMBER = 10;

    private ArrayList<String> mHotList;
    private Activity mActivity;
    protected SupportActivity _mActivity;
    private boolean mIsDarkTheme = false;

    public SearchHotKeyWordAdapter(Activity context, ArrayList<String> list) {
        this.mActivity = context;
        this.mHotList = list;
    }

    /**
     * Only stores the flag; cells already bound keep their old colours until getView runs for them
     * again.
     */
    public void updateTheme(boolean isSamll) {
        mIsDarkTheme = isSamll;
    }

    @Override
    public int getCount() {
        // Even lists show min(size, 10) cells; odd lists get one extra blank cell, e.g. 5 keywords
        // give 6 cells, while 11 give 10.
        int count = 0;
        if (mHotList.size() == 0) {
            count = 0;
        } else {
            if (mHotList.size() % 2 == 0) {
                if (mHotList.size() <= DEFAULT_NUMBER)
                    count = mHotList.size();
                else
                    count = DEFAULT_NUMBER;
            } else {
                // An odd size of 9 or less is padded to the next even count; 11 or more is simply
                // cut to 10, so no blank cell is added then.
                if (mHotList.size() <= DEFAULT_NUMBER - 1) {
                    count = mHotList.size() + 1;
                } else {
                    count = DEFAULT_NUMBER;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the keyword string, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotKeyWordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HotKeyWordViewHolder();
            convertView = ((LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.search_most_searched_item, null);
            viewHolder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_layout);
            viewHolder.orderText = (TextView) convertView
                    .findViewById(R.id.search_most_searched_order);
            // Captured right after inflation, before any setTextColor call, so recycled cells past
            // the top three can get back the layout's original rank colour.
            viewHolder.orderDefaultColors = viewHolder.orderText.getTextColors();
            viewHolder.keywordText = (TextView) convertView
                    .findViewById(R.id.search_most_searched_txt);
            ViewUtils3.adapt(viewHolder.orderText);
            ViewUtils3.adapt(viewHolder.keywordText);
            ViewUtils3.adapt(convertView.findViewById(R.id.ll_search_hot_item));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotKeyWordViewHolder) convertView.getTag();
        }
        // Only the padding cell from getCount reaches position == size; hiding the rank keeps an
        // empty slot rather than a number with no keyword.
        if (position == mHotList.size()) {
            // 如果是补充一个空位,则都不显示 ，
            viewHolder.orderText.setVisibility(View.INVISIBLE);
            viewHolder.keywordText.setText("");
        } else {
            viewHolder.orderText.setVisibility(View.VISIBLE);
            viewHolder.orderText.setText(position + 1 + "");
            // The first three ranks each get their own badge drawable with white text; later ranks
            // share one drawable.
            if (position == 0) {
                viewHolder.orderText
                        .setBackgroundResource(R.drawable.search_hot_order_1);
                viewHolder.orderText.setTextColor(mActivity.getResources()
                        .getColor(R.color.white));
            } else if (position == 1) {
                viewHolder.orderText
                        .setBackgroundResource(R.drawable.search_hot_order_2);
                viewHolder.orderText.setTextColor(mActivity.getResources()
                        .getColor(R.color.white));
            } else if (position == 2) {
                viewHolder.orderText
                        .setBackgroundResource(R.drawable.search_hot_order_3);
                viewHolder.orderText.setTextColor(mActivity.getResources()
                        .getColor(R.color.white));
            } else {
                // Rank colour must be reset in both branches, because a recycled view may still
                // carry white text from a top-three cell.
                if (mIsDarkTheme) {
                    viewHolder.orderText
                            .setTextColor(mActivity.getResources().getColor(R.color.search_small_color));
                } else {
                    viewHolder.orderText.setTextColor(viewHolder.orderDefaultColors);
                }
                viewHolder.orderText
                        .setBackgroundResource(R.drawable.search_hot_order_other);
            }
            viewHolder.keywordText.setText(mHotList.get(position));
            if (mIsDarkTheme) {
                viewHolder.keywordText.setTextColor(mActivity.getResources()
                        .getColor(R.color.search_small_color));

            } else {
                // In the light theme the keyword colour comes from the current skin; when
                // _mActivity is set, the view is also registered so its textColor follows later
                // skin changes.
                viewHolder.keywordText.setTextColor(SkinManager.getInstance()
                        .getColor(R.color.select_stb));
                if (_mActivity != null)
                    _mActivity.dynamicAddSkinEnableView(
                            viewHolder.keywordText,
                            "textColor", R.color.select_stb);
            }

        }
        return convertView;
    }

    /**
     * Stored as the view tag so recycled cells skip the findViewById lookups.
     */
    class HotKeyWordViewHolder extends ItemHolder {
        LinearLayout itemLayout;
        TextView orderText;
        TextView keywordText;
        ColorStateList orderDefaultColors;
    }

}
