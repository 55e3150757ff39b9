/*
 * Lazily created singleton that downloads a URL off the calling thread. fetch wraps a GET request
 * in a task for a shared executor and passes the listener to the client.
 */
package unnamed;

public class ConfigDownloader {

    private static ConfigDownloader instance = null;

    public static synchronized ConfigDownloader getInstance() {
        if (instance == null) {
            instance = new ConfigDownloader();
        }

        return instance;
    }

    private ConfigDownloader() {}

    public void fetch(final String url, final DownloadCallback<HttpResponse2> listener) {
        // A null url returns at once, without calling any listener method.
        if (url == null) {
            return;
        }

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url);
                HttpClient2 client = new HttpClient2();
                client.execute(request, listener);
            }
        };

        ExecutorHolder.getInstance().execute(downloadTask);
    }
}
