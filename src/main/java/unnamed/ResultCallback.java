/*
 * ApiCallback for Result-typed responses. Success goes through handleResult to the abstract
 * onResult. Errors are logged and then dispatched by code string to overridable hooks that do
 * nothing by default. Server codes and ExceptionMapper's ReqErr codes share one switch.
 */
package unnamed;

import com.unicom.zworeader.framework.logging.Logger;
import com.unicom.zworeader.framework.retrofit.exception.ApiException;
import com.unicom.zworeader.framework.retrofit.entity.Result;

public abstract class ResultCallback<T extends Result> extends ApiCallback<T> {

    @Override
    public void onSuccess(T result) {
        handleResult(result);
    }

    public final void handleResult(T result) {
        onResult(result);
    }
    @Override
    protected void onApiError(ApiException ex) {
        logError(ex);
        dispatchError(ex);
    }

    private void logError(ApiException ex) {
        if (null != ex.getCause()) {
            ex.getCause();
        }
        // Logs the full stack trace of the ApiException under the "Retrofit" tag.
        Logger.logWarning("Retrofit",  Logger.stackTraceToString(ex));
        switch (ex.getCode()) {
            case "6001":
            default:
                break;
        }
    }

    protected void dispatchError(ApiException ex) {
        // A switch on a String compares with equals(), so a null code would throw
        // NullPointerException.
        switch (ex.getCode()) {
            case "9999":
                onServerError(ex);
                break;
            case "6001":
                onSessionInvalid(ex);
                break;
            case "9014":
                onLoginExpired(ex);
                break;
            // HTTP errors (1003) and connection or timeout failures (1002) all reach
            // onNetworkError.
            case "ReqErr-1003":
                onNetworkError(ex);
                break;
            case "ReqErr-1002":
                onNetworkError(ex);
                break;
            // Parse errors and unknown codes such as ReqErr-1000 reach no hook.
            case "ReqErr-1001":
                // 解析错误，不需要做统一处理
                break;
            default:
        }
    }

    protected void onNetworkError(ApiException ex) {
    }

    protected void onLoginExpired(ApiException ex) {}

    protected void onSessionInvalid(ApiException ex) {
    }

    protected void onServerError(ApiException ex) {
    }

    protected abstract void onResult(T result);
}
