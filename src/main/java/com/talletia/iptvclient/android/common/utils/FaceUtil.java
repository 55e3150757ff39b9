/*
 * Uploads a face photo and creates a face-service account by sending HTTP POSTs to a server whose
 * base URL comes from the login extras. The shared instance is only reachable through getInstance,
 * which refreshes the static serverUrl on each call. That call therefore has to come before either
 * request method. uploadFacePicture builds a multipart body on the caller's thread, then sends it
 * and parses the JSON reply on a new thread. createAccount encrypts a "$$"-joined credential
 * string and posts it as a form through SDKNetHTTPRequest. Both report back through the same
 * FaceSwipingListener.
 */
package com.talletia.iptvclient.android.common.utils;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CryptoUtils;
import unnamed.LoginInfoHelper;

/**
 * 人脸相关操作
 */
public class FaceUtil {

    /**
     * 单例模式
     */
    private static FaceUtil instance = new FaceUtil();
    /**
     * Base URL that both request paths are appended to; it is static and is overwritten on every
     * getInstance call.
     */
    private static String serverUrl;

    private FaceUtil() {

    }

    /**
     * Re-reads "appServerUrl" from the login extras each time before returning the one shared
     * instance, so a changed login value takes effect on the next call.
     */
    public static FaceUtil getInstance() {

        serverUrl = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        return instance;
    }

    /**
     * onError receives one of three things: the server's numeric returncode, the local code 500
     * with an exception-class message, or whatever code and message SDKNetHTTPRequest reports.
     */
    public interface FaceSwipingListener {
        void onSuccess(String result);

        void onError(int code, String message);
    }

