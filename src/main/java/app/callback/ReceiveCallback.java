/*
 * Declares a callback that receives a key, a loaded flag and a timestamp.
 */
package app.callback;

public interface ReceiveCallback {
    void onReceive(String key, boolean loaded, long timestamp);
}
