/*
 * Runs one HTTP file download and mirrors its progress into a DOWNLOAD_INFO record. An init
 * overload must run first to create or attach that record. start then builds the request from the
 * stored method flag, headers and params, and launches it as a coroutine job through
 * HttpKt.downloadAsync. The callback updates sizes and status and calls the protected hooks
 * onStart, onProgressUpdate, onError and onFinish, which subclasses override. pause, waiting and
 * cancel each set a status and cancel the job.
 */
package com.torbedor.readBasics.download;

import androidx.annotation.NonNull;

import app.device.AppInfo;
import app.device.FileUtils;
import app.net.request.DownloadCallback;
import app.net.request.RequestBuilder2;

import com.torbedor.app.net.api.HttpException;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.app.net.api.Method;
import com.torbedor.utils.LOG;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import kotlinx.coroutines.Job;

public class Download implements Serializable {

    /**
     * 下载状态,
     * STATUS_START=-2, STATUS_ERROR=-1, STATUS_STOP=0
     * STATUS_RUN=1, 运行中
     * STATUS_PAUSE=2, STATUS_WAIT=3
     * STATUS_FINISH=4, 下载完成
     */
    public final static int STATUS_INVALID = -10;
    public final static int STATUS_START = -2;
    public final static int STATUS_STOP = 0;
    public final static int STATUS_RUN = 1;
    public final static int STATUS_WAIT = 3;
    public final static int STATUS_PAUSE = 2;
    public final static int STATUS_FINISH = 4;
    public final static int STATUS_ERROR = -1;
    public static final int STATUS_PROCESS = 5;
    public static final int STATUS_INSTALLED = 6;
    public static final int STATUS_UPDATE = 7;

    private static final long serialVersionUID = -118624299459668687L;
    public static final int MAX_RETRY_COUNT = 3;
    protected final Object mLock = new Object[0];
    public DOWNLOAD_INFO mDownloadInfo;
    /**
     * Set only by the URL-based init overload.
     */
    protected int totalSize;
    protected boolean mEnabled;
    protected HashMap<String, Object> mParamMap = new HashMap<>();
    private int mState;
    private boolean mPost;
    private HashMap<String, String> mHeaders;
    private HashMap<String, String> mParams;
    private long mStartTime;
    private Job mCall;

    private void startRequest() {
        mStartTime = System.currentTimeMillis();
        // Downloads into filePathName, not the working file path. The URL is read at launch, so a
        // later setURL call affects only the next start.
        mCall = HttpKt.downloadAsync(mDownloadInfo.mDownloadURL, (new File(mDownloadInfo.filePathName)), true, new DownloadCallback() {
            @Override
            public void buildRequest(@NonNull RequestBuilder2 builder) {
                builder.connectTimeout(40L);
                builder.readTimeout(300L);
                builder.writeTimeout(300L);
                // GET is the default method, and headers and params are added only when present
                // and non-empty.
                if (mPost) {
                    builder.setMethod(Method.POST);
                }
                if (mHeaders != null && !mHeaders.isEmpty()) {
                    builder.appendHeaders(mHeaders);
                }
                if (mParams != null && !mParams.isEmpty()) {
                    builder.setParams(mParams);
                }
                builder.ignoreP(true);
            }

            @Override
            public void onFail(boolean byCancel, @NonNull HttpException e) {
                LOG.E("download", "Download onError:" + e.getMessage() + "，" + e.getCause() + ",by cancel:" + byCancel);
                onError(e);
            }

            @Override
            public void onProgressChanged(long read, long count) {
                // On the first report of a fresh download, with nothing counted yet, the total is
                // recorded and onStart fires. A resumed range download already has a nonzero
                // count, so onStart is skipped and the total from init is kept.
                if (mDownloadInfo.downloadSize == 0) {
                    mDownloadInfo.fileTotalSize = count;
                    onStart();
                }
                mDownloadInfo.fileCurrSize = read;
                mDownloadInfo.downloadSize = read;
                // Example: 250 read of 1000 gives a percentage of 25.0.
                mDownloadInfo.mPercentage = DOWNLOAD_INFO.createProgress(mDownloadInfo, mDownloadInfo.fileTotalSize, read);
                onProgressUpdate();
            }

            @Override
            public void onSuccess(@NonNull File result) {
                // Success is accepted only if a file exists at the target path; otherwise it goes
                // through onError, which by default marks the download paused.
                if (!FileUtils.isExist(mDownloadInfo.filePathName)) {
                    LOG.E("download", "Download onError by tmpFile not exist:" + mDownloadInfo.mTmpFilePath);
                    onError(new Exception("http download success but tmpFile not exist"));
                    return;
                }

                DOWNLOAD_INFO.createProgress(mDownloadInfo, mDownloadInfo.fileTotalSize, mDownloadInfo.fileTotalSize);
                onFinish();
                if (AppInfo.isDebug) {
                    LOG.I("download", "下载文件：" + mDownloadInfo.filePathName + " 花费： " + (System.currentTimeMillis() - mStartTime));
                }
            }
        });
    }

