/*
 * Fire-and-forget HTTP wrapper. RequestBuilder2 collects the method, URL, headers, form parameters
 * or JSON body and a retry count, and execute constructs an HttpRequest whose constructor
 * immediately schedules the first attempt on AsyncExecutor. Each attempt uses a new HttpClient. A
 * 200 or 204 goes to onSuccess, the first redirect is followed to its location, and other results
 * are retried until attempts run out; onFailure then gets the last result. The redirected flag is
 * shared by every attempt of one request, because all of them run on the same instance.
 */
package http;

import android.text.TextUtils;

import com.torbedor.analytics.network.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpRequest {
    private boolean redirected = false;

    /**
     * Form parameters win over a JSON body when both are given; with neither, the body is null.
     */
    private String buildBody(Map<String, String> paramMap, String jsonBody) {
        if (paramMap != null) {
            return encodeParams(paramMap);
        } else if (!TextUtils.isEmpty(jsonBody))
            return jsonBody;
        return null;
    }

    /**
     * Joins the pairs in the map's iteration order as key=value separated by &, UTF-8 URL-encoded:
     * {q: "a b"} gives q=a+b. A UTF-8 encoding failure yields null.
     */
    private String encodeParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean firstParam = true;
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (firstParam) {
                    firstParam = false;
                } else {
                    sb.append("&");
                }

                sb.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    /**
     * Only a JSON body gets an explicit content type; for form parameters or no body this returns
     * null.
     */
    private String contentType(Map<String, String> paramMap, String jsonBody) {
        if (paramMap != null) {
            return null;
        } else if (!TextUtils.isEmpty(jsonBody))
            return "application/json;charset=utf-8";
        return null;
    }

    private String appendQuery(String url, Map<String, String> paramMap) {
        if (url == null)
            return url;
        if (paramMap == null)
            return url;
        if (!url.contains("?")) {
            url = url + "?";
        } else {
            url = url + "&";
        }
        Set<String> keySet = paramMap.keySet();
        for (String key : keySet) {
            String value = paramMap.get(key);
            try {
                url = url + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
            } catch (UnsupportedEncodingException uee) {
                // If UTF-8 encoding fails, the pair is appended unencoded.
                url = url + key + "=" + value + "&";
            }
        }
        return url.substring(0, url.length() - 1);
    }

    public static class RequestBuilder2 {
        private HttpMethod httpMethod;
        private HttpCallback callbackListener;
        private String requestUrl;
        private String jsonBody;
        private Map<String, String> headerMap;
        private Map<String, String> paramMap;
        /**
         * Counts total attempts, not extra ones: 1 sends once with no retry, and 3 allows up to
         * three attempts.
         */
        private int retryLimit = 1;

        public RequestBuilder2(HttpMethod method, String requestUrl) {
            this.httpMethod = method;
            this.requestUrl = requestUrl;
        }

        public RequestBuilder2 callback(HttpCallback callbackListener) {
            this.callbackListener = callbackListener;
            return this;
        }

        /**
         * A POST with no form parameters takes the JSON constructor. Everything else, including
         * GET, takes the method constructor, which ignores any JSON body.
         */
        public void execute() {
            if (this.httpMethod == HttpMethod.POST && paramMap == null) {
                new HttpRequest(this.requestUrl, this.jsonBody, this.headerMap, retryLimit, this.callbackListener);
            } else {
                new HttpRequest(this.httpMethod, this.requestUrl, this.paramMap, this.headerMap, retryLimit, this.callbackListener);
            }
        }

        public RequestBuilder2 header(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public RequestBuilder2 jsonData(String json) {
            this.jsonBody = json;
            return this;
        }

        public RequestBuilder2 params(Map<String, String> paramMap) {
            this.paramMap = paramMap;
            return this;
        }

        public RequestBuilder2 retryCount(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }
    }

    private void getWithRetry(final String url, final Map<String, String> params, final Map<String, String> headers, final int retry, final HttpCallback callback) {
        // newRetry is the number of attempts left after this one; another attempt is scheduled
        // below only while it is positive.
        final int newRetry = retry - 1;
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult httpResult = new HttpClient().get(appendQuery(url, params), headers);

                if (200 == httpResult.code || 204 == httpResult.code) {
                    if (callback != null) {
                        callback.onSuccess(httpResult);
                        return;
                    }
                    return;
                }

                // a redirect is followed only once and keeps the remaining retries
                if (!redirected && RetryPolicy.isRedirect(httpResult.code)) {
                    // The flag is set before following the redirect, so any later redirect
                    // response, on any attempt, falls through to the retry logic.
                    redirected = true;
                    getWithRetry(httpResult.location, params, headers, retry, callback);
                    return;
                }

                // Each retry is scheduled as a fresh task with the URL this attempt used.
                if (newRetry > 0) {
                    getWithRetry(url, params, headers, newRetry, callback);
                    return;
                }

                if (callback != null) {
                    callback.onFailure(httpResult);
                }
            }
        });
    }

    private void postWithRetry(final String url, final Map<String, String> params, final String jsonBody, final Map<String, String> header, final int retry, final HttpCallback callback) {
        final int newRetry = retry - 1;
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                // Body and content type are rebuilt on each attempt from the same inputs, so
                // retries and redirects send the same payload.
                HttpResult httpResult = httpClient.post(url, buildBody(params, jsonBody), contentType(params, jsonBody), header);
                if (200 == httpResult.code || 204 == httpResult.code) {
                    if (callback != null) {
                        callback.onSuccess(httpResult);
                    }
                    return;
                }

                // a redirect is followed only once and keeps the remaining retries
                if (!redirected && RetryPolicy.isRedirect(httpResult.code)) {
                    redirected = true;
                    postWithRetry(httpResult.location, params, jsonBody, header, retry, callback);
                    return;
                }

                if (newRetry > 0) {
                    postWithRetry(url, params, jsonBody, header, newRetry, callback);
                    return;
                }
                if (callback != null) {
                    callback.onFailure(httpResult);
                }
            }
        });
    }

    /**
     * Used only for a POST with a JSON body: form parameters are passed as null, so buildBody
     * sends the JSON text.
     */
    private HttpRequest(final String url, String jsonBody, final Map<String, String> headerMap, final int retry, final HttpCallback callback) {
        postWithRetry(url, null, jsonBody, headerMap, retry, callback);
    }

    private HttpRequest(final HttpMethod method, final String url, final Map<String, String> paramMap, final Map<String, String> headerMap, final int retry, final HttpCallback callback) {
        switch (method) {
            case GET:
                getWithRetry(url, paramMap, headerMap, retry, callback);
                break;
            case POST:
                // execute reaches this branch only with non-null form parameters, so buildBody
                // sends those and this empty JSON body is never used. A method other than GET or
                // POST matches no case and sends nothing.
                String jsonBody = "";
                postWithRetry(url, paramMap, jsonBody, headerMap, retry, callback);
        }
    }
}
