package com.torbedor.readFunc.download.queue;

/**
 * The download queues: chapters read now, chapters fetched ahead into the cache, chapter
 * packages, and whole books.
 */
public enum QueueType {
    NORMAL_CHAP,
    CACHE_CHAP,
    PACK_CHAP,
    FULL
}
