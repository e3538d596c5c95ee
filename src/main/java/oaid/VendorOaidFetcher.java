/*
 * Holds one lazily created instance that fetches a device OAID from vendor-specific sources. Some
 * getters answer synchronously through reflection, content providers or the HMS
 * AdvertisingIdClient library. When a lookup throws, they log the error through TrackUtils and
 * return an empty string. The other getters build an Intent for a vendor service and pass it to
 * OaidServiceConnection.bind, using one of the private query methods as the RemoteCall, so their
 * result reaches the callback only after the service connects. Most query methods wrap the binder
 * with its Stub and return an empty string if that yields null.
 */
package oaid;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.ads.identifier.provider.IAdvertisingIdService;

import com.android.creator.IdsSupplier;
import com.asus.msa.SupplementaryDID.IDidAidlInterface;
import com.coolpad.deviceidsupport.IDeviceIdManager;
import com.heytap.openid.IOpenID;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.samsung.android.deviceidservice.IDeviceIdService;
import com.zui.deviceidservice.IDeviceidInterface;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import identity.IdentityManager;

public class VendorOaidFetcher {
    /**
     * Single shared instance, created on the first getInstance call and never replaced.
     */
    private static VendorOaidFetcher instance;
    /**
     * Context from the first getInstance call; OaidManager passes an application-level context or
     * null.
     */
    private final Context context;

