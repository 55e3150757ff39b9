/*
 * Shows the Cast receiver's media queue as a list, marks the item now playing, and lets the user
 * either jump to another item or open the expanded controls for the current one. On create it
 * binds the views, wires the click handlers and calls queryDate. queryDate reads the queue from
 * GoogleCastManager, turns each MediaQueueItem's JSON into a MediaEntity and builds a fresh
 * MediaQueueAdpater. A session listener, registered only between onResume and onPause, reloads the
 * queue when a session starts or resumes and clears it when one ends. A remote media client
 * listener, handed over on item clicks, keeps the marked current item in step with playback.
 */
package com.talletia.iptvclient.android.common.googlecast.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.player.adapter.MediaQueueAdpater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.GoogleCastManager;
import unnamed.MediaEntity;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class MediaQueueActivity extends SupportActivity {
    private static final String LOG_TAG = "MediaQueueActivity";
    private ImageView imgClose;
    private TextView mTxtTitle;
    /**
     * Built anew by each queryDate call. It holds one entry per queue item that parsed without
     * error and whose toJson was non-null, so a row's position need not equal that item's index in
     * the receiver's queue.
     */
    private ArrayList<MediaEntity> mediaEntities;
    private ListView mListView;
    /**
     * Created only when queryDate gets a non-null queue, and null before that; every listener
     * checks it before refreshing the highlight.
     */
    private MediaQueueAdpater adapter;
    /**
     * The item GoogleCastManager last reported as current; it is passed to the adapter so the
     * playing row can be marked.
     */
    private MediaQueueItem currentQueueItem;
    private CastSession mCastSession;
    private MediaRouteButton castView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googlecast_media_queue_activity);
        // Views must be bound before setAction and queryDate run, because both dereference them.
        bindView();
        setAction();
        currentQueueItem = null;
        queryDate();
    }

    private void setAction() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clicking the row of the item already playing opens ExpandedControlsActivity; any other
        // row asks GoogleCastManager to jump to that entity and attaches
        // mRemoteMediaClientListener so the highlight follows. When the receiver reports no
        // current item, a click does nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaQueueItem mItem = GoogleCastManager.getInstance().getCurrentQueueItem();
                if (mediaEntities.get(position) != null && mItem != null) {
                    // Rows are matched to the playing item by queue item id, not by position.
                    if (mItem.getItemId() == mediaEntities.get(position).getItemId()) {
                        Intent i = new Intent(MediaQueueActivity.this, ExpandedControlsActivity.class);

                        startActivity(i);
                    } else {
                        GoogleCastManager.getInstance().addListenerAndJump(mediaEntities.get(position),
                                mRemoteMediaClientListener);
                    }
                }
            }
        });
    }

    /**
     * Replaces mediaEntities with a new list on every call and, for a non-null queue, replaces the
     * adapter too. A null queue leaves the new list empty, keeps the old adapter field and shows
     * only the plain queue_txt title.
     */
    private void queryDate() {
        List<MediaQueueItem> list = GoogleCastManager.getInstance().getQueueItems();
        mediaEntities = new ArrayList<MediaEntity>();
        if (list != null) {
            LogEx.b(LOG_TAG, "MediaQueueItem size:" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LogEx.b(LOG_TAG, "@@@MediaQueueItem=" + list.get(i).toJson().toString());
                // Each item is parsed in its own try block, so a malformed item is logged and
                // dropped while the rest still load.
                try {
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.setItemId(list.get(i).getItemId());
                    JSONObject jsonObject = list.get(i).toJson();
                    if (jsonObject != null) {
                        // getJSONObject throws when "media" is absent or is not an object, and the
                        // same holds for "metadata" below, so such an item falls into the catch
                        // and is skipped.
                        JSONObject mediaJson = jsonObject.getJSONObject("media");
                        if (mediaJson != null) {
                            //contentId\streamType\contentType
                            mediaEntity.setContentId(mediaJson.optString("contentId"));
                            mediaEntity.setStreamType(mediaJson.optString("streamType"));
                            mediaEntity.setContentType(mediaJson.optString("contentType"));
                            if (mediaJson.getJSONObject("metadata") != null) {
                                mediaEntity.setTitle(mediaJson.getJSONObject("metadata").optString("title"));
                                mediaEntity.setStudio(mediaJson.optString("studio"));
                                // optString gives an empty string for a missing key and the text
                                // "null" for a JSON null, and both are skipped. Otherwise a value
                                // such as "125.7" is floored to 125; a non-numeric value throws
                                // and drops the item.
                                if (!TextUtils.isEmpty(mediaJson.optString("duration"))) {
                                    if (!mediaJson.optString("duration").equals("null")) {
                                        long duration = (long) Math.floor(Double.parseDouble(mediaJson.optString("duration")));
                                        mediaEntity.setDuration(duration);
                                    }
                                }
                                mediaEntity.setPosterUrl(mediaJson.getJSONObject("metadata").optString("posterUrl"));
                            }
                            // The has check makes a missing customData harmless; missing id or
                            // columncode keys become empty strings.
                            if (mediaJson.has("customData")) {
                                JSONObject customJson = mediaJson.getJSONObject("customData");
                                if (customJson != null) {
                                    mediaEntity.setId(customJson.optString("id"));
                                    mediaEntity.setColumnCode(customJson.optString("columncode"));
                                }
                            }
                        }
                        // Reached only when nothing above threw and toJson returned non-null.
                        mediaEntities.add(mediaEntity);
                    }
                } catch (Exception e) {
                    LogEx.d(LOG_TAG, "getMediaQueueItem get Exception=" + e.getMessage());
                }
            }
            adapter = new MediaQueueAdpater(this, mediaEntities);
            // With entries, the count is formatted into queue_title and appended to queue_txt;
            // three items give queue_txt followed by queue_title filled in with 3.
            if (mediaEntities.size() > 0) {
                mTxtTitle.setText(getResources().getString(R.string.queue_txt) + String.format(getResources().getString(R.string.queue_title), mediaEntities.size()));
            } else {
                mTxtTitle.setText(getResources().getString(R.string.queue_txt));
            }
            mListView.setAdapter(adapter);
            // The current item is read after the adapter is set, and notifyDataSetChanged redraws
            // the list with the highlight applied.
            currentQueueItem = GoogleCastManager.getInstance().getCurrentQueueItem();
            adapter.updateCurrentQueueItem(currentQueueItem);
            adapter.notifyDataSetChanged();
        } else {
            mTxtTitle.setText(getResources().getString(R.string.queue_txt));
            LogEx.b(LOG_TAG, "MediaQueueItem is null");
        }
    }


    /**
     * Looks up every view the other methods use. setUpMediaRouteButton connects the route button
     * to the Cast framework so it can show and pick cast devices.
     */
    private void bindView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        mTxtTitle = (TextView) findViewById(R.id.txt_title_for_media);
        mListView = (ListView) findViewById(R.id.cast_list_view);
        castView = (MediaRouteButton) findViewById(R.id.media_route_button);
        ViewUtils3.adjustSize(imgClose);
        ViewUtils3.adjustSize(mTxtTitle);
        ViewUtils3.adjustSize(mListView);
        ViewUtils3.adjustSize(findViewById(R.id.rl_media_title));
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so session changes affect this screen only while it
        // is in the foreground.
        GoogleCastManager.getInstance().addSessionListener(mSessionManagerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GoogleCastManager.getInstance().removeSessionListener(mSessionManagerListener);
    }

    /**
     * Clears the list and tells the adapter to redraw before queryDate builds a new list and
     * adapter. It does nothing until onCreate has created mediaEntities.
     */
    private void syncWithRemoteQueue() {
        LogEx.b(LOG_TAG, "syncWithRemoteQueue");
        if (mediaEntities != null) {
            mediaEntities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            queryDate();
        }
    }


    /**
     * Empties the list without reloading; the session-ended handler uses it.
     */
    private void clearQueue() {
        if (mediaEntities != null) {
            mediaEntities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A raw SessionManagerListener, so each callback receives a plain Session and casts it to
     * CastSession before passing it to the matching handle method.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener =
            new SessionManagerListener() {


                @Override
                public void onSessionEnded(Session session, int i) {
                    handleSessionEnded((CastSession) session, i);
                }

                @Override
                public void onSessionEnding(Session session) {
                    handleSessionEnding((CastSession) session);
                }

                @Override
                public void onSessionResumeFailed(Session session, int i) {
                    handleSessionResumeFailed((CastSession) session, i);
                }

                @Override
                public void onSessionResumed(Session session, boolean wasSuspended) {
                    handleSessionResumed((CastSession) session, wasSuspended);
                }

                @Override
                public void onSessionResuming(Session session, String s) {
                    handleSessionResuming((CastSession) session, s);
                }

                @Override
                public void onSessionStartFailed(Session session, int i) {
                    handleSessionStartFailed((CastSession) session, i);
                }

                @Override
                public void onSessionStarted(Session session, String sessionId) {
                    handleSessionStarted((CastSession) session, sessionId);
                }

                @Override
                public void onSessionStarting(Session session) {
                    handleSessionStarting((CastSession) session);
                }

                @Override
                public void onSessionSuspended(Session session, int i) {
                    handleSessionSuspended((CastSession) session, i);
                }

                /**
                 * Called when a session has ended.
                 */
                public void handleSessionEnded(CastSession session, int error) {
                    // Clears the rows first, then refreshes the highlight only if the manager
                    // still reports a current item, and finally shows the disconnected toast.
                    clearQueue();
                    if (adapter != null) {
                        currentQueueItem = GoogleCastManager.getInstance().getCurrentQueueItem();
                        if (currentQueueItem != null) {
                            adapter.updateCurrentQueueItem(currentQueueItem);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showDisconnected();
                }

                public void handleSessionResumed(CastSession session, boolean wasSuspended) {
                    showAttached(session);
                }

                public void handleSessionResumeFailed(CastSession session, int error) {
                    showDisconnected();
                }

                /**
                 * Called when a session has started.
                 */
                public void handleSessionStarted(CastSession session, String sessionId) {
                    // A new session may carry a different queue, so the list is reloaded before
                    // the attached toast is shown.
                    syncWithRemoteQueue();
                    showAttached(session);
                }

                public void handleSessionStartFailed(CastSession session, int error) {
                    showDisconnected();
                }


                // Starting, ending and suspending a session change nothing on this screen.
                public void handleSessionStarting(CastSession session) {
                }

                public void handleSessionEnding(CastSession session) {
                }

                public void handleSessionResuming(CastSession session, String sessionId) {
                    // The queue is reloaded while the session is resuming; handleSessionResumed
                    // afterwards only shows the toast.
                    syncWithRemoteQueue();
                }

                public void handleSessionSuspended(CastSession session, int reason) {
                }

                private void showAttached(CastSession castSession) {
                    ToastManager.getInstance().show(getResources().getString(R.string.device_attach));
                }

                private void showDisconnected() {
                    ToastManager.getInstance().show(getResources().getString(R.string.device_disconnected));
                }
            };


    /**
     * Given to GoogleCastManager on item clicks. The status, preload and outgoing-request
     * callbacks each reread the current item and redraw. Nothing happens without an adapter or
     * without a current item, so the last highlight stays.
     */
    private RemoteMediaClient.Listener mRemoteMediaClientListener =
            new RemoteMediaClient.Listener() {
                @Override
                public void onStatusUpdated() {
                    if (adapter != null) {
                        currentQueueItem = GoogleCastManager.getInstance().getCurrentQueueItem();
                        if (currentQueueItem != null) {
                            adapter.updateCurrentQueueItem(currentQueueItem);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Metadata and queue-status changes on the receiver do not reload the list; only a
                // session start or a resume does.
                @Override
                public void onMetadataUpdated() {
                }

                @Override
                public void onQueueStatusUpdated() {
                }

                @Override
                public void onPreloadStatusUpdated() {
                    if (adapter != null) {
                        currentQueueItem = GoogleCastManager.getInstance().getCurrentQueueItem();
                        if (currentQueueItem != null) {
                            adapter.updateCurrentQueueItem(currentQueueItem);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                    if (adapter != null) {
                        currentQueueItem = GoogleCastManager.getInstance().getCurrentQueueItem();
                        if (currentQueueItem != null) {
                            adapter.updateCurrentQueueItem(currentQueueItem);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
}
