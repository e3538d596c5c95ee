/*
 * Holds one fixed integer resource id and republishes it as notificationIcon.
 */
package app.notify;

public final class ResIdAlpha {
    public static final int resId;

    static {
        resId = 2131231974;
    }

    public static final int notificationIcon = resId;
}
