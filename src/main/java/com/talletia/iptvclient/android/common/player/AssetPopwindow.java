/*
 * Shows one list popup over the player for its audio tracks, video tracks or subtitle switch, and
 * passes a tap back to the player as a choice. show fills the list for the kind asked for and
 * remembers that kind in mType. select later reads mType to decide what the tapped row means, so
 * show has to run before a tap is handled. Each tap selects first and then closes the popup.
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

import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;

import java.util.ArrayList;

import uni.jdxt.app.R;

/**
 * The audio tracks, video tracks or subtitle switch of what the player plays; a tap selects one.
 * The player names its calls its own way: setPlaylist lists the audio tracks, addPlaylist the
 * video tracks, hasFeature selects an audio track and canPlayFormat a video track.
 */
public class AssetPopwindow extends PopupWindow {

    private final Context mContext;
    private final IBasePlayer mPlayer;
    private final ListView mListView;
    private AssetType mType;

    public AssetPopwindow(Context context, IBasePlayer player) {
        super(context);
        mContext = context;
        mPlayer = player;
        mListView = new ListView(context);
        mListView.setBackgroundColor(context.getResources().getColor(R.color.player_popup_bg));
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background goes with the outside-touchable and focusable flags below, so
        // that a touch outside the list closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
                dismiss();
            }
        });
    }

    public void show(View parent, int gravity, int x, int y, AssetType type) {
        mType = type;
        // Starts empty. For audio or video this list is handed to the player, and whatever it
        // holds after the call becomes the rows, so a tapped position is an index into the
        // player's own track order.
        ArrayList<String> items = new ArrayList<String>();
        if (type == AssetType.Asset_Audio) {
            mPlayer.setPlaylist(items);
        } else if (type == AssetType.Asset_Video) {
            mPlayer.addPlaylist(items);
        } else {
            // The order of these two rows fixes their meaning in select: row 0 turns subtitles on
            // and row 1 turns them off.
            items.add(mContext.getString(R.string.player_subtitle_on));
            items.add(mContext.getString(R.string.player_subtitle_off));
        }
        mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items));
        showAtLocation(parent, gravity, x, y);
    }

    private void select(int position) {
        if (mType == AssetType.Asset_Audio) {
            mPlayer.hasFeature(position);
        } else if (mType == AssetType.Asset_Video) {
            mPlayer.canPlayFormat(position);
        } else if (position == 0) {
            mPlayer.enableSubtitle();
        } else {
            mPlayer.disableSubtitle();
        }
    }
}
