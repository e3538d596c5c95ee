/*
 * Obtains the device OAID from two sources, queued one after another on a single-thread executor:
 * a ROM helper and the MSA SDK (MdidSdkHelper), which needs a certificate loaded with InitCert
 * first. initOAID starts the work at most once, because nothing in this class resets inited.
 * realInitOaid loads the certificate through tryInitCert2, downloading it via CertManager when
 * none is usable, and then calls fetchOaid. fetchOaid's result code decides between a one-time
 * retry with the assets certificate, passing failure into the shared onSupport path, or waiting
 * for the SDK callback. The first valid id is stored in the static oaid, stamped in oaidGetTime
 * and reported, and then the scheduler is shut down; failures retry with the delays in
 * retryDelays.
 */
package identity2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import identity.IdentityManager;
import oaid.RomOaidHelper;
import oaid.RomOaidListener;
import oaid.TrackUtils;

public class OaidManager {

    private static final String TAG = "Identity-OAIDHelper-";

    /**
     * 获取oaid
     */
    public static void initOAID(OaidCallback listener) {
        TrackUtils.I(TAG, "开始获取oaid");
        // Below API 22 the call fails at once with -100 and changes no state, so a later call can
        // still start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            TrackUtils.I(TAG, "5.1之下不获取oaid");
            listener.onOAIDFail(-100, "5.1之下不获取oaid");
            return;
        }

        ///判断是否是主进程，非主进程不进行初始化
        if (!IdentityManager.isMainProcess()) {
            TrackUtils.I(TAG, "非主进程 不初始化");
            // -101 likewise leaves inited false.
            listener.onOAIDFail(-101, "当前进程非主进程");
            return;
        }

        // A repeat call does not replace the stored callback: only the first listener gets later
        // results, and this caller gets the current oaid or -102.
        if (inited) {
            if (isOAIDValid(oaid)) {
                listener.onOAIDSuccess(oaid);
            } else {
                listener.onOAIDFail(-102, "已经执行了初始化，禁止重复初始化");
            }
            return;
        }
        inited = true;
        // Resets the retry sequence and makes sure an executor exists before the two tasks are
        // queued.
        retryCount.set(0);
        ensureScheduler();
        // Stored statically so onSuccess and realInitOaid's failure branch can reach this listener
        // from any thread.
        callback = listener;

        //从设备获取
        scheduler.submit(new Runnable() {
            public void run() {
                TrackUtils.E(TAG, "OAIDHelper.initOAID rom 方法 开始");
                try {
                    // Queued first; the executor has one thread, so the SDK task below starts only
                    // after this one returns.
                    RomOaidHelper.create(IdentityManager.getApplication(), new RomOaidListener() {
                        @Override
                        public void onOAIDGetComplete(String source, String id) {

                            TrackUtils.E(TAG, "OAIDHelper.initOAID onOAIDGetComplete() oaid：" + id);
                            if (OaidManager.isOAIDValid(id)) {
                                // A valid ROM id is always kept as localOaid, even when it is not
                                // committed, so onSupport can fall back to it when the SDK returns
                                // an invalid id.
                                OaidManager.setLocalOaid(id);
                                // The ROM id is committed directly only when no id has been
                                // accepted yet and no valid oaid is held.
                                if (oaidGetTime == 0 && !isOAIDValid(OaidManager.oaid)) {
                                    onSuccess(id);
                                }
                            }
                        }

                        @Override
                        public void onOAIDGetError(Exception e) {
                        }
                    });
                } catch (Exception ex) {
                }

            }
        });