    private VendorOaidFetcher(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument, even a non-null
     * one after a first call with null.
     */
    public static VendorOaidFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new VendorOaidFetcher(context);
        }
        return instance;
    }

    /**
     * Asks the bound service for an ID using this app's package name, its signature digest and the
     * constant "OUID"; a null interface gives an empty string.
     */
    private String queryOpenId(IBinder binder, String pkgName, String signature) throws RemoteException {
        IOpenID openID = IOpenID.Stub.asInterface(binder);
        return openID != null ? openID.getSerID(pkgName, signature, "OUID") : "";
    }

    private static String queryAsusOaid(IBinder service) throws RemoteException {
        IDidAidlInterface asusOpenId = IDidAidlInterface.Stub.asInterface(service);
        return asusOpenId != null ? asusOpenId.getOAID() : "";
    }

    /**
     * An instance method because the service call needs this app's package name from the stored
     * context.
     */
    private String queryCoolpadOaid(IBinder service) throws RemoteException {
        IDeviceIdManager coolpadOpenId = IDeviceIdManager.Stub.asInterface(service);
        return coolpadOpenId != null ? coolpadOpenId.getOAID(context.getPackageName()) : "";
    }

    private static String queryFreemeOaid(IBinder service) throws RemoteException {
        IdsSupplier freemeOpenId = IdsSupplier.Stub.asInterface(service);
        return freemeOpenId != null ? freemeOpenId.getOAID() : "";
    }

    private static String queryGmsOaid(IBinder service) throws RemoteException {
        IAdvertisingIdService iface = IAdvertisingIdService.Stub
                .asInterface(service);
        return iface != null ? iface.getId() : "";
    }

    private static String queryLenovoOaid(IBinder service) throws RemoteException {
        IDeviceidInterface anInterface = IDeviceidInterface.Stub.asInterface(service);
        return anInterface != null ? anInterface.getOAID() : "";
    }

    /**
     * Swallows every failure from the signature path and returns an empty string, so the callback
     * gets onOAIDGetComplete with an empty OAID rather than onOAIDGetError.
     */
    private String queryOppoOaid(IBinder service) throws RemoteException {
        try {
            return queryOppoOaidBySignature(service);
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Oppo OAID获取异常: " + e.getMessage());
            return "";
        }
    }

    private static String querySamsungOaid(IBinder service) throws RemoteException {
        IDeviceIdService anInterface = IDeviceIdService.Stub.asInterface(service);
        return anInterface != null ? anInterface.getOAID() : "";
    }

    /**
     * Builds the signature argument as the SHA-1 of the first signing certificate, then queries
     * through queryOpenId; a null stored context gives an empty string.
     */
    private String queryOppoOaidBySignature(IBinder service)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, RemoteException {
        final Context context = this.context;
        if (context == null) {
            return "";
        }
        String pkg = context.getPackageName();
        PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        // Only the first entry of the signatures array is hashed.
        byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        byte[] digestBytes = messageDigest.digest(signatureBytes);
        StringBuilder sb = new StringBuilder();

        // two-digit lowercase hex of each digest byte
        for(byte digestByte: digestBytes) {
            // OR-ing in 256 forces a three-digit hex string, so substring(1, 3) keeps a leading
            // zero. For example, byte 0x0A gives 266, then "10a", then "0a"; byte -1 masks to 255,
            // becomes 511, then "1ff", then "ff".
            sb.append(Integer.toHexString(digestByte & 255 | 256).substring(1, 3));
        }

        return this.queryOpenId(service, pkg, sb.toString());
    }

    /**
     * Nothing happens and no callback fires when context or callback is null; the same guard
     * applies to each binding getter below.
     */
    public void getASUSOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
            intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID",
                    "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
            OaidServiceConnection.bind(context, "\u534e\u7855", intent, callback, VendorOaidFetcher::queryAsusOaid);
        }
    }

    /**
     * Calls a method named obtainOaid on the KeyguardManager through reflection. getDeclaredMethod
     * finds it only if the runtime class itself declares it, not if it is inherited, and any
     * failure yields an empty string.
     */
    public String getChooseaOAID() {
        final Context context = this.context;
        if (context == null) {
            return "";
        }
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if(keyguardManager == null) return "";
        try {
            Method method = keyguardManager.getClass().getDeclaredMethod("obtainOaid");
            Object result = method.invoke(keyguardManager);
            // A non-String result is converted with toString, and null becomes empty.
            return result != null ? result.toString() : "";
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "获取酷赛手机 OAID获取异常: " + e.getMessage());
            return "";
        }
    }

    public void getCoolpadOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
            OaidServiceConnection.bind(context, "酷派", intent, callback, this::queryCoolpadOaid);
        }
    }

    public void getFreemeOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            // The service is matched by action and package rather than by component, so the system
            // resolves the service class inside that package.
            Intent intent = new Intent("android.service.action.msa");
            intent.setPackage("com.android.creator");
            OaidServiceConnection.bind(context, "卓易", intent, callback, VendorOaidFetcher::queryFreemeOaid);
        }
    }

    public void getGMSOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            // Targets the GMS advertising-ID service, reached by action within the Google Play
            // services package.
            Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
            serviceIntent.setPackage("com.google.android.gms");
            OaidServiceConnection.bind(context, "谷歌框架", serviceIntent, callback, VendorOaidFetcher::queryGmsOaid);
        }
    }

    /**
     * Reads through IdentityManager.getApplication() rather than the stored context and checks
     * availability before asking for the info. An unavailable ID or null info gives an empty
     * string.
     */
    public String getHuaweiOAID() {
        try {
            if (AdvertisingIdClient.isAdvertisingIdAvailable(IdentityManager.getApplication())) {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(IdentityManager.getApplication());
                return info != null ? info.getId() : "";
            }
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Huawei OAID获取异常: " + e.getMessage());
        }
        return "";
    }

    public void getLenovoOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            OaidServiceConnection.bind(context, "联想", intent, callback, VendorOaidFetcher::queryLenovoOaid);
        }
    }

    public String getMeizuOAID() {
        final Context context = this.context;
        if (context == null) {
            return "";
        }
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        try {
            // The provider is queried with "oaid" as the only selection argument, and the answer
            // is read from the value column of the first row.
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndex("value"));
                } finally {
                    // The cursor is closed in finally even when reading the column throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Meizu OAID获取异常: " + e.getMessage());
        }
        return "";
    }

    public String getNubiaOAID() {
        final Context context = this.context;
        if (context == null) {
            return "";
        }
        try {
            Uri uri = Uri.parse("content://cn.nubia.identity/identity");
            ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(uri);
            if (contentProviderClient == null) {
                return "";
            }
            Bundle bundle;
            try {
                // The ID comes from a provider call method rather than a query; the returned
                // Bundle carries a code and the ID.
                bundle = contentProviderClient.call("getOAID", null, null);
            } finally {
                // ContentProviderClient.close exists only from API 24, so older releases use
                // release instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }

            int code = bundle.getInt("code", -1);
            // Only code 0 returns the id entry; a missing code defaults to -1 and gives an empty
            // string.
            return code == 0 ? bundle.getString("id") : "";
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Nubia OAID获取异常: " + e.getMessage());
            return "";
        }
    }

    public void getOppoOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            // queryOppoOaid is bound as an instance method reference because the signature lookup
            // needs the stored context.
            OaidServiceConnection.bind(context, "OPPO", intent, callback, this::queryOppoOaid);
        }
    }

    public void getSamsungOAID(final OaidCallback callback) {
        if (context != null && callback != null) {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            OaidServiceConnection.bind(context, "三星", intent, callback, VendorOaidFetcher::querySamsungOaid);
        }
    }

    public String getVivoOAID() {
        final Context context = this.context;
        if (context == null) {
            return "";
        }

        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            // The OAID is addressed by the URI path, so no selection is passed, and it is read
            // from the first row's value column.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndex("value"));
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Vivo OAID获取异常: " + e.getMessage());
        }
        return "";
    }

    public String getXiaomiOAID() {
        final Context context = this.context;
        if (context == null) {
            return "";
        }
        String result = "";

        try {
            // Loads a class by name at runtime and calls its getOAID(Context) on a fresh instance;
            // if the class is absent or the call fails, the result is an empty string.
            Class<?> idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = idProvider.newInstance();
            Method getOAID = idProvider.getMethod("getOAID", Context.class);
            // The cast expects a String result; a null result is returned as is.
            result = (String) getOAID.invoke(provider, context);
        } catch (Exception e) {
            TrackUtils.log("Identity-GetChannelOAIDUtil-", "Xiaomi OAID获取异常: " + e.getMessage());
            return "";
        }
        return result;
    }

}
