// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.engine;

/**
 * Error code filled in by open/append calls. 0 means no error; the stand-in's own codes are
 * listed in core (ERR_*).
 */
public class ZLError {
    public int code;

    public ZLError() {
    }

    public ZLError(int code) {
        this.code = code;
    }
}
