/*
 * Feeds a grid of past search keywords that can be collapsed or expanded. getCount picks how many
 * cells to show from the list size and the mShowAll flag, adding one blank cell when that keeps
 * rows even. getView binds each cell to its keyword, or to empty text for that padding cell, and
 * colours it by the theme flag. The theme, show-all and delete flags are plain fields read on the
 * next getCount or getView call.
 */
package com.talletia.iptvclient.android.mobile.search.adapter;

import android.content.Context;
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

public class SearchKeyWordHistoryAdapter extends BaseAdapter {
    private static final int DEFAULT_NUMBER = 10;
    /**
     * Cells shown while collapsed; DEFAULT_NUMBER is the cap when expanded.
     */
    private final int DEFAULT_ROW_COUNT = 8;

    private LayoutInflater mInflater = null;
    private ArrayList<String> mHistoryList;

    private Context mCtenxt;
    private boolean delete = false;
    private SupportActivity _mActivity;
    /**
     * When false and the history is longer than the collapsed size, only DEFAULT_ROW_COUNT cells
     * are shown.
     */
    public boolean mShowAll = false;
    private boolean isDarkTheme = false;

    public void updateTheme(boolean isSamll) {
        isDarkTheme = isSamll;
    }

    public void setShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    public boolean getShowAll() {
        return mShowAll;
    }

    /**
     * Only stored and returned here; nothing in this adapter reads it while binding cells.
     */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public SearchKeyWordHistoryAdapter(Context context, ArrayList<String> list) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHistoryList = list;
        mCtenxt = context;
    }

    public int getCount() {
        // Examples: 6 entries give 6 cells; 7 give 8 with a blank last cell; 12 give 8 collapsed
        // and 10 expanded.
        int rowCount = 0;
        if (mHistoryList.size() == 0) {
            rowCount = 0;
        } else {
            if (mHistoryList.size() % 2 == 0) {
                if (mHistoryList.size() > DEFAULT_ROW_COUNT) {
                    if (mShowAll) {
                        if (mHistoryList.size() <= DEFAULT_NUMBER)
                            rowCount = mHistoryList.size();
                        else
                            rowCount = DEFAULT_NUMBER;
                    } else {
                        rowCount = DEFAULT_ROW_COUNT;
                    }
                } else {
                    rowCount = mHistoryList.size();
                }
            } else {
                // Odd sizes of 9 or more land here; expanded, a size of 9 becomes 10 cells with
                // position 9 blank, and larger sizes are cut to 10.
                if (mHistoryList.size() > DEFAULT_ROW_COUNT - 1) {
                    if (mShowAll) {
                        if (mHistoryList.size() <= DEFAULT_NUMBER - 1)
                            rowCount = mHistoryList.size() + 1;
                        else
                            rowCount = DEFAULT_NUMBER;
                    } else {
                        rowCount = DEFAULT_ROW_COUNT;
                    }

                } else {
                    rowCount = mHistoryList.size() + 1;
                }

            }
        }

        return rowCount;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // Every cell reports the same id of 0, so ids cannot tell cells apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_item, null);
            holder = new HistoryViewHolder();
            holder.historyLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_search_history_item);
            holder.historyText = (TextView) convertView
                    .findViewById(R.id.search_history_txt01);
            ViewUtils3.adapt(convertView.findViewById(R.id.ll_search_history_item));
            ViewUtils3.adapt(holder.historyText);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Only the padding cell added by getCount has position == size; real entries are always
        // below it.
        if (position == mHistoryList.size()) {
            // 如果是补充一个空位,则显示只是一个空
            holder.historyText.setText("");

        } else {
            // 填充历史记录文字
            String searchStr = mHistoryList.get(position);
            holder.historyText.setText(searchStr);
        }
        // Colour is set for every cell, including blanks, so a recycled view never keeps the other
        // theme's colour.
        if (isDarkTheme)
            holder.historyText.setTextColor(SkinManager.getInstance()
                    .getColor(R.color.search_small_color));
        else
            holder.historyText.setTextColor(SkinManager.getInstance()
                    .getColor(R.color.search_most_color));
        // When _mActivity is set, the text view's background is registered with the theme colour
        // so it follows later skin changes.
        if (isDarkTheme) {
            if (_mActivity != null)
                _mActivity.dynamicAddSkinEnableView(holder.historyText,
                        "background",
                        R.color.search_small_color);
        } else {
            if (_mActivity != null)
                _mActivity.dynamicAddSkinEnableView(holder.historyText,
                        "background",
                        R.color.search_most_color);
        }
        return convertView;
    }

    class HistoryViewHolder extends ItemHolder {
        LinearLayout historyLayout;
        TextView historyText;
    }

}
