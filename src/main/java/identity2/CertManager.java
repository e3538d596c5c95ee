/*
 * Locates, reads and refreshes the PEM certificate that OaidManager loads into the MSA SDK. A
 * downloaded copy in the external cache "cert" folder wins over the copy bundled in assets under
 * the same name. getCertFilePath returns either a full path or the bare name, and parseCert uses
 * that difference to choose the source. requestCertDownloadUrl asks the server for a URL,
 * downloads only when it differs from the URL stored in TempPrefs, and records the request time so
 * getDownloadRequest queries at most once per calendar day. Being offline, and every failure
 * passed to uploadException, fall back to asking the ROM helper for the OAID.
 */
package identity2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import identity.IdentityManager;
import net.HttpCallbacks;
import net.HttpHelper;

import oaid.DateUtils;
import oaid.RomOaidHelper;
import oaid.RomOaidListener;
import oaid.TempPrefs;
import oaid.TrackUtils;

import org.json.JSONObject;

public class CertManager {

    /**
     * Prefix for log lines and for the messages and exceptions sent through the identity callback.
     */
    private static final String TAG = "Identity-MiitCert-";

    /**
     * downloadCert calls this only after the file is saved and the TempPrefs entries are updated;
     * the no-argument requestCertDownloadUrl passes null, so automatic refreshes notify no one.
     */
    public interface CertDownloadCallback {
        /**
         * 证书下载成功回调
         */
        void certDownloadSuccess();
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        private static final CertManager instance = new CertManager();
    }

    public static CertManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Endpoint queried by requestCertDownloadUrl; it stays empty until
     * OaidManager.setCertDownloadUrl assigns it.
     */
    public static String certDownloadUrl = "";

    private CertManager() {
    }

    /**
     * 清除当天请求的时间戳
     */
    public void clearRequestSp() {
        TrackUtils.E(TAG, "清除当天请求的时间戳");
        // Zero is also the default that getDownloadRequest reads, so the stored time looks as if
        // no request was ever recorded.
        TempPrefs.put("cert_request_time", 0L);
    }

    /**
     * assets目录里面证书名和sd卡里面的证书名是一样的
     */
    public static String getCertName() {
        // Used both as the asset name and as the downloaded file name; for package
        // "com.example.app" it gives "com.example.app.cert.pem".
        return IdentityManager.getApplication().getPackageName() + ".cert.pem";
    }

    /**
     * Returns a full path when the downloaded copy exists, the bare certificate name when only the
     * asset opens, and "" otherwise; parseCert and OaidManager.tryInitCert2 depend on exactly
     * these three forms.
     */
    public String getCertFilePath() {
        try {
            String filePath = getCertDir() + File.separator + getCertName();
            Boolean isExists = new File(filePath).exists();
            if (isExists) {
                TrackUtils.E(TAG, "sd卡里存在证书：" + filePath);
                return filePath;
            }

            InputStream is = null;
            is = IdentityManager.getApplication().getAssets().open(getCertName());
            if (is != null) {
                TrackUtils.E(TAG, "assets里存在证书：" + getCertName());
                is.close();
                // The bare name, not a path, is what tells parseCert to read from assets.
                return getCertName();
            }
        } catch (Throwable e) {
            TrackUtils.E(TAG, "异常：" + e.getMessage());
            IdentityManager.getIdentityCallback().captureException(new Exception(TAG + "getCertFilePath", e));
        }
        TrackUtils.E(TAG, "sd卡和assets里都不存在证书");
        return "";
    }

    private String getCertDir() {
        // downloadCert writes into this folder and getCertFilePath looks in it, so both must build
        // the path the same way.
        return IdentityManager.getApplication().getExternalCacheDir() + File.separator + "cert";
    }

    /**
     * 请求证书下载地址接口是在使用应用当天只请求一次
     */
    public void getDownloadRequest() {
        // The time is stored only when the URL is unchanged or a download succeeds, so a failed
        // request leaves the old date and a later call on the same day asks again.
        boolean isSameDate = DateUtils.isSameDate(
                TempPrefs.getLong("cert_request_time", 0L),
                System.currentTimeMillis());
        TrackUtils.E(TAG, "当天是否请求过下载地址接口：" + (isSameDate ? "请求过" : "未请求过"));
        ;

        if (!isSameDate) {
            requestCertDownloadUrl();
        }
    }

