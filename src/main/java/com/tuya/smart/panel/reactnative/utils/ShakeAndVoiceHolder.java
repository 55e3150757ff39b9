/*
 * Gives a short vibration, a sound or both as feedback, each gated by its own user setting, which
 * defaults to off. The sound player is created on first use and reused until destroy releases it.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

import unnamed.AppPreferencesUtil;

public class ShakeAndVoiceHolder {
    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 2;
    /**
     * Option 3 matches both the vibrate and the sound branch.
     */
    private static final int OPTION_VOICE_SHAKE = 3;
    MediaPlayer mMediaPlayer;

    public void action(int shakeAndVoice) {
        if (AppPreferencesUtil.getBoolean("setting_shake_state", false)) {
            if (shakeAndVoice == OPTION_SHAKE || shakeAndVoice == OPTION_VOICE_SHAKE) {
                Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern waits 10 ms then vibrates 400 ms; repeat index -1 plays it once.
                vibrator.vibrate(new long[]{10, 400}, -1);
            }
        }

        if (AppPreferencesUtil.getBoolean("setting_voice_state", false)) {
            if (shakeAndVoice == OPTION_VOICE || shakeAndVoice == OPTION_VOICE_SHAKE) {
                try {
                    // The player is prepared once from the bundled asset and reused on later
                    // calls.
                    if (null == mMediaPlayer) {
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setVolume(1, 1);
                        AssetFileDescriptor afd = null;
                        try {
                            afd = MicroContext.getApplication().getAssets().openFd("dp_sound.mp3");
                            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            mMediaPlayer.prepare();
                        } catch (Exception e) {
                            // A failed setup releases and clears the player so the next call
                            // retries, then rethrows to the outer catch, which ignores it.
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            throw e;
                        } finally {
                            // The descriptor is closed whether setup succeeded or not.
                            if (afd != null) {
                                afd.close();
                            }
                        }
                    }
                    mMediaPlayer.start();
                } catch (Exception e) {
                }
            }
        }
    }

    public void destroy() {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
    }
}