        scheduler.submit(new Runnable() {
            public void run() {
                TrackUtils.E(TAG, "OAIDHelper.initOAID oaid sdk 方法 开始");
                // sync=true lets tryInitCert2 start a certificate download when no usable
                // certificate is found.
                realInitOaid(true, listener);
            }
        });
    }

    /**
     * Index into retryDelays; once it reaches the array length, scheduleRetry stops retrying.
     */
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    private static volatile String oaid = "";
    private static volatile String localOaid = "";
    /**
     * Set by onSuccess and by onSupport's success branch; the ROM task checks it to avoid
     * overriding an id that is already accepted.
     */
    private static long oaidGetTime = 0;  ///=0表示未获取oaid
    private static boolean inited = false;
    private static OaidCallback callback;
    private static ScheduledExecutorService scheduler;
    /**
     * Set only by fetchOaid and never cleared here, so once set it stops all further retries.
     */
    private static boolean manufacturerUnsupported = false;
    private static String errMsg = "";

    /**
     * 证书是否已经初始化到SDK中
     **/
    private static volatile boolean certInited = false;

    /**
     * Ensures the assets certificate is tried only once; after that, a certificate error is routed
     * straight to onSupport.
     */
    private static volatile boolean fallbackCertUsed = false;


    private static String setLocalOaid(String localOaid) {
        OaidManager.localOaid = localOaid;
        return localOaid;
    }

    public static String getErrMsg() {
        return errMsg;
    }

    public static String getLocalOaid() {
        return localOaid;
    }

    public static String getOAID() {
        return OaidManager.oaid;
    }

    public static long getOaidGetTime() {
        return oaidGetTime;
    }


    public static boolean isInited() {
        return inited;
    }


    /**
     * Rejects empty, "0", and the two all-zero forms, with and without dashes.
     */
    public static boolean isOAIDValid(String oaid) {
        return !TextUtils.isEmpty(oaid) && !oaid.equals("0") && !oaid.equals("00000000-0000-0000-0000-000000000000")
                && !oaid.equals("00000000000000000000000000000000");
    }

    /**
     * Returns the InitSdk result code. For the error codes it calls onSupport itself with a new
     * IdSupplierImpl, so the outcome takes the same validity check and retry path as a real SDK
     * callback.
     */
    private static int fetchOaid(OaidCallback callback) {
        TrackUtils.I(TAG, "fetchOAID");

        IIdentifierListener iIdentifierListener = new IdentifierListenerImpl(callback);
        int errorCode = MdidSdkHelper.InitSdk(IdentityManager.getApplication(), IdentityManager.isDebug(), iIdentifierListener);
        IdSupplier idSupplier = new IdSupplierImpl();
        if (errorCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            errMsg = "证书未初始化或证书无效";
            // On the first certificate error the assets certificate is loaded and fetchOaid runs
            // again; on the second the failure goes to onSupport.
            if (fallbackCertUsed) {
                iIdentifierListener.onSupport(idSupplier);
            } else {
                initWithFallbackCert(callback);
            }
        } else if (errorCode == 1008612) {
            Log.w(TAG, "device not supported");
            errMsg = "不支持的设备";
            iIdentifierListener.onSupport(idSupplier);
        } else if (errorCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            errMsg = "加载配置文件出错";
            iIdentifierListener.onSupport(idSupplier);
        } else if (errorCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            errMsg = "不支持的设备厂商";
            manufacturerUnsupported = true;
            iIdentifierListener.onSupport(idSupplier);
            // Returns early after setting the flag that makes scheduleRetry stop.
            return errorCode;
        } else if (errorCode == 1008614) {
            // For this code and the synchronous-success code nothing is done here; the result
            // arrives through iIdentifierListener.
            Log.i(TAG, "result delay (async)");
        } else if (errorCode == 1008615) {
            Log.w(TAG, "sdk call error");
            errMsg = "sdk调用出错";
            iIdentifierListener.onSupport(idSupplier);
        } else if (errorCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errorCode);
        }
        return errorCode;
    }

    /**
     * 安全组件初始化
     *
     * @param certContent 证书内容
     */
    private static void initCert(String certContent) {
        TrackUtils.I(TAG, "开始使用证书初始化SDK");
        // certInited keeps InitCert's result, so tryInitCert2 skips reloading once it is true.
        certInited = MdidSdkHelper.InitCert(IdentityManager.getApplication(), certContent);
        if (!certInited) {
            TrackUtils.I(TAG, "开始使用证书初始化SDK--失败!!!!!");
        } else {
            TrackUtils.I(TAG, "开始使用证书初始化SDK--成功");
        }
    }


    /**
     * 使用 assets 目录中的证书内容进行初始化
     */
    private static void initWithFallbackCert(OaidCallback callback) {
        if (!fallbackCertUsed) {
            TrackUtils.E(TAG, "兜底方案 用assets目录里的证书进行初始化");
            fallbackCertUsed = true;
            String content = CertManager.getInstance().parseCert(CertManager.getCertName());
            ;
            if (!TextUtils.isEmpty(content)) {
                // Empty content leaves certInited unchanged.
                certInited = MdidSdkHelper.InitCert(IdentityManager.getApplication(), content);
            }
            // Resetting the stored time lets the next getDownloadRequest fetch a fresh URL on the
            // same day.
            CertManager.getInstance().clearRequestSp();

            // The recursion stops after one pass because fallbackCertUsed is now true.
            fetchOaid(callback);
        }

    }


    private static void ensureScheduler() {
        // shutdownScheduler sets the field to null, so retries and the success paths rebuild the
        // executor here.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }


    ///失败重试---oaid
    private static final long[] retryDelays = {0, 3, 6, 10, 15, 30, 60};

    static void releaseScheduler() {
        shutdownScheduler();
    }

    private static void onIdsFail(int code, String msg, OaidCallback callback) {
        TrackUtils.I(TAG, "onSupport失败_onIdsFail: " + code + ", " + msg);
        scheduleRetry(code, msg, callback);
    }


    /**
     * Public because CertManager's ROM fallback also commits ids through it; besides initOAID's
     * ROM task, onSupport uses it for the localOaid fallback.
     */
    public static void onSuccess(String id) {
        oaid = id;
        oaidGetTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onOAIDSuccess(oaid);
        }

        // The success report fires on every call, so each path that commits an id reports once.
        IdentityManager.getIdentityCallback().tfReporter(3);

        shutdownScheduler();
    }


    /**
     * Example: the first failure waits 0 s, the second 3 s, and so on up to 60 s for the seventh;
     * the eighth stops. The callback still gets onOAIDFail on every failure, including those that
     * will be retried.
     */
    private static void scheduleRetry(final int code, final String msg, final OaidCallback callback) {
        // 有些机型不支持, 就不再重试了
        if (manufacturerUnsupported || (retryCount.get() >= retryDelays.length)) {
            TrackUtils.I(TAG, "onIdsFail 不再延迟执行 结束");
            shutdownScheduler();
        } else {
            ensureScheduler();
            // getAndIncrement both picks the current delay and advances the index for the next
            // failure.
            final long delay = retryDelays[retryCount.getAndIncrement()];
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    retryInit(callback);
                }
            }, delay, TimeUnit.SECONDS);
            TrackUtils.I(TAG, "onIdsFail 延迟重试执行: " + delay + "秒");
        }
        if (callback != null) {
            callback.onOAIDFail(code, msg);
        }
    }


    /**
     * Certificate failures go to the static callback set by initOAID, not to the parameter, and
     * schedule no retry; a download started by tryInitCert2 re-enters through CertReadyListener.
     */
    private static void realInitOaid(boolean sync, OaidCallback callback) {
        TrackUtils.E(TAG, "realInitOAID() ------");
        try {
            if (tryInitCert2(sync, callback)) {
                fetchOaid(callback);
            } else {
                if (OaidManager.callback != null) {
                    OaidManager.callback.onOAIDFail(1008616, "");
                }
                errMsg = "证书未初始化或证书无效";
            }
        } catch (Throwable e) {
            TrackUtils.E(TAG, e.getMessage());
            if (OaidManager.callback != null) {
                OaidManager.callback.onOAIDFail(1008616, "");
            }
            errMsg = "证书未初始化或证书无效";
        }
    }


    /**
     * May run after the executor was shut down and nulled, hence ensureScheduler before
     * submitting.
     */
    private static synchronized void retryInit(final OaidCallback callback) {
        ensureScheduler();
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                realInitOaid(true, callback);
            }
        });
    }

    /**
     * Does not set oaidGetTime, but a valid restored id still stops the ROM task in initOAID from
     * committing its own id.
     */
    public static void restoreOAID(String oaid) {
        if (isOAIDValid(oaid)) {
            OaidManager.oaid = oaid;
        }
        TrackUtils.I(TAG, "恢复之前保存的oaid: " + oaid);
    }


    /**
     * Shuts the executor down and drops the reference; later submissions rely on ensureScheduler
     * to create a new one.
     */
    private static void shutdownScheduler() {
        if (scheduler != null) {
            try {
                scheduler.shutdown();
            } catch (Throwable e) {
                // ignored
            }
            scheduler = null;
        }
    }


    public static void setCertDownloadUrl(String url) {
        CertManager.certDownloadUrl = url;
    }


    public static void setErrMsg(String msg) {
        errMsg = msg;
    }


    /**
     * Returns certInited. With sync=true a missing or unreadable certificate starts a download
     * whose listener calls back with sync=false. In that second pass a failure is only reported,
     * so download and retry cannot loop.
     */
    private static boolean tryInitCert2(boolean sync, OaidCallback callback) {
        TrackUtils.E(TAG, "tryInitCert() " + certInited);
        if (!certInited) {
            String certPath = CertManager.getInstance().getCertFilePath();
            TrackUtils.E(TAG, "tryInitCert()   certFilePath  : " + certPath);

            if (TextUtils.isEmpty(certPath)) {
                if (sync) {
                    TrackUtils.I(TAG, "本地不存在证书需要去下载");
                    CertManager.getInstance().requestCertDownloadUrl(new CertReadyListener(callback));
                } else {
                    TrackUtils.I(TAG, "SDK证书,获取本地证书存储路径失败");
                    IdentityManager.getIdentityCallback().captureMessage(TAG + "SDK证书,获取本地证书存储路径失败");
                }
            } else {
                String content = CertManager.getInstance().parseCert(certPath);
                TrackUtils.E(TAG, "tryInitCert()   certContent  : " + content);
                if (TextUtils.isEmpty(content)) {
                    if (sync) {
                        TrackUtils.I(TAG, "解析证书失败需要去下载");
                        CertManager.getInstance().requestCertDownloadUrl(new CertReadyListener(callback));
                    } else {
                        TrackUtils.I(TAG, "SDK证书解析失败");
                        IdentityManager.getIdentityCallback().captureMessage(TAG + "SDK证书解析失败");
                    }
                } else {
                    initCert(content);
                }
            }
        }
        return certInited;
    }


    public interface OaidCallback {
        void onOAIDSuccess(String oaid);

        void onOAIDFail(int code, String msg);
    }


    /**
     * One instance is created per fetchOaid call and carries that call's callback.
     */
    private static class IdentifierListenerImpl implements IIdentifierListener {

        private OaidCallback callback;

        public IdentifierListenerImpl(OaidCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSupport(IdSupplier ids) {
            if (ids == null) {
                // A null supplier is treated as failure -1 and goes to the retry path.
                onIdsFail(-1, "", callback);
                return;
            }
            try {
                String oaid = ids.getOAID();
                if (isOAIDValid(oaid)) {
                    TrackUtils.I(TAG, "onSupport成功_OAID: " + oaid);
                    // Sets the fields directly instead of calling onSuccess, and also starts the
                    // daily certificate refresh check.
                    OaidManager.oaid = oaid;
                    OaidManager.oaidGetTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onOAIDSuccess(oaid);
                    }
                    CertManager.getInstance().getDownloadRequest();

                    // 获取成功 主动上报
                    IdentityManager.getIdentityCallback().tfReporter(3);

                    // 获取成功后关闭后台线程
                    releaseScheduler();

                } else {
                    // An invalid SDK id falls back to a valid ROM id kept in localOaid.
                    if (isOAIDValid(OaidManager.localOaid)) {
                        onSuccess(OaidManager.localOaid);
                    } else {
                        // Failure is reported with code 1008612, and the invalid id is passed as
                        // the message.
                        onIdsFail(1008612, oaid, callback);
                    }
                }
            } catch (Throwable e) {
                // Exceptions are only reported; no retry is scheduled from here.
                IdentityManager.getIdentityCallback().captureException(e);
            }
        }
    }


    /**
     * Bridges a finished certificate download back into realInitOaid with sync=false, so a second
     * failure does not start another download.
     */
    private static class CertReadyListener implements CertManager.CertDownloadCallback {
        private OaidCallback callback;

        public CertReadyListener(OaidCallback callback) {
            this.callback = callback;
        }

        @Override
        public void certDownloadSuccess() {
            realInitOaid(false, callback);
        }
    }


}
