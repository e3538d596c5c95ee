package com.torbedor.readFunc.download.task.sub;

import androidx.annotation.NonNull;

import com.torbedor.app.net.api.HttpException;
import com.torbedor.app.net.api.HttpKt;

import java.io.File;
import java.util.HashMap;

import app.device.FileUtils;
import app.net.request.DownloadCallback;
import app.net.request.RequestBuilder2;
import download.node.DownNode;
import kotlinx.coroutines.Job;

/**
 * Downloads one file of a node (chapter, head, public resources, pre-resource bundle) through the
 * app's own downloadAsync, resuming a partial file, with the node's HTTP headers. Tasks for the
 * same file are the same work.
 */
public class SubDownTask extends AbsSubDownTask {

    private final DownNode node;
    private final int bookId;
    private final String filePath;
    private final String url;
    private Job job;

    public SubDownTask(int downloadFlag, DownNode node, int bookId, String filePath, String url) {
        super(downloadFlag);
        this.node = node;
        this.bookId = bookId;
        this.filePath = filePath;
        this.url = url;
    }

    @Override
    public String getKey() {
        return "file:" + filePath;
    }

    @Override
    protected void run() {
        if (url == null || url.isEmpty() || filePath == null || filePath.isEmpty()) {
            notifyFailed(new Exception("download url or file path empty, url:" + url + ",path:" + filePath), null);
            return;
        }
        FileUtils.createDirWithFile(filePath);
        final HashMap<String, String> headers = node == null ? null : node.getHttpHeaders();
        job = HttpKt.downloadAsync(url, new File(filePath), true, new DownloadCallback() {
            @Override
            public void buildRequest(@NonNull RequestBuilder2 builder) {
                builder.connectTimeout(40L);
                builder.readTimeout(300L);
                if (headers != null && !headers.isEmpty()) {
                    builder.appendHeaders(headers);
                }
            }

            @Override
            public void onSuccess(@NonNull File file) {
                if (!file.exists()) {
                    notifyFailed(new Exception("download success but file not exist:" + filePath), null);
                    return;
                }
                notifySuccess();
            }

            @Override
            public void onFail(boolean isCancel, @NonNull HttpException e) {
                notifyFailed(e, isCancel);
            }

            @Override
            public void onProgressChanged(long progress, long total) {
            }
        });
    }

    /**
     * Stops the transfer; the partial file stays for a later resume. The node counts as cancelled
     * by the user unless the transfer had already ended (a dispatcher cancels a failed task before
     * it reports the failure).
     */
    @Override
    public void cancel() {
        super.cancel();
        if (node != null && !isEnded()) {
            node.setTaskCancelByUser(true);
        }
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
