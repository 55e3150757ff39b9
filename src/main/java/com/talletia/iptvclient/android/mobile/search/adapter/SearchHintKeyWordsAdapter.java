/*
 * Renders a hint list held by reference from the caller. Each row shows the hint's content name,
 * with the first place the typed text appears in it coloured in the theme colour. updateTheme and
 * setCurrentEditTxt only store values; they take effect on the next getView, which the caller
 * triggers with notifyDataSetChanged.
 */
package com.talletia.iptvclient.android.mobile.search.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.SearchContentInfo;

/**
 * The keywords the search server suggests while a keyword is typed, the typed part marked in
 * each.
 */
public class SearchHintKeyWordsAdapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * The caller's own list, not a copy; SearchFragmentNew refills it in place.
     */
    private final ArrayList<SearchContentInfo> mHints;
    private String mCurrentEditTxt = "";
    private boolean mIsDarkTheme = false;

    public SearchHintKeyWordsAdapter(Activity context, ArrayList<SearchContentInfo> hints) {
        mActivity = context;
        mHints = hints;
    }

    /** Light text on the player's dark search panel. */
    public void updateTheme(boolean isDarkTheme) {
        mIsDarkTheme = isDarkTheme;
    }

    /** The text typed, marked in each hint. */
    public void setCurrentEditTxt(String editTxt) {
        // null is stored as empty, which getView treats as nothing to mark.
        mCurrentEditTxt = editTxt == null ? "" : editTxt;
    }

    @Override
    public int getCount() {
        return mHints.size();
    }

    @Override
    public Object getItem(int position) {
        return mHints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_hint_keyword_item, parent, false);
        }
        TextView txtHint = (TextView) convertView.findViewById(R.id.txt_hint);
        String hint = mHints.get(position).getContentName();
        // A hint with no name shows as an empty row instead of failing.
        SpannableString text = new SpannableString(hint == null ? "" : hint);
        // String.indexOf is case-sensitive and finds only the first match: typing ab over the hint
        // crab cake marks characters 2 and 3 only.
        int start = TextUtils.isEmpty(mCurrentEditTxt) ? -1 : text.toString().indexOf(mCurrentEditTxt);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.anhui_mobile_theme)),
                    start, start + mCurrentEditTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtHint.setText(text);
        // Set on every bind because rows are recycled and the theme may have changed since a row
        // was drawn.
        txtHint.setTextColor(mActivity.getResources().getColor(mIsDarkTheme ? R.color.search_small_color : R.color.black));
        return convertView;
    }
}
