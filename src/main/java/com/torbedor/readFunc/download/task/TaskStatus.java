package com.torbedor.readFunc.download.task;

/**
 * Stage of a task: created and waiting, checking the fee, or downloading.
 */
public enum TaskStatus {
    INIT,
    FEE,
    DOWNLOAD
}
