/*
 * Starts ad display from a comma-separated code. showAdvertisement keeps the part before the first
 * comma, and queryOttDetail fetches that content's details from the EPG server with the configured
 * cookie. A returncode of "0" leads to two independent actions: posting an ad query with the
 * content code, order code and stored user name, and playing the returned url through PlayHelper.
 * The ad query's response and errors are only logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *广告展示的帮助类。
 */
public class AdShowHelper {
    private final String logTag = "ShowAdvertisment";
    private Context context;
    /**
     * Supplies the user name sent as userid in the ad query.
     */
    private UserPreference userProvider;

    private String adIp = "";
    private String adPort = "";

    public AdShowHelper(Context context) {
        this.context = context;
        userProvider = new UserPreference(context);
    }

    /**
     * 根据传入的字符串展示广告，逗号前的部分为视频code
     *@param chanelcode  以逗号分隔的字符串
     */
    public void showAdvertisement(Context Context, String chanelcode) {
        //分隔字符串获取，videocode
        String videocode = chanelcode.substring(0, chanelcode.indexOf(","));
        LogEx.debug(logTag, "videocode=" + videocode);

        // The input must contain a comma; otherwise indexOf gives -1 and the substring call throws
        // StringIndexOutOfBoundsException. Example: "abc,1" yields "abc".
        queryOttDetail(videocode);
    }

    /**
     * 根据视频code去查询相关播放信息
     *
     * @param videocode
     */
    private void queryOttDetail(String videocode) {
        // The placeholders are filled from ServerConfig, and the content code is then appended
        // unencoded as the contentcode parameter.
        String videoDetailURL = "http://{epgdomain}:{port}/iptvepg/{frame}/getvodurlbycontentcode.jsp";
        videoDetailURL = videoDetailURL.replace("{epgdomain}", ServerConfig.getEpgDomain());
        videoDetailURL = videoDetailURL.replace("{frame}", ServerConfig.getFrame());
        videoDetailURL = videoDetailURL.replace("{port}", ServerConfig.getPort());
        String strUrl;
        strUrl = videoDetailURL + "?contentcode=" + videocode;
        LogEx.debug(logTag, "sdkQueryOttDetail  url = " + strUrl);
        SDKNetHTTPRequest netRequest = new SDKNetHTTPRequest();
        netRequest.addHeader("Cookie", ServerConfig.getCookie());
        netRequest.sendRequest(strUrl, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onError(int arg0,final String arg1) {
                LogEx.debug(logTag, "sdkQueryVideoPlayurl  onDataReturn,arg0= " + arg1 + " ,arg1=" + arg0);
            }
            @Override
            public void onDataReturn(final String strDetailResult) {
                LogEx.debug(logTag, "sdkQueryVideoPlayurl onDataReturn,arg0= " + strDetailResult);
                JSONObject jo;
                try {
                    jo = new JSONObject(strDetailResult);
                    String returncode = jo.get("returncode").toString();
                    // Only returncode "0" is acted on. Other codes and unparsable responses end
                    // here with nothing reported to the caller.
                    if (returncode.equals("0")) {

                        // This check and the url check below are independent, so a response may
                        // trigger the ad query, playback, both or neither.
                        if (jo.has("contentcode") && jo.has("ordercode")) {
                            String contentcode = jo.getString("contentcode");
                            String ordercode = jo.getString("ordercode");
                            postAdQuery(contentcode, ordercode, userProvider.getUserName());
                        }

                        if (jo.has("url")) {
                            PlayHelper playHelper = new PlayHelper();
                            playHelper.play(jo.getString("url"), 1,
                                    context, "");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postAdQuery(String contentcode, String ordercode, String userid) {
        String orderAirtime = "http://{AD_IP}:{AD_PORT}/mad_interface/rest/ShakeAD/query";
        orderAirtime = orderAirtime.replace("{AD_IP}", adIp);
        orderAirtime = orderAirtime.replace("{AD_PORT}", adPort);
        // The body uses the key orderCode with a capital C, unlike ordercode in the detail
        // response. If a put fails, the trace is printed and the partial body is still sent.
        JSONObject reqJo = new JSONObject();
        try {
            reqJo.put("contentcode", contentcode);
            reqJo.put("orderCode", ordercode);
            reqJo.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        request.setBody(reqJo.toString());
        request.sendRequest(orderAirtime, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String arg1) {
                Log.d(logTag, "arg1-->" + arg1);
            }

            @Override
            public void onError(int arg1, String arg2) {
                LogEx.debug(logTag, "arg1-->" + arg1 + ",arg2-->" + arg2);

            }
        });
    }

}
