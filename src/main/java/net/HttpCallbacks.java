package net;

import java.io.File;

/**
 * The answers of {@link HttpHelper}'s requests. They arrive on the HTTP client's thread.
 */
public final class HttpCallbacks {

    private HttpCallbacks() {
    }

    /** The body of a GET as text; a status outside 2xx or a failed call is a failure. */
    public interface StringCallback {
        void onFailure(int statusCode, String error_msg);

        void onResponse(String response);
    }

    /** A download saved as the file fileName in the folder dir (made when missing). */
    public abstract static class FileCallback {
        private final String dir;
        private final String fileName;

        public FileCallback(String dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
        }

        public File getFile() {
            return new File(dir, fileName);
        }

        public abstract void onFailure(int statusCode, String error_msg);

        public abstract void onResponse(File file);
    }
}
