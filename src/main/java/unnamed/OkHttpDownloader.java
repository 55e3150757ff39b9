/*
 * Downloads one file over HTTP into a directory with OkHttp, resuming from a partial temp file and
 * reporting progress, errors and completion to a listener. startDownload stores the URL, directory
 * and expected size and checks network and free space; downloadFile then builds the request, adds
 * a Range header when resuming and enqueues it. The response body is appended to a temp file named
 * after the URL's path, which is renamed to the final name and checked against the expected size.
 * Results are posted to the main thread through a Handler, while progress is reported from
 * OkHttp's worker thread. The volatile cancelled flag lets cancelDownload stop the copy loop.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.download.R;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {
    /**
     * Application context, so a long-lived downloader does not hold on to an Activity.
     */
    private final Context context;
    private OkHttpClient client;

    private String url;
    private String filePath;
    /**
     * Expected total size; it decides between restart, resume and no request, is the divisor for
     * progress percentages and is the length a finished file must have.
     */
    private long fileSize;
    /**
     * Absolute path of the final file, set in downloadFile before any request and handed to
     * onDownloadFinish.
     */
    private String savedPath;
    /**
     * Most recently enqueued call, kept so it can be cancelled before a new one starts or by
     * cancelDownload.
     */
    private Call call;

    private OnDownloaderListener listener;
    /**
     * Main-looper handler that carries results off OkHttp's callback thread.
     */
    private Handler mainHandler;

    /**
     * Written by cancelDownload on any thread and read by the copy loop; writeStream also sets it
     * at end of stream to leave the loop, so it stays true after a normal finish until the next
     * startDownload clears it.
     */
    private volatile boolean cancelled;

    private final int bufferSize = 8192;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes that must remain free beyond the file size, see
     * checkStorage.
     */
    private final long minFreeSpace = 2 * 1024 * 1024;

    /**
     * resultNone makes notifyResult do nothing, resultSuccess marks a verified copy, and the error
     * codes used elsewhere are negative.
     */
    private final int resultNone = 0;
    private final int resultSuccess = 1;

    /**
     * Builds the client and handler once; every download started on this instance reuses them.
     */
    public OkHttpDownloader(Context appContext) {
        this.context = appContext.getApplicationContext();

        initClient();
    }

    /**
     * Returns the platform default X509 trust manager; a null keystore makes the factory use the
     * system CA store. Anything other than exactly one X509TrustManager raises
     * IllegalStateException, and a missing algorithm is logged and turned into an AssertionError.
     */
    private X509TrustManager getSystemTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            L.e("OkHttpDownloader", "The system has no X509TrustManager");
            throw new AssertionError();
        }
    }

    /**
     * Creates a TLS SSLContext that uses only the given trust manager, with no key managers and
     * the default random source, and returns its socket factory.
     */
    private SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            L.e("OkHttpDownloader", "The system has no SSLSocketFactory");
            throw new AssertionError();
        }
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MINUTES);
        builder.connectTimeout(10000, TimeUnit.MINUTES);
        builder.writeTimeout(10000, TimeUnit.MINUTES);

        // On API 19 and below the TLS factory is wrapped in TlsCompatSocketFactory and handed to
        // OkHttp together with its trust manager; any Throwable here is only logged, so the client
        // is still built with OkHttp's default TLS setup.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                final X509TrustManager x509TrustManager = getSystemTrustManager();
                final SSLSocketFactory socketFactory = createSocketFactory(x509TrustManager);
                builder.sslSocketFactory(new TlsCompatSocketFactory(socketFactory), x509TrustManager);
                L.d("OkHttpDownloader", "enable support protocols");
            } catch (Throwable e) {
                L.e("OkHttpDownloader", "enable support protocols error: " + e);
            }
        }
        client = builder.build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setOnDownloaderListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void startDownload(String url, String path, long fileSize) {
        L.d("OkHttpDownloader", "url: " + url);
        this.url = url;
        this.filePath = path;
        this.fileSize = fileSize;
        this.cancelled = false;

        boolean preDownloadSuccess = checkStorage();
        if (preDownloadSuccess) {
            downloadFile();
        }
    }

    private void downloadFile() {
        URL url;
        try {
            // A malformed URL is reported as -5 with no response.
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            notifyResult(null, -5);
            return;
        }

        String fileName = new File(url.getFile()).getName();

        final File apkfile = new File(filePath, fileName);
        final File tempFile = new File(filePath, fileName + ".download");
        savedPath = apkfile.getAbsolutePath();

        // Headers from the shared network module are copied onto every download request.
        Map<String, String> requestHeader = TuyaSmartNetWork.getRequestHeaders();

        Request.Builder request = new Request.Builder().url(url).tag(url);
        if (!requestHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request1 = request.build();

        // The temp file's length picks the request: longer than expected means delete it and start
        // from zero, shorter means ask only for the rest, equal means no request. Example:
        // expected 1000 and 400 on disk gives Range bytes=400-.
        long prviousFileSize = 0;
        if (tempFile.exists()) {
            prviousFileSize = tempFile.length();

            if (prviousFileSize > fileSize) {
                tempFile.delete();
                prviousFileSize = 0;
            } else if (prviousFileSize < fileSize) {
                // resume the partial download from where the temp file ends
                Request.Builder request2 = request1.newBuilder()
                        .url(url)
                        .tag(url)
                        .addHeader("Range", "bytes=" + prviousFileSize + "-");
                request1 = request2.build();
            }
        }

        // Only a size mismatch leads to a network call; the earlier call is cancelled first so it
        // does not keep running beside the new one.
        if (prviousFileSize != fileSize) {
            cancelCall();

            call = client.newCall(request1);
            // enqueue runs these callbacks on an OkHttp worker thread, which is why every result
            // below goes through mainHandler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e("TAG", "error: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyResult(null, -8);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The status code is not examined here; only the final file length decides
                    // success, and the code appears in the error text through describeResponse.
                    InputStream is = response.body().byteStream();

                    RandomAccessFile outputStream;
                    try {
                        // Mode rw creates the temp file when it is absent; if it cannot be opened
                        // the body is closed and -6 is reported.
                        outputStream = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        response.body().close();

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyResult(response, -6);
                            }
                        });
                        return;
                    }

                    // Blocks this worker thread until the body ends, is cancelled or fails; on any
                    // other result than resultSuccess the partial temp file is deleted, so a later
                    // start downloads from zero.
                    final int copy = writeStream(is, outputStream);
                    if (copy != resultSuccess) {
                        L.d("OkHttpDownloader", "errorCode: " + copy);
                        FileUtil.deleteFileSafely(tempFile);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyResult(response, copy);
                            }
                        });
                    } else {
                        // The rename result is ignored; the existence and length test decides
                        // between finish and -7, and on -7 the final file is deleted.
                        tempFile.renameTo(apkfile);
                        if (apkfile.exists() && fileSize == apkfile.length()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFinish();
                                }
                            });
                        } else {
                            FileUtil.deleteFileSafely(apkfile);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyResult(response, -7);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // The temp file already holds exactly fileSize bytes, so it is promoted without a
            // request and the listener is called synchronously on the caller's thread.
            tempFile.renameTo(apkfile);
            if (apkfile.exists() && fileSize == apkfile.length()) {
                notifyFinish();
            } else {
                notifyResult(null, -7);
            }
        }
    }

    private void notifyFinish() {
        if (listener != null) {
            listener.onDownloadFinish(savedPath);
        }
    }

    /**
     * Maps a code to listener calls: resultNone is ignored, resultSuccess reports the saved path,
     * and -5, -6 and -7 send the localized network error text, the code and the HTTP status, e.g.
     * the text then -7 404. A -8 transport failure carries no response, so no status is added, and
     * any other code gives no callback.
     */
    private void notifyResult(Response response, int errorCode) {
        if (errorCode == resultNone) {
            //nothing to do
            return;
        }

        switch (errorCode) {
            case resultSuccess:
                if (listener != null) {
                    listener.onDownloadFinish(savedPath);
                }
                break;

            case -5:
                if (listener != null) {
                    listener.onDownloadError(errorCode, context.getString(R.string.ty_network_error) + "-5" + describeResponse(response));
                }
                break;
            case -6:
                if (listener != null) {
                    listener.onDownloadError(errorCode, context.getString(R.string.ty_network_error) + "-6" + describeResponse(response));
                }
                break;
            case -7:
                if (listener != null) {
                    listener.onDownloadError(errorCode, context.getString(R.string.ty_network_error) + "-7" + describeResponse(response));
                }
                break;

            case -8:
                if (listener != null) {
                    listener.onDownloadError(errorCode, context.getString(R.string.ty_network_error) + "-8");
                }

        }
    }

    private String describeResponse(Response response) {
        // Space plus the status code, or " --" when no response exists, as for a malformed URL.
        return response == null ? " --" : " " + String.valueOf(response.code());
    }

    /**
     * Pre-flight check: reports -3 when there is no network and -2 when available space is below
     * fileSize plus minFreeSpace, returning false in both cases. The directory is created if
     * missing; if StatFs fails the space stays 0 and the check reports -2. Example: a 10 MB file
     * needs at least 10 MB + 2 MiB available.
     */
    private boolean checkStorage() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onDownloadError(-3, context.getString(R.string.ty_network_error));
            }
            return false;
        }

        File storePath = new File(filePath);
        if (!storePath.exists()) {
            storePath.mkdirs();
        }

        StatFs statfs = null;
        long totalSpace = 0;
        try {
            statfs = new StatFs(storePath.getAbsolutePath());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (null != statfs) {
            if (Build.VERSION.SDK_INT >= 18) {
                totalSpace = statfs.getAvailableBlocksLong() * statfs.getBlockSizeLong();
            } else {
                // Each int is widened to long before multiplying so large volumes do not overflow
                // int.
                totalSpace = (long) statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
            }
        }
        L.d("totalSpace", String.valueOf(totalSpace));
        L.d("totalSpace", String.valueOf(fileSize));

        if (totalSpace < (minFreeSpace + this.fileSize)) {
            if (listener != null) {
                listener.onDownloadError(-2, context.getString(R.string.local_space_no_enough));
            }
            return false;
        }

        return true;
    }

    /**
     * Appends the stream to the temp file and returns resultSuccess, -6 for file errors, or -7 for
     * read errors and a wrong final length. Writing starts at the file's current end so a ranged
     * response continues the partial data, and progress is the whole file size over fileSize: with
     * fileSize 2000 and 400 bytes on disk, a 600-byte chunk makes 1000 and reports 50.
     */
    private int writeStream(InputStream is, RandomAccessFile out) {
        if (is == null || out == null) {
            return -6;
        }

        int errorCode;
        byte[] buffer = new byte[bufferSize];
        int len;
        BufferedInputStream in = new BufferedInputStream(is, bufferSize);

        FileChannel fc = null;
        try {
            try {
                fc = out.getChannel();
                fc.position(out.length());
            } catch (IOException e) {
                e.printStackTrace();
                return -6;
            }

            // Ends at end of stream, which sets cancelled, or when cancelDownload sets it; either
            // way the length check below decides, so a cancel before all bytes arrive yields -7.
            while (!cancelled) {
                try {
                    len = in.read(buffer, 0, bufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    return -7;
                }

                if (len != -1) {
                    final long downloadSize;
                    try {
                        ByteBuffer buf = ByteBuffer.wrap(buffer, 0, len);
                        fc.write(buf);
                        downloadSize = fc.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return -6;
                    }
                    int percent = (int) (downloadSize * 100 / fileSize);
                    if (listener != null) {
                        listener.onDownloadProgress(percent);
                    }

                } else {
                    cancelled = true;
                }
            }

            try {
                // out.length() is the whole temp file, so a resumed download is checked against
                // the full expected size, not just this response's bytes.
                if (fileSize != out.length()) {
                    L.d("OkHttpDownloader", "mFileSize: " + fileSize);
                    errorCode = -7;
                } else {
                    L.d("OkHttpDownloader", "mFileSize: success " + fileSize);
                    errorCode = resultSuccess;
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorCode = -7;
            }
        } finally {
            // Runs on every return path, including the early error returns, closing the file and
            // streams; close failures are only printed.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return errorCode;
    }

    @Override
    public void cancelDownload() {
        cancelled = true;
        if (!TextUtils.isEmpty(url)) {
            cancelCall();
        }
    }

    /**
     * Cancels only a call that exists and is not already cancelled, so repeated calls are
     * harmless.
     */
    private void cancelCall() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
