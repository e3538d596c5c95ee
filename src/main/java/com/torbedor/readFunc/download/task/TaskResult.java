package com.torbedor.readFunc.download.task;

/**
 * The outcome of a download posted to observers: success, failure with its reason (as reason and
 * error), or a status update with its status code.
 */
public class TaskResult {

    public enum Type {
        SUCCESS,
        FAIL,
        STATUS_UPDATE
    }

    public final Type type;
    public TaskFailReason reason;
    public TaskFailReason error;
    public int status;

    public TaskResult(Type type) {
        this.type = type;
    }

    public TaskResult(Type type, TaskFailReason reason) {
        this.type = type;
        this.reason = reason;
        this.error = reason;
    }

    public TaskResult(Type type, int status) {
        this.type = type;
        this.status = status;
    }

    @Override
    public String toString() {
        return "TaskResult[" + type + (reason != null ? "," + reason : "") + (type == Type.STATUS_UPDATE ? "," + status : "") + "]";
    }
}
