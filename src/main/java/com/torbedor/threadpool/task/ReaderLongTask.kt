/*
 * Adds nothing to the IO task, so it also reports the name "IO".
 */
package com.torbedor.threadpool.task

/**
 * 长任务处理
 */
class ReaderLongTask : ReaderIOTask {
    constructor() : super()
    constructor(runnable: Runnable) : super(runnable)
}
