/*
 * Extends the movie detail page with an episode grid. When the detail arrives, it sets up a
 * five-column list and asks the VOD service for up to 500 child programmes of the series in one
 * page, then fills a shared episode list from the reply. The grid, the play button and the adapter
 * all read that list and the selected index. Choosing an episode stores its index, redraws the
 * grid so only that cell is marked selected, and starts playback with the episode's code, the
 * series code and the episode name.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

/**
 * A series' detail page: the programme's detail with its episodes. An episode tapped plays; play
 * starts the episode chosen last, the first one before any is chosen.
 */
public class DetailSeriesFragment extends DetailMovieFragment {

    private static final String LOG_TAG = "DetailSeriesFragment";

    /**
     * Filled only by the service reply, so it stays empty until then or when the reply fails; the
     * play guard and the item count both rely on that.
     */
    private final ArrayList<JSONObject> mEpisodes = new ArrayList<JSONObject>();
    /**
     * Index into mEpisodes of the highlighted episode; it starts at 0 so play takes the first
     * episode, and it is not reset when the list reloads.
     */
    private int mSelectedEpisode = 0;
    private EpisodeAdapter mAdapter;

    @Override
    protected void onDetailLoaded(JSONObject programme) {
        RecyclerView episodesView = (RecyclerView) mTheView.findViewById(R.id.rv_episodes);
        episodesView.setVisibility(View.VISIBLE);
        episodesView.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        mAdapter = new EpisodeAdapter();
        episodesView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageno", "1");
        params.put("numperpage", "500");
        params.put("seriesprogramcode", mProgramCode);
        new SDKVodMgr().getSeriesChildList(params, new SDKVodMgr.OnSeriesChildListReturnListener() {
            @Override
            public void onSeriesChildListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(LOG_TAG, "episodes returncode=" + returncode);
                // Drops failed replies and replies that arrive after the fragment has left its
                // activity, so the list and adapter are not touched then.
                if (!TextUtils.equals(returncode, "0") || getActivity() == null) {
                    return;
                }
                // Cleared before parsing, so a malformed element part way through leaves only the
                // episodes read before it, and a missing data array leaves the list empty.
                mEpisodes.clear();
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        mEpisodes.add(array.getJSONObject(i));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "episodes: " + e.getMessage());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPlayClicked() {
        // Guards the empty list: before any episodes arrive, 0 < 0 fails and play does nothing.
        if (mSelectedEpisode < mEpisodes.size()) {
            playEpisode(mSelectedEpisode);
        }
    }

    @Override
    protected String getFavoriteType() {
        return "4";
    }

    private void playEpisode(int index) {
        mSelectedEpisode = index;
        JSONObject episode = mEpisodes.get(index);
        // Rebinds every cell so the old selection loses its selected state and the new one gains
        // it.
        mAdapter.notifyDataSetChanged();
        play(episode.optString("programcode"), mProgramCode, episode.optString("programname"));
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_episode_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView txtEpisode = (TextView) holder.itemView.findViewById(R.id.txt_episode);
            txtEpisode.setText(mEpisodes.get(position).optString("seriesnum"));
            txtEpisode.setSelected(position == mSelectedEpisode);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the position captured at bind time; each notifyDataSetChanged rebinds
                    // the cells, which refreshes this captured value.
                    playEpisode(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mEpisodes.size();
        }
    }
}
