/*
 * Download listener in which only onSuccess must be implemented; the other hooks do nothing by
 * default.
 */
package unnamed;

public abstract class DownloadCallback<T> {

    public void onStart() {}

    public void onProgress(int progress) {}

    public void onFailure(int httpCode, String errorMsg) {}

    public abstract void onSuccess(T result, int code);

}
