/*
 * Callback that CommonDialog invokes with each change in its window focus.
 */
package app.dialog;

public interface OnWindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