    public void init(DOWNLOAD_INFO downloadInfo) {
        mState = STATUS_STOP;
        mDownloadInfo = downloadInfo;
    }

    public void init(String url, String savePath, int size, boolean isCreateTmp) {
        init(url, savePath, size, isCreateTmp, true);
    }

    public void init(String url, String savePath, int size, boolean isCreateTmp, boolean isRange) {
        totalSize = size;
        mState = STATUS_STOP;
        mDownloadInfo = new DOWNLOAD_INFO(savePath, url, size, isRange, isCreateTmp);
    }

    /**
     * 启动下载
     */
    public void start() {
        startRequest();
        // If no job was created, the error hook runs and the status is not set to running.
        if (mCall == null || mDownloadInfo == null) {
            onError(new Exception("httpChannel null or downloadInfo null"));
            return;
        }
        // Status becomes running only after the launch, and the current size is read from the
        // working file.
        mDownloadInfo.downloadStatus = STATUS_RUN;
        mDownloadInfo.fileCurrSize = (int) FileUtils.getSize(mDownloadInfo.mTmpFilePath);
    }

    protected void onStart() {
    }

    protected void onProgressUpdate() {
    }

    /**
     * Failures are marked paused by default; an override that does not call super keeps the
     * previous status.
     */
    protected void onError(Exception e) {
        mDownloadInfo.downloadStatus = STATUS_PAUSE;
    }

    protected void onFinish() {
        mDownloadInfo.downloadStatus = STATUS_FINISH;
    }

    public void waiting() {
        // Differs from pause only in the status left behind, WAIT instead of PAUSE; errors from
        // cancelling the job are ignored.
        mDownloadInfo.downloadStatus = STATUS_WAIT;
        mState = STATUS_STOP;
        if (mCall != null) {

            try {
                mCall.cancel(null);
            } catch (Throwable e) {
            }
        }
    }

    public void pause() {
        mDownloadInfo.downloadStatus = STATUS_PAUSE;
        mState = STATUS_STOP;
        if (mCall != null) {

            try {
                mCall.cancel(null);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Sets STOP when a record exists, then cancels the job. Unlike pause and waiting, it leaves
     * mState unchanged and does not catch errors from cancelling.
     */
    public void cancel() {
        if (mDownloadInfo != null) {
            mDownloadInfo.downloadStatus = STATUS_STOP;
        }
        if (mCall != null) {
            mCall.cancel(null);
        }
    }

    /**
     * Cancels only the job and leaves the status untouched.
     */
    public void cancelDownload() {
        if (mCall != null) {
            mCall.cancel(null);
        }
    }

    public void setURL(String downloadURL) {
        mDownloadInfo.mDownloadURL = downloadURL;
    }

    public void setParamsMap(HashMap<String, Object> paramsMap) {
        if (paramsMap == null) {
            return;
        }

        // Merges entries into the existing map: a repeated key takes the new value, and a null map
        // is ignored.
        for (String key : paramsMap.keySet()) {
            Object value = paramsMap.get(key);
            mParamMap.put(key, value);
        }
    }

    public Object getParamByKey(String key) {
        if (mParamMap == null) {
            return null;
        }
        return mParamMap.get(key);
    }

    public void save() {
    }

    /**
     * Does nothing before init, since there is no record yet.
     */
    public void setDownloadStatus(int status) {
        if (mDownloadInfo != null) {
            mDownloadInfo.downloadStatus = status;
        }
    }

    /**
     * The maps are stored as given and read when the next request is built, so they must be set
     * before start.
     */
    public void setHttpRequestParams(boolean isPost, HashMap<String, String> headers, HashMap<String, String> params) {
        mPost = isPost;
        mHeaders = headers;
        mParams = params;
    }
}
