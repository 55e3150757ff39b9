/*
 * Wraps a VR-capable media player from the ZTE SDK behind the AbstractBasePlayer interface. The
 * constructor builds the SDK instance and player and checks a license copied out of the app
 * assets. attachView then adds a GLSurfaceView and connects its surface to the player. playDirect
 * only queues an open on the shared handler, and the open waits there until the surface callback
 * reports ready. SDK events pass through PlayerEventListener, which turns them into listener event
 * codes and starts a one-second position-report loop. prepare and close form a suspend/resume pair
 * that remembers whether playback was running and defers the restart until the surface is valid
 * again.
 */
package com.talletia.iptvclient.android.iptvclient.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vr.mediaplayer.ZTEVRPlayer;
import com.talletia.ZtePlayerSDK.Media;
import com.talletia.ZtePlayerSDK.MediaPlayer;
import com.talletia.ZtePlayerSDK.ZTEPlayerSDK;
import com.talletia.ZtePlayerSDK.ZTEVout;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetStatus;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.iptvclient.player.common.PlayerLogEx;
import com.talletia.iptvclient.android.iptvclient.player.common.PlayerType;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleHorizontal;
import com.talletia.iptvclient.android.iptvclient.player.common.SubtitleVertical;
import com.talletia.iptvclient.android.iptvclient.player.common.TimeCal;
import com.talletia.iptvclient.android.iptvclient.player.common.ZoomModeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AbstractBasePlayer;

public class ZTEVrPlayer extends AbstractBasePlayer implements ZTEPlayerSDK.HardwareAccelerationError {

  private static final String TAG = "ZTEVRPlayer";
  private static final int MSG_OPEN = 1;
  private static final int MSG_TIME_CORRECTION = 2;
  private static final int MSG_RESUME = 3;
  /**
   * Set by playDirect and read later by openMedia when the handler runs MSG_OPEN.
   */
  private String mediaPath = null;
  private ZTEPlayerSDK sdk;
  protected ZTEVRPlayer player = null;
  private GLSurfaceView glSurfaceView = null;
  private SurfaceHolder surfaceHolder = null;
  /**
   * Written only by SurfaceCallback; MSG_OPEN keeps re-queuing itself until this is true.
   */
  private boolean surfaceReady = false;
  /**
   * Captured by prepare from player.isPlaying() and consumed and cleared by MSG_RESUME, which
   * restarts playback only if it was true.
   */
  protected boolean playingWhenSuspended = false;
  /**
   * True between prepare and the MSG_RESUME that handles it; while true, an OpenEnd event is
   * deferred into openFinished instead of being reported.
   */
  private boolean suspended = false;
  private Context context = null;
  protected AudioManager audioManager;
  /**
   * Becomes true once openMedia has run and false after flush; prepare suspends only while it is
   * true.
   */
  private boolean misPlayerRun = false;
  /**
   * Set by stop2 after the SDK is released, so any MSG_OPEN still handled afterwards skips
   * openMedia.
   */
  private boolean misPlayerRelease = false;
  /**
   * While true, reportPosition sends nothing. It is set by error, license-failure and flush, and
   * cleared only by the StopBuffing event.
   */
  private boolean bufferingOrError = false;
  private ZTEVout.Callback surfaceCallback = null;
  /**
   * Last state code handed out; set to 2 when an open completes and rewritten by getState from the
   * SDK state.
   */
  private int playerState = 0;
  /**
   * Becomes true on the first Playing event and false in flush; the track queries return early
   * while it is false.
   */
  private boolean onplay = false;
  private Activity activity;
  /**
   * Records an OpenEnd that arrived while suspended, so MSG_RESUME can report it after the surface
   * comes back.
   */
  private boolean openFinished;
  private Surface surface;
  /**
   * A single instance is created here; openMedia attaches it before every open, and flush detaches
   * it.
   */
  private MediaPlayer.EventListener eventListener = new PlayerEventListener(this);

