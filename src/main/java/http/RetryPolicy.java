package http;

import java.net.HttpURLConnection;

/**
 * Which response codes HttpRequest follows to their Location instead of retrying.
 */
public final class RetryPolicy {
    private RetryPolicy() {
    }

    public static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308;
    }
}
