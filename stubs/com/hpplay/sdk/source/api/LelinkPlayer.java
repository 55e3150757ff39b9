// Stand-in for the Lelink cast SDK's (com.hpplay) LelinkPlayer: it casts to the receivers it is
// connected to. A cast receiver is a device that can't be had here, so it is connected to none,
// and the play commands have nobody to reach.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {

    private ILelinkPlayerListener listener;
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.listener = listener;
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<LelinkServiceInfo>();
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void seekTo(int position) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
