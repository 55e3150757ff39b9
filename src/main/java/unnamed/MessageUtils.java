/*
 * Builds android.os.Message objects from the shared pool, filling what, arg1 and obj, and wraps
 * error codes, messages and payloads in a Result placed in obj. Every builder starts from
 * obtainMessage, so what is always set first. The BusinessResponse overloads copy the error code
 * and message out of the response.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtils {

    public static Message buildErrorMessage(int msgWhat, BusinessResponse response) {
        return buildErrorMessage(msgWhat, response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Only error and errorCode are set here; the Result payload is left unset.
     */
    public static Message buildErrorMessage(int msgWhat, String errorCode, String errorMsg) {
        Message msg = obtainMessage(msgWhat);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        msg.obj = result;
        return msg;
    }


    public static Message buildResultMessage(int msgWhat, String errorCode, String errorMsg, Object obj) {
        Message msg = obtainMessage(msgWhat);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        result.setObj(obj);
        msg.obj = result;
        return msg;
    }

    public static Message buildResultMessage(int msgWhat, BusinessResponse response, Object obj) {
        return buildResultMessage(msgWhat, response.getErrorCode(), response.getErrorMsg(), obj);
    }

    public static Message obtainMessage(int msgWhat) {
        // Message.obtain reuses a pooled instance, so the returned message should not be held
        // after it has been sent or recycled.
        Message msg = Message.obtain();
        msg.what = msgWhat;
        return msg;
    }


    public static Message obtainMessageWithArg(int msgWhat, int arg1) {
        Message msg = obtainMessage(msgWhat);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message obtainMessageWithObj(int msgWhat, Object object) {
        Message msg = obtainMessage(msgWhat);
        msg.obj = object;
        return msg;
    }


    public static Message obtainMessageWithArgAndObj(int msgWhat, int arg1, Object object) {
        // Sets obj through obtainMessageWithObj first, then adds arg1.
        Message msg = obtainMessageWithObj(msgWhat, object);
        msg.arg1 = arg1;
        return msg;
    }

    /**
     * Wraps obj in a Result without setting error or errorCode, unlike the other
     * buildResultMessage overloads.
     */
    public static Message buildResultMessage(int msgWhat, Object obj) {
        Message msg = obtainMessage(msgWhat);
        Result result = new Result();
        result.setObj(obj);
        msg.obj = result;
        return msg;
    }
}