    /**
     * 解析证书
     *
     * @param filePath 证书路径
     * @return 证书内容
     */
    public String parseCert(String filePath) {
        try {
            InputStream is;
            // A value equal to the certificate name can only be the asset form returned by
            // getCertFilePath; any other value is opened as a file path.
            if (TextUtils.equals(filePath, getCertName())) {
                TrackUtils.E(TAG, "解析assets目录里的证书");
                is = IdentityManager.getApplication().getAssets().open(filePath);
            } else {
                TrackUtils.E(TAG, "解析sd卡里的证书");
                is = new FileInputStream(filePath);
            }
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with '\n', so the content always ends with a newline even
                    // if the file did not.
                    builder.append(line).append('\n');
                }
                String content = builder.toString();
                is.close();
                return content;
            }
        } catch (Exception e) {
            IdentityManager.getIdentityCallback().captureException(new Exception(TAG + "parseCert", e));
        }
        // Any read failure ends here with "", which callers treat as "no usable certificate".
        TrackUtils.E(TAG, "解析assets目录里的证书失败");
        return "";
    }

    /**
     * 自动触发请求下载地址
     */
    public void requestCertDownloadUrl() {
        requestCertDownloadUrl(null);
    }

    /**
     * 请求证书下载地址
     */
    public void requestCertDownloadUrl(final CertDownloadCallback listener) {
        IdentityManager.IdentityCallback identityCallback = IdentityManager.getIdentityCallback();
        // With no callback the method returns without the ROM fallback, since uploadException
        // itself needs the callback.
        if (identityCallback == null) {
            TrackUtils.E(TAG, "IdentityInitHelper.getIdentityCallback() 为 Null");
            return;
        }

        // Offline, no URL request is made; the OAID is requested from the ROM helper instead.
        if (!identityCallback.isNetValid()) {
            this.requestOaidFromSdk();
            return;
        }
        String urlPath = "/usercenter/pem_url/get";
        // The signing header is computed over this path with no query or body, while the request
        // itself goes to certDownloadUrl.
        final Map<String, String> header = identityCallback.addSignHeaderParam(urlPath, null, null);

        Map<String, String> params = identityCallback.addParam(null);
        TrackUtils.E(TAG, "证书请求下载地址：" + identityCallback.getBaseUrl());
        TrackUtils.E(TAG, "param Data：" + params.toString());
        // Results arrive asynchronously in the callbacks below, after this method has returned.
        HttpHelper.get(certDownloadUrl, params, header, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                TrackUtils.E(TAG, "证书请求下载地址接口请求失败");
                uploadException("证书接口请求失败: " + statusCode + error_msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    int code = jsonResult.optInt("code");
                    // Any code other than 0 ends the response here, with no report and no ROM
                    // fallback.
                    if (code == 0) {
                        JSONObject resultData = jsonResult.optJSONObject("body");
                        String url = resultData.optString("pem_url");
                        TrackUtils.E(TAG, "证书下载地址：" + url);
                        if (!TextUtils.isEmpty(url)) {
                            String oldUrl = TempPrefs.getString("cert_download_url", "");
                            // Same URL as last time: no download, but the time is refreshed so the
                            // daily limit in getDownloadRequest holds.
                            if (TextUtils.equals(url, oldUrl)) {
                                TempPrefs.put("cert_request_time", System.currentTimeMillis());
                                TrackUtils.E(TAG, "证书下载地址和本地存储下载地址相同无需下载，直接保存请求时间");
                            } else {
                                // For a new URL, the request time is saved only once downloadCert
                                // succeeds.
                                downloadCert(url, listener);
                                TrackUtils.E(TAG, "开始下载证书");
                            }
                        } else {
                            uploadException("证书接口获取的证书下载地址为空");
                        }
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and a missing "body" object, which makes resultData
                    // null.
                    uploadException(e.getMessage());
                    TrackUtils.e(e);
                }
            }
        });
    }


    /**
     * 下载证书
     */
    private void downloadCert(final String downloadUrl, final CertDownloadCallback listener) {
        // Network is checked again because this runs later, from the HTTP response callback.
        if (!IdentityManager.getIdentityCallback().isNetValid()) {
            requestOaidFromSdk();
            return;
        }

        String oaidCertPath = getCertDir();
        TrackUtils.I(TAG, "oaidCertPath : " + oaidCertPath);

        String certName = getCertName();
        TrackUtils.I(TAG, "certName : " + certName);

        // The target folder and name match getCertFilePath, so the next lookup finds this file
        // before the asset.
        HttpHelper.downloadFile(downloadUrl, new HttpCallbacks.FileCallback(oaidCertPath, certName) {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                TrackUtils.E(TAG, "证书下载失败");
                uploadException("证书下载失败: " + error_msg);
            }

            @Override
            public void onResponse(File file) {
                TrackUtils.E(TAG, "证书下载成功");
                TempPrefs.put("cert_request_time", System.currentTimeMillis());
                // Saving the URL lets a later response with the same URL skip the download.
                TempPrefs.put("cert_download_url", downloadUrl);
                if (listener != null) {
                    // When the download was started by OaidManager.tryInitCert2 this is a
                    // CertReadyListener, which reruns the SDK initialization.
                    listener.certDownloadSuccess();
                }
            }
        });
    }


    /**
     * 落地方案-> 原生方式获取oaid
     */
    private void requestOaidFromSdk() {
        // Runs only while no OAID is held; a valid ROM result goes through OaidManager.onSuccess,
        // which notifies the stored callback and stops the scheduler.
        if (!(TextUtils.isEmpty(OaidManager.getOAID()))) {
            return;
        }

        try {
            RomOaidHelper.create(IdentityManager.getApplication(), new RomOaidListener() {
                @Override
                public void onOAIDGetComplete(String source, String oaid) {
                    TrackUtils.I(TAG, "使用" + source + "存在oaid=" + oaid);

                    if (OaidManager.isOAIDValid(oaid)) {
                        OaidManager.onSuccess(oaid);
                    }
                }

                @Override
                public void onOAIDGetError(Exception e) {
                }
            });

        } catch (Exception e) {
            TrackUtils.E(TAG, "使用原生方式获取oaid存在异常");
        }
    }


    /**
     * sentry上报异常
     */
    public void uploadException(String errorMsg) {
        TrackUtils.E(TAG, "Sentry上报异常====errorMsg:" + errorMsg);
        // Every reported failure also triggers the ROM fallback.
        IdentityManager.getIdentityCallback().captureMessage(TAG + errorMsg);

        requestOaidFromSdk();
    }

}