  /**
   * Holds the player only through a WeakReference, so registering this listener with the SDK does
   * not keep the ZTEVrPlayer reachable.
   */
  static class PlayerEventListener implements MediaPlayer.EventListener {

    private WeakReference<ZTEVrPlayer> playerRef;

    public PlayerEventListener(ZTEVrPlayer player) {
      playerRef = new WeakReference<>(player);
    }

    /**
     * Maps SDK event types (identified by their log labels) to listener event or error calls; if
     * the player is gone or has no listener, the event is only logged.
     */
    @Override public void onEvent(MediaPlayer.Event event) {
      ZTEVrPlayer player = playerRef.get();
      if (null != player && null != player.listener) {
        switch (event.type) {
          case 260:
            PlayerLogEx.debug(TAG, "media player event: Playing");
            player.listener.onEvent(12);
            // Clearing every queued message before sending MSG_TIME_CORRECTION leaves exactly one
            // position loop running. It also drops any pending MSG_OPEN or MSG_RESUME.
            player.handler.removeCallbacksAndMessages(null);
            player.handler.sendEmptyMessage(MSG_TIME_CORRECTION);
            player.onplay = true;
            break;
          case 261:
            PlayerLogEx.debug(TAG, "media player event: Paused");
            player.listener.onEvent(4);
            break;
          case 262:
            PlayerLogEx.debug(TAG, "media player event: Stopped");
            player.listener.onEvent(6);
            break;
          case 266:
            PlayerLogEx.error(TAG, "[player_error]media player encounteredError,errorcode is == ");
            // Stops position reports until a StopBuffing event clears the flag again.
            player.bufferingOrError = true;
            player.listener.onError("media player encounteredError", String.valueOf(event.type));
            break;
          case 265:
            PlayerLogEx.debug(TAG, "MediaPlayerEndReached");
            player.listener.onEvent(5);
            break;
          case 287:
            PlayerLogEx.debug(TAG, "media player event: StartBuffing");
            player.listener.onEvent(7);
            break;
          case 288:
            PlayerLogEx.debug(TAG, "media player event: StopBuffing");
            player.bufferingOrError = false;
            player.listener.onEvent(9);
            break;
          case 291:
            PlayerLogEx.debug(TAG, "OpenEnd");
            // While suspended, the open completion is not reported now; MSG_RESUME reports it
            // later through openFinished.
            if (!player.suspended) {
              player.listener.onEvent(2);
              player.playerState = 2;
            } else {
              player.openFinished = true;
            }
            break;
          case 289:
            PlayerLogEx.debug(TAG, "media player event: EnterTSProtectWindow");
            player.listener.onEvent(13);
            break;
          case 286:
            PlayerLogEx.debug(TAG, "media player event: SeekEnd");
            player.listener.onEvent(11);
            break;
          case 295:
            // Only logged; the listener is not told about this event.
            PlayerLogEx.error(TAG, "connection Failed");
            break;
          case 290:
            PlayerLogEx.error(TAG, "media player event: LicenseCheckFail");
            player.bufferingOrError = true;
            player.listener.onError(String.valueOf(event.type), PlayerType.PLAYER_TYPE_ZTEPLAYER.toString());
            break;
          default:
            break;
        }
      } else {
        PlayerLogEx.warn(TAG, "null == player || null == player.mOnEventListener");
      }
    }
  }

