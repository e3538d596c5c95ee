/*
 * Static helpers that keep no state apart from the shared click timestamp, which is guarded by
 * synchronized. Unit conversions given a null Context fall back to AppContext. blur shrinks the
 * bitmap, runs three horizontal-then-vertical box-blur passes over one packed ARGB int array, and
 * scales the result back up. Stream and preference helpers write or close at once and never return
 * status.
 */
package com.torbedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;

import app.device.AppContext;
import app.device.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Assorted helpers of the reader and its screens: units, keyboard, touch maths, bitmaps, text,
 * preferences and streams.
 */
public final class Util {
    private static final long QUICK_CLICK_INTERVAL = 800L;
    /**
     * Zero means no click has been seen yet. The field is static, so every caller shares one
     * timestamp, and a click on one screen counts against a check on another.
     */
    private static long lastClickTime;

    private Util() {
    }

    /**
     * True when the previous call came less than the default interval ago: the click is a repeat
     * to ignore. Every call counts as the latest click.
     */
    public static boolean inQuickClick() {
        return inQuickClick(QUICK_CLICK_INTERVAL);
    }

    /**
     * With an 800 ms interval, calls at 1000 and 1500 give false then true, and a third at 2400
     * gives false (900 ≥ 800). A rejected call still moves the timestamp, so steady tapping every
     * 500 ms keeps returning true.
     */
    public static synchronized boolean inQuickClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean quick = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return quick;
    }

    public static int dipToPixel(Context context, int dip) {
        return dipToPixel(context, (float) dip);
    }

    public static int dipToPixel(Context context, float dip) {
        Context ctx = context != null ? context : AppContext.getContext();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 1.5, 3 dip is 4.5 + 0.5 = 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** dip to pixels against the app's own display metrics. */
    public static int dipToPixel2(int dip) {
        return dipToPixel(AppContext.getContext(), dip);
    }

    public static int dipToPixel2(Context context, int dip) {
        return dipToPixel(context, dip);
    }

    public static int sp2px(Context context, float sp) {
        Context ctx = context != null ? context : AppContext.getContext();
        // Same rounding as dipToPixel, but COMPLEX_UNIT_SP also follows the user's font scale.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void showVirtualKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first so the view is the one the soft input is shown for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideVirtualKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyBoard(EditText editText, Activity activity) {
        hideVirtualKeyboard(activity, editText);
    }

    /**
     * Eases a snap's distance by how far (0..1) it has to travel, so short snaps slow down.
     */
    public static float distanceInfluenceForSnapDuration(float ratio) {
        // Maps ratio 0..1 onto sin of -0.075π..0.075π: 0.5 gives 0, 1 gives about 0.233 and 0
        // about -0.233.
        double centred = (ratio - 0.5f) * 0.3f * Math.PI / 2.0;
        return (float) Math.sin(centred);
    }

    /**
     * Horizontal run per vertical rise from a to b, signed; a purely sideways move gives
     * Float.MAX_VALUE.
     */
    public static float calculateGradient(Point a, Point b) {
        int dy = b.y - a.y;
        int dx = b.x - a.x;
        if (dy == 0) {
            // Both a leftward and a rightward sideways move give positive Float.MAX_VALUE.
            // Identical points give 0.
            return dx == 0 ? 0f : Float.MAX_VALUE;
        }
        // Example: a(0,0) to b(3,-6) gives 3 / -6 = -0.5.
        return (float) dx / dy;
    }

    /**
     * Straight-line distance from a to b in pixels.
     */
    public static double calculateA2B(Point a, Point b) {
        return Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * A blurred copy of source: scaled down to scaledWidth pixels wide, box-blurred three times
     * with the radius, then scaled back to the source size. The source is recycled when asked.
     */
    public static Bitmap blur(Bitmap source, int scaledWidth, int radius, boolean recycleSource) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The width is clamped to 1..source width, so the image is never enlarged, and the height
        // keeps the aspect ratio: 1080×1920 at scaledWidth 108 gives 108×192.
        int smallW = Math.max(1, Math.min(scaledWidth, width));
        int smallH = Math.max(1, Math.round(height * (smallW / (float) width)));
        // The copy is mutable and ARGB_8888, so setPixels works and each pixel matches the packing
        // that boxBlur unpacks.
        Bitmap small = Bitmap.createScaledBitmap(source, smallW, smallH, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is clamped to 1..the larger small dimension, so the window is never empty.
        int r = Math.max(1, Math.min(radius, Math.max(smallW, smallH)));
        int[] pixels = new int[smallW * smallH];
        small.getPixels(pixels, 0, smallW, 0, 0, smallW, smallH);
        // Three successive box passes approximate a Gaussian blur. Each pass runs along the rows
        // first, then down the columns.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, smallW, smallH, r, true);
            boxBlur(pixels, smallW, smallH, r, false);
        }
        small.setPixels(pixels, 0, smallW, 0, 0, smallW, smallH);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        // createScaledBitmap can return its input when the size already matches, so the
        // intermediate bitmap is recycled only when it is a separate object.
        if (result != small) {
            small.recycle();
        }
        // The same identity check keeps the returned bitmap from being recycled when it is the
        // source itself.
        if (recycleSource && source != result) {
            source.recycle();
        }
        return result;
    }

    /**
     * Works in place. Each row or column is copied into line first, so every average reads that
     * line's unblurred values. At the edges the window is clipped and n counts only real pixels:
     * with r=1, i=0 averages line[0] and line[1].
     */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha at 0..255 instead of going negative for
                    // opaque pixels. Each channel is averaged separately with truncating integer
                    // division.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] =
                        ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
    }

    /**
     * At most maxLen characters of the text; null gives "".
     */
    public static String getMaxLenStr(String text, int maxLen) {
        if (text == null) {
            return "";
        }
        // A negative maxLen makes substring throw whenever text is non-empty.
        return text.length() <= maxLen ? text : text.substring(0, maxLen);
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding: spaces become "+". UTF-8 is always supported on the platform, so the
            // catch returns the raw text only in theory.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The image extension of a URL's path (jpg, jpeg, png, webp, gif, bmp), "jpg" when it names
     * none of them.
     */
    public static String getImageSuffix(String url) {
        if (url == null) {
            return "jpg";
        }
        String path = url;
        // The query is cut off before the extension is searched for. A fragment is not cut off.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            String ext = path.substring(dot + 1).toLowerCase();
            switch (ext) {
                case "jpg":
                case "jpeg":
                case "png":
                case "webp":
                case "gif":
                case "bmp":
                    return ext;
                default:
                    break;
            }
        }
        return "jpg";
    }

    public static void setSetting(SharedPreferences preferences, String key, int value) {
        // apply() commits asynchronously, so a write failure is not reported back to the caller.
        preferences.edit().putInt(key, value).apply();
    }

    public static void setSetting(SharedPreferences preferences, String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public static void setSetting(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void setSetting(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readString(InputStream in) throws IOException {
        // try-with-resources closes the stream even when read throws. Decoding happens only after
        // all bytes are read, so a multi-byte character split across two buffers stays intact.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException from close is swallowed; runtime exceptions still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Hue (0..360), saturation and lightness (0..1) of an ARGB colour, written into hsl[0..2].
     */
    public static void rgb2hsl(int color, float[] hsl) {
        // hsl must have room for at least three values.
        ColorUtils.colorToHSL(color, hsl);
    }

    /**
     * The opaque colour of the given hue (0..360), saturation and lightness (0..1).
     */
    public static int hsl2rgb(float h, float s, float l) {
        return ColorUtils.HSLToColor(new float[]{h, s, l});
    }
}
