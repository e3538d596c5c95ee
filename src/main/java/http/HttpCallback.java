package http;

/**
 * Told the outcome of an HttpRequest: success for 200 and 204, failure for the last attempt otherwise.
 */
public interface HttpCallback {
    void onSuccess(HttpResult result);

    void onFailure(HttpResult result);
}
