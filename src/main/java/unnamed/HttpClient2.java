/*
 * Runs an HttpRequest over HttpURLConnection and retries when sending throws an IOException.
 * execute calls onStart once, then calls send in a loop; the first send that returns ends the loop
 * with onSuccess, and onFailure runs only when every attempt threw. Each send opens its own
 * connection and disconnects it before returning, so attempts share no connection state.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest on the calling thread and hands the answer to the callback: onStart first,
 * then onSuccess with the status, headers and body of the answer (the body only for a 2xx status),
 * or onFailure when no answer came after the request's retries.
 */
public class HttpClient2 {

    public void execute(HttpRequest request, DownloadCallback<HttpResponse2> listener) {
        if (listener != null) {
            listener.onStart();
        }
        IOException error = null;
        // Runs getRetryCount() + 1 attempts: a retry count of 2 gives attempts 0, 1 and 2. A
        // negative count runs none and leaves error null.
        for (int attempt = 0; attempt <= request.getRetryCount(); attempt++) {
            try {
                HttpResponse2 response = send(request);
                if (listener != null) {
                    // Any status that got this far counts as success, 404 and 500 included, so the
                    // listener must check the code.
                    listener.onSuccess(response, response.getStatusCode());
                }
                return;
            } catch (IOException e) {
                error = e;
            }
        }
        if (listener != null) {
            // Code 0 means no HTTP status was received. The message is the last attempt's
            // exception, or empty when no attempt ran.
            listener.onFailure(0, error == null ? "" : error.toString());
        }
    }

    private HttpResponse2 send(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setInstanceFollowRedirects(request.isFollowRedirect());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody());
                out.close();
            }
            HttpResponse2 response = new HttpResponse2();
            // Asking for the status sends the request and reads the answer, so the headers and
            // body must be set before this line.
            int status = connection.getResponseCode();
            response.setStatusCode(status);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped here.
                // Only the first value of a repeated header is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.putHeader(header.getKey(), header.getValue().get(0));
                }
            }
            // Only a 2xx answer has its body read. For an error status getInputStream would throw,
            // so the reason phrase is kept instead.
            if (status >= 200 && status < 300) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
                in.close();
                response.setBody(body.toByteArray());
            } else {
                response.setErrorMessage(connection.getResponseMessage());
            }
            return response;
        } finally {
            // Runs on success and whenever a step throws, so a failed attempt frees its connection
            // before the next attempt.
            connection.disconnect();
        }
    }
}
