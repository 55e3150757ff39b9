/*
 * Maps any Throwable from a request to an ApiException that carries a code string and, for some
 * causes, a user-facing message. The ReqErr codes set here are the ones
 * ResultCallback.dispatchError switches on.
 */
package unnamed;

import com.google.gson.JsonParseException;

import com.unicom.zworeader.framework.retrofit.exception.ApiException;
import com.unicom.zworeader.framework.retrofit.exception.BusinessException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionMapper {

    public static ApiException toApiError(Throwable t) {
        t.printStackTrace();
        ApiException ex;


        // Branches are tested top to bottom and the first match wins. Every HTTP error, for
        // example a 500, becomes ReqErr-1003 with the busy message, whatever its status code.
        if (t instanceof HttpException) {
            ex = new ApiException(t, "ReqErr-1003");
            HttpException httpException = (HttpException) t;
            httpException.code();
            ex.setDisplayMessage("网络繁忙，请稍后再试！");
        } else if (t instanceof BusinessException) {
            BusinessException businessException = (BusinessException) t;
            ex = new ApiException(businessException, businessException.getErrorCode());
            ex.setDisplayMessage(businessException.getErrorMessage());
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            // Parse failures get a code but no display message.
            ex = new ApiException(t, "ReqErr-1001");
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            ex = new ApiException(t, "ReqErr-1002");
            ex.setDisplayMessage("请检查您的网络连接是否正常");
        } else if (t instanceof SocketTimeoutException) {
            // Timeouts share ReqErr-1002 with connection failures, so only the message or the
            // cause tells them apart.
            ex = new ApiException(t, "ReqErr-1002");
            ex.setDisplayMessage("网络繁忙，请稍后再试！");
        } else {
            // Anything unmatched becomes ReqErr-1000, for which dispatchError has no case.
            ex = new ApiException(t, "ReqErr-1000");
        }

        return ex;
    }
}