    /**
     * 上传人脸照片
     *
     */
    public void uploadFacePicture(final String userId, final byte[] picresult, String picfileAddress, final String recseqid, final FaceSwipingListener listener) {
        // Failures in the synchronous part, such as a malformed URL or a null picfileAddress,
        // reach the outer catch and are reported on the caller's thread as onError(500,
        // "Exception").
        try {
            // 请求路径
            final String urlServer = serverUrl + "/face/userfeatureoperate.jsp";

            // 取picfilename
            int lastIndex = picfileAddress.lastIndexOf("/");
            // Keeps only the text after the last slash, e.g. "/sdcard/face/a.jpg" gives "a.jpg";
            // with no slash, lastIndexOf returns -1 and substring(0) keeps the whole string.
            final String picfilename = picfileAddress.substring(lastIndex + 1);
            final URL url = new URL(urlServer);

            // Each form part is "--" plus the boundary, CRLF, a Content-Disposition header, a
            // blank line, then the value and CRLF.
            final StringBuffer sb = new StringBuffer();
            sb.append("--" + boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"usercode\"").append("\r\n\r\n");
            sb.append(userId).append("\r\n");
            // The recseqid part is sent only when the value is neither null nor empty.
            if (!TextUtils.isEmpty(recseqid)) {
                sb.append("--" + boundary).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"recseqid\"").append("\r\n\r\n");
                sb.append(recseqid).append("\r\n");
            }
            sb.append("--" + boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"optype\"").append("\r\n\r\n");
            sb.append("3").append("\r\n");
            sb.append("--" + boundary).append("\r\n");
            // Only the file part's headers go into this text; the picture bytes are written
            // separately so they never pass through string encoding.
            sb.append("Content-Disposition: form-data; name=\"picture\"; filename=\"");
            sb.append(picfilename).append("\"\r\n");
            sb.append("Content-Type: application/octet-stream").append("\r\n\r\n");
            // The network work runs on this new thread, so both listener callbacks arrive off the
            // caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream mInputStream = null;
                    InputStreamReader mInputStreamReader = null;

                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) url.openConnection();
                        if (conn != null) {
                            conn.setDoInput(true);
                            conn.setDoOutput(true);
                            conn.setUseCaches(false);
                            // The same 15-second limit applies to connecting and to each read.
                            conn.setReadTimeout(CONN_TIME_OUT_LONG);
                            conn.setConnectTimeout(CONN_TIME_OUT_LONG);
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary + "; charset=UTF-8");
                            OutputStream outputStream = conn.getOutputStream();
                            // Write order matters: the text headers first, then the raw picture
                            // bytes, then the closing delimiter with its trailing "--".
                            outputStream.write(sb.toString().getBytes("UTF-8"));
                            // 上传照片文件
                            outputStream.write(picresult);
                            // Write the final boundary - this requires a second set of dashes
                            outputStream.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                            // flush
                            outputStream.flush();
                            // close streams
                            outputStream.close();
                            // 得到输入流
                            mInputStream = conn.getInputStream();
                            mInputStreamReader = new InputStreamReader(mInputStream, "UTF-8");
                            // 为输出创建BufferedReader
                            BufferedReader reader = new BufferedReader(mInputStreamReader);
                            StringBuffer buffer = new StringBuffer();
                            String inputLine = null;
                            // Lines are joined without separators, so a JSON reply split over
                            // several lines still parses as one object.
                            while ((inputLine = reader.readLine()) != null) {
                                buffer.append(inputLine);
                            }
                            // 记得关闭流
                            reader.close();
                            if (mInputStream != null) {
                                mInputStream.close();
                            }
                            if (mInputStreamReader != null) {
                                mInputStreamReader.close();
                            }
                            String resultStr = buffer.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(resultStr);
                                String returncode = jsonObject.getString("returncode");
                                // Codes "0" and "3" both count as success and pass the raw JSON
                                // on; any other code is parsed as an int, e.g. "12" gives
                                // onError(12, json).
                                if ("0".equals(returncode)
                                        || "3".equals(returncode)) {
                                    listener.onSuccess(resultStr);
                                } else {
                                    listener.onError(Integer.parseInt(returncode), resultStr);
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks "returncode", is
                                // reported as onError(500, "JSONException").
                                listener.onError(errorCode, jsonErrorMessage);
                                LogEx.d("FaceUtil", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // Any I/O failure while connecting, writing or reading lands here; streams
                        // that were already opened are closed afterwards.
                        listener.onError(errorCode, ioErrorMessage);
                        LogEx.d("FaceUtil", e.getMessage());
                        e.printStackTrace();

                        try {
                            if (mInputStream != null) {
                                mInputStream.close();
                            }
                            if (mInputStreamReader != null) {
                                mInputStreamReader.close();
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                            if (mInputStreamReader != null) {
                                try {
                                    mInputStreamReader.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    }

                    // Runs after both the success path and the I/O-failure path, so the connection
                    // is released either way.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached only for exceptions thrown before the worker thread starts.
            listener.onError(errorCode, exceptionMessage);
            LogEx.d("FaceUtil", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 用户账户创建
     */
    public void createAccount(final String userId, final String userToken, final FaceSwipingListener listener) {
        // Sent as a urlencoded form POST, unlike the multipart upload.
        String url = serverUrl + "/face/createaccount.jsp";

        /***************************** 加密参数begin **********************************/
        final String separator = "$$";
        // 用户账号
        String account = userId + separator;
        // urlencode(加密(usercode + "$$" + expiretime + "$$" + usertoken + "$$" + randomid))
        // 过期时间（unix编码）
        Calendar cal = Calendar.getInstance();
        // 加一个小时
        cal.add(Calendar.HOUR_OF_DAY, 1);
        long currentTimeMillis = cal.getTimeInMillis();
        // 以秒为单位
        String expiretime = (currentTimeMillis / 1000) + separator;

        String pwd = userToken + separator;
        // 随机数
        String randomid = CryptoUtils.randomString(10);
        // Joins usercode, expiry, token and a 10-character random id with "$$", e.g.
        // "u1$$3600$$t$$" followed by the random id.
        String authString = account + expiretime + pwd + randomid;
        byte[] bytes;
        String seed = "AES_KEY_16_BYTES";
        bytes = authString.getBytes();
        LogEx.e("encryptionAES", " result:" + bytes);
        String authinfo = "";
        try {
            // The key bytes come from seed. The Base64 result is URL-encoded because it can
            // contain '+', '/' and '=', which have meaning in a form body.
            authinfo = CryptoUtils.encryptBase64(bytes, seed.getBytes());
            authinfo = URLEncoder.encode(authinfo, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption throws, the request is still sent; this guard ensures the body carries an
        // empty authinfo rather than the text "null".
        if (authinfo == null) {
            authinfo = "";
        }


        /***************************** 加密参数end **********************************/

        //拼接创建账户接口中所需参数
        String body = "usercode=" + userId + "&authinfo=" + authinfo + "&terminaltype=" + 2;
        LogEx.e("FaceUtil", "url =" + url);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        request.setBody(body);
        // Both outcomes are forwarded to the caller's listener unchanged.
        request.sendRequest(url, "POST",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code, message);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        listener.onSuccess(responseString);
                    }
                });
    }

    /**
     * The same value must appear in the Content-Type header and in every part delimiter, or the
     * server cannot split the body.
     */
    private static String boundary = "WxEOuztqfxXuGWtxMxO5MvRaEOPfQPV965h"; //定义数据分隔线

    /**
     * 接口连接超时时间
     */
    private static final int CONN_TIME_OUT_LONG = 15 * 1000;
    /**
     * Code used for locally detected failures; the three messages that follow name the kind of
     * exception that was caught.
     */
    private static int errorCode = 500;
    private static String jsonErrorMessage = "JSONException";
    private static String ioErrorMessage = "IOException";
    private static String exceptionMessage = "Exception";
    private boolean flag = false;
}
