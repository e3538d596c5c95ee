package media;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The HTTP answer heads a book's {@link MediaStream} writes before a resource's bytes: 404 for a
 * resource that isn't named, 200 for a whole resource, 206 for a byte range of it.
 */
public class MediaUtils {

    /** The content type for a resource path, by its extension; unknown ones are plain bytes. */
    public static String getContentType(String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".xhtml")) {
            return "application/xhtml+xml";
        }
        if (lower.endsWith(".css")) {
            return "text/css";
        }
        if (lower.endsWith(".svg")) {
            return "image/svg+xml";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        String type = URLConnection.guessContentTypeFromName(lower);
        return type != null ? type : "application/octet-stream";
    }

    public static void send404Response(OutputStream output, String uri) throws IOException {
        byte[] body = ("Not Found: " + uri).getBytes(StandardCharsets.UTF_8);
        writeHead(output, "HTTP/1.1 404 Not Found\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n");
        output.write(body);
        output.flush();
        output.close();
    }

    /** The head of a whole resource of {@code size} bytes. */
    public static void sendOkResponse(OutputStream output, int size, String type) throws IOException {
        writeHead(output, "HTTP/1.1 200 OK\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + size + "\r\n"
                + "Accept-Ranges: bytes\r\n"
                + "Connection: close\r\n\r\n");
    }

    /**
     * The head of the bytes {@code start} to {@code end} (exclusive) of a resource; {@code left} is
     * what the resource still holds after {@code start}.
     */
    public static void sendOkResponse(OutputStream output, int size, String type, int start, int end, int left)
            throws IOException {
        int total = start + left;
        int last = Math.max(start, end - 1);
        writeHead(output, "HTTP/1.1 206 Partial Content\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + size + "\r\n"
                + "Content-Range: bytes " + start + "-" + last + "/" + total + "\r\n"
                + "Accept-Ranges: bytes\r\n"
                + "Connection: close\r\n\r\n");
    }

    private static void writeHead(OutputStream output, String head) throws IOException {
        output.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }
}
