/*
 * Turns microphone sound into colors. An AudioRecord at 8000 Hz, mono, 16-bit PCM is polled by an
 * RxJava interval on one worker thread. Each batch of samples is cut to a power-of-two length and
 * transformed in place by fft. The converted values go to MusicUtils, and any non-zero brightness
 * becomes an RGB color for the registered IMusicRgbListener. resume starts recording and polling,
 * pause stops both, and release pauses, frees the recorder and shuts the worker thread down; these
 * three methods take the instance lock.
 */
package com.tuya.smart.panel.base.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.bean.Complex;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {
    public static final String TAG = "RecorderManager";
    public static final float pi = 3.1415927f;
    private int GAP = 4;
    static final int frequency = 8000;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The single thread named "recorderThread" runs the interval callbacks one at a time, so ticks
     * never overlap. release shuts it down.
     */
    private final ExecutorService observeOnExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    });
    private Scheduler observeOnSchedule = Schedulers.from(observeOnExecutor);

    /**
     * Holds only the most recent read buffer, because it is cleared on every tick. It also serves
     * as the lock around the per-tick processing.
     */
    private ArrayList<short[]> inBuf = new ArrayList<short[]>();
    private ArrayList<int[]> outBuf = new ArrayList<int[]>();

    private AudioRecord audioRecord;
    /**
     * The FFT size of the latest tick: the largest power of two not above the number of samples
     * read.
     */
    private int length = 256;

    private int minBufferSize = AudioRecord.getMinBufferSize(frequency,
            channelConfiguration, audioEncodeing);

    /**
     * Set by resume and cleared by pause. Ticks still arriving after pause see false and return
     * early.
     */
    private boolean reqRecord = false;

    private Disposable disposable;

    /**
     * In-place FFT over the first N entries. N must be a power of two of at least 2; with N of 1
     * the stage-count loop never ends. The caller ensures this through up2int and the length
     * check.
     */
    public void fft(Complex[] xin, int N) {
        Complex x = new Complex();
        Complex y = null;

        //得到log2(N)-级数L
        int B = N / 2;
        // Counts stages L = log2(N). For N=256, temp halves 128, 64, …, 2 while L climbs to 8, and
        // the loop stops at 1.
        int temp = N;
        int L = 1;
        while ((temp = temp / 2) != 1)
            L++;

        // Bit-reversal reordering. J holds the reversed index of i and gets a "reverse carry" each
        // step. Swapping only when i<J exchanges each pair once. For N=8, index 1 swaps with 4
        // (001↔100) and 3 with 6 (011↔110). Indices 0 and N-1 map to themselves, so i runs 1..N-2.
        int J = B;
        for (int i = 1; i <= N - 2; i++) {

            if (i < J) {

                //交换xin[i]与xin[j]
                y = xin[J];
                xin[J] = xin[i];
                xin[i] = y;

            }

            int k = B;

            while (J >= k) {
                J = J - k;
                k = k / 2;
            }

            J = k + J;
        }

        for (int step = 1; step <= L; step++) {
            // At stage step, blocks of P=2^step entries pair elements U=P/2 apart. For P=4, U=2,
            // and j runs 0..1.
            int P = (int) Math.pow(2, step);
            int Q = P + 1;
            int U = P / 2;

            for (int j = 0; j < U; j++) {
                // The factor x = cos(jV) − i·sin(jV) with V = 2π/P. For P=4 and j=1 the angle is
                // π/2, so x ≈ (0, −1).
                float V = 2 * pi / P;
                x.real = Math.cos(j * V);
                x.image = -Math.sin(j * V);
                for (int i = j; i < N; i += P) {
                    // xin[i+U] is rewritten from the old xin[i] before xin[i] is overwritten.
                    // Swapping these two lines would use the already updated value.
                    y = xin[i + U].cc(x);
                    xin[i + U] = xin[i].cut(y);
                    xin[i] = xin[i].sum(y);
                }
            }
        }
    }

    public LightRecorder() {
        this(AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing));
    }

    public LightRecorder(int minBufferS) {
        minBufferSize = minBufferS;
        minBufferSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing);
        this.GAP = this.minBufferSize > 128 ? minBufferSize / 128 : 1;
        // Creates the recorder with the microphone source; recording itself only starts in resume.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequency, channelConfiguration, audioEncodeing, minBufferSize);
    }

    /**
     * Largest power of two not above len. For len=300, i doubles to 512, so the result is 256. A
     * len of 0 or less, such as a negative read error code, gives 0.
     */
    private int up2int(int len) {
        int i = 1;
        while (i <= len) {
            i <<= 1;
        }
        return i >> 1;
    }

    public void init() {
        synchronized (this) {
            L.i(TAG, "Start to init record!");
        }
    }

    /**
     * Acts only while a resume is in effect. It disposes the subscription so no further ticks run,
     * and stops the recorder only if it is recording.
     */
    public void pause() {
        synchronized (this) {
            L.i(TAG, "Start to pause record!");
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    /**
     * Pauses first so polling and recording have stopped before the recorder is released. The
     * recorder is released only if it reached STATE_INITIALIZED.
     */
    public void release() {
        synchronized (this) {
            L.i(TAG, "Start to release record!");
            this.pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            observeOnExecutor.shutdown();
        }
    }

    /**
     * startRecording runs only from the stopped state. An IllegalStateException is logged, and
     * polling still starts.
     */
    public void resume() {
        synchronized (this) {
            L.i(TAG, "Start to resume record!");
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }
            reqRecord = true;
            // Emits a tick every 120 ms, delivered on recorderThread.
            disposable = Observable.interval(120, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnSchedule)
                    .subscribe(new Consumer<Long>() {
                        // Allocated once per subscription and reused by every tick.
                        short[] buffer = new short[minBufferSize];

                        Gap seqCtl = new Gap();

                        @Override
                        public void accept(Long aLong) throws Exception {

                            // Skips ticks after pause and ticks that seqCtl.isPassNext rejects.
                            if (!reqRecord || !seqCtl.isPassNext()) {
                                return;
                            }
                            if (audioRecord.
                                    getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                return;
                            }

                            // Reads up to minBufferSize/8 samples. A minimum buffer of 1280 gives
                            // 160 samples, which up2int cuts to 128.
                            int bufferReadResult = audioRecord.read(buffer, 0, minBufferSize / 8);

                            L.i(TAG, "buffer==" + buffer.length);
                            synchronized (inBuf) {
                                inBuf.clear();
                                inBuf.add(buffer);
                                length = up2int(bufferReadResult);
                                // Read sizes of 0 or 1, or error results, give a length below 2
                                // and skip this tick.
                                if (length < 2) {
                                    return;
                                }
                                // Copies only the first length samples, so fft always gets a
                                // power-of-two size.
                                short[] tmpBuf = new short[length];
                                System.arraycopy(buffer, 0, tmpBuf, 0, length);
                                Complex[] complexs = new Complex[length];
                                int[] outInt = new int[length];
                                for (int i = 0; i < length; i++) {
                                    complexs[i] = new Complex((double) tmpBuf[i]);
                                }

                                fft(complexs, length);

                                for (int i = 0; i < length; i++) {
                                    outInt[i] = complexs[i].getIntValue();
                                }

                                int brightness = MusicUtils.parseMusicData(outInt);


                                L.e(TAG, "brightness2==" + brightness);

                                // A zero brightness leaves the current color alone; only non-zero
                                // values reach the listener.
                                if (brightness != 0) {
                                    int[] rgb = MusicUtils.getColor(brightness);
                                    if (rgbChangeListener != null) {
                                        // Runs on recorderThread; the fourth argument is always
                                        // 100.
                                        rgbChangeListener.onMusicRgbChange(rgb[0], rgb[1], rgb[2], 100);
                                    }
                                }
                            }
                        }
                    });
        }
    }


    private IMusicRgbListener rgbChangeListener;

    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }
}
