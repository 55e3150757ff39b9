package com.talletia.iptvclient.android.common.eventbus.magazine;

import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;

import java.util.ArrayList;

/**
 * Tells the magazine pages what changed: the home magazines, or the magazine being made.
 */
public class RefreshHomeMagazineEvent {

    public enum RefreshHomeMagazineEventType {
        REFRESH_HOME_MAGAZINE, REFRESH_CREATE_MAGAZINE
    }

    private final RefreshHomeMagazineEventType eventType;

    public RefreshHomeMagazineEvent(RefreshHomeMagazineEventType eventType) {
        this.eventType = eventType;
    }

    private ArrayList<CustomMagazineMovie> movieList;

    /** The programmes chosen for the magazine being made. */
    public ArrayList<CustomMagazineMovie> getMovieList() {
        return movieList;
    }

    public void setMovieList(ArrayList<CustomMagazineMovie> movieList) {
        this.movieList = movieList;
    }

    public RefreshHomeMagazineEventType getEventType() {
        return eventType;
    }
}
