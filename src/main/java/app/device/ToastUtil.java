/*
 * Shows short toasts with the application context, switching to the main thread through
 * AppUtil.runOnUiThread. All four public methods go through show, and only showShort keeps the
 * default position.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts from any thread, shown with the application context. Empty messages are dropped.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShort(CharSequence message) {
        show(message, false);
    }

    public static void centerShow(CharSequence message) {
        show(message, true);
    }

    public static void showSucceed(CharSequence message) {
        show(message, true);
    }

    public static void showFailure(CharSequence message) {
        show(message, true);
    }

    private static void show(final CharSequence message, final boolean center) {
        // The context is read once on the calling thread and captured by the lambda.
        final Context context = AppContext.getContext();
        // Before AppContext.init has run there is no context, so the message is dropped without a
        // toast.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        AppUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
