/*
 * Loads a series' episodes and lets the user add one to, or remove one from, the multi-screen play
 * list. The constructor builds a bottom popup whose grid is bound to the episode numbers, then
 * starts loading at once. The load callback fills two parallel lists, so a grid position indexes
 * straight into the episode objects. It then tells the listener whether any loaded. show() opens
 * the popup and reports it. Each dismissal reports the hide, and so does picking an episode, since
 * a pick dismisses the popup.
 */
package com.talletia.iptvclient.android.mobile.search.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.EmptyFlagBean;
import unnamed.MulitScreenManager;
import unnamed.PlayerBundleBean;
import unnamed.VodProgramBean;

/**
 * The episodes of a series found by a search, to pick for multi-screen play: they load at once
 * (the listener is told whether they did), show() shows them over the list, and an episode tapped
 * is picked, or dropped when picked already.
 */
public class SearchSeriesEpisodesMulitiScreenView {

    private static final String LOG_TAG = "SearchSeriesEpisodesMulitiScreenView";

    public interface IVODMulitiScreenOption {
        void onEpisodesLoaded();

        void onEpisodesLoadFailed();

        void onShowMulitScreen();

        void onHideMulitScreen();
    }

    private final VodProgramBean mSeries;
    private final IVODMulitiScreenOption mListener;
    /**
     * Index i here and in mEpisodeNumbers come from the same reply element, so grid position i
     * maps to episode i.
     */
    private final ArrayList<JSONObject> mEpisodes = new ArrayList<JSONObject>();
    private final ArrayList<String> mEpisodeNumbers = new ArrayList<String>();
    private final PopupWindow mPopupWindow;

    public SearchSeriesEpisodesMulitiScreenView(Activity activity, RecyclerView anchor, boolean isSmall,
                                                VodProgramBean series, IVODMulitiScreenOption listener) {
        mSeries = series;
        mListener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.search_series_episodes_view, null);
        view.setBackgroundColor(activity.getResources().getColor(
                isSmall ? R.color.multiplayer_theme_bg_dark : R.color.search_vod_select_bg));
        GridView gridView = (GridView) view.findViewById(R.id.gv_episodes);
        gridView.setAdapter(new ArrayAdapter<String>(activity, R.layout.detail_episode_item, R.id.txt_episode, mEpisodeNumbers));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                pick(mEpisodes.get(position));
            }
        });
        // The popup takes focus. The dismiss listener below fires for each close, whether from a
        // pick, dismiss() or a touch outside.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mListener.onHideMulitScreen();
            }
        });
        loadEpisodes((ArrayAdapter<?>) gridView.getAdapter());
    }

    private void loadEpisodes(final ArrayAdapter<?> adapter) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageno", "1");
        // One request of up to 500 episodes, so episodes beyond that are never listed.
        params.put("numperpage", "500");
        params.put("seriesprogramcode", mSeries.getProgramCode());
        new SDKVodMgr().getSeriesChildList(params, new SDKVodMgr.OnSeriesChildListReturnListener() {
            @Override
            public void onSeriesChildListReturn(String returncode, String errormsg, String data) {
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    // The return code is tested in the loop condition, so a code other than "0"
                    // adds nothing and ends as a load failure.
                    for (int i = 0; TextUtils.equals(returncode, "0") && array != null && i < array.length(); i++) {
                        mEpisodes.add(array.getJSONObject(i));
                        mEpisodeNumbers.add(array.getJSONObject(i).optString("seriesnum"));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "episodes: " + e.getMessage());
                }
                // Success means at least one episode was added. A parse error after some episodes
                // still counts as loaded.
                if (mEpisodes.isEmpty()) {
                    mListener.onEpisodesLoadFailed();
                } else {
                    adapter.notifyDataSetChanged();
                    mListener.onEpisodesLoaded();
                }
            }
        });
    }

    /**
     * Builds a play entry from the episode's code, name and type, tagged with the series code. If
     * the manager already holds it, every play list entry with the same code is removed. The loop
     * runs backwards so removals do not shift entries it has still to check. Otherwise the entry
     * goes to the front.
     */
    private void pick(JSONObject episode) {
        PlayerBundleBean bean = new PlayerBundleBean();
        bean.setCode(episode.optString("programcode"));
        bean.setName(episode.optString("programname"));
        bean.setType(episode.optString("programtype"));
        bean.setSeriesCode(mSeries.getProgramCode());
        List<PlayerBundleBean> playList = MulitScreenManager.getInstance().getPlayList();
        if (MulitScreenManager.getInstance().contains(bean)) {
            for (int i = playList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(playList.get(i).getCode(), bean.getCode())) {
                    playList.remove(i);
                }
            }
        } else {
            playList.add(0, bean);
        }
        // Posted after the play list changes. The dismiss() that follows also sends
        // onHideMulitScreen.
        EventBus.getDefault().post(new EmptyFlagBean());
        dismiss();
    }

    public void show(RecyclerView anchor) {
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        mListener.onShowMulitScreen();
    }

    public void dismiss() {
        // Closing a popup that is not showing does nothing, so no extra hide is reported.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
