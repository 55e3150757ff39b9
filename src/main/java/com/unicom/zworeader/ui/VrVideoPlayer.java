/*
 * Plays video through an MDVRLibrary that renders into a supplied GLSurfaceView, and drives a
 * control overlay inflated into a supplied RelativeLayout. The library's surface-ready callback
 * posts a message, and the handler for that message creates an IjkPlayerWrapper on the surface. It
 * also wires the wrapper's events back to onPrepared, onProgress, onError and onPlaybackCompleted,
 * and plays any url stored earlier by playUrl. A displayMode of normal, fullscreen or VR is
 * changed by the buttons and the back key. The mode decides window flags, orientation, view
 * heights and which controls show. The host must pass its Activity through setmActivity before any
 * layout change, and call resume, pause and release from its own lifecycle.
 */
package com.unicom.zworeader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asha.vrlibm.MDVRLibrary;
import com.unicom.zworeader.coremodule.video.model.VideoAddress;
import com.unicom.zworeader.framework.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AnimUtils;
import unnamed.AppUtils2;
import unnamed.DimenUtils;

public class VrVideoPlayer extends FrameLayout implements View.OnClickListener {

    private CheckBox playCheckBox;
    private ImageView orientationButton;
    private TextView progressText;
    private TextView maxText;
    private SeekBar seekBar;
    private ImageButton backButton;
    public View cardboardView;
    private RadioGroup definitionGroup;
    private TextView definitionText;
    private TextView nameText;
    private View bufferView;
    /**
     * Entry i fills the i-th radio button of definitionGroup. setmVideoAddressList replaces the
     * reference.
     */
    private List<VideoAddress> videoAddresses = new ArrayList<>();

    private MDVRLibrary vrLibrary;
    private GLSurfaceView glSurfaceView;
    /**
     * Stays null until the VR library reports its surface; playerCore is created only after it is
     * set.
     */
    private Surface surface;

    /**
     * Last url requested, kept so a request made before the player exists is played once the
     * player is created.
     */
    private String url;

    private boolean playerPrepared;
    /**
     * Desired play state. initVrLibrary sets it to true so the first prepared source plays, and
     * resume and onPrepared apply it again.
     */
    private boolean playing;

    private Activity activity;

    private RelativeLayout controlLayout;
    private View topLayout;
    private View bottomLayout;

    private int displayMode = VrVideoPlayer.MODE_NORMAL;
    /**
     * VR模式，点击cardboard进入
     */
    public static final int MODE_VR = 3;
    /**
     * 全屏，点击切换方向按钮进入
     */
    public static final int MODE_FULLSCREEN = 2;
    /**
     * 普通模式
     */
    public static final int MODE_NORMAL = 1;

    private static final int VR_PLAYER_HIDE_CONTROL_VISIBILITY = 0;  //隐藏处理
    private static final int VR_PLAYER_PLAYBACK_next = 6;  //Surface就绪，创建播放器

    private View logoView;

    /**
     * Null until the first surface-ready message. playUrlWithDefinition uses it without a null
     * check, so it must only be called after the surface is ready.
     */
    private IjkPlayerWrapper playerCore;
    /**
     * Orientation last requested by setNormalLayout or setFullScreenLayout, not the device's
     * actual orientation. The orientation and cardboard buttons decide by it.
     */
    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private long createTime = System.currentTimeMillis();

    private Context context;

    private OnScreenClickListener onScreenClickListener;

    /**
     * True from completion until the next prepare or play-button press; the play button uses it to
     * restart from 0.
     */
    private boolean completed;

    private String contentIndex;
    /**
     * The address whose radio button populateDefinitions checks. Set it before
     * setmVideoAddressList for it to take effect.
     */
    private int definitionIndex;

