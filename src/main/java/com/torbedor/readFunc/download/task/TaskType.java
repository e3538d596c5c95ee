package com.torbedor.readFunc.download.task;

/**
 * Kinds of download a caller asks for; each one is served by one dispatcher and one queue.
 */
public enum TaskType {
    CHAP_DOWN,
    CHAP_CACHE_DOWN,
    PACK_DOWN,
    FULL_DOWN
}
