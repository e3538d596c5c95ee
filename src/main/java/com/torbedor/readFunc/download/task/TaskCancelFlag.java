package com.torbedor.readFunc.download.task;

/**
 * When a node whose key is already queued should cancel the queued task and start over: always,
 * only if that task is not working yet, or only if it is not running.
 */
public enum TaskCancelFlag {
    BY_CONTAINS,
    BY_CONTAINS_NOT_WORKING,
    BY_CONTAINS_NOT_RUNNING
}
