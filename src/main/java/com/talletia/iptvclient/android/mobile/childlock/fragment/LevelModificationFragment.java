/*
 * Shows the six levels of LEVELS as a single-choice list and keeps the chosen row's position in
 * mCurrentPosition. The owning page reads and sets that position, turns editing on with setIsEdit
 * and reads the level with getCurrenLevel. Taps change the choice only while editing is on.
 */
package com.talletia.iptvclient.android.mobile.childlock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

/**
 * The parental control level: the rating up to which programmes are shown without the parental
 * password. While the parental control page edits it, a tap on a level chooses it.
 */
public class LevelModificationFragment extends SupportFragment {

    /** The levels, lowest first. */
    private static final int[] LEVELS = { 0, 1, 2, 3, 4, 5 };

    /**
     * An index into LEVELS, not a level itself; countPosition turns a level into one.
     */
    private int mCurrentPosition;

    private boolean mIsEdit;

    private final LevelAdapter mAdapter = new LevelAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_modification, container, false);
        ListView list = (ListView) view.findViewById(R.id.level_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mIsEdit) {
                    // Redrawing every row is what moves the check, because getView checks only the
                    // row equal to mCurrentPosition.
                    mCurrentPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public int getCurrentpositon() {
        return mCurrentPosition;
    }

    public void setCurrentpositon(int position) {
        mCurrentPosition = position;
    }

    /** The position of a level in the list (0 for a level not in it). */
    public int countPosition(int level) {
        // Because LEVELS runs 0 to 5 in order, level 3 gives position 3; a level such as 9 gives
        // 0, the lowest level's position.
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                return i;
            }
        }
        return 0;
    }

    /** The level at the chosen position. */
    public int getCurrenLevel() {
        // After a tap on the third row mCurrentPosition is 2, so this returns LEVELS[2], which is
        // 2.
        return LEVELS[mCurrentPosition];
    }

    private class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return LEVELS.length;
        }

        @Override
        public Object getItem(int position) {
            return LEVELS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so its text and check state are both set below
            // and nothing from its old position stays.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
            row.setText(parent.getContext().getString(R.string.limit_level_name, LEVELS[position]));
            row.setChecked(position == mCurrentPosition);
            return row;
        }
    }
}