    /**
     * Bound to the looper of the thread constructing the view. Message 0 hides the controls and
     * message 6 builds the player.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VR_PLAYER_HIDE_CONTROL_VISIBILITY:
                    setControlsVisibility(View.GONE);
                    break;
                case VR_PLAYER_PLAYBACK_next:
                    // Hardware decoding is always requested here.
                    playerCore = new IjkPlayerWrapper(context, true);
                    playerCore.setSurface(surface);
                    playerCore.setPlaybackCallback(new PlaybackCallback() {
                        @Override
                        public void onPlaybackCompleted() {
                            VrVideoPlayer.this.onPlaybackCompleted();
                        }

                        @Override
                        public void onBuffering() {
                        }

                        @Override
                        public void onPrepared(IMediaPlayer mediaPlayer) {
                            VrVideoPlayer.this.onPrepared();
                        }

                        @Override
                        public void onError(int what, int extra) {
                            VrVideoPlayer.this.onError();
                        }

                        @Override
                        public void onProgress(int progress) {
                            VrVideoPlayer.this.onProgress(progress);
                        }
                    });
                    // A url given before the surface was ready plays now.
                    if (url != null) {
                        playerCore.setDataSource(url, 0);
                    }
                    break;
            }
        }
    };

    /**
     * Marks completion and sets the play state to paused, which also unchecks the play box.
     */
    private void onPlaybackCompleted() {
        completed = true;
        setPlaying(false);
    }

    /**
     * The wrapper has already started playback; setPlaying(playing) then pauses it again if the
     * user paused before preparation finished. Shows the controls, schedules their hiding after 5
     * s and removes the buffering view.
     */
    private void onPrepared() {
        completed = false;
        playerPrepared = true;
        setPlaying(playing);
        setControlsVisibility(View.VISIBLE);
        VrVideoPlayer.this.scheduleHideControls();
        bufferView.setVisibility(View.GONE);
    }

    /**
     * Only hides the buffering indicator; there is no retry or message.
     */
    private void onError() {
        bufferView.setVisibility(View.GONE);
    }

    /**
     * Ignores the passed value and reads position and duration from the player directly.
     */
    private void onProgress(long progress) {
        updateProgress();
    }

    /**
     * 音频输出变为外放（如耳机拔出）时暂停播放
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (playCheckBox != null) {
                    pausePlayback();
                    playCheckBox.setChecked(false);
                    playing = false;
                }
            }
        }
    };

    /**
     * Builds the overlay and the VR library and registers the noisy-audio receiver. The player
     * itself is created later, when the surface is ready.
     */
    public VrVideoPlayer(@NonNull Context context, GLSurfaceView glSurfaceView, RelativeLayout controlLayout) {
        super(context);
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        this.controlLayout = controlLayout;

        init();
    }

    private void init() {
        initControlViews();
        initVrLibrary();
        setListeners();
        registerNoisyReceiver();
    }

    private void initControlViews() {
        // Inflated with no parent, then added to controlLayout, which also receives the
        // tap-to-toggle listener.
        View controlView = LayoutInflater.from(context).inflate(R.layout.vr_player_control, null);

        seekBar = controlView.findViewById(R.id.seekBar);

        orientationButton = controlView.findViewById(R.id.iv_switch_orientation);
        cardboardView = controlView.findViewById(R.id.iv_cardboard);
        topLayout = controlView.findViewById(R.id.vr_top_layout);
        bottomLayout = controlView.findViewById(R.id.vr_bottom_layout);

        playCheckBox = controlView.findViewById(R.id.palyer_play);
        progressText = controlView.findViewById(R.id.tv_progress);
        maxText = controlView.findViewById(R.id.tv_max);
        backButton = controlView.findViewById(R.id.iv_back);
        bufferView = controlView.findViewById(R.id.video_buffer);
        nameText = controlView.findViewById(R.id.tv_name);
        definitionText = controlView.findViewById(R.id.tv_definition);


        logoView = controlView.findViewById(R.id.iv_logo);

        definitionGroup = controlView.findViewById(R.id.rg_player_definitions);

        controlLayout.addView(controlView);
    }

