/*
 * Splits a remote file into threadcount byte ranges and downloads them on parallel threads into
 * one preallocated local file. It counts finished bytes per range, so a paused download resumes
 * where each range stopped. getDownloaderInfors must run first to size the file and build the
 * ranges. download then starts one thread per range, pause stops them after their current block,
 * and reset forces the ranges to be rebuilt.
 */
package uni.jdxt.app.model;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 多线程下载器:把文件分成 threadcount 段同时下载到 localfile,
 * 每写入一块就给 handler 发消息1(obj 为地址,arg1 为字节数);可暂停后继续
 */
public class Download {
	private static final int INIT = 1, DOWNLOADING = 2, PAUSE = 3;
	private String urlstr;
	private String localfile;
	private int threadcount;
	private Handler mHandler;
	private int fileSize;
	/** 每段的起点、终点和已完成字节数 */
	private int[] starts, ends, done;
	/**
	 * volatile so worker threads see pause() at their next read without locking.
	 */
	private volatile int state = INIT;
	/** 每段当前负责下载的线程 */
	private Thread[] workers;

	public Download(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 取文件大小并分段(第一次调用时),返回下载信息;取不到时返回null
	 */
	public LoadInfo getDownloaderInfors() {
		if (starts == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
				conn.setConnectTimeout(10000);
				fileSize = conn.getContentLength();
				conn.disconnect();
				if (fileSize <= 0) {
					return null;
				}
				File file = new File(localfile);
				RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
				accessFile.setLength(fileSize);
				accessFile.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// With 10 bytes over 3 threads, range is 3 and the ranges are 0-2, 3-5 and 6-9; the
			// last range takes the remainder.
			int range = fileSize / threadcount;
			starts = new int[threadcount];
			ends = new int[threadcount];
			done = new int[threadcount];
			for (int i = 0; i < threadcount; i++) {
				starts[i] = i * range;
				ends[i] = i == threadcount - 1 ? fileSize - 1 : (i + 1) * range - 1;
			}
		}
		// complete is the sum of done over all ranges; for example, 2 + 3 + 0 gives 5 bytes
		// already written.
		int complete = 0;
		for (int d : done) {
			complete += d;
		}
		return new LoadInfo(fileSize, complete, urlstr);
	}

	/**
	 * 开始(或继续)下载
	 */
	public synchronized void download() {
		// Does nothing before getDownloaderInfors has built the ranges, or while a download is
		// already running.
		if (starts == null || state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		workers = new Thread[threadcount];
		for (int i = 0; i < threadcount; i++) {
			final int part = i;
			workers[i] = new Thread() {
				@Override
				public void run() {
					downloadPart(part);
				}
			};
			workers[i].start();
		}
	}

	private void downloadPart(int part) {
		HttpURLConnection conn = null;
		InputStream is = null;
		RandomAccessFile file = null;
		try {
			int from = starts[part] + done[part];
			// A finished range returns at once, so resuming only fetches unfinished ranges.
			if (from > ends[part]) {
				return;
			}
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Range", "bytes=" + from + "-" + ends[part]);
			is = conn.getInputStream();
			file = new RandomAccessFile(localfile, "rwd");
			file.seek(from);
			byte[] buffer = new byte[4096];
			int length;
			while (state == DOWNLOADING && (length = is.read(buffer)) != -1) {
				synchronized (this) {
					// After pause and a new download, a fresh thread replaces this slot. The old
					// thread stops here, so no two threads write the same range.
					if (workers[part] != Thread.currentThread()) {
						break;
					}
					// Caps the write at the bytes left in the range; with range 0-2 and 1 byte
					// done, a 4096-byte read writes only 2.
					length = Math.min(length, ends[part] - (starts[part] + done[part]) + 1);
					file.write(buffer, 0, length);
					done[part] += length;
				}
				Message message = Message.obtain();
				message.what = 1;
				message.obj = urlstr;
				message.arg1 = length;
				mHandler.sendMessage(message);
				if (starts[part] + done[part] > ends[part]) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 暂停 */
	public void pause() {
		state = PAUSE;
	}

	/** 下载完成后重置 */
	public void reset() {
		state = INIT;
		starts = null;
	}
}
