package com.torbedor.readFunc.download.task.sub;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a download (a file, a DRM token) that runs beside or before a task's main
 * transfer. It reports once, on the main thread, to the callbacks its registry holds for it;
 * after a success the tasks chained after it are handed to its NextTaskListener. Parallel tasks
 * start together with it.
 */
public abstract class SubTask {

    public interface TaskCallback {
        void onSuccess(SubTask task);

        void onFailed(SubTask task, Exception e, Object extData);
    }

    public interface NextTaskListener {
        void onNextTask(SubTask task);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final int downloadFlag;
    protected int chapIndex = -1;
    protected boolean runBeforeMainTask;
    protected boolean showProgressDialog;
    protected String progressDialogMsg;
    protected volatile boolean cancelled;
    private boolean ended;
    private List<SubTask> nextTasks;
    private NextTaskListener nextTaskListener;
    private final List<SubTask> parallelTasks = new ArrayList<>();

    protected SubTask(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    /**
     * Tasks with the same key are the same work: the registry runs one of them at a time.
     */
    public abstract String getKey();

    protected abstract void run();

    public void start() {
        if (cancelled) {
            return;
        }
        run();
    }

    public void cancel() {
        cancelled = true;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public int getChapIndex() {
        return chapIndex;
    }

    public void setChapIndex(int chapIndex) {
        this.chapIndex = chapIndex;
    }

    /**
     * A task marked so starts the main transfer of its task once it succeeds.
     */
    public boolean isRunBeforeMainTask() {
        return runBeforeMainTask;
    }

    public void enableProgressDialog(boolean enable, String msg) {
        showProgressDialog = enable;
        progressDialogMsg = msg;
    }

    public void addNextSubDownTask(SubTask task, NextTaskListener listener) {
        if (nextTasks == null) {
            nextTasks = new ArrayList<>();
        }
        nextTasks.add(task);
        nextTaskListener = listener;
    }

    /**
     * Null when nothing is chained after this task.
     */
    public List<SubTask> getNextSubDownTasks() {
        return nextTasks;
    }

    public void addParallelSubDownTask(SubTask task) {
        parallelTasks.add(task);
    }

    /**
     * Never null.
     */
    public List<SubTask> getParallelSubDownTask() {
        return parallelTasks;
    }

    protected void notifySuccess() {
        runOnMain(() -> {
            if (!end()) {
                return;
            }
            for (TaskCallback callback : SubTaskRegistry.getInstance().finish(this)) {
                callback.onSuccess(this);
            }
            startNextTasks();
        });
    }

    void startNextTasks() {
        if (nextTaskListener != null && nextTasks != null && !cancelled) {
            nextTaskListener.onNextTask(this);
        }
    }

    protected void notifyFailed(Exception e, Object extData) {
        runOnMain(() -> {
            if (!end()) {
                return;
            }
            for (TaskCallback callback : SubTaskRegistry.getInstance().finish(this)) {
                callback.onFailed(this, e, extData);
            }
        });
    }

    /**
     * Whether the task has already reported its success or failure.
     */
    protected synchronized boolean isEnded() {
        return ended;
    }

    private synchronized boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        return true;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + downloadFlag + "," + getKey() + "]";
    }
}
