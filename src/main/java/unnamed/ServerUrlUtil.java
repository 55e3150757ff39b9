package unnamed;

import com.talletia.androidsdk.login.SDKLoginMgr;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用来完成服务器地址替换的工具类
 */
public class ServerUrlUtil {
    /**
     * 替换url中的服务器地址，如果地址和新的一样，替换后和原地址相同
     */
    public static String replaceServerAddress(String strUrl){
        String strPort = null;
        String strIp = null;
        String strNewUrl;
        URL url = null;
        try {
            // If the URL has no port, getPort gives -1, so the search text is the host alone
            // and the new address with its port takes its place.
            url = new URL(strUrl);
            strPort = String.valueOf(url.getPort());
            strIp = url.getHost();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // replaceFirst reads the search text as a regex, so dots in an IP match any character.
        // Only the first match is replaced.
        strNewUrl = strUrl.replaceFirst(strIp + ("-1".equals(strPort) ? "" : ":" + strPort),
                SDKLoginMgr.getInstance().getServerIp() + ":" + SDKLoginMgr.getInstance().getServerPort());
        return strNewUrl;
    }
}
