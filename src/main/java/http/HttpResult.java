/*
 * Plain holder for one HTTP attempt's outcome: status code, body, location, error details and
 * costTime. toString prints all of these except costTime, one per line, and prints an empty string
 * when there is no exception.
 */
package http;

import java.util.Locale;

public class HttpResult {
    public int code;
    public String response;
    public Exception exception;
    public String location;
    public String errorMessage;
    public long costTime;

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s", code, response, location, errorMessage, exception == null ? "" : exception.getMessage());
    }
}
