/*
 * Sends HTTP GET and POST requests described by a NetRequest and turns each outcome, success or
 * failure, into a NetResponse carrying a numeric result code, body text, response headers and the
 * charset used to decode the body. execute dispatches on the method string; doGet and doPost check
 * the URL, work out the charset, append query parameters for GET, re-encode the URL and build a
 * host key. They may add a stored session id to the URL before handing off to httpGet (Apache
 * HttpClient) or httpPost (HttpURLConnection). After a successful call, saveSessionCookie takes a
 * JSESSIONID from Set-Cookie and keeps it in the SessionStore singleton under that host key, so
 * later requests to the same key reuse it.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no instance state; every member is static. Shared state lives only in the SessionStore and
 * SDKLoginMgr singletons, so requests on different threads share session ids through SessionStore.
 */
public class HttpHelper{
	
    private static final String logTag = HttpHelper.class.getSimpleName();

    
    /**
     * The main request method
     * @param request
     * @param config    Request configuration parameters
     * @return
     */
    public static NetResponse execute(NetRequest request, RequestConfig config){
        NetResponse response = null;

        // A null request gets the same result code, MathUtils.add(17200000, 2), as a request whose
        // method is empty.
        if(request == null){
            LogEx.warn(logTag, "HttpRequest is null!");
            response = new NetResponse(MathUtils.add(17200000, 2));
        }else{
            
            //  get Request Method
            final String method   = request.getMethod();
            LogEx.debug(logTag, "Request method:" + method);
            
            if(TextUtils.isEmpty(method)){
                LogEx.warn(logTag, "HttpRequest method is null!");
                response = new NetResponse(MathUtils.add(17200000, 2));
            }else if("Get".equals(method)){
                // doGet and doPost return null when the request is cancelled, so callers of
                // execute must allow for a null result.
                response = doGet(request, config);
            }else if("Post".equals(method)){
                response = doPost(request, config);
            }else{
                LogEx.warn(logTag, "HttpRequest method unknow:" + method);
                response = new NetResponse(MathUtils.add(17200000, 3));
            }
                
        }
      
        return response;
    }

    
    
