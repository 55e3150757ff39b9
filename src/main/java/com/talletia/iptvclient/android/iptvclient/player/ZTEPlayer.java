/*
 * Wraps the SDK's MediaPlayer behind the AbstractBasePlayer interface, mapping each overridden
 * call onto one SDK call as noted at each method. Construction builds the SDK with logging options
 * and checks a license copied from assets. attachView then adds a SurfaceView or TextureView and
 * binds it to the SDK video output. playDirect posts an open message that the handler retries
 * every 200 ms until a surface is usable, after which openMedia opens the media asynchronously.
 * SDK events arrive in EventHandler, which turns them into listener events and shared flags, and
 * the first-picture event starts a once-per-second position report. prepare and close form a
 * suspend/resume pair that detach and reattach the video output and defer the open-end report
 * while suspended.
 */
package com.talletia.iptvclient.android.iptvclient.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talletia.ZtePlayerSDK.Media;
import com.talletia.ZtePlayerSDK.MediaPlayer;
import com.talletia.ZtePlayerSDK.ZTEPlayerSDK;
import com.talletia.ZtePlayerSDK.ZTEVout;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetStatus;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.iptvclient.player.common.PlayerLogEx;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleHorizontal;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleVertical;
import com.talletia.iptvclient.android.iptvclient.player.common.TimeCal;
import com.talletia.iptvclient.android.iptvclient.player.common.ZoomModeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AbstractBasePlayer;

/**
 * Implements the SDK hardware-acceleration error callback only to log it. Every other member
 * drives the shared mediaPlayer, which stays null if createPlayer throws before creating it, so
 * most methods check it first.
 */
public class ZTEPlayer extends AbstractBasePlayer implements ZTEPlayerSDK.HardwareAccelerationError {

    private static final String TAG = "ZTEPlayer";
    /**
     * Set by playDirect and read later by openMedia when the handler's open message finally runs.
     */
    private String url = null;
    /**
     * Set in createPlayer and cleared by stop2, which also sets released so no later open reaches
     * openMedia.
     */
    private ZTEPlayerSDK sdk ;
    protected MediaPlayer mediaPlayer = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private TextureView textureView;
    /**
     * Follows the TextureListener callbacks; close reattaches the video output for a TextureView
     * only while this is true.
     */
    private boolean textureAvailable = false;
    /**
     * Captured by prepare; the resume message restarts playback only if it was playing at suspend
     * time.
     */
    protected boolean playingWhenSuspended = false;
    /**
     * Set by prepare and cleared by the resume message; while set, EventHandler defers the
     * open-end report through openFinished.
     */
    private boolean suspended = false;

    protected AudioManager audioManager;
    private Context context = null;

    /**
     * Set right after openMedia starts the asynchronous open and cleared by flush; prepare and
     * close act on playback only while it is true.
     */
    private boolean playbackStarted = false;
    private boolean released = false;
    /**
     * Blocks reportPosition; set by the error events and by flush, cleared by the event
     * EventHandler logs as StopBuffing.
     */
    private boolean hasError = false;

    private ZTEVout.Callback voutCallback = null;
    /**
     * Holds this player only weakly, so the listener handed to the SDK does not by itself keep the
     * player alive.
     */
    private MediaPlayer.EventListener eventListener = new EventHandler(this);
    /**
     * Set by one SDK event in EventHandler and cleared by flush; the track listing and
     * queryAssetState return nothing until it is set.
     */
    private boolean tracksReady;
    /**
     * Set when the open ends during a suspend, so the resume message reports event 2 instead of
     * restarting playback.
     */
    private boolean openFinished;
    /**
     * Last state code; updated by getState's mapping and by the open-end handling, and returned
     * unchanged when the SDK state matches no branch.
     */
    private int playerState = 0;

    public ZTEPlayer(final Context context){
        this.context = context;
        createPlayer();
    }

    /**
     * Sends the SDK's current time to the listener; skipped after an error or without a player,
     * while the handler keeps rescheduling it each second.
     */
    private void reportPosition(){
        if (hasError || null == mediaPlayer) {
            return;
        }


        long currentPositon = mediaPlayer.getTime();


        PlayerLogEx.info(TAG, "currentPositon is " + currentPositon);
        PlayerLogEx.info(TAG, "Duration is " + mediaPlayer.getLength());
        if (null != listener) {
            listener.onPositionChanged(currentPositon);
        }
    }

