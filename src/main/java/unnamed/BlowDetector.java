/*
 * Samples microphone audio on a timer thread and posts a message to the given Handler when the
 * average loudness over a short window exceeds a threshold. start() begins recording, allocates
 * the read buffer and schedules sampleLevel() every 100 ms. Each sample adds the sum of squared
 * bytes to a running level, and after about five samples the averaged level is compared with the
 * threshold. stop() releases the recorder and cancels the timer, and it is also called when
 * starting or sampling fails.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class BlowDetector
{
	private Handler      handler;
	private AudioRecord  recorder;
	private byte                buffer[];
	/**
	 * Replaced in the constructor by the platform minimum buffer size, which is both the buffer
	 * length and the read length; stop() sets it back to 100.
	 */
	private int                 bufferSize   = 100;
	private int                 sampleRate   = 8000;
	private int                 sampleCount  = 1;
	private int                 sumLevel     = 1;
	private long				elapsedTime	 = 1L;
	//吹气检测的阈值,平均音量超过该值即视为吹气
	private int                 threshold    = 2760;
	public BlowDetector(Handler handler)
	{
		this.handler = handler;
		// Minimum size for 8000 Hz mono 16-bit recording, so the recorder, the buffer and each
		// read all use the same size.
		bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                                  AudioFormat.CHANNEL_IN_MONO,
                                                  AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
		                           sampleRate,
		                           AudioFormat.CHANNEL_IN_MONO,
		                           AudioFormat.ENCODING_PCM_16BIT,
		                           bufferSize);
		
	}
	private void sampleLevel()
	{
		
		try
		{
			sampleCount++;
			Thread.sleep(8);
			
			long currenttime = System.currentTimeMillis();
			
			
			int bufferReadResult = recorder.read(buffer, 0, bufferSize)+1;
			
			int sum = 0;
			for (byte b: buffer)
			{
				sum += b*b;
			}
			int sampleLevel = sum/bufferReadResult;
			sumLevel += (sampleLevel);
			long endtime = System.currentTimeMillis();
			long processTime = endtime-currenttime;
			
			// Adds only the time spent reading and summing, not the 100 ms between ticks, so the
			// sample count usually closes the window: counting from 1, the sixth value comes after
			// five ticks, about 500 ms.
			elapsedTime += processTime;
			if(elapsedTime >= 500 || sampleCount>5)
			{
				
				// Example: sumLevel starts at 1 and five readings of 3000 give 15001, divided by 6
				// that is 2500, which is below 2760, so no message is sent.
				int body = sumLevel/sampleCount;
				
				// counters are reset after each window, blow or not
				if(body > threshold)
				{
					handler.sendEmptyMessage(4101);
				}
				
				sampleCount = 1;
				sumLevel    = 1;
				elapsedTime = 1;
			}
			
			
		}
		catch (Exception e)
		{
			// Any failure while sampling reports 4102 and shuts detection down.
			handler.sendEmptyMessage(4102);
			this.stop();
		}
	}
	public void start()
	{
		try
		{
			
			recorder.startRecording();
			// Allocated only here, so sampleLevel() must not run before start().
			buffer = new byte[bufferSize];
			timer = new Timer("WVBlowTimer");
			// First run is immediate, then every 100 ms on the timer's own thread, so Handler
			// messages are posted from a background thread.
			timer.scheduleAtFixedRate(new TimerTask(){

				@Override
				public void run() {
					sampleLevel();
				}
				
			}, 0, 100);
			
		}
		catch (Exception e)
		{
			
			this.stop();
		}
		
	}
	private Timer timer;
	public void stop()
	{
		try
		{
			if (recorder != null)
			{
				recorder.stop();
				recorder.release();
				bufferSize = 100;
			}
		}
		catch (Exception e){}
		if(timer != null) {
			timer.cancel();
		}
	}
}