    /**
     * Do the get request.
     * @param request HTTPRequest, parameters in URL and Header, method is "Get".
     * @param config
     * @return
     */
    private static NetResponse doGet(NetRequest request, RequestConfig config){
    	NetResponse infoResponse = null;
    	
        String uri = request.getUrl();

        // An empty URL, an unknown method and a non-http scheme all share the offset 3 result
        // code.
        if(TextUtils.isEmpty(uri)){
            LogEx.warn(logTag, "URI is empty!");
            infoResponse = new NetResponse(MathUtils.add(17200000, 3));
        }else{
        	
            LogEx.debug(logTag, "URI=" + uri);
            URL url = null;
            try {
                // The parsed url keeps the original string's query, path, host and port, and is
                // read from again after uri has been rewritten below.
                url = new URL(uri);
            } catch (MalformedURLException e) {
                LogEx.error(logTag, "URI is error:" + uri + " : " + e.getMessage());
                infoResponse = new NetResponse(MathUtils.add(17200000, 203));
                return infoResponse;
            }
            final String protcol = url.getProtocol();
            // Only plain http passes; "https" fails this case-insensitive test and gets the offset
            // 3 code without any network call.
            if(!"http".equalsIgnoreCase(protcol)){
                infoResponse = new NetResponse(MathUtils.add(17200000, 3));
            }else{

            	// Becomes true when the caller already carries a session id in its Cookie header
            	// or URL path; that stops a stored id from being added a second time.
            	boolean isSessionEnabled = false;
                String charset = null;
                //  request heads
                Map<String, String> headerMap = request.getHeaders();
                if(headerMap != null){
                	
                    LogEx.debug(logTag, "requeset headerMap:" + headerMap.toString());
                	
                    //  charset
                    charset = headerMap.get("charset");

                    /**
                     * get content-type value
                     * exp:text/plain;charset=utf-8
                     */
                    String contentType = headerMap.get("Content-Type");

                    if(contentType == null){
                        if(TextUtils.isEmpty(charset)){
                            //  default use "UTF-8" encoder to send data
                            charset = "UTF-8";
                        }
                        // The Content-Type is written into the caller's own map, so it is sent as
                        // a header by httpGet and later lets resolveCharset fall back on this
                        // charset. With no charset entry the value becomes
                        // "application/x-www-form-urlencoded; charset=UTF-8".
                        headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                        String t = headerMap.get("Content-Type");

                    }else{
                        //  find charset in content-type, set if charset has not set
                        if(TextUtils.isEmpty(charset)){
                            //  adjust the affect of SINGLE "Content-Type:"
                            if(contentType.startsWith("Content-Type:")){
                                // Removes a literal "Content-Type:" prefix that was stored as part
                                // of the value, so the split below sees only the media type and
                                // its parameters.
                                contentType = contentType.replaceFirst("Content-Type:", "");
                            }
                            //  find charset
                            String[] splitValue = contentType.split(";");
                            if(splitValue != null){
                                for(String item : splitValue){
                                    // Each piece is trimmed and prefixed with "; " so one test
                                    // matches it. For "text/plain; charset=utf-8" the pieces
                                    // become "; text/plain" and "; charset=utf-8", giving "utf-8".
                                    // A bare "charset=" is skipped by the length test, and if
                                    // several pieces match, the last one wins.
                                    item = "; " + item.trim();
                                    if(item.startsWith("; charset=") && item.length() > "; charset=".length()){
                                        charset = item.substring("; charset=".length());
                                    }
                                }
                            }
                        }
                    }


                    /**
                     * enable session
                     */
                    final String cookie = headerMap.get("Cookie");
                    // The match is case-sensitive and needs "JSESSIONID=" at the very start or
                    // right after ";" with no space, so "a=1; JSESSIONID=x" does not count.
                    if(cookie != null && (cookie.startsWith("JSESSIONID=") || (-1 != cookie.indexOf(";JSESSIONID=")))){
                        isSessionEnabled = true;
                    }
                }
                // Covers a null header map and a Content-Type that names no charset.
                if(TextUtils.isEmpty(charset)){
                    charset = "UTF-8";
                }
                LogEx.debug(logTag, "encoding = " + charset);
                //  request parameters
                HashMap<String, String> paramRequestMap = request.getParams();
                if(paramRequestMap != null && paramRequestMap.size() > 0){

                    String query = url.getQuery();
                    StringBuilder sb = new StringBuilder(uri);
                    if(query == null){
                        sb.append("?");
                    }else{
                        sb.append("&");
                    }

                    //  add params in url
                    Set<Map.Entry<String, String>> entrySet = paramRequestMap.entrySet();
                    Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                    while (it.hasNext()){
                        Map.Entry<String, String> entry = it.next();

                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Blank keys are skipped entirely, while a null value still produces
                        // "key=".
                        if(key == null || key.trim().length() == 0){
                            continue;
                        }

                        if(value == null){
                            value = "";
                        }

                        // Names and values go in raw; encodeUrl encodes them later after splitting
                        // on "&" and the first "=". A raw value that itself contains "&" therefore
                        // ends up as separate pairs.
                        sb.append(key)
                            .append("=")
                            .append(value).append("&");
                    }
                    // Drops the trailing "&". If every key was blank, it drops the lone "?" or "&"
                    // instead, leaving uri as it was.
                    uri = sb.substring(0, sb.length() - 1);
                }
                LogEx.debug(logTag, "encoding = " + charset);
                // encodeUrl may swap the charset for the EPG domain and always writes an explicit
                // port. It returns null for an empty or malformed URL, which the null check below
                // allows for.
                uri = encodeUrl(uri, charset);

                //  session id
                final String path = url.getPath();
                // The path test uses lowercase ";jsessionid=", unlike the uppercase cookie name
                // tested above.
                if(!isSessionEnabled && (-1 != path.indexOf(";jsessionid="))){
                    isSessionEnabled = true;
                }
                //  get host id: IP:Port:Servlet
                String hostId = url.getHost();
                final int port = url.getPort();
                if(-1 != port){
                    hostId += ":" + port;
                }

                // A path with no second "/" such as "/index", or an empty path, adds no segment,
                // so the key is just host and port.
                if(path.startsWith("/")){
                    int next = path.indexOf("/", 1);
                    if(-1 != next){
                        hostId += path.substring(0, next);
                    }
                }

                if(!isSessionEnabled){
                    //  get session and add it to url
                    String sessionId = SessionStore.getInstance().getSessionId(hostId);
                    if(sessionId != null
                            && uri != null){
                        int significant = uri.indexOf("?");
                        if(-1 == significant){
                            uri += ";jsessionid=" + sessionId;
                        }else{
                            String prefix = uri.substring(0, significant);
                            String postfix = uri.substring(significant);
                            uri = prefix + ";jsessionid=" + sessionId + postfix;
                        }
                    }
                }

                //  execute http request
                int connTimeout = 10 * 1000;
                int readTimeout = 10 * 1000;
                if(config != null){
                	if(config.getConnectTimeout() > 0){
                		connTimeout = config.getConnectTimeout();
                	}
                	if(config.getReadTimeout() > 0){
                		readTimeout = config.getReadTimeout();
                	}
                }

                // A cancelled request skips the network call, leaving infoResponse null as the
                // return value.
                if(!request.isCancelled()){
                    infoResponse = httpGet(uri,
                            		hostId, 
                                    connTimeout, 
                                    readTimeout, 
                                    headerMap, 
                                    request.isAllowRedirect());
                    
                }    
            }
        }
        
        return infoResponse;
    }

    
    /**
     * Builds a new DefaultHttpClient for each call and shuts down its connection manager in
     * finally, so no connection is reused between calls.
     */
    private static NetResponse httpGet(String uri,
                                       String hostID,
                                       int connTimeout,
                                       int readTimeout,
                                       Map<String, String> headerMap,
                                       boolean foll){

        //  set response code
    	NetResponse netResponse = null;

        HttpClient httpclient = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try{
            LogEx.debug(logTag, "httpGet:URL=" + uri);
            
            HttpParams timeparams = new BasicHttpParams();
            // Set connection timeout
            HttpConnectionParams.setConnectionTimeout(timeparams, connTimeout);
            // Set response timeout
            HttpConnectionParams.setSoTimeout(timeparams, readTimeout);
            // foll controls redirect following; with it false, a 302 reaches the status mapping
            // below and gets the offset 302 code.
            HttpClientParams.setRedirecting(timeparams, foll);
            
            httpclient = new DefaultHttpClient(timeparams);
            
            HttpGet httpget = new HttpGet(uri);

            if(headerMap != null){
                Set<Entry<String, String>> entrySet = headerMap.entrySet();
                for(Entry<String, String> object : entrySet){
                    // Every map entry is sent as a header, including a "charset" entry if the
                    // caller put one there.
                    httpget.addHeader(object.getKey(), object.getValue());
                }
            }

            //  execute http get action
            HttpResponse HttpResponse = httpclient.execute(httpget);
            //  response status code
            int responseCode = HttpResponse.getStatusLine().getStatusCode();
            LogEx.debug(logTag, "statuscode=" + responseCode);
            //  status mapping table
            int rsCodde = 0;
            // Only 200, 302 and 404 get their own offsets; every other status, including other 2xx
            // codes, gets offset 1 while the body is still read.
            if(200 == responseCode){
                rsCodde = MathUtils.add(17200000, 0);
            }else if(302 == responseCode){
                rsCodde = MathUtils.add(17200000, 302);
            }else if(404 == responseCode){
                rsCodde = MathUtils.add(17200000, 404);
            }else{
                rsCodde = MathUtils.add(17200000, 1);
            }

            //  read response head, get the charset
            Header[] headers = HttpResponse.getAllHeaders();
            Map<String, String> headmap = new HashMap<String, String>();
            // Headers with the same name overwrite each other in the map, so only the last
            // Set-Cookie value survives here.
            for(int index = 0; index < headers.length; index++){
                Header currHeader = headers[index];
                headmap.put(currHeader.getName(), currHeader.getValue());
            }

            //  mapping table to get the Charset
            String charset = resolveCharset(headmap, headerMap);

            LogEx.debug(logTag, "responsedata charset is:" + charset);

            String responseData;
            boolean isGzip = false;
            //  read the response headers
            if(headmap != null){
                Object obj = headmap.get("Content-Encoding");
                // Only a Content-Encoding equal to "gzip", ignoring case, triggers decompression;
                // a list such as "gzip, identity" does not.
                if(obj != null && !TextUtils.isEmpty((String)obj) && "gzip".equals(((String)obj).toLowerCase())){
                    isGzip = true;
                }
            }

            HttpEntity entity = HttpResponse.getEntity();
            //  get response entity if is it normal
            if(isGzip){
                //  unzip gzip
                is = new GZIPInputStream(entity.getContent());
                isr = new InputStreamReader(is, charset);
                br = new BufferedReader(isr);

                StringBuffer sbBuffer = new StringBuffer();
                String line = null;

                // Reading line by line turns every line ending into "\r\n" and adds one after the
                // last line, so the gzip body text can differ from the non-gzip path.
                while(null != (line = br.readLine())){
                    sbBuffer.append(line).append("\r\n");
                }

                responseData = sbBuffer.toString();

            }else{
                //  get response entity directly
                responseData = EntityUtils.toString(entity, charset);
            }

            netResponse = new NetResponse(rsCodde, responseData);
            LogEx.debug(logTag, "response body:" + responseData);
            //  head map
            if(netResponse != null){
                if(headmap != null){
                    LogEx.debug(logTag, "response headMap:" + headmap.toString());
                    netResponse.setHeaders(headmap);
                }
                netResponse.setCharset(charset);

                // Headers are set before this call because saveSessionCookie reads Set-Cookie from
                // the response object.
                saveSessionCookie(netResponse, hostID);
            }
            
        }catch(MalformedURLException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 203));
            e.printStackTrace();
            LogEx.error(logTag, "URI invalid." + e.getMessage());
        }catch(SocketTimeoutException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 4));
            e.printStackTrace();
            LogEx.error(logTag, "Timeout." + e.getMessage());
        }catch(ConnectTimeoutException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 4));
            e.printStackTrace();
            LogEx.error(logTag, "Timeout." + e.getMessage());
        }catch(IOException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 1));
            e.printStackTrace();
            LogEx.error(logTag, "get " + uri + " failed! " + e.getMessage());
        }catch(ParseException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 6));
            e.printStackTrace();
            LogEx.error(logTag, "get " + uri + " failed! " + e.getMessage());
        }finally{

            // Releases the client's connections, which also closes any entity stream still open.
            if(httpclient != null){
                httpclient.getConnectionManager().shutdown();
            }
            // The GZIP stream, reader and buffered reader wrap one another; each is closed
            // separately, and a failure in one close does not stop the others.
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return netResponse;
    }
    
    
    /**
     * Do the POST method
     * @param request
     * @param config
     * @return
     */
    private static NetResponse doPost(NetRequest request, RequestConfig config){
        // Applies the same URL, scheme, charset, Cookie and host-key rules as doGet. The
        // difference is that parameters are not appended to the URL; they are passed to httpPost
        // as a form body.
        NetResponse infoResponse = null;
        if(request == null){
            LogEx.warn(logTag, "HttpRequest is null!");
            infoResponse = new NetResponse(MathUtils.add(17200000, 2));
        }else{
            
            String uri = request.getUrl();
            if(TextUtils.isEmpty(uri)){
                LogEx.warn(logTag, "URI is empty!");
                infoResponse = new NetResponse(MathUtils.add(17200000, 3));
            }else{

                LogEx.debug(logTag, "URI=" + uri);

                URL url = null;
                try {
                    url = new URL(uri);
                } catch (MalformedURLException e) {
                    LogEx.error(logTag, "URI is error:" + uri + " : " + e.getMessage());
                    infoResponse = new NetResponse(MathUtils.add(17200000, 203));
                    return infoResponse;
                }

                final String protcol = url.getProtocol();
                if(!"http".equalsIgnoreCase(protcol)){
                    infoResponse = new NetResponse(MathUtils.add(17200000, 3));
                }else{

                	boolean isSessionEnabled = false;
                    String charset = null;
                    //  request heads
                    Map<String, String> headerMap = request.getHeaders();
                    if(headerMap != null){
                    	
                    	
                        LogEx.debug(logTag, "requeset headerMap:" + headerMap.toString());
                    	
                        //  charset
                        charset = headerMap.get("charset");
                        /**
                         * get content-type value
                         * exp:text/plain;charset=utf-8
                         */
                        String contentType = headerMap.get("Content-Type");

                        if(contentType == null){
                            if(TextUtils.isEmpty(charset)){
                                //  default use "UTF-8" encoder to send data
                                charset = "UTF-8";
                            }
                            headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                            String t = headerMap.get("Content-Type");

                        }else{
                            //  find charset in content-type, set if charset has not set
                            if(TextUtils.isEmpty(charset)){
                                //  adjust the affect of SINGLE "Content-Type:"
                                if(contentType.startsWith("Content-Type:")){
                                    contentType = contentType.replaceFirst("Content-Type:", "");
                                }
                                //  find charset
                                String[] splitValue = contentType.split(";");
                                if(splitValue != null){
                                    for(String item : splitValue){
                                        item = "; " + item.trim();
                                        if(item.startsWith("; charset=") && item.length() > "; charset=".length()){
                                            charset = item.substring("; charset=".length());
                                        }
                                    }
                                }
                            }
                        }

                        /**
                         * enable session
                         */
                        final String cookie = headerMap.get("Cookie");
                        if(cookie != null && (cookie.startsWith("JSESSIONID=") || (-1 != cookie.indexOf(";JSESSIONID=")))){
                            isSessionEnabled = true;
                        }
                    }
                    if(TextUtils.isEmpty(charset)){
                        charset = "UTF-8";
                    }
                    
                    LogEx.debug(logTag, "encoding = " + charset);
                    // Encodes the URL without parameters, since for POST they travel in the body.
                    uri = encodeUrl(uri, charset);

                    //  session id
                    final String path = url.getPath();
                    if(!isSessionEnabled && (-1 != path.indexOf(";jsessionid="))){
                        isSessionEnabled = true;
                    }
                    //  get host id: IP:Port:Servlet
                    String hostId = url.getHost();
                    final int port = url.getPort();
                    if(-1 != port){
                        hostId += ":" + port;
                    }

                    if(path.startsWith("/")){
                        int next = path.indexOf("/", 1);
                        if(-1 != next){
                            hostId += path.substring(0, next);
                        }
                    }

                    if(!isSessionEnabled){
                        //  get session and add it to url
                        String sessionId = SessionStore.getInstance().getSessionId(hostId);
                        if(sessionId != null
                                && uri != null){
                            int significant = uri.indexOf("?");
                            if(-1 == significant){
                                uri += ";jsessionid=" + sessionId;
                            }else{
                                String prefix = uri.substring(0, significant);
                                String postfix = uri.substring(significant);
                                uri = prefix + ";jsessionid=" + sessionId + postfix;
                            }
                        }
                    }

                    //  execute http request
                    int connTimeout = 10 * 1000;
                    int readTimeout = 10 * 1000;
                    if(config != null){
                    	if(config.getConnectTimeout() > 0){
                    		connTimeout = config.getConnectTimeout();
                    	}
                    	if(config.getReadTimeout() > 0){
                    		readTimeout = config.getReadTimeout();
                    	}
                    }

                    if(!request.isCancelled()){
                        // Passes the resolved charset so httpPost encodes the body and form values
                        // with the same charset used for the URL.
                        infoResponse = httpPost(uri,
                        		hostId, 
                                connTimeout, 
                                readTimeout, 
                                headerMap, 
                                charset, 
                                request.getParams(), 
                                request.getBody());
                    }
                }
            }
        }

        return infoResponse;
    }

    
    /**
     * Uses HttpURLConnection rather than HttpClient. The request body and form fields are written
     * to one output stream, and error statuses are read from the error stream.
     */
    private static NetResponse httpPost(
            String uri,
            String hostID,
            int connTimeout,
            int readTimeout,
            Map<String, String> headerMap,
            String encoding,
            HashMap<String, String> formFieldMap,
            String requestBody){

        //  set response code
    	NetResponse netResponse = null;

        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        //  buffered response stream
        InputStream is = null;
        //  connection input stream
        InputStream downIs = null;
        //  connection error stream
        InputStream errorIs = null;

        LogEx.debug(logTag, "httpPost:URL=" + uri);

        try {
            // A null connection makes this method, and so execute, return null.
            conn = (HttpURLConnection) new URL(uri).openConnection();
            if (conn == null) {
                return null;
            }
            conn.setConnectTimeout(connTimeout); // 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(readTimeout);// 设置从主机读取数据超时（单位：毫秒）
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            //  set headers
            if (headerMap != null) {	
                Set<Entry<String, String>> entrySet = headerMap.entrySet();
                for (Entry<String, String> entry : entrySet){
                    // setRequestProperty replaces any earlier value for the same key, so each map
                    // entry becomes one header.
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            //  set post data to http
            os = conn.getOutputStream();
            if (requestBody != null && os != null) {
                try {
                    LogEx.debug(logTag, "request body is == " + requestBody);
                    // If the charset name is unsupported, the body falls back to the platform
                    // default encoding.
                    os.write(requestBody.getBytes(encoding));
                } catch (UnsupportedEncodingException e2) {
                    os.write(requestBody.getBytes());
                }
            }

            //  set form fields
            if(formFieldMap != null && !formFieldMap.isEmpty()){
                StringBuilder sb = new StringBuilder("");
                Set<Entry<String, String>> set = formFieldMap.entrySet();
                for(Entry<String, String> entry : set){
                    sb.append(entry.getKey()).append("=").append(encodeParam(entry.getValue(), encoding)).append("&");
                }
                //  delete last "&"
                if(sb.length() > 0 && os != null){
                    // Removes the trailing "&" before writing.
                    sb.deleteCharAt(sb.length() - 1);
                    os.write(sb.toString().getBytes());
                }

            }

            //  fulsh the stream
            if(os != null){
                os.flush();
            }

            // 连接服务器
            conn.connect();
            // 通过InputStream对象得到服务器响应的数据
            try {
                LogEx.debug(logTag, "conn getInputStream");
                // For 4xx and 5xx statuses getInputStream throws, and the body is read from the
                // error stream instead.
                downIs = conn.getInputStream();
                is = new BufferedInputStream(downIs);
            } catch (IOException e) {
                //  服务器返回4xx,5xx的时候，conn.getInputStream()会抛出异常，要根据返回的错误流来取得错误信息
                LogEx.debug(logTag, "conn getErrorStream");
                errorIs = conn.getErrorStream();
                is = new BufferedInputStream(errorIs);
            }

            //  read the response headers
            Map<String, String> headMap = readResponseHeaders(conn);
            //  mapping table to get the Charset
            String charset = resolveCharset(headMap, headerMap);

            LogEx.debug(logTag, "responsedata charset is:" + charset);	
            StringBuilder responseData = new StringBuilder();
            isr = new InputStreamReader(is, charset);	
            br = new BufferedReader(isr);
            String data = null;
            // As in the gzip path of httpGet, each line is stored with "\r\n" appended.
            while(null != (data = br.readLine())){
                responseData.append(data).append("\r\n");
            }
            
            //  read response code
            int responseCode = conn.getResponseCode();
            LogEx.debug(logTag, "statuscode=" + responseCode);
            //  status mapping table
            int rsCodde = 0;
            if(200 == responseCode){
                rsCodde = MathUtils.add(17200000, 0);
            }else if(302 == responseCode){
                rsCodde = MathUtils.add(17200000, 302);
            }else{
                rsCodde = MathUtils.add(17200000, 1);
            }
            netResponse = new NetResponse(rsCodde, responseData.toString());

            LogEx.debug(logTag, "response body:" + responseData.toString());
            //  head map
            if(netResponse != null){
                if(headMap != null){
                    LogEx.debug(logTag, "response headMap:" + headMap.toString());
                    netResponse.setHeaders(headMap);
                }

                netResponse.setCharset(charset);

                // Saves a returned JSESSIONID only when the result code is the 200 code.
                saveSessionCookie(netResponse, hostID);
            }

        } catch (MalformedURLException e) {
            netResponse = new NetResponse(MathUtils.add(17200000, 203));
            e.printStackTrace();
            LogEx.error(logTag, "URI invalid." + e.getMessage());
        } catch(SocketTimeoutException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 4));
            e.printStackTrace();
            LogEx.error(logTag, "Timeout." + e.getMessage());
        } catch(ConnectTimeoutException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 4));
            e.printStackTrace();
            LogEx.error(logTag, "Timeout." + e.getMessage());
        } catch(IOException e){
            netResponse = new NetResponse(MathUtils.add(17200000, 1));
            e.printStackTrace();
            LogEx.error(logTag, "get " + uri + " failed! " + e.getMessage());
        }finally {
            // The connection is disconnected first, and each stream close is wrapped on its own so
            // one failure does not skip the rest.
            if(conn != null){
                conn.disconnect();
            }
            if(os != null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(downIs != null){
                try {
                    downIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(errorIs != null){
                try {
                    errorIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return netResponse;
    }
	
    
    /**
     * encode the URL
     * @param urlStr
     * @param charSet
     * @return
     */
    public static String encodeUrl(String urlStr, String charSet){
    	// Rebuilds the URL from protocol, host, port, path and query, encoding each part
    	// separately. A #fragment and any user info are not carried over.
    	LogEx.debug(logTag, "encoding start = " + charSet);
        // Returns null for an empty or malformed URL; callers pass this result on as the request
        // URI.
        if(TextUtils.isEmpty(urlStr)){
            LogEx.warn(logTag, "URL is empty!");
            return null;
        }
        final String encodePassword = SDKLoginMgr.getInstance().getPropertyValue("EPG_Server_Encoder_Mode");
        // For URLs containing the EPG domain, SDKMgr's EPG charset wins, then the
        // "EPG_Server_Encoder_Mode" property, and otherwise the caller's charset is kept.
        if(!TextUtils.isEmpty(SDKLoginMgr.getInstance().getEpgDomain())
        		&& urlStr.contains(SDKLoginMgr.getInstance().getEpgDomain())){
            if(!TextUtils.isEmpty(SDKMgr.getEpgCharset())){
            	charSet = SDKMgr.getEpgCharset();
            	LogEx.debug(logTag, "set encoding by sdkmgr getepgcharset:" + charSet);
            }else if(!TextUtils.isEmpty(encodePassword)){
            	LogEx.debug(logTag, "set encoding by PropertiesInfo:" + encodePassword);
                charSet = encodePassword;
            }
        }
        
        LogEx.debug(logTag, "encoding finally = " + charSet);
        LogEx.debug(logTag, "URL=" + urlStr);
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            LogEx.error(logTag, "URI is error:" + urlStr + " : " + e.getMessage());
            return null;
        }
        StringBuilder encodedUrlBuilder = new StringBuilder();
        
        String protocolStr = url.getProtocol();
        String serverip = url.getHost();
        int serverport = url.getPort();
        String urlfilePath = url.getPath();
        String query = url.getQuery();

        if(-1 == serverport){
            serverport = url.getDefaultPort();
        }
        encodedUrlBuilder.append(protocolStr).append("://")
                .append(encodeParam(serverip, charSet))
                .append(":").append(serverport);

        if(!TextUtils.isEmpty(urlfilePath)){
            // A ";jsessionid=" in the path is split off so the id is encoded on its own, and each
            // path segment is encoded separately.
            int index = urlfilePath.indexOf(";jsessionid=");
            if(-1 != index){
                //  jsessionid parsed trailer
                String sessionid = urlfilePath.substring(index + ";jsessionid=".length());
                //  parse the prefix charaters
                urlfilePath = urlfilePath.substring(1, index);
                // The -1 limit keeps empty segments, so "/a/b/" splits into "a", "b", "" and is
                // rebuilt as "/a/b/".
                String[] itemArray = urlfilePath.split("/", -1);
                for(String str : itemArray){
                    // URLEncoder turns a space into "+", which is swapped for "%20" in paths: "my
                    // file" becomes "my%20file". A literal "+" was already encoded as "%2B", so it
                    // is unaffected.
                    encodedUrlBuilder.append("/").append(encodeParam(str, charSet).replace("+", "%20"));
                }
                //  append jsessionid
                encodedUrlBuilder.append(";jsessionid=").append(encodeParam(sessionid, charSet));

            }else{
                //  skip "/"
                urlfilePath = urlfilePath.substring(1);
                // A path of just "/" becomes one empty segment, which is rebuilt as "/".
                String[] itemArray = urlfilePath.split("/", -1);
                for(String str : itemArray){
                    encodedUrlBuilder.append("/").append(encodeParam(str, charSet).replace("+", "%20"));
                }
            }
        }
        //  add params in url
        if(!TextUtils.isEmpty(query)){
            encodedUrlBuilder.append("?");

            // Pairs without "=" are dropped, so "a=1&flag" keeps only "a=1".
            String[] splitArray = query.split("&");
            for (String item : splitArray){
                // The split is at the first "="; "a=b=c" gives name "a" and value "b=c", which is
                // encoded as "b%3Dc".
                int position = item.indexOf("=");
                if (-1 != position) {
                    String paramName = item.substring(0, position);
                    String paramValue = item.substring(position + 1);
                    encodedUrlBuilder.append(encodeParam(paramName, charSet)).append("=").append(encodeParam(paramValue, charSet)).append("&");
                }
            }

            // Removes the trailing "&". If no pair had "=", the character removed is the "?"
            // itself.
            encodedUrlBuilder.replace(encodedUrlBuilder.length() - 1, encodedUrlBuilder.length(), "");
        }

        return encodedUrlBuilder.toString();
    }

    
	/**
	 * A null string is returned as null. An unsupported charset falls back to UTF-8, and if that
	 * also fails the raw string is returned.
	 */
	private static String encodeParam(String str, String charSet){
		String param = str;
	    try {
	        if(param != null){
	            param = URLEncoder.encode(param, charSet);
	        }
	    } catch (UnsupportedEncodingException e1) {
	        LogEx.warn(logTag, charSet + " not support." + e1.getMessage());
	        try {
				param = URLEncoder.encode(str, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }
	    
	    return param;
	}

    
	
    /**
     * get the response headers
     * @param urlConn
     * @return
     */
	private static HashMap<String, String> readResponseHeaders(URLConnection urlConn){
		// Returns null when the connection is null or has no header fields; resolveCharset and
		// httpPost accept a null map.
		HashMap<String, String> headMap = null;
		if(urlConn != null){
		    Map<String, List<String>> headerFields = urlConn.getHeaderFields();

		    if(headerFields != null){
		        headMap = new HashMap<String, String>();
		    	
		    	Set<Entry<String, List<String>>> entrySet = headerFields.entrySet();
		    	
				List<String> headerValues = null;
		    	
		        for(Map.Entry<String, List<String>> entry : entrySet){
		            String key = entry.getKey();
		            // HttpURLConnection reports the status line under a null key, which is skipped
		            // here.
		            if(key != null){
		                headerValues = entry.getValue();
		                if(headerValues != null){
		                    StringBuilder sb = new StringBuilder();
		                    for(String item : headerValues){
		                        // Values are joined with ";". Example: Set-Cookie values "A=1;
		                        // Path=/" and "JSESSIONID=X" become "A=1; Path=/;JSESSIONID=X".
		                        sb.append(item).append(";");
		                    }
		                    // Removes the trailing ";"; the test just checks the builder is not
		                    // empty.
		                    if(sb.length() > "".length()){
		                        sb.deleteCharAt(sb.length() - 1);
		                    }
		                    
		                    headMap.put(key, sb.toString());
		                }
		            }
		        }
		    }
		}
		return headMap;
	}

	 /**
     * 根据Content-Type获取编码。
     * @param contentType
     * @return
     */
    private static String parseCharset(String contentType){
        // Follows the same rule as the inline parsing in doGet: the last "charset=" piece wins,
        // and the result is null when none is found. contentType must not be null, and both
        // callers check it first.
        String charSet = null;
        String[] values = contentType.split(";");
        if(values != null){
            for(String item : values){
                item = "; " + item.trim();
                if(item.startsWith("; charset=") && item.length() > "; charset=".length()){
                    charSet = item.substring("; charset=".length());
                }
            }
        }
        return charSet;
    }
    
    
    
    /**
     * 获取字符集，首先上response解析，若解析不到字符集，则从request解析，若均未能找到字符集，则默认为ISO-8859-1
     * @param headerMap response header
     * @param requestHeads request header
     * @return
     */
	private static String resolveCharset(Map<String, String> headerMap, Map<String, String> requestHeads){
		// The order is response Content-Type, then request Content-Type, then the HttpCore default
		// (ISO-8859-1).
		String charset = null;
		if(headerMap == null && requestHeads == null){
            //  default
            charset = HTTP.DEFAULT_CONTENT_CHARSET;
            LogEx.debug(logTag, "response data charset is : "+charset);
		}else{
            String contentType = null;
            // A response Content-Type without a charset does not end the search; it moves on to
            // the request headers.
            if(headerMap != null && headerMap.containsKey("Content-Type")){
                contentType = headerMap.get("Content-Type");
            }
            if(!StringUtils2.isEmpty(contentType)){
                charset = parseCharset(contentType);

                LogEx.debug(logTag, "getCharset() response data charset is : "+charset);
                //  has fount the charset
                if(!StringUtils2.isEmpty(charset)){
                    return charset;
                }
            }

            // If the request has no Content-Type, contentType still holds the response value, and
            // parsing it again yields nothing. doGet and doPost usually add a request
            // Content-Type, so their charset is normally found here.
            if(requestHeads != null && requestHeads.containsKey("Content-Type")){
                contentType = requestHeads.get("Content-Type");
            }
            if(!StringUtils2.isEmpty(contentType))
            {
                charset = parseCharset(contentType);

                LogEx.debug(logTag, "getCharset() request data charset is : "+charset);
                //  has fount the charset
                if(!StringUtils2.isEmpty(charset))
                {
                    return charset;
                }
            }

            //  not found the charset
            charset = HTTP.DEFAULT_CONTENT_CHARSET;
		}
		
		return charset;
	}

	
	/**
     * 从response 解析session,加入缓存
     * @param netResponse
     * @param host
     */
    private static void saveSessionCookie(NetResponse netResponse,
            String host) {
    	// Only a response with the 200 result code can update the session store.
    	final int code = netResponse.getCode();

    	if(MathUtils.add(17200000, 0) == code){
    		Map<String, String> headMap = netResponse.getHeaders();
    		String setCookie = null;
    		if(headMap != null){
    			setCookie = headMap.get("Set-Cookie");
    		}
    		String sessionId= null;
    		if(setCookie != null){
    			// Pieces are not trimmed, so a cookie counts only when "JSESSIONID=" is at the
    			// start of the value or right after ";" with no space. The joined POST header
    			// shown above matches; "A=1; JSESSIONID=X" would not.
    			String[] setCookies = setCookie.split(";");
    			for(String cookie : setCookies) {
    				if(cookie.startsWith("JSESSIONID=") ) {
    					// The first matching piece wins: "JSESSIONID=ABC" stores "ABC".
    					sessionId = cookie.replaceFirst("JSESSIONID=", "");
    					break;
    				}
    			}
    		}

    		if(sessionId != null){
    			LogEx.debug(logTag, "putSessionID:domain=" + host);
    			// Stored under the host key from doGet or doPost, so a later request to the same
    			// host, port and first path segment gets ";jsessionid=ABC" added to its URL.
    			SessionStore.getInstance().putSessionId(host, sessionId);
    		}
    	}
    }

	
}
