/*
 * Holds process-wide configuration: getRequestSerial returns a fixed service address, and a nested
 * holder keeps one access token and one user id in static fields that any code can read or
 * replace.
 */
package uni.jdxt.app.configure;

public class RestApi {

    //获取服务序列号
    public static String getRequestSerial(){
        return "http://app.service.example/unicom2/interface/appRequestSerial";
    }

    //设置用户accesstoken
    public static class UserToken{

        private static  String ACCESS_TOKEN = null ;
        private static String USER_ID = null ;

        public static String getAccessToken(){
            return ACCESS_TOKEN ;
        }

        public static String getUserId(){
            return USER_ID ;
        }

        public static void setAccessToken(String accessToken){
            ACCESS_TOKEN = accessToken ;
        }

        public static void setUserId(String userId){
            USER_ID = userId ;
        }

    }
}
