/*
 * Picks an OAID source from RomUtils device checks and reports the result through an OaidCallback.
 * create first converts the context and lazily builds the shared VendorOaidFetcher. It then runs
 * selectOaid, which tries synchronous vendor getters in a fixed order. selectOaid either reports
 * and returns the first non-empty value, or starts an asynchronous service binding and returns an
 * empty string. When selectOaid yields nothing, create also starts the GMS binding. Binding
 * results arrive later through the callback and are never placed in the return value or
 * cachedOaid.
 */
package oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class OaidManager {
    private static String cachedOaid;
    private static VendorOaidFetcher provider;

    /**
     * A synchronous branch falls through to the next check when its getter returns empty, so a
     * device matching several checks tries each in turn. The first service-bound match ends the
     * search.
     */
    private static String selectOaid(Context context, OaidCallback callback) {
        String oaid = "";

        if (RomUtils.isHuawei() || RomUtils.isEmui()) {
            oaid = provider.getHuaweiOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("华为", oaid);
                return oaid;
            }
        }

        if (RomUtils.isXiaomi() || RomUtils.isMiui() || RomUtils.isBlackShark()) {
            oaid = provider.getXiaomiOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("小米", oaid);
                return oaid;
            }
        }

        if (RomUtils.isVivo()) {
            oaid = provider.getVivoOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("vivo", oaid);
                return oaid;
            }
        }

        if (RomUtils.isMeizu()) {
            oaid = provider.getMeizuOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("魅族", oaid);
                return oaid;
            }
        }

        if (RomUtils.isNubia()) {
            oaid = provider.getNubiaOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("Nubia", oaid);
                return oaid;
            }
        }

        if (RomUtils.isCoosea()) {
            oaid = provider.getChooseaOAID();
            if (!TextUtils.isEmpty(oaid)) {
                callback.onOAIDGetComplete("酷赛", oaid);
                return oaid;
            }
        }

        // Returning an empty string here makes create also start the GMS binding, so the callback
        // may hear from both services.
        if (RomUtils.isOppo() || RomUtils.isOnePlus()) {
            provider.getOppoOAID(callback);
            return "";
        }

        if (RomUtils.isLenovo() || RomUtils.isMotolora()) {
            provider.getLenovoOAID(callback);
            return "";
        }

        if (RomUtils.isSamsung()) {
            provider.getSamsungOAID(callback);
            return "";
        }

        if (RomUtils.isASUS()) {
            provider.getASUSOAID(callback);
            return "";
        }

        if (RomUtils.isCoolpad(context)) {
            provider.getCoolpadOAID(callback);
            return "";
        }

        if (RomUtils.isFreeme()) {
            provider.getFreemeOAID(callback);
            return "";
        }

        return oaid;
    }

    private static void fetchGmsOaid(OaidCallback callback) {
        provider.getGMSOAID(callback);
    }

    public static String create(Context context, OaidCallback callback) {
        // A non-Application context is swapped for its application context, while null passes
        // through unchanged.
        if (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // The fetcher is built only once, so contexts from later calls never reach it.
        if (provider == null) {
            provider = VendorOaidFetcher.getInstance(context);
        }
        cachedOaid = selectOaid(context, callback);
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        fetchGmsOaid(callback);
        return cachedOaid;
    }
}
