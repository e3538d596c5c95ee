// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI;

import android.os.Handler;

/**
 * Where the engine posts its messages (90001 surface ready, 90004 opened, ...). The app overrides
 * getHandler() with its fragment's handler.
 */
public class JNIHandler {
    public Handler getHandler() {
        return null;
    }
}
