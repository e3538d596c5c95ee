/*
 * Opens a new HttpURLConnection per call, applies the caller's headers and then the content type,
 * writes any body as UTF-8, and fills an HttpResult with the code, the Location header and the
 * returned text. Codes of 400 and up put the error stream's text in errorMessage; lower codes put
 * the input stream's text in response. The connection is disconnected and costTime recorded on
 * every path.
 */
package http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.torbedor.utils.Util;

/**
 * One HTTP exchange over HttpURLConnection. Redirects are not followed here: the code and Location come
 * back in the HttpResult for HttpRequest to decide. A failure to connect comes back as code 0 with the
 * exception and its message.
 */
public class HttpClient {
    /**
     * Used for both connect and read, so a call can wait up to 15 s to connect and then up to 15 s
     * on each blocking read.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    public HttpResult get(String url, Map<String, String> headers) {
        return request("GET", url, null, null, headers);
    }

    public HttpResult post(String url, String body, String contentType, Map<String, String> headers) {
        return request("POST", url, body, contentType, headers);
    }

    private HttpResult request(String method, String url, String body, String contentType, Map<String, String> headers) {
        HttpResult result = new HttpResult();
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (contentType != null) {
                // Set after the caller's headers, so it replaces any Content-Type among them.
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                // The stream closes before the response code is read, so the whole body is sent
                // first.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A 3xx comes back unchanged here because redirects are turned off above.
            result.code = connection.getResponseCode();
            result.location = connection.getHeaderField("Location");
            // getErrorStream can return null, for example when an error has no body; text is then
            // null.
            InputStream in = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? null : Util.readString(in);
            if (result.code >= 400) {
                result.errorMessage = text;
            } else {
                result.response = text;
            }
        } catch (Exception e) {
            // A failure after the code was read, such as while reading the body, keeps that code
            // alongside the exception.
            result.exception = e;
            result.errorMessage = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            result.costTime = System.currentTimeMillis() - start;
        }
        return result;
    }
}
