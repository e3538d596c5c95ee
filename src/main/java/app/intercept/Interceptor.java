/*
 * Declares an interceptor that is given a Chain exposing a Request and a proceed method returning
 * a Response. Both intercept and proceed can throw IOException.
 */
package app.intercept;

import app.net.request.Request;
import app.net.request.Response;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        app.net.request.Request request();

        app.net.request.Response proceed(app.net.request.Request request) throws IOException;
    }
}
