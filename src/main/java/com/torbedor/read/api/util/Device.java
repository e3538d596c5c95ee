/*
 * Static helpers that read the device's display, window and connectivity state. getScreenInch
 * turns display metrics into a whole-inch diagonal once, caches it in a static field and buckets
 * it into a ScreenInch size class. The navigation-bar checks compare the usable display size, or
 * the content view's on-screen extent, with the physical size from Display.getRealSize.
 * getNetTypeImmediately derives an integer code from the connection type and the mobile APN name.
 */
package com.torbedor.read.api.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

import util.AppContextHolder;

public class Device {
    /**
     * Whole-inch diagonal, where 0 means not yet computed; a screen that truncates to 0 inches is
     * therefore recomputed on every getScreenInch call.
     */
    private static int screenDiagonal;

    private static void computeScreenDiagonal() {
        float dpi;
        DisplayMetrics displayMetrics = AppContextHolder.getResources().getDisplayMetrics();
        // Using the short and long sides makes the result independent of the current orientation.
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        float ydpi = displayMetrics.ydpi;
        // With a densityDpi of 480 the integer bounds are 384 and 576, so a ydpi of 400 is used,
        // while a ydpi of 600 falls back to 480.
        int densityDpi = displayMetrics.densityDpi;
        // ydpi is only trusted when it lies within 20% of densityDpi
        if (ydpi <= densityDpi * 4 / 5 || ydpi >= densityDpi * 6 / 5) {
            dpi = densityDpi;
        } else {
            dpi = ydpi;
        }
        // Example: 1080x1920 at 480 dpi gives sqrt(1080² + 1920²) ≈ 2202.9 pixels, and 2202.9 /
        // 480 ≈ 4.59, which truncates to 4 inches.
        screenDiagonal = (int) (float) (Math.sqrt(Math.pow(width, 2.0d) + Math.pow(height, 2.0d)) / dpi);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @SuppressLint({"MissingPermission"})
    public static int getNetTypeImmediately(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo;
        try {
            networkinfo = connectMgr.getActiveNetworkInfo();
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
        if (networkinfo == null) {
            return -1;
        }
        if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
            // Wi-Fi is reported as 3; for mobile, the APN name picks the code.
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 3;
            }
            if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String apnType = networkinfo.getExtraInfo();
                if (TextUtils.isEmpty(apnType)) {
                    return 1;
                }
                // APN names are compared in lower case, so "CMNET" and "cmnet" both give 1, and
                // "ctnet" and "#777" share code 10.
                String lowerApnType = apnType.toLowerCase();
                if (lowerApnType.equals("cmwap")) {
                    return 0;
                }
                if (lowerApnType.equals("cmnet")) {
                    return 1;
                }
                if (lowerApnType.equals("3gwap")) {
                    return 4;
                }
                if (lowerApnType.equals("3gnet")) {
                    return 5;
                }
                if (lowerApnType.equals("uniwap")) {
                    return 2;
                }
                if (lowerApnType.equals("uninet")) {
                    return 8;
                }
                if (lowerApnType.equals("ctwap")) {
                    return 9;
                }
                if (lowerApnType.equals("ctnet") || lowerApnType.equals("#777")) {
                    return 10;
                }
                return 1;
            }
            return 1;
        }
        // An active network exists here but is not connected. Every network is then scanned, and
        // the first connected mobile one sets the code through the same APN table; if none is
        // connected, the result is -1.
        NetworkInfo[] ni = connectMgr.getAllNetworkInfo();
        if (ni == null) {
            return -1;
        }
        for (NetworkInfo activeNetInfo : ni) {
            if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String apnType = activeNetInfo.getExtraInfo();
                if (TextUtils.isEmpty(apnType)) {
                    return 1;
                }
                String lowerApnType = apnType.toLowerCase();
                if (lowerApnType.equals("cmwap")) {
                    return 0;
                }
                if (lowerApnType.equals("cmnet")) {
                    return 1;
                }
                if (lowerApnType.equals("3gwap")) {
                    return 4;
                }
                if (lowerApnType.equals("3gnet")) {
                    return 5;
                }
                if (lowerApnType.equals("uniwap")) {
                    return 2;
                }
                if (lowerApnType.equals("uninet")) {
                    return 8;
                }
                if (lowerApnType.equals("ctwap")) {
                    return 9;
                }
                if (lowerApnType.equals("ctnet") || lowerApnType.equals("#777")) {
                    return 10;
                }
                return 1;
            }
        }
        return -1;
    }

    public static ScreenInch getScreenInch() {
        // The diagonal is computed on the first call, and later calls reuse the cached value.
        if (screenDiagonal == 0) {
            computeScreenDiagonal();
        }
        int diagonal = screenDiagonal;
        // Buckets by whole inches: the 4-inch example above yields FOUR, and 8 or more yields TEN.
        if (diagonal < 4) {
            return ScreenInch.THREE;
        }
        if (diagonal < 5) {
            return ScreenInch.FOUR;
        }
        if (diagonal < 6) {
            return ScreenInch.FIVE;
        }
        if (diagonal < 7) {
            return ScreenInch.SIX;
        }
        if (diagonal < 8) {
            return ScreenInch.SEVEN;
        }
        return ScreenInch.TEN;
    }

    public static boolean hasNavigationBar(Context context) {
        // Gives true when the real display size differs from the size the window manager reports,
        // or when the reflective call fails. Gives false below API 14 and when the sizes match.
        boolean isNav = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int realHeight = display.getHeight();
            int realWidth = display.getWidth();
            try {
                Method method = Display.class.getMethod("getRealSize", Point.class);
                Point realSize = new Point();
                method.setAccessible(true);
                method.invoke(display, realSize);
                // When height exceeds width, only the height is compared. Otherwise a difference
                // in either width or height counts.
                if (realHeight > realWidth
                        ? realSize.y != realHeight
                        : realSize.x != realWidth || realSize.y != realHeight) {
                    return isNav;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return isNav;
            }
        }
        return false;
    }

    public static boolean isCanImmersive(Context context) {
        // Uses the same size comparison as hasNavigationBar, but from API 19. Only a display
        // taller than it is wide with a differing real height gives true, and a reflection failure
        // also gives true.
        boolean isCan = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int realHeight = display.getHeight();
            int realWidth = display.getWidth();
            try {
                Method method = Display.class.getMethod("getRealSize", Point.class);
                Point point = new Point();
                method.setAccessible(true);
                method.invoke(display, point);
                if (realHeight > realWidth && point.y != realHeight) {
                    return isCan;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return isCan;
            }
        }
        return false;
    }

    public static boolean isLowMemory(Context context) {
        long maxHeapSize = Runtime.getRuntime().maxMemory();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Estimates 28 bytes per screen pixel (7 × 4) and reports low memory when the total
        // exceeds half the maximum heap. For example, 1080×1920 needs 58,060,800 bytes, below the
        // 134,217,728 that is half of a 256 MiB heap, so the result is false.
        return (wm.getDefaultDisplay().getWidth() * wm.getDefaultDisplay().getHeight()) * 7 * 4 > maxHeapSize / 2;
    }

    public static boolean isScreenPortrait(Activity context) {
        // A null activity counts as portrait.
        if (context == null) {
            return true;
        }
        // Reads the requested orientation, not the current one. Only LANDSCAPE and
        // SENSOR_LANDSCAPE count as landscape, so unspecified and other orientations return true.
        switch (context.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return false;
            default:
                return true;
        }
    }

    public static boolean isVivoPhone() {
        String phoneBrand = Build.BRAND;
        // Compares the brand against one fixed name, ignoring case; an empty or missing brand
        // yields false.
        if (TextUtils.isEmpty(phoneBrand)) {
            return false;
        }
        return phoneBrand.equalsIgnoreCase("vivo");
    }

    public static boolean phoneHasNav(Activity activity) {
        boolean isNav = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // When the content view is not found, falls back to the display-size comparison of
            // hasNavigationBar.
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView == null) {
                return hasNavigationBar(activity);
            }
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int[] pos = new int[2];
            contentView.getLocationOnScreen(pos);
            // In portrait, the content view's screen top plus its bottom must equal the real
            // height; in landscape, its screen left plus its right must equal the real width. Any
            // gap counts as a navigation bar, and below API 17 the result is false.
            if (isScreenPortrait(activity)) {
                if (pos[1] + contentView.getBottom() != point.y) {
                    isNav = true;
                }
            } else if (pos[0] + contentView.getRight() != point.x) {
                isNav = true;
            }
        }
        return isNav;
    }

    public enum ScreenInch {
        THREE,
        FOUR,
        FIVE,
        SIX,
        SEVEN,
        TEN
    }
}
