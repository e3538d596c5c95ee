/*
 * Makes asynchronous HTTP calls through one shared OkHttp client: a GET whose query and headers
 * come from maps and whose body comes back as text, and a download that streams the body to a
 * file. Both methods parse the URL first and report a bad one at once on the caller's thread. A
 * good URL is queued, and its answer is handed to the callback on OkHttp's thread. In the
 * download, the callback also supplies the target file before being told the outcome.
 */
package net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small asynchronous HTTP calls: a GET with query parameters and headers answered as text, and a
 * file download. A failed call or a status outside 2xx reaches onFailure (status -1 when there was
 * no answer).
 */
public final class HttpHelper {

    /**
     * All calls share this one client, so they share its connection pool and dispatcher threads
     * rather than making their own.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpHelper() {
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers,
                           final HttpCallbacks.StringCallback callback) {
        // HttpUrl.parse returns null for malformed or non-http(s) text. That failure, like a null
        // url, calls onFailure synchronously before anything is queued.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(-1, "bad url: " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Entries with a null key or value are skipped. header() replaces any earlier
                // value under the same name instead of adding a second one.
                if (e.getKey() != null && e.getValue() != null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response on every path, including the early returns, gives its
                // connection back to the pool.
                try (Response r = response) {
                    // isSuccessful means a code from 200 to 299. Any other code is passed on with
                    // the server's reason phrase.
                    if (!r.isSuccessful()) {
                        callback.onFailure(r.code(), r.message());
                        return;
                    }
                    String body;
                    try {
                        // The whole body is read into memory here; a missing body counts as "". A
                        // stream that breaks mid-read is reported as -1, not as the status code.
                        body = r.body() == null ? "" : r.body().string();
                    } catch (IOException e) {
                        callback.onFailure(-1, e.getMessage());
                        return;
                    }
                    callback.onResponse(body);
                }
            }
        });
    }

    /**
     * Same URL handling as get, including the synchronous failure on a bad or null url.
     */
    public static void downloadFile(String url, final HttpCallbacks.FileCallback callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(-1, "bad url: " + url);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(parsed).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A 2xx answer with no body also lands here, so onFailure can receive a
                    // success code.
                    if (!r.isSuccessful() || r.body() == null) {
                        callback.onFailure(r.code(), r.message());
                        return;
                    }
                    File file = callback.getFile();
                    File dir = file.getParentFile();
                    // dir is null when the target has no parent path; the folder step is then
                    // skipped.
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        callback.onFailure(-1, "can't make " + dir);
                        return;
                    }
                    // Written beside the target first, so a broken download never replaces a good file.
                    File part = new File(dir, file.getName() + ".part");
                    try (InputStream in = r.body().byteStream()) {
                        // REPLACE_EXISTING overwrites a .part file left by an earlier attempt.
                        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    // For "book.epub", the bytes land in "book.epub.part" and are then moved over
                    // "book.epub", replacing any file already there.
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    callback.onResponse(file);
                } catch (IOException e) {
                    // Failures while writing or moving the file arrive here and are reported with
                    // status -1.
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });
    }
}