  /**
   * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
   * that created the player. That thread also runs every field update made inside handleMessage.
   */
  protected Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_OPEN:
          // Polls every 200 ms until the surface is ready. For example, if the surface becomes
          // ready at 500 ms, the checks at 0, 200 and 400 ms re-queue and the check at 600 ms
          // opens.
          if (surfaceReady) {
            PlayerLogEx.debug(TAG, "MSG_OPEN 1");
            PlayerLogEx.debug(TAG, "ZTEPlayer open, misPlayerRelease is " + misPlayerRelease);
            if (!misPlayerRelease) {
              openMedia();
            }
          } else {
            PlayerLogEx.debug(TAG, "MSG_OPEN 2");
            sendEmptyMessageDelayed(MSG_OPEN, 200);
          }
          break;
        case MSG_TIME_CORRECTION:
          reportPosition();
          // Re-queues itself each second with no end of its own; it stops only when messages are
          // removed by a Playing event, prepare or stop2.
          sendEmptyMessageDelayed(MSG_TIME_CORRECTION, 1000);
          break;
        case MSG_RESUME:
          // Depends on surfaceHolder, which only attachSurface sets, so attachView must have run
          // before a suspended close() posts MSG_RESUME.
          if (surfaceHolder.getSurface().isValid()) {
            PlayerLogEx.debug(TAG, "MSG_RESUME 1");
            if (suspended) {
              PlayerLogEx.debug(TAG, "MSG_RESUME 2");
              PlayerLogEx.debug(TAG, "ZTEPlayer resume, the view is " + glSurfaceView);
              if (null != player) {
                // If the open finished during suspension, only the deferred open-completed event
                // is sent; playback is not started here.
                if (openFinished) {
                  PlayerLogEx.debug(TAG, "open finished");
                  listener.onEvent(2);
                  playerState = 2;
                  openFinished = false;
                } else if (playingWhenSuspended) {
                  player.start();
                  player.resume();
                }
                // Restarts the position loop that prepare cancelled when it cleared the handler
                // queue.
                handler.sendEmptyMessage(MSG_TIME_CORRECTION);
              }

              suspended = false;
              playingWhenSuspended = false;
            }
          } else {
            PlayerLogEx.debug(TAG, "MSG_RESUME 3");
            sendEmptyMessageDelayed(MSG_RESUME, 200);
          }
          break;
        default:
          PlayerLogEx.warn(TAG, "unkown msg");
          break;
      }
    }
  };

  /**
   * Reads player.getTime() and forwards it as the position. It does nothing while bufferingOrError
   * is set or when there is no player.
   */
  private void reportPosition() {
    if (!bufferingOrError && player != null) {
      long currentPositon = player.getTime();
      PlayerLogEx.debug(TAG, "currentPositon is " + currentPositon);
      PlayerLogEx.debug(TAG, "Duration is " + player.getLength());
      if (null != listener) {
        listener.onPositionChanged(currentPositon);
      }
    }
  }

  public ZTEVrPlayer(Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
    initPlayer();
  }

  /**
   * Any exception is caught and logged, which can leave player null; for this reason every public
   * method checks player for null.
   */
  private void initPlayer() {
    PlayerLogEx.debug(TAG, "Create new instance of ZTEVrPlayer");
    try {
      int mLogMaxSize = 1024;
      String mLogPrefix = "ZTEPlayer";
      String mLogOutputDir = getExceptionDir();
      PlayerLogEx.debug(TAG, "mLogOutputDir=" + mLogOutputDir);
      // With a log directory the SDK logs go to a subfolder with a 9 MiB cap. For example,
      // ".../exceptions/" becomes ".../exceptions/ZTEPlayer/" with logsize 9437184; without a
      // directory the cap stays at 1024.
      if (!TextUtils.isEmpty(mLogOutputDir)) {
        mLogOutputDir = mLogOutputDir + mLogPrefix + "/";
        mLogMaxSize = 9 * 1024 * 1024;
      }
      ArrayList<String> options = new ArrayList<>();
      options.add("--aout=opensles");
      options.add("--audio-time-stretch");
      options.add("-vvv");
      options.add("logprefix:" + mLogPrefix);
      options.add("logpath:" + mLogOutputDir);
      options.add("loglevel:DEBUG");
      options.add("logsize:" + mLogMaxSize);
      options.add("lognum:" + 5);

      sdk = ZTEPlayerSDK.getInstance(options);
      sdk.setOnHardwareAccelerationError(this);

      PlayerLogEx.debug(TAG, "Before Create new instance of ZTEVrPlayer");
      // Display mode 101 set here is the same value that setFullScreen(false) restores;
      // anti-distortion starts off until setPlaybackEnabled changes it.
      player =
          ZTEVRPlayer.newBuilder(activity).setPlayerType(1).setAntiDistortionEnabled(false)
              .setDisplayMode(101).setInteractiveMode(1)
              .setPlayerSDK(sdk).build2();
      PlayerLogEx.debug(TAG, "In createPlayer Before getFromAssets license");
      // The path is returned even when copying fails, so checkLicense may receive a missing or
      // partial file.
      String license_file_str = copyAssetToFile("mutilsdk.lic");
      player.checkLicense(context, license_file_str);
    } catch (Exception e) {
      PlayerLogEx.warn(TAG, "creat player failed");
      e.printStackTrace();
    }
  }

  /**
   * Copies an asset into the app files directory in 4 KB chunks, overwriting any existing file. It
   * returns the absolute path even when an IOException occurs.
   */
  private String copyAssetToFile(String filePath) {
    File file = new File(context.getFilesDir(), filePath);
    try (InputStream in = context.getAssets().open(filePath);
        OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[4096];
      int len;
      while ((len = in.read(buffer)) > 0) {
        out.write(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file.getAbsolutePath();
  }

  /**
   * Ignores type and seekbar. It always creates a new GLSurfaceView that fills the layout and
   * fetches the AudioManager used by the mute methods.
   */
  @Override public void attachView(final RelativeLayout layout, int type, boolean seekbar) {
    PlayerLogEx.debug(TAG, "start init,we can only use GLSurfaceView");
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    PlayerLogEx.debug(TAG, "init surfaceview");
    glSurfaceView = new GLSurfaceView(activity);
    glSurfaceView.setBackgroundColor(activity.getResources().getColor(android.R.color.background_dark));
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    glSurfaceView.setLayoutParams(layoutParams);
    layout.addView(glSurfaceView);

    attachSurface();

    PlayerLogEx.debug(TAG, " init end");
  }

  private void attachSurface() {
    // Runs at most once until detachSurface clears surfaceCallback. If there is no player, nothing
    // is attached.
    if (surfaceCallback == null && player != null) {
      PlayerLogEx.debug(TAG, "add  Callback");
      surfaceCallback = new SurfaceCallback();
      surfaceHolder = glSurfaceView.getHolder();
      surfaceHolder.setFormat(PixelFormat.RGBA_8888);

      // If the player reports not ready, the GL view goes to initVR. Otherwise the surface is
      // handed to the ZTEVout directly and SurfaceCallback is registered to drive surfaceReady.
      if (!player.isReady()) {
        player.initVR(glSurfaceView, new ZTEVRPlayer.onSurfaceCallBack() {
        });
      } else {
        player.getZTEVout().addCallback(surfaceCallback);
        surface = surfaceHolder.getSurface();
        player.getZTEVout().setVideoSurface(surface,null);
        player.getZTEVout().attachViews();
      }
    }
  }

  /**
   * Clears surfaceCallback so that a later attachSurface can attach again.
   */
  private void detachSurface() {
    if (surfaceCallback != null && player != null) {
      PlayerLogEx.debug(TAG, "remove Callback");
      ZTEVout ztevout = player.getZTEVout();
      ztevout.removeCallback(surfaceCallback);
      ztevout.detachViews();
      surfaceCallback = null;
    }
  }

  /**
   * Its only job is to mirror the ZTEVout surface lifecycle into surfaceReady; layout changes are
   * only logged.
   */
  class SurfaceCallback implements ZTEVout.Callback {

    private SurfaceCallback() {
    }

    @Override public void onSurfacesCreated(ZTEVout vout) {
      PlayerLogEx.debug(TAG, "Surface Created");
      surfaceReady = true;
    }

    @Override public void onSurfacesDestroyed(ZTEVout vout) {
      PlayerLogEx.debug(TAG, "Surface Destroyed");
      surfaceReady = false;
    }

    @Override public void onNewLayout(ZTEVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
      PlayerLogEx.debug(TAG, "onNewLayout");
    }
  }

  /**
   * Releases the player first and then the SDK. misPlayerRelease and the handler purge happen only
   * when an SDK was still held, so a second call releases just the player.
   */
  @Override public void stop2() {
    PlayerLogEx.debug(TAG, "ZTEPlayer release().");
    if (null != player) {
      player.release();
    }

    if (null != sdk) {
      PlayerLogEx.debug(TAG, "ztePlayerSdk.release  begin");
      sdk.release();
      PlayerLogEx.debug(TAG, "ztePlayerSdk.release  end");
      sdk = null;
      misPlayerRelease = true;
      handler.removeCallbacksAndMessages(null);
    }
    detachSurface();
    glSurfaceView = null;
  }

  /**
   * An empty or null path sends event -1. Otherwise the open is queued rather than run here, so it
   * waits for the surface; with no player nothing happens.
   */
  @Override public void playDirect(String path) {
    PlayerLogEx.debug(TAG, "ZTEPlayer open.");
    mediaPath = path;

    if (TextUtils.isEmpty(mediaPath)) {
      PlayerLogEx.warn(TAG, "player url is null");
      if (null != listener) {
        listener.onEvent(-1);
      }
    } else if (null != player) {
      handler.sendEmptyMessage(MSG_OPEN);
    }
  }

  private void openMedia() {
    PlayerLogEx.debug(TAG, "mPath is " + mediaPath);
    Media media;
    // Any path starting with "http", including "https", is parsed as a Uri; everything else is
    // passed as a plain path.
    if (mediaPath.startsWith("http")) {
      media = new Media(sdk, Uri.parse(mediaPath));
    } else {
      media = new Media(sdk, mediaPath);
    }
    media.setHWDecoderEnabled(true, false);
    player.setMedia(media);
    // The listener must be attached before open_async so that the OpenEnd event reaches it.
    player.setEventListener(eventListener);
    player.open_async();

    misPlayerRun = true;
  }

  /**
   * Starts playback, calling start() and then resume().
   */
  @Override public void pause2() {
    PlayerLogEx.debug(TAG, "ZTEPlayer start().");
    if (null != player) {
      // TimeCal brackets only the SDK start and resume calls, so the measured time excludes
      // logging.
      TimeCal.begin(TimeCal.API_TIME_TYPE.RUN_TIME);
      player.start();
      player.resume();
      TimeCal.end(TimeCal.API_TIME_TYPE.RUN_TIME);
    }
  }

  /**
   * Pauses only when the SDK state is 3, which getState reports unchanged as 3; in any other state
   * it does nothing.
   */
  @Override public void resume2() {
    PlayerLogEx.debug(TAG, "ZTEPlayer pause().");
    if (null != player) {
      int state = player.getPlayerState();
      PlayerLogEx.debug(TAG, "The player playing status is " + state);
      if (3 == state) {
        TimeCal.begin(TimeCal.API_TIME_TYPE.PAUSE_TIME);
        player.pause();
        player.pause();
        TimeCal.end(TimeCal.API_TIME_TYPE.PAUSE_TIME);
      }
    }
  }

  /**
   * Restarts playback only from SDK state 4, which getState also reports as 4.
   */
  @Override public void reset() {
    if (null != player) {
      PlayerLogEx.debug(TAG, "ZTEPlayer resume().");
      int state = player.getPlayerState();
      PlayerLogEx.debug(TAG, "The player playing status is " + state);
      if (4 == state) {
        TimeCal.begin(TimeCal.API_TIME_TYPE.RUN_TIME);
        player.start();
        player.resume();
        TimeCal.end(TimeCal.API_TIME_TYPE.RUN_TIME);
      }
    }
  }

  @Override public void destroy() {

  }

  /**
   * Does nothing unless an open has run. It records whether playback was active, pauses if so, and
   * clears every queued handler message, including the position loop.
   */
  @Override public void prepare() {
    if (null != player) {
      PlayerLogEx.debug(TAG, "ZTEPlayer suspend()");
      PlayerLogEx.debug(TAG, "ZTEPlayer -------- misPlayerRun is " + misPlayerRun);
      if (misPlayerRun) {
        suspended = true;
        playingWhenSuspended = player.isPlaying();
        PlayerLogEx.debug(TAG, "ZTEPlayer -------- mIsPlayingWhenSuspend is " + playingWhenSuspended);
        if (playingWhenSuspended) {
          playingWhenSuspended = true;
          player.pause();
          player.pause();
        }

        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  /**
   * After prepare, the restart goes through MSG_RESUME so it waits for a valid surface; without a
   * prior suspend, playback starts immediately.
   */
  @Override public void close() {
    if (null != player) {
      PlayerLogEx.debug(TAG, "ZTEPlayer resume, the view is " + glSurfaceView);
      if (suspended) {
        handler.sendEmptyMessage(MSG_RESUME);
      } else {
        player.start();
        player.resume();
      }
    }
  }

  @Override public void flush() {
    if (null != player) {
      PlayerLogEx.debug(TAG, "ZTEPlayer stop()");
      // The listener is detached before stop so that stop events are not forwarded. Setting
      // bufferingOrError and clearing onplay then halts position reports and track queries.
      player.setEventListener(null);
      player.stop();
      Media media = player.getMedia();
      if (media != null) {
        media.release();
      }
      bufferingOrError = true;
      misPlayerRun = false;
      onplay = false;
    }
  }

  @Override public void seekTo(long position) {
    if (null != player) {
      PlayerLogEx.debug(TAG, "ZTEPlayer seek to ---  " + position);
      TimeCal.begin(TimeCal.API_TIME_TYPE.SEEK_TIME);
      player.setTime(position);
      TimeCal.end(TimeCal.API_TIME_TYPE.SEEK_TIME);
      if (null != listener) {
        // Event 10 is sent right after setTime returns, separately from the SeekEnd event (11)
        // that the SDK may send later.
        listener.onEvent(10);
      }
    }
  }

  @Override public void disableSubtitle() {
    if (null != player) {
      player.setMediaPlayerLog(1);
    }
  }

  @Override public void enableSubtitle() {

  }

  @Override public void setTimeRange(long startTime, long endTime) {
    PlayerLogEx.debug(TAG, "ZTEPlayer seek to ---  " + startTime);
    PlayerLogEx.debug(TAG, "ZTEPlayer currentTime is ---  " + endTime);
    // An endTime of 0 is replaced by the current wall-clock time in milliseconds before the offset
    // is added. For example, endTime 1_700_000_000_000 and startTime -30_000 give a UTC target of
    // 1_699_999_970_000.
    if (endTime == 0) {
      Date date = new Date();
      endTime = date.getTime();
    }
    if (null != player) {
      long UTCPosition = endTime + startTime;
      PlayerLogEx.debug(TAG, "UTCPosition:   " + UTCPosition);
      TimeCal.begin(TimeCal.API_TIME_TYPE.SEEK_TIME);
      player.setUTCTime(UTCPosition);
      TimeCal.end(TimeCal.API_TIME_TYPE.SEEK_TIME);
      if (null != listener) {
        listener.onEvent(10);
      }
    }
  }

  /**
   * Returns the player's current time from getTime(), or 0 when there is no player.
   */
  @Override public long getDuration() {
    long Position = 0;
    if (null != player) {
      Position = player.getTime();
      PlayerLogEx.debug(TAG, "ZTEPlayer Position  is  " + Position);
    }
    return Position;
  }

  /**
   * Returns the player's UTC time, or 0 when there is no player.
   */
  @Override public long getPosition() {
    long UTCPosition = 0;
    if (null != player) {
      UTCPosition = player.getUTCTime();
      PlayerLogEx.debug(TAG, "ZTEPlayer UTCPosition  is  " + UTCPosition);
    }

    return UTCPosition;
  }

  @Override public boolean isPlaying() {
    boolean status = false;
    if (null != player) {
      status = player.isPlaying();
      PlayerLogEx.debug(TAG, "ZTEPlayer status  is  " + status);
    }
    return status;
  }

  /**
   * Switches the player to interactive mode 2 and returns true in every case; isLive below does
   * the same with mode 1.
   */
  @Override public boolean isBuffering() {
    if (null != player) {
      player.setInteractiveMode(2);
    }
    return true;
  }

  @Override public boolean isLive() {
    if (null != player) {
      player.setInteractiveMode(1);
    }
    return true;
  }

  /**
   * Returns the media length from getLength(), clamped so that a negative value such as -1 becomes
   * 0.
   */
  @Override public long getBufferedPosition() {
    long duration = 0;
    if (null != player) {
      duration = player.getLength();
      PlayerLogEx.debug(TAG, "ZTEPlayer duration  is  " + duration);
      if (duration < 0) {
        duration = 0;
      }
    }
    return duration;
  }

  @Override public void setLooping(boolean looping) {

  }

  // Maps the SDK's player state onto this player's state codes.
  @Override public int getState() {
    if (null != player) {
      int state = player.getPlayerState();
      PlayerLogEx.debug(TAG, "ZTEPlayer status  is  " + state);
      if (1 == state) {
        playerState = 2;
      } else if (4 == state) {
        playerState = 4;
      } else if (3 == state) {
        playerState = 3;
      } else if (5 == state) {
        playerState = 6;
      } else if (6 == state) {
        playerState = 5;
      } else if (2 == state) {
        playerState = 7;
      } else if (7 == state) {
        playerState = -1;
      } else if (0 == state) {
        playerState = 0;
      }
    }
    // Any SDK state other than 0 to 7 leaves playerState unchanged, so the last value is returned,
    // for example 2 from an OpenEnd event.
    return playerState;
  }

  /**
   * Mutes the music stream only when the ringer mode is normal; skipBackward below unmutes it
   * without checking the ringer.
   */
  @Override public void skipForward() {
    if (null != audioManager && AudioManager.RINGER_MODE_NORMAL
        == audioManager.getRingerMode()) {
      PlayerLogEx.debug(TAG, "mute");
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
  }

  @Override public void skipBackward() {
    if (null != audioManager) {
      PlayerLogEx.debug(TAG, "mute");
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
  }

  @Override public void setZoomArea(ZoomModeType selectionMode, Rect destRect) {

  }

  @Override public void setMute(boolean bMute) {

  }

  /**
   * The value is passed to setInitialBufferingTime and not used as a volume.
   */
  @Override public void setVolume(int position) {
    PlayerLogEx.debug(TAG, "ZTEPlayer setInitialBufferingTime ==== " + position);
    if (null != player) {
      player.setInitialBufferingTime(position);
    }
  }

  @Override public void setSubtitlePosition(SubtitleHorizontal subtitleHorizontal,
      SubtitleVertical subtitleVertical) {
  }

  @Override public void addHeader(String headerName, String headerValue) {

  }

  /**
   * Returns -1 before the first Playing event or without a player. It also returns -1 for an asset
   * type other than video, audio or subtitle. The control argument is only logged.
   */
  @Override public int queryAssetState(AssetType assetType, AssetStatus control) {
    PlayerLogEx.debug(TAG, "AssetType is " + assetType + " ,AssetStatus is " + control);
    int assetIndex = -1;
    if (null == player || !onplay) {
      return -1;
    }
    if (assetType == AssetType.Asset_Video )
    {
      assetIndex = player.getVideoTrack();
    }
    if (assetType == AssetType.Asset_Audio )
    {
      assetIndex = player.getAudioTrack();
    }
    if (assetType == AssetType.Asset_Subtitle )
    {
      assetIndex = player.getSubtitleTrack();
    }
    PlayerLogEx.debug(TAG, "AssetType is " + assetType +" ,assetIndex is " + assetIndex);
    return assetIndex;
  }

  /**
   * Appends audio track names to the caller's list without clearing it first. The loop trusts
   * getAudioTracksCount, so the description array must hold at least that many entries.
   */
  @Override public void setPlaylist(ArrayList<String> lstString) {
    if (null == lstString || null == player || !onplay) {
      return;
    }
    int count = player.getAudioTracksCount();
    PlayerLogEx.debug(TAG, "audio_count is " + count);
    if (count > 0) {
      MediaPlayer.TrackDescription desc[] = player.getAudioTracks();
      if (null != desc) {
        for (int i = 0; i < count; i++) {
          String descName = String.valueOf(desc[i].name);
          PlayerLogEx.debug(TAG, "Audiotracks[" + i + "] is " + descName);
          lstString.add(descName);
        }
      }
    }
  }

  /**
   * Same as setPlaylist, but appends video track names.
   */
  @Override public void addPlaylist(ArrayList<String> lstString) {
    if (null == lstString || null == player || !onplay) {
      return;
    }
    int count = player.getVideoTracksCount();
    PlayerLogEx.debug(TAG, "video_count is " + count);
    if (count > 0) {
      MediaPlayer.TrackDescription desc[] = player.getVideoTracks();
      if (null != desc) {
        for (int i = 0; i < count; i++) {
          String descName = String.valueOf(desc[i].name);
          PlayerLogEx.debug(TAG, "Videotracks[" + i + "] is " + descName);
          lstString.add(descName);
        }
      }
    }
  }

  /**
   * Selects the audio track at index and returns the SDK result; returns false without a player.
   * The next two methods do the same for video and subtitle tracks.
   */
  @Override public boolean hasFeature(int index) {
    PlayerLogEx.debug(TAG, "+++ selectAudioByIndex +++, index is " + index);
    return player != null ? player.setAudioTrack(index) : false;
  }

  @Override public boolean canPlayFormat(int index) {
    PlayerLogEx.debug(TAG, "+++ selectVideoByIndex +++, index is " + index);
    return player != null ? player.setVideoTrack(index) : false;
  }

  @Override public boolean isAvailable(int index) {
    PlayerLogEx.debug(TAG, "+++ selectSubtitleByIndex +++, index is " + index);
    return player != null ? player.setSubtitleTrack(index) : false;
  }

  /**
   * 102 when enabled and 101 otherwise; without a player the request is only logged.
   */
  @Override public void setFullScreen(boolean enabled) {
    if (null == player) {
      PlayerLogEx.debug(TAG, "enableCardBoardVideo  " + enabled);
    } else {
      if (enabled) {
        player.setDisplayMode(102);
      } else {
        player.setDisplayMode(101);
      }
    }
  }

  /**
   * Uses "/zxct/exceptions/" under external storage when it is mounted, and "exceptions/" under
   * the files directory otherwise. It creates the folder if missing and ignores the mkdirs result.
   * The returned path ends in "/", which initPlayer relies on when appending its log prefix.
   */
  public String getExceptionDir() {
    String strFilePath = null;
    String sdcardCachePath = null;
    String state = Environment.getExternalStorageState();

    if (state.equals(Environment.MEDIA_MOUNTED)) {
      sdcardCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zxct/";
    } else {
      sdcardCachePath = context.getFilesDir().getAbsolutePath() + "/";
    }
    PlayerLogEx.info(TAG, "sdcardCachePath=" + sdcardCachePath);

    strFilePath = sdcardCachePath + "exceptions/";
    PlayerLogEx.info(TAG, "strFilePath=" + strFilePath);
    File fileRecord = new File(strFilePath);
    if (!fileRecord.exists()) {
      fileRecord.mkdirs();
    }

    return strFilePath;
  }

  @Override public void setLicenseUrl(String strSourceType) {

  }

  @Override public void eventHardwareAccelerationError() {

  }

  /**
   * Toggles the player's anti-distortion setting, which the builder starts as false; does nothing
   * without a player.
   */
  public void setPlaybackEnabled(boolean enable) {
    if (null == player) {
      return;
    }

    player.setAntiDistortionEnabled(enable);
  }
}