    private void initVrLibrary() {
        playing = true;
        // Mode codes are passed to the library as they are. 101 is also what setNormalLayout
        // restores, and 102 is set on entering VR.
        vrLibrary = MDVRLibrary.with(context)
                .displayMode(101)
                .interactiveMode(1)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface s) {
                        surface = s;
                        handler.sendEmptyMessage(VR_PLAYER_PLAYBACK_next);
                    }
                })
                .build(glSurfaceView);
    }

    private void setListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // Uses the top bar's visibility as the current state. Showing the controls also restarts
        // the 5 s hide timer.
        controlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topLayout.getVisibility() == VISIBLE) {
                    setControlsVisibility(View.GONE);
                } else {
                    setControlsVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
            }
        });
        glSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches continue to the GLSurfaceView's own handling.
                return false;
            }
        });
        orientationButton.setOnClickListener(this);
        cardboardView.setOnClickListener(this);
        playCheckBox.setOnClickListener(this);
        backButton.setOnClickListener(this);

        definitionText.setOnClickListener(this);

        // Buttons 1 to 4 map to indexes 1 to 4 and any other id to 0, and the picker then shrinks
        // away. Nothing happens if no OnScreenClickListener is set.
        definitionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onScreenClickListener != null) {
                    if (checkedId == R.id.video_radiobutton_include_player_definition1) {
                        onScreenClickListener.onDefinitionSelected(1);
                    } else if (checkedId == R.id.video_radiobutton_include_player_definition2) {
                        onScreenClickListener.onDefinitionSelected(2);
                    } else if (checkedId == R.id.video_radiobutton_include_player_definition3) {
                        onScreenClickListener.onDefinitionSelected(3);
                    } else if (checkedId == R.id.video_radiobutton_include_player_definition4) {
                        onScreenClickListener.onDefinitionSelected(4);
                    } else {
                        onScreenClickListener.onDefinitionSelected(0);
                    }
                    AnimUtils.shrinkOutAndHide(definitionGroup, 400L, null).start();
                }
            }
        });
    }

    private void registerNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered on construction, so the host must call release to unregister it.
        getContext().registerReceiver(noisyReceiver, intentFilter);
    }

    /**
     * Nulls the receiver so a second release does not unregister again.
     */
    private void unregisterNoisyReceiver() {
        if (noisyReceiver != null) {
            getContext().unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }
    }

    /**
     * Before the surface is ready only the url is stored, and the handler plays it when it builds
     * the player. Otherwise the player is reset and prepared from position 0.
     */
    public void playUrl(String url) {
        this.url = url;
        playerPrepared = false;
        if (playerCore != null) {
            Logger.logDebug("playurl:" + url);
            playerCore.setDataSource(url, 0);
        }
    }

    /**
     * Applies the stored play state again and resumes the VR library. With no player yet, only the
     * library resumes.
     */
    public void resume() {
        setPlaying(playing);

        if (vrLibrary != null) {
            vrLibrary.onResume(context);
        }
    }

    /**
     * Pauses the player without clearing the playing flag, so a later resume restarts playback if
     * it was playing.
     */
    public void pause() {
        pausePlayback();

        if (vrLibrary != null) {
            vrLibrary.onPause(context);
        }
    }

    /**
     * Back in fullscreen or VR returns to the normal layout and is consumed. In normal mode, and
     * for other keys, the FrameLayout's default onKeyDown decides.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (displayMode != MODE_NORMAL) {
                    setNormalLayout();
                    displayMode = MODE_NORMAL;
                    setDisplayMode(displayMode);
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_switch_orientation) {

            // Landscape goes to normal; any other tracked orientation goes to fullscreen.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setNormalLayout();
                displayMode = MODE_NORMAL;
            } else {
                setFullScreenLayout();
                displayMode = MODE_FULLSCREEN;
            }
            setDisplayMode(displayMode);

        } else if (id == R.id.iv_cardboard) {

            // Entering VR from portrait switches to the fullscreen layout first, then sets the
            // library mode and hides the overlay parts. When already in VR, only setDisplayMode
            // runs again.
            if (displayMode == VrVideoPlayer.MODE_NORMAL || displayMode == VrVideoPlayer.MODE_FULLSCREEN) {
                displayMode = VrVideoPlayer.MODE_VR;
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setFullScreenLayout();
                }

                vrLibrary.switchDisplayMode(context, 102);
                bottomLayout.setVisibility(GONE);
                playCheckBox.setVisibility(GONE);
                topLayout.setVisibility(GONE);
                logoView.setVisibility(GONE);
                cardboardView.setVisibility(GONE);
            }
            setDisplayMode(displayMode);
        } else if (id == R.id.palyer_play) {
            // The listener receives the new state, the opposite of playing, before togglePlayback
            // flips it. After completion the player sits at its end, so it is sought back to 0.
            if (onScreenClickListener != null) {
                if (playing) {
                    onScreenClickListener.onPlayStateChanged(false);
                } else {
                    onScreenClickListener.onPlayStateChanged(true);
                }
            }
            togglePlayback();
            if (completed) {
                playerCore.seekTo(0);
            }
            completed = false;
        } else if (id == R.id.iv_back) {
            // In normal mode this finishes the Activity if one was given; in other modes it
            // returns to the normal layout.
            if (displayMode == VrVideoPlayer.MODE_NORMAL) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                setNormalLayout();
                displayMode = VrVideoPlayer.MODE_NORMAL;
                setDisplayMode(displayMode);
            }
        } else if (id == R.id.tv_definition) {
            if (definitionGroup.getVisibility() == VISIBLE) {
                AnimUtils.shrinkOutAndHide(definitionGroup, 400L, null).start();
            } else {
                // Places the picker relative to the label. If AppUtils2.dpToPx(70) returns 210 and
                // the label is 150 wide, the difference 60 is halved, giving translationX of label
                // x minus 30. If the label is 250 wide, the difference -40 is used whole, giving
                // label x plus 40.
                int wmargin = AppUtils2.dpToPx(70.0F) - definitionText.getWidth();
                int ymargin = wmargin;
                if (wmargin > 0) {
                    ymargin = wmargin / 2;
                }

                definitionGroup.setTranslationX(definitionText.getX() - ymargin);

                AnimUtils.scaleIn(definitionGroup, 400L).start();
            }
        }

    }

    /**
     * 竖屏窗口播放
     */
    private void setNormalLayout() {
        // Needs the Activity from setmActivity. Restores portrait, sets both the GL view and the
        // controls to the height from DimenUtils.dpToPx(210), shows the landscape icon and sets
        // library mode 101.
        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        ViewGroup.LayoutParams params1 = controlLayout.getLayoutParams();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.height = DimenUtils.dpToPx(210.0F);
        params1.height = DimenUtils.dpToPx(210.0F);
        activity.setRequestedOrientation(orientation);
        glSurfaceView.setLayoutParams(params);
        controlLayout.setLayoutParams(params1);
        orientationButton.setImageResource(R.drawable.video_landscape);
        vrLibrary.switchDisplayMode(context, 101);
    }

    /**
     * 全屏幕播放
     */
    private void setFullScreenLayout() {
        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        ViewGroup.LayoutParams params1 = controlLayout.getLayoutParams();
        // Sets FLAG_FULLSCREEN on the window; other flags are kept. Does not
        // change the VR display mode.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The tracked orientation is updated so the orientation and cardboard buttons see
        // landscape.
        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        activity.setRequestedOrientation(orientation);
        glSurfaceView.setLayoutParams(params);
        controlLayout.setLayoutParams(params1);
        orientationButton.setImageResource(R.drawable.video_portrait);
    }

    /**
     * After this the noisy receiver is gone and the VR library and the player are torn down.
     */
    public void release() {
        unregisterNoisyReceiver();
        // Drops a pending auto-hide and player creation so neither runs after release.
        handler.removeMessages(VR_PLAYER_HIDE_CONTROL_VISIBILITY);
        handler.removeMessages(VR_PLAYER_PLAYBACK_next);

        if (vrLibrary != null) {
            vrLibrary.onDestroy();
        }
        if (playerCore != null) {
            playerCore.release();
        }
    }

    /**
     * Forwards orientation changes to the VR library.
     */
    public void notifyOrientationChanged() {
        if (vrLibrary != null) {
            vrLibrary.onOrientationChanged(context);
        }
    }

    public void setmVideoAddressList(List<VideoAddress> videoAddresses) {
        this.videoAddresses = videoAddresses;
        populateDefinitions();
    }

    /**
     * A null or empty list hides the picker. Otherwise the i-th address labels the i-th
     * RadioButton child and shows it, so definitionGroup needs at least as many children. Only the
     * entry at definitionIndex is checked and copied to the label, and children beyond the list
     * are left untouched.
     */
    private void populateDefinitions() {
        if (videoAddresses == null || videoAddresses.isEmpty()) {
            definitionGroup.setVisibility(GONE);
            return;
        }

        for (int i = 0; i < videoAddresses.size(); i++) {
            VideoAddress address = videoAddresses.get(i);
            RadioButton rb = (RadioButton) definitionGroup.getChildAt(i);
            if (i == definitionIndex) {
                definitionText.setText(address.getDefinition());
                rb.setChecked(true);
            }
            rb.setText(address.getDefinition());
            rb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek bar units are milliseconds. Position and duration are cast to int and shown as mm:ss.
     */
    private void updateProgress() {
        long position = playerCore.getCurrentPosition();
        long duration = playerCore.getDuration();
        seekBar.setProgress((int) position);
        seekBar.setMax((int) duration);
        progressText.setText(formatTime((int) position));
        maxText.setText(formatTime((int) duration));
    }

    public long getCurrentPosition() {
        return playerCore != null ? playerCore.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return playerCore != null ? playerCore.getDuration() : 0;
    }

    /**
     * Minutes are not wrapped into hours: 125300 gives 2 min 5 s, "02:05", and 3723000 gives
     * "62:03".
     */
    private String formatTime(int time) {
        String minute;
        String second;
        int ss = (time / 1000) % 60;
        int ff = time / 1000 / 60;
        if (ff < 10) {
            minute = "0" + ff;
        } else {
            minute = "" + ff;
        }
        second = String.format("%1$02d", ss);
        return minute + ":" + second;
    }

    /**
     * Hiding the controls also closes the definition picker; showing them does not reopen it.
     */
    private void setControlsVisibility(int visibility) {
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        playCheckBox.setVisibility(visibility);
        if (visibility == GONE) {
            definitionGroup.setVisibility(GONE);
        }
    }

    /**
     * With no player nothing changes, including the playing flag.
     */
    public void setPlaying(boolean playing) {
        if (playerCore != null) {
            if (playing) {
                startPlayback();
                playCheckBox.setChecked(true);
                this.playing = true;
            } else {
                pausePlayback();
                playCheckBox.setChecked(false);
                this.playing = false;
            }
        }
    }

    void pausePlayback() {
        if (playerCore != null) {
            playerCore.pause();
        }
    }

    void startPlayback() {
        if (playerCore != null) {
            playerCore.start();
        }
    }

    /**
     * Flips playing and keeps the check box in step, overwriting the box's own click-toggled
     * state.
     */
    private void togglePlayback() {
        if (playing) {
            pausePlayback();
            playCheckBox.setChecked(false);
            playing = false;
        } else {
            startPlayback();
            playCheckBox.setChecked(true);
            playing = true;
        }
    }

    /**
     * Clearing a pending hide first means only the latest request counts: each call restarts a
     * 5000 ms countdown.
     */
    private void scheduleHideControls() {
        handler.removeMessages(VR_PLAYER_HIDE_CONTROL_VISIBILITY);
        handler.sendEmptyMessageDelayed(VR_PLAYER_HIDE_CONTROL_VISIBILITY, 5000);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Only adjusts overlay views for the mode. Layout, orientation and the VR library mode are
     * changed by the callers.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (displayMode == VrVideoPlayer.MODE_VR) {
            logoView.setVisibility(View.GONE);
            cardboardView.setVisibility(View.GONE);
        } else if (displayMode == VrVideoPlayer.MODE_FULLSCREEN) {
            logoView.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            definitionText.setVisibility(View.VISIBLE);
            cardboardView.setVisibility(View.VISIBLE);
        } else if (displayMode == VrVideoPlayer.MODE_NORMAL) {
            nameText.setVisibility(View.GONE);
            definitionText.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            cardboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the position before playUrl resets the player, then seeks to it. This needs the player
     * to exist.
     */
    public void playUrlWithDefinition(String url, String text) {
        definitionText.setText(text);
        long currentTime = playerCore.getCurrentPosition();
        playUrl(url);
        playerCore.seekTo(currentTime);
    }

    public void setOnScreenClickListener(OnScreenClickListener onScreenClickListener) {
        this.onScreenClickListener = onScreenClickListener;
    }


    public void setmActivity(Activity activity) {
        this.activity = activity;
    }


    public void setTvNameText(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    /**
     * Host callbacks for the definition index chosen in the picker (0 to 4), user seek bar
     * changes, and the play state the user is switching to.
     */
    public interface OnScreenClickListener {
        void onDefinitionSelected(int videoAddressIndex);

        void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onPlayStateChanged(boolean state);
    }

    public int getDefinitionIndex() {
        return definitionIndex;
    }

    public void setDefinitionIndex(int definitionIndex) {
        this.definitionIndex = definitionIndex;
    }

    public String getmCntIdx() {
        return contentIndex;
    }

    public void setmCntIdx(String mCntIdx) {
        this.contentIndex = mCntIdx;
    }

    /**
     * Only user drags seek the player and reach the host; progress set by updateProgress is
     * ignored. Releasing the thumb restarts the hide timer.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (b) {
                if (playerCore != null) {
                    playerCore.seekTo(i);
                }
                if (onScreenClickListener != null) {
                    onScreenClickListener.onSeekChanged(seekBar, i, b);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleHideControls();
        }
    }


}
