/*
 * Measures microphone loudness for a React Native panel and emits it as "audioRecorderChange"
 * events. startListening stores a weak reference to the React context and starts one background
 * loop. The loop reads 8 kHz 16-bit PCM, turns each read into a decibel-style level and sends it
 * about every 100 ms. stopListening clears the running flag and the context; the loop then stops
 * and releases its AudioRecord on its own thread. The mLock monitor guards swaps of mAudioRecord
 * and doubles as the loop's pause.
 */
package com.tuya.smart.panel.base.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;

import java.lang.ref.WeakReference;

public class Recorder {
    private static final String TAG = "AudioRecord";
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Smallest buffer AudioRecord accepts for this format. It is used both as the record's buffer
     * size in bytes and as the length of the short array read on each pass.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private volatile AudioRecord mAudioRecord;
    /**
     * Weak, so the recorder does not keep the React context alive; null while not listening.
     */
    private WeakReference<ReactContext> mReactContext;
    private volatile boolean isGetVoiceRun;
    private final Object mLock = new Object();

    /**
     * Does nothing while a loop is already running, so a repeat startListening only swaps the
     * target context.
     */
    private void getNoiseLevel() {
        if (isGetVoiceRun) {
            return;
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        synchronized (mLock) {
            mAudioRecord = record;
        }
        isGetVoiceRun = true;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {

            @Override
            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                // Runs until stopListening clears the flag or a newer record replaces this one.
                // The identity check lets an old loop end after a quick stop and restart, since
                // the restart sets the flag back to true.
                while (isGetVoiceRun && mAudioRecord == record) {
                    int r = record.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    for (short aBuffer : buffer) v += aBuffer * aBuffer;
                    if (v != 0) {
                        // Mean square energy in dB: if every sample read is 100, v/r is 10000 and
                        // the volume is 40. A buffer of pure silence gives a v of 0 and sends
                        // nothing.
                        double volume = 10 * Math.log10((double) v / r);
                        double dbT = 1000;
                        if (volume < dbT) {
                            sendVolume(volume);
                        }
                    }
                    synchronized (mLock) {
                        try {
                            // The timed wait on the lock gives a 100 ms pause between reads.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                record.stop();
                record.release();
                synchronized (mLock) {
                    // Clears the field only if no newer record has taken it, so a restart's record
                    // is kept.
                    if (mAudioRecord == record) {
                        mAudioRecord = null;
                    }
                }
            }
        });

    }

    private void sendVolume(double volume) {
        WeakReference<ReactContext> contextRef = mReactContext;
        if (contextRef != null) {
            ReactContext reactContext = contextRef.get();
            // Skips the event when the context has been collected or its JS bridge is no longer
            // active.
            if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("volume", volume);
            TYRCTCommonUtil.sendEvent(reactContext, "audioRecorderChange", writableMap);
        }
    }

    public void stopListening() {
        isGetVoiceRun = false;
        mReactContext = null;
    }

    public void startListening(ReactContext reactContext) {
        mReactContext = new WeakReference<>(reactContext);
        getNoiseLevel();
    }
}
