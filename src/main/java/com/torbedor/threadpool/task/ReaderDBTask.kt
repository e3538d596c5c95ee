/*
 * A task that only reports a fixed name and forwards both constructors.
 */
package com.torbedor.threadpool.task

/**
 * 实现DB操作TASK
 */
class ReaderDBTask : AbReaderTask {

    override val taskName: String get() = "ReaderDBTask"

    constructor() : super()
    constructor(runnable: Runnable) : super(runnable)
}
