/*
 * Shows a single-choice list popup of definition codes, each drawn as a readable label, and hands
 * the code of the tapped row to a callback. show stores the list it is given and builds the labels
 * from it in the same order, so a row position indexes that stored list. The callback is set
 * through setVideoSelectInstance; while it is unset, taps do nothing. A tap does not close the
 * popup by itself.
 */
package com.talletia.iptvclient.android.common.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import uni.jdxt.app.R;

/**
 * The list of definitions a programme is offered in; a tap picks one.
 */
public class VideoSelectPopwindow extends PopupWindow {

    public interface IVideoSelectedCallBack {
        void onVideoSelected(String strdefinition);
    }

    private final Context mContext;
    private final ListView mListView;
    private IVideoSelectedCallBack mCallBack;
    private ArrayList<String> mDefinitions = new ArrayList<String>();

    public VideoSelectPopwindow(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        mListView.setBackgroundColor(context.getResources().getColor(R.color.player_popup_bg));
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the stored list, not the labels, so the callback gets the raw code such as
                // "4" rather than its label.
                if (mCallBack != null && position < mDefinitions.size()) {
                    mCallBack.onVideoSelected(mDefinitions.get(position));
                }
            }
        });
    }

    public void setVideoSelectInstance(IVideoSelectedCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Shows the definitions, the one playing checked, at x, y of parent.
     */
    public void show(ArrayList<String> definitions, String current, View parent, int gravity, int x, int y) {
        // A null list becomes empty and gives an empty popup; otherwise the caller's list itself
        // is kept, not copied.
        mDefinitions = definitions == null ? new ArrayList<String>() : definitions;
        ArrayList<String> labels = new ArrayList<String>();
        for (String definition : mDefinitions) {
            labels.add(mContext.getString(labelOf(definition)));
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_single_choice, labels));
        // indexOf gives -1 when current is null or not offered, and then no row is checked. For
        // example, definitions ["1","4"] with current "4" show the play_vedio_type_sd and
        // play_vedio_type_hd labels, with row 1 checked.
        int checked = mDefinitions.indexOf(current);
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
        showAtLocation(parent, gravity, x, y);
    }

    private static int labelOf(String definition) {
        if ("2".equals(definition)) {
            return R.string.play_vedio_type_sd_h;
        } else if ("4".equals(definition)) {
            return R.string.play_vedio_type_hd;
        } else if ("5".equals(definition)) {
            return R.string.play_vedio_type_local;
        } else if ("6".equals(definition)) {
            return R.string.play_vedio_type_hc;
        }
        // Any code not matched above, "1" included, gets the plain SD label.
        return R.string.play_vedio_type_sd;
    }
}