    /**
     * Builds the SDK from option strings, then the player, then copies the license asset into app
     * storage and passes its path to checkLicense. Any exception is only logged, leaving sdk and
     * mediaPlayer set or null depending on where it failed.
     */
    private void createPlayer() {

        PlayerLogEx.info(TAG, "Create new instance of ZTEPlayer");

        try {

            // getExceptionDir returns a path ending in exceptions/, so the branch below applies
            // and logs go to its ZTEPlayerLog/ subfolder with a size limit of 1024 * 1024 * 9 =
            // 9437184.
            int mLogMaxSize = 1024;
            String mLogPrefix = TAG;
            String mLogOutputDir = "";

            mLogOutputDir = getExceptionDir();
            PlayerLogEx.info(TAG, "mLogOutputDir=" + mLogOutputDir);

            if (! TextUtils.isEmpty(mLogOutputDir)){
                mLogOutputDir = mLogOutputDir + "ZTEPlayerLog/";
                mLogMaxSize = 1024 * 1024 * 9;
                mLogPrefix = TAG;
            }


            // Entries beginning with dashes are SDK arguments; the key:value entries carry the log
            // prefix, path, level, size and file count.
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");

            options.add("logprefix:" + mLogPrefix);
            options.add("logpath:" + mLogOutputDir);
            options.add("loglevel:" + "DEBUG");
            options.add("logsize:" + mLogMaxSize);
            options.add("lognum:" + "5");

            sdk = ZTEPlayerSDK.getInstance(options);
            // Routes the SDK's hardware-acceleration errors to eventHardwareAccelerationError on
            // this object.
            sdk.setOnHardwareAccelerationError(this);
            mediaPlayer = new MediaPlayer(sdk);


            // copyAssetToFile returns the target path even when the copy failed, so the existence
            // check only logs and checkLicense is called either way.
            String license_file_dir = copyAssetToFile("mutilsdk.lic");
            File file = new File(license_file_dir);
            if (file.exists() == false)
            {
                PlayerLogEx.warn(TAG, license_file_dir + " does not exist!");
            }
            else
            {
                PlayerLogEx.warn(TAG, license_file_dir + "  exist! file length is " + file.length());
            }

            PlayerLogEx.info(TAG, "file dir is " + license_file_dir);
            mediaPlayer.checkLicense(context,license_file_dir);

        }
        catch (Exception e)
        {
            PlayerLogEx.warn(TAG, "creat player failed " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built this
     * player. Messages 1 and 3 poll every 200 ms until a surface is usable; message 2 re-posts
     * itself every second.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // MSG_RESUME
                    PlayerLogEx.info(TAG,"is handling MSG_RESUME");
                    // A surface counts as usable when the SurfaceHolder's surface is valid or the
                    // TextureView is available.
                    if ((surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
                            || (textureView != null && textureView.isAvailable())) {
                        PlayerLogEx.info(TAG,"MSG_RESUME 1");
                        if (suspended) {
                            PlayerLogEx.info(TAG,"MSG_RESUME 2");
                            PlayerLogEx.info(TAG,"ZTEPlayer resume");
                            if (mediaPlayer != null) {
                                // An open that finished while suspended is reported now instead of
                                // restarting playback, since EventHandler deferred that report.
                                if (openFinished) {
                                    PlayerLogEx.info(TAG, "open finished");
                                    listener.onEvent(2);
                                    playerState = 2;
                                    openFinished = false;

                                } else if (playingWhenSuspended) {
                                    mediaPlayer.start();
                                }

                                // Restarts the position loop, which prepare cancelled by clearing
                                // all handler messages.
                                handler.sendEmptyMessage(2);
                            }

                            // Cleared even without a player, so a repeated resume message does
                            // nothing.
                            suspended = false;
                            playingWhenSuspended = false;
                        }

                    } else {
                        PlayerLogEx.info(TAG,"MSG_RESUME 3");
                        // retry with delay
                        sendEmptyMessageDelayed(3, 200);
                    }
                    break;

                case 1: // MSG_OPEN

                    if ((surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
                            || (textureView != null && textureView.isAvailable())) {
                        PlayerLogEx.info(TAG,"MSG_OPEN 1");
                        PlayerLogEx.info(TAG, "ZTEPlayer open, misPlayerRelease is " + released);
                        // An open retry that fires after stop2 is dropped here.
                        if (released != true) {
                            openMedia();
                        }
                    }
                    else
                    {
                        PlayerLogEx.info(TAG,"MSG_OPEN 2");
                        // retry with delay
                        sendEmptyMessageDelayed(1, 200);
                    }
                    break;

                case 2: // report position every second
                    reportPosition();
                    sendEmptyMessageDelayed(2,1000);
                    break;

                default:
                    PlayerLogEx.warn(TAG,"unkown msg");
                    break;
            }
        }
    };

    /**
     * Binds the video output once the TextureView's SurfaceTexture exists, because
     * attachVoutCallback can only set a TextureView surface when getSurfaceTexture is non-null.
     */
    class TextureListener implements TextureView.SurfaceTextureListener{

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            PlayerLogEx.info(TAG, "onSurfaceTextureAvailable");
            textureAvailable = true;
            attachVoutCallback();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            PlayerLogEx.info(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            PlayerLogEx.info(TAG, "onSurfaceTextureDestroyed");
            textureAvailable = false;
            // Returning true lets the TextureView release the SurfaceTexture itself; no rendering
            // may target it afterwards.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            PlayerLogEx.info(TAG, "onSurfaceTextureUpdated");
        }
    }

    /**
     * Replaces the layout's children with one full-size video view. The SurfaceView path binds the
     * output at once; the TextureView path waits for onSurfaceTextureAvailable.
     */
    @Override
    public void attachView(RelativeLayout rlayout, int viewType, boolean hasSubTitle) {

        PlayerLogEx.info(TAG,"start init");
        if (null == rlayout)
        {
            return;
        }
        rlayout.removeAllViewsInLayout();
        // Unbinds the previous view first, because attachVoutCallback does nothing while
        // voutCallback is still set.
        detachVoutCallback();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // 1 selects a SurfaceView, anything else a TextureView
        if (viewType == 1)
        {
            PlayerLogEx.info(TAG,"init surfaceview");
            surfaceView = new SurfaceView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(params);
            rlayout.addView(surfaceView);
            attachVoutCallback();
        }
        else
        {
            PlayerLogEx.info(TAG,"init TextureView");
            textureView = new TextureView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textureView.setLayoutParams(params);
            rlayout.addView(textureView);
            textureView.setSurfaceTextureListener(new TextureListener());
        }

        PlayerLogEx.info(TAG," init end");
    }

    /**
     * Binds the video output once, a non-null voutCallback marking it bound. A SurfaceView takes
     * priority; a TextureView without a SurfaceTexture yet gets only the callback and the attach.
     */
    private void attachVoutCallback() {
        if (null == voutCallback && null != mediaPlayer) {
            PlayerLogEx.info(TAG,"add  Callback");
            voutCallback = new VoutCallback();
            ZTEVout vout = mediaPlayer.getZTEVout();
            if (null != surfaceView) {
                surfaceHolder = surfaceView.getHolder();
                // The pixel format is set on the holder before the view is handed to the output.
                surfaceHolder.setFormat(PixelFormat.RGBA_8888);
                vout.setVideoView(surfaceView);

            }
            else if(null != textureView && null != textureView.getSurfaceTexture())
            {
                vout.setVideoSurface(textureView.getSurfaceTexture());
            }

            vout.addCallback(voutCallback);

            if (!vout.areViewsAttached()) {
                vout.attachViews();
            }
        }
    }


    /**
     * Reverses attachVoutCallback and clears voutCallback so the next attach runs again; does
     * nothing if nothing was attached.
     */
    private void detachVoutCallback() {
        if (null != voutCallback && null != mediaPlayer) {
            PlayerLogEx.info(TAG, "remove Callback");
            ZTEVout vout = mediaPlayer.getZTEVout();
            vout.removeCallback(voutCallback);
            vout.detachViews();
            voutCallback = null;
        }
    }


    /**
     * Releases the SDK, drops pending handler messages and marks released so later open messages
     * are ignored; the views are forgotten so the next attachView starts fresh.
     */
    @Override
    public void stop2() {

        PlayerLogEx.info(TAG,TAG+" release().");
        if (sdk != null) {
            PlayerLogEx.info(TAG, "ztePlayerSdk.release  begin");
            sdk.release();
            PlayerLogEx.info(TAG, "ztePlayerSdk.release  end");
            sdk = null;
            released = true;
            // Clearing all messages stops the open and resume retries and the position loop.
            handler.removeCallbacksAndMessages(null);
        }

        detachVoutCallback();

        surfaceView = null;
        textureView = null;

    }

    /**
     * Stores the url and posts the open message instead of opening directly, because opening must
     * wait for a usable surface. An empty or null url reports event -1 instead.
     */
    @Override
    public void playDirect(String url) {
        PlayerLogEx.info(TAG,TAG+" open.");
        this.url = url;
        if(TextUtils.isEmpty(this.url)){
            PlayerLogEx.warn(TAG,"player url is null");
            if(null != listener){
                listener.onEvent(-1);
            }
        }else{
            if (null != mediaPlayer){
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void openMedia(){
        PlayerLogEx.info(TAG,"mPath is " + url);
        Media m = null;
        if(this.url.startsWith("http") || this.url.startsWith("rtsp") || this.url.startsWith("rtmp")){
            m = new Media(sdk, Uri.parse(this.url));
        }else{
            m = new Media(sdk, this.url);
        }

        m.setHWDecoderEnabled(hwDecoderEnabled, false);
        mediaPlayer.setMedia(m);
        mediaPlayer.setEventListener(eventListener);
        mediaPlayer.open_async();
        // Set as soon as the asynchronous open is requested, before any SDK event arrives.
        playbackStarted = true;
    }


    @Override
    public void destroy() {

    }

    /**
     * Starts playback through the SDK, timing the call under TimeCal's run-time slot.
     */
    @Override
    public void pause2() {
        PlayerLogEx.info(TAG,TAG+" start().");
        if (null != mediaPlayer) {
            TimeCal.begin(TimeCal.API_TIME_TYPE.RUN_TIME);
            mediaPlayer.start();
            TimeCal.end(TimeCal.API_TIME_TYPE.RUN_TIME);
        }

    }

    /**
     * Pauses only when the SDK state is 3, which getState maps to player state 3; in other states
     * it does nothing.
     */
    @Override
    public void resume2() {
        PlayerLogEx.info(TAG,TAG+" pause().");
        if(null != mediaPlayer){
            int status = mediaPlayer.getPlayerState();
            PlayerLogEx.info(TAG,"The player playing status is " + status);
            if(status == 3){
                TimeCal.begin(TimeCal.API_TIME_TYPE.PAUSE_TIME);
                mediaPlayer.pause();
                TimeCal.end(TimeCal.API_TIME_TYPE.PAUSE_TIME);
            }
        }
    }

    /**
     * Restarts playback only when the SDK state is 4, which getState maps to player state 4.
     */
    @Override
    public void reset() {

        if(null != mediaPlayer){
            PlayerLogEx.info(TAG,TAG+" resume().");
            int status = mediaPlayer.getPlayerState();
            PlayerLogEx.info(TAG,"The player playing status is " + status);
            if(status == 4){
                TimeCal.begin(TimeCal.API_TIME_TYPE.RUN_TIME);
                mediaPlayer.start();
                TimeCal.end(TimeCal.API_TIME_TYPE.RUN_TIME);
            }
        }

    }

    /**
     * Suspends: records whether the player was playing, pauses it, stops the handler loops and
     * detaches the video output. Without opened media only the detach happens.
     */
    @Override
    public void prepare() {

        if (null != mediaPlayer) {
            PlayerLogEx.info(TAG, TAG + " suspend()");
            PlayerLogEx.info(TAG, TAG + " -------- misPlayerRun is " + playbackStarted);
            if (playbackStarted) {
                suspended = true;
                playingWhenSuspended = mediaPlayer.isPlaying();
                PlayerLogEx.info(TAG, TAG + " -------- mIsPlayingWhenSuspend is " + playingWhenSuspended);
                if (playingWhenSuspended) {
                    playingWhenSuspended = true;
                    mediaPlayer.pause();
                }
                // Stops the position loop while suspended; the resume message restarts it.
                handler.removeCallbacksAndMessages(null);
            }
            detachVoutCallback();
        }
    }


    /**
     * Resumes after prepare: rebinds the video output when a view is ready and, if media was
     * opened, posts the resume message, which waits for a usable surface before acting on the
     * suspend flags.
     */
    @Override
    public void close() {

        if (null != mediaPlayer) {
            PlayerLogEx.info(TAG, TAG + " resume4bg");
            // re-add vout listener
            if (surfaceView != null || (textureView != null && textureAvailable)) {
                attachVoutCallback();
            }

            PlayerLogEx.info(TAG, "in resume4bg, misPlayerRun is: " + playbackStarted);
            if (playbackStarted) {
                PlayerLogEx.info(TAG, "send message MSG_RESUME");
                handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void flush() {

        if (null != mediaPlayer){
            PlayerLogEx.info(TAG,TAG+" stop()");
            // Removing the listener first means the stop below produces no listener events.
            mediaPlayer.setEventListener(null);
            mediaPlayer.stop();
            // The media is detached from the player before it is released, so the player no longer
            // refers to it.
            Media m = mediaPlayer.getMedia();
            mediaPlayer.setMedia(null);
            if (m != null) {
                m.release();
            }
            // Keeps reportPosition silent until an event logged as StopBuffing clears it after a
            // new open.
            hasError = true;
            playbackStarted = false;
            tracksReady = false;
        }

    }

    @Override
    public boolean isPlaying() {
        boolean status = false;
        if(null != mediaPlayer){
            status = mediaPlayer.isPlaying();
            PlayerLogEx.info(TAG,TAG+" status  is  " + status);
        }
        return status;
    }

    @Override
    public void setMute(boolean isMute) {

    }

    @Override
    public void setSubtitlePosition(SubtitleHorizontal subtitleH, SubtitleVertical subtitlev) {

    }

    /**
     * Seeks on the SDK's time scale, then reports event 10 immediately rather than waiting for the
     * seek-end event that EventHandler reports as 11.
     */
    @Override
    public void seekTo(long position) {

        if (null != mediaPlayer){
            PlayerLogEx.info(TAG,TAG+" seek to ---  " + position);
            TimeCal.begin(TimeCal.API_TIME_TYPE.SEEK_TIME);
            mediaPlayer.setTime(position);
            TimeCal.end(TimeCal.API_TIME_TYPE.SEEK_TIME);

            if(null != listener){
                listener.onEvent(10);
            }
        }
    }

    /**
     * Seeks by absolute UTC time: the target is positionTime plus seekTime, with positionTime 0
     * replaced by the current wall-clock milliseconds. For example, seekTime -60000 with
     * positionTime 0 at wall time T targets T - 60000.
     */
    @Override
    public void setTimeRange(long seekTime, long positionTime) {
        PlayerLogEx.info(TAG,TAG+" seek to ---  " + seekTime);
        PlayerLogEx.info(TAG,TAG+" currentTime is ---  " + positionTime);
        if(positionTime == 0) {
            positionTime = new Date().getTime();
        }
        if (null != mediaPlayer) {

            long UTCPosition = positionTime + seekTime;
            PlayerLogEx.info(TAG,"UTCPosition:   " + UTCPosition );
            TimeCal.begin(TimeCal.API_TIME_TYPE.SEEK_TIME);
            mediaPlayer.setUTCTime(UTCPosition);
            TimeCal.end(TimeCal.API_TIME_TYPE.SEEK_TIME);

            if (null != listener) {
                listener.onEvent(10);
            }

        }

    }

    /**
     * Returns the SDK's current playback time, the same value reportPosition sends, or 0 without a
     * player.
     */
    @Override
    public long getDuration() {
        long iPosition = 0;
        if (null != mediaPlayer){
            iPosition= mediaPlayer.getTime();
            PlayerLogEx.info(TAG,TAG+" Position  is  " + iPosition);
        }
        return iPosition;
    }

    /**
     * Returns the SDK's UTC time, or 0 without a player.
     */
    @Override
    public long getPosition(){
        long UTCPosition = 0;
        if (null != mediaPlayer){
            UTCPosition = mediaPlayer.getUTCTime();
            PlayerLogEx.info(TAG,TAG+" UTCPosition  is  " + UTCPosition);
        }
        return UTCPosition;
    }

    /**
     * Returns the SDK's media length, with a negative length clamped to 0.
     */
    @Override
    public long getBufferedPosition() {
        long iDuration = 0;
        if (null != mediaPlayer){
            iDuration = mediaPlayer.getLength();
            PlayerLogEx.info(TAG,TAG+" duration  is  " + iDuration);
            if (iDuration < 0) {
                iDuration = 0;
            }
        }
        return iDuration;

    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isLive() {

        return false;
    }

    /**
     * Mutes audio with setMute(1); skipBackward below unmutes with setMute(0).
     */
    @Override
    public void skipForward() {
        if(null != mediaPlayer){
            PlayerLogEx.info(TAG,"mute");
            mediaPlayer.setMute(1);
        }
    }

    @Override
    public void skipBackward() {

        if(null != mediaPlayer) {
            PlayerLogEx.info(TAG,"unmute");
            mediaPlayer.setMute(0);
        }
    }

    @Override
    public void setLooping(boolean set) {

    }

    @Override
    public void setFullScreen(boolean set) {

    }

    /**
     * Without a player it returns the stored playerState. Traced examples: SDK 1 gives 2, SDK 5
     * gives 6, SDK 6 gives 5, SDK 2 gives 7 and SDK 7 gives -1; a value outside 0 to 7 keeps the
     * previous code.
     */
    @Override
    public int getState() {

        if(null != mediaPlayer){
            int status =  mediaPlayer.getPlayerState();
            PlayerLogEx.info(TAG,TAG+" status  is  " + status);

            // map the SDK state onto the player state codes
            if (status == 1) {
                playerState = 2;
            } else if (status == 4) {
                playerState = 4;
            } else if (status == 3) {
                playerState = 3;
            } else if (status == 5) {
                playerState = 6;
            } else if (status == 6) {
                playerState = 5;
            } else if (status == 2) {
                playerState = 7;
            } else if (status == 7) {
                playerState = -1;
            } else if (status == 0) {
                playerState = 0;
            }
        }

        return playerState;
    }

    @Override
    public void setZoomArea(ZoomModeType zoomMode, Rect region) {

    }

    /**
     * Appends each audio track name to the caller's list; nothing is added before tracksReady is
     * set or when the list or player is null.
     */
    @Override
    public void setPlaylist(ArrayList<String> lstString) {
        if (null != lstString && null != mediaPlayer && tracksReady)
        {
            int audio_count = mediaPlayer.getAudioTracksCount();
            PlayerLogEx.info(TAG, "audio_count is " + audio_count);

            if (audio_count > 0){

                MediaPlayer.TrackDescription[] tracks = mediaPlayer.getAudioTracks();

                if (null != tracks)
                {
                    // Indexes by the reported count, so the array must hold at least audio_count
                    // entries; String.valueOf turns a null name into the text null.
                    for(int i = 0; i < audio_count; i++) {
                        String strTrack = String.valueOf(tracks[i].name);
                        PlayerLogEx.info(TAG, "Audiotracks[" + i + "]" + " is " + strTrack);
                        lstString.add(strTrack);
                    }
                }

            }

        }

    }

    @Override
    public void addHeader(String headerName, String headerValue) {

    }

    /**
     * Passes the value to the SDK as the initial buffering time.
     */
    @Override
    public void setVolume(int time) {
        PlayerLogEx.info(TAG,"ZTEPlayer setInitialBufferingTime ==== "+time);
        if(null != mediaPlayer){
            mediaPlayer.setInitialBufferingTime(time);
        }
    }

    /**
     * Same as setPlaylist but appends video track names.
     */
    @Override
    public void addPlaylist(ArrayList<String> lstString) {

        if (null != lstString && null != mediaPlayer && tracksReady)
        {
            int video_count = mediaPlayer.getVideoTracksCount();
            PlayerLogEx.info(TAG, "video_count is " + video_count);

            if (video_count > 0){

                MediaPlayer.TrackDescription[] tracks = mediaPlayer.getVideoTracks();

                if (null != tracks)
                {
                    for(int i = 0; i < video_count; i++)
                    {
                        String strTrack = String.valueOf(tracks[i].name);
                        PlayerLogEx.info(TAG, "Videotracks[" + i + "]" + " is " + strTrack);
                        lstString.add(strTrack);
                    }
                }

            }

        }

    }
    @Override
    public void setLicenseUrl(String strSourceType) {

    }

    /**
     * Sets the SDK's media player log option to 1.
     */
    @Override
    public void disableSubtitle() {
        if (null != mediaPlayer){
            mediaPlayer.setMediaPlayerLog(1);
        }
    }

    @Override
    public void enableSubtitle() {

    }

    /**
     * Returns the selected track index for the asset type, or -1 before tracksReady, without a
     * player, or for any other type.
     */
    @Override
    public int queryAssetState(AssetType assetType, AssetStatus assetStatus) {

        PlayerLogEx.info(TAG, "AssetType is " + assetType + " ,AssetStatus is " + assetStatus);

        int assetIndex = -1;

        if (null != mediaPlayer && tracksReady)
        {
            if (assetType == AssetType.Asset_Video)
            {
                assetIndex = mediaPlayer.getVideoTrack();
            }
            if (assetType == AssetType.Asset_Audio)
            {
                assetIndex = mediaPlayer.getAudioTrack();
            }
            if (assetType == AssetType.Asset_Subtitle)
            {
                assetIndex = mediaPlayer.getSubtitleTrack();
            }

            PlayerLogEx.info(TAG, "AssetType is " + assetType + " ,assetIndex is " + assetIndex);

            return assetIndex;

        }

        return assetIndex;

    }

    /**
     * Selects the audio track at nIndex and returns the SDK's success flag, false without a
     * player; unlike the listing methods it does not wait for tracksReady.
     */
    @Override
    public boolean hasFeature(int nIndex) {

        PlayerLogEx.info(TAG, "+++ selectAudioByIndex +++, index is " + nIndex);

        boolean ret = false;
        if (null != mediaPlayer )
        {
            ret = mediaPlayer.setAudioTrack(nIndex);
        }

        return ret;

    }

    /**
     * Selects the video track at nIndex and returns the SDK's success flag, false without a
     * player.
     */
    @Override
    public boolean canPlayFormat(int nIndex) {

        PlayerLogEx.info(TAG, "+++ selectVideoByIndex +++, index is " + nIndex);

        boolean ret = false;
        if (null != mediaPlayer )
        {
            ret = mediaPlayer.setVideoTrack(nIndex);
        }


        return ret;

    }

    /**
     * Selects the subtitle track at nIndex and returns the SDK's success flag, false without a
     * player.
     */
    @Override
    public boolean isAvailable(int nIndex) {

        PlayerLogEx.info(TAG, "+++ selectSubtitleByIndex +++, index is " + nIndex);

        boolean ret = false;
        if (null != mediaPlayer )
        {
            ret = mediaPlayer.setSubtitleTrack(nIndex);
        }

        return ret;

    }

    /**
     * Static, and holding the player weakly, so the SDK's listener reference does not retain the
     * player; events are dropped with a warning once the player is gone or has no listener.
     */
    static class EventHandler implements MediaPlayer.EventListener {

        private WeakReference<ZTEPlayer> ownerRef;

        public EventHandler(ZTEPlayer owner) {
            this.ownerRef = new WeakReference<ZTEPlayer>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {

            ZTEPlayer player = ownerRef.get();
            PlayerLogEx.info(TAG, "MediaPlayer.Event is " + event.type);

            if( null != player && null != player.listener ){
                switch (event.type){
                    case 265:
                        PlayerLogEx.info(TAG,"MediaPlayerEndReached");
                        // End of media is reported to the listener as event 5.
                        player.listener.onEvent(5);
                        break;

                    case 260:
                        // Only sets tracksReady, which unlocks the track listing and query
                        // methods.
                        player.tracksReady = true;
                        break;

                    case 261:
                        PlayerLogEx.info(TAG,"media player event: Paused");
                        player.listener.onEvent(4);
                        break;

                    case 262:
                        PlayerLogEx.info(TAG,"media player event: Stopped");

                        player.listener.onEvent(6);

                        break;

                    case 266:
                    case 294:
                    case 295:
                    case 296:
                        PlayerLogEx.error(TAG,"[player_error]media player encounteredError,errorcode is == ");
                        // Each of these codes stops position reports and passes its code as the
                        // second onError argument.
                        player.hasError = true;
                        player.listener.onError("media player encounteredError", (String.valueOf(event.type)));
                        break;

                    case 287:
                        PlayerLogEx.info(TAG,"media player event: StartBuffing");
                        player.listener.onEvent(7);
                        break;
                    case 288:
                        PlayerLogEx.info(TAG,"media player event: StopBuffing");
                        // Clearing hasError here lets reportPosition resume after an error or a
                        // flush.
                        player.hasError = false;
                        player.listener.onEvent(9);
                        break;
                    case 290:
                        PlayerLogEx.error(TAG,"[player_error]media player event: LicenseCheckFail");
                        player.hasError = true;
                        // Here the code is the first onError argument and the message the second,
                        // the reverse of the error group above.
                        player.listener.onError((String.valueOf(event.type)), ("[player_error]media player event: LicenseCheckFail"));
                        break;
                    case 286:
                        PlayerLogEx.info(TAG,"media player event: SeekEnd");
                        player.listener.onEvent(11);
                        break;
                    case 297:
                        PlayerLogEx.info(TAG,"media player event: ShowFirstPic");
                        player.listener.onEvent(12);
                        // Restarts the once-per-second position loop from an empty queue; clearing
                        // all messages also cancels any pending open or resume retry.
                        player.handler.removeCallbacksAndMessages(null);
                        player.handler.sendEmptyMessage(2);
                        break;
                    case 289:
                        PlayerLogEx.info(TAG,"media player event: EnterTSProtectWindow");
                        player.listener.onEvent(13);
                        break;
                    case 291:
                        PlayerLogEx.info(TAG,"OpenEnd");
                        // while suspended, the open-end report is deferred until resume
                        if(!player.suspended) {
                            player.listener.onEvent(2);
                            // Player state 2 matches what getState returns for SDK state 1.
                            player.playerState = 2;
                        }
                        else
                        {
                            player.openFinished = true;
                        }
                        break;
                    default:
                        break;
                }
            }else{
                PlayerLogEx.warn(TAG,"null == player || null == player.mOnEventListener");
            }

        }
    }

    /**
     * Only logs surface lifecycle; a stored instance in voutCallback is what marks the output as
     * bound.
     */
    class VoutCallback implements ZTEVout.Callback{

        @Override
        public void onSurfacesCreated(ZTEVout vout) {

            PlayerLogEx.info(TAG, "Surface Created");
        }

        @Override
        public void onSurfacesDestroyed(ZTEVout vout) {
            PlayerLogEx.info(TAG, "Surface Destroyed");
        }

        @Override
        public void onNewLayout(ZTEVout vout, int i, int i1, int i2, int i3, int i4, int i5) {

        }
    }



    /**
     * Only logs the SDK's hardware-acceleration error; playback is left unchanged.
     */
    @Override
    public void eventHardwareAccelerationError() {
        PlayerLogEx.info(TAG, "eventHardwareAccelerationError");
    }


    /**
     * Copies an asset into the app's files directory under the same name, overwriting any existing
     * file, and returns the target path even if the copy failed; a missing asset throws before the
     * output opens, leaving any existing file untouched.
     */
    private String copyAssetToFile(String fileName) {
        Context ctx = this.context;
        File file = new File(ctx.getFilesDir(), fileName);
        InputStream stream;
        try {
            stream = ctx.getAssets().open(fileName);
            try {
                FileOutputStream output = new FileOutputStream(file);

                try {
                    byte[] buffer = new byte[4096];
                    int length;
                    // read returns -1 at end of stream; the loop also stops on a zero-length read.
                    while ((length = stream.read(buffer)) > 0)
                        output.write(buffer, 0, length);
                }
                finally {
                    output.close();
                }
            }
            finally {
                stream.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses zxct/exceptions/ on external storage when it is mounted, otherwise exceptions/ under
     * the app files directory, creating the folder if absent; the returned path always ends with a
     * slash.
     */
    public String getExceptionDir()
    {
        String sdcardCachePath;
        boolean bHasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (bHasSDCard) {
            sdcardCachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/zxct/";
        } else {
            sdcardCachePath =  context.getFilesDir().getAbsolutePath() + "/";
        }
        PlayerLogEx.debug(TAG, "sdcardCachePath=" + sdcardCachePath);
        String strFilePath = sdcardCachePath + "exceptions/";
        PlayerLogEx.debug(TAG, "strFilePath=" + strFilePath);
        File file = new File(strFilePath);
        if (!file.exists())
            file.mkdirs();
        return strFilePath;
    }
}
