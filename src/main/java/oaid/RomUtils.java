/*
 * Answers yes/no questions about the device's maker and ROM. Maker checks match lower-cased
 * Build.MANUFACTURER and Build.BRAND against name fragments. ROM checks test whether a vendor
 * system property is set, read through reflection. The two kinds are independent: a device can
 * pass isHuawei yet fail isEmui when the property is absent. Coolpad also counts a device that has
 * that vendor's device-id package installed.
 */
package oaid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor made the device and which vendor ROM it runs, from Build's manufacturer and
 * brand and the ROMs' own system properties, so OaidManager asks that vendor's id source.
 */
public final class RomUtils {

    private RomUtils() {
    }

    /**
     * Locale.ROOT keeps lower-casing from depending on the device language. Matching is by
     * substring on either field: brand "Redmi" with manufacturer "Xiaomi" passes "redmi" and
     * "xiaomi" alike.
     */
    private static boolean madeBy(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** A system property's value, "" when it is unset or can't be read. */
    private static String property(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure there, such as a missing class or method or a refused call, yields "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHuawei() {
        // Honor devices count as Huawei here.
        return madeBy("huawei", "honor");
    }

    public static boolean isEmui() {
        // True only when the property holds non-empty text, whatever the maker fields say.
        return !TextUtils.isEmpty(property("ro.build.version.emui"));
    }

    public static boolean isXiaomi() {
        return madeBy("xiaomi", "redmi");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(property("ro.miui.ui.version.name"));
    }

    public static boolean isBlackShark() {
        return madeBy("blackshark");
    }

    public static boolean isVivo() {
        return madeBy("vivo");
    }

    public static boolean isMeizu() {
        return madeBy("meizu");
    }

    public static boolean isNubia() {
        return madeBy("nubia");
    }

    public static boolean isCoosea() {
        return madeBy("coosea");
    }

    public static boolean isOppo() {
        // Realme devices count as Oppo.
        return madeBy("oppo", "realme");
    }

    public static boolean isOnePlus() {
        return madeBy("oneplus");
    }

    public static boolean isLenovo() {
        // ZUK devices count as Lenovo.
        return madeBy("lenovo", "zuk");
    }

    /**
     * Matches the fragment "motorola".
     */
    public static boolean isMotolora() {
        return madeBy("motorola");
    }

    public static boolean isSamsung() {
        return madeBy("samsung");
    }

    public static boolean isASUS() {
        return madeBy("asus");
    }

    /** A Coolpad device, or any device carrying Coolpad's device-id service. */
    public static boolean isCoolpad(Context context) {
        if (madeBy("coolpad")) {
            return true;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. Any other
            // runtime failure from the package manager is also taken as "not Coolpad".
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isFreeme() {
        return !TextUtils.isEmpty(property("ro.build.freeme.label"));
    }
}
