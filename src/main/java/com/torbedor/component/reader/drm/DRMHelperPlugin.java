/*
 * Stores named byte blocks as Base64 strings in ReaderConfigAccess.config. It also estimates
 * server time from a server timestamp tied to SystemClock.elapsedRealtime, and keeps that pair
 * both in static fields and in config. getServerTime uses the in-memory pair when set and
 * otherwise the stored one. An instance asks a ChapTokenService obtained from Router for a
 * timestamp and passes the outcome to the listener given to setDRMTimeStampListener.
 */
package com.torbedor.component.reader.drm;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.book.service.ChapTokenService;
import app.book2.ReaderConfigAccess;
import drm.DrmTimeStampListener;

import com.torbedor.router.api.Router;

public class DRMHelperPlugin {

    private DrmTimeStampListener timeStampListener;

    /**
     * Fills the caller's preallocated array. Returns false without writing when the name is empty,
     * data is null, nothing is stored under the key, or the decoded length differs from
     * data.length.
     */
    @Keep
    public static boolean getDrmCore(String name, byte[] data) {
        if (TextUtils.isEmpty(name) || data == null) {
            return false;
        }
        // data预申请空间
        String key = "DRM_CORE_PREFIX_" + name;
        String dec;
        dec = ReaderConfigAccess.config.getString(key, null);
        if (dec == null) {
            return false;
        }
        byte[] dst = Base64.decode(dec, Base64.DEFAULT);
        if (dst.length != data.length) {
            return false;
        }
        System.arraycopy(dst, 0, data, 0, data.length);
        return true;
    }

    public static long serverTimeMillis;
    public static long serverTimeElapsed;

    public static long getServerTime() {
        if (serverTimeMillis != 0) {
            // Stored server time plus time passed since it was recorded: server time 1000000
            // recorded at elapsed 5000 and read at elapsed 8000 gives 1003000.
            return serverTimeMillis + (SystemClock.elapsedRealtime() - serverTimeElapsed);
        } else {
            return getServerTimeFromSP();
        }
    }

    public static long getServerTimeFromSP() {
        long serverTime2;
        long time;
        long tempServerTime = ReaderConfigAccess.config.getLong("server_time", 0L);
        long tempServerTimeElapsed = ReaderConfigAccess.config.getLong("server_time_elapsed", 0L);
        serverTime2 = SystemClock.elapsedRealtime() - tempServerTimeElapsed + tempServerTime;
        // A missing stored pair, or a result below the stored time, gives -1; the latter happens
        // when elapsedRealtime has restarted after a reboot.
        if (tempServerTime > 0 && tempServerTimeElapsed > 0 && serverTime2 > 0 && serverTime2 >= tempServerTime) {
            time = serverTime2;
        } else {
            time = -1;
        }
        return time;
    }

    @Keep
    public static void setDrmCore(String name, byte[] data) {
        String key = "DRM_CORE_PREFIX_" + name;
        ReaderConfigAccess.config.setString(key,
                new String(Base64.encode(data, Base64.DEFAULT)));
    }

    public static void setServerTime(long time) {
        // Only the first call records the pair; later calls are ignored while serverTimeMillis is
        // nonzero.
        if (serverTimeMillis == 0) {
            serverTimeMillis = time;
            serverTimeElapsed = SystemClock.elapsedRealtime();
            setServerTime2SP(time);
        }
    }

    public static void setServerTime2SP(long time) {
        ReaderConfigAccess.config.setLong("server_time", time);
        ReaderConfigAccess.config.setLong("server_time_elapsed", SystemClock.elapsedRealtime());
    }

    public void getTimeStamp() {
        ChapTokenService chapTokenService = (ChapTokenService) Router.getInstance().getProvider("/reader/DrmServiceProviderImpl");
        // The listener field is read when the callback runs, so a listener set after this call
        // still gets the result; with none set, the result is dropped.
        chapTokenService.getTimeStamp(new ChapTokenService.TimeStampListener() {

            @Override
            public void onFail() {
                if (timeStampListener != null) {
                    timeStampListener.onError("");
                }
            }

            @Override
            public void onSuccess(@NonNull String time) {
                if (timeStampListener != null) {
                    timeStampListener.onComplete(time);
                }
            }
        });

    }

    public void setDRMTimeStampListener(DrmTimeStampListener timeStampListener) {
        this.timeStampListener = timeStampListener;
    }


}
