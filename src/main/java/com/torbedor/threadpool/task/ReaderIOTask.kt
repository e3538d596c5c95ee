/*
 * An open task named "IO", whose subclasses inherit that name unless they override it.
 */
package com.torbedor.threadpool.task

/**
 * 实现IO操作TASK
 */
open class ReaderIOTask : AbReaderTask {
    override val taskName: String get() = "IO"

    constructor() : super()

    constructor(runnable: Runnable) : super(runnable)
}
