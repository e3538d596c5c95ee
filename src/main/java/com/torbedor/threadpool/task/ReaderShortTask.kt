/*
 * A task named ReaderShortTask that keeps an optional Handler supplied after construction.
 */
package com.torbedor.threadpool.task

import android.os.Handler

class ReaderShortTask : AbReaderTask {
    override val taskName: String get() = "ReaderShortTask"

    constructor() : super()
    constructor(runnable: Runnable) : super(runnable)

    private var handler: Handler? = null

    /**
     * Passing null clears any handler set earlier.
     */
    fun setHandler(handler: Handler?) {
        this.handler = handler
    }
}
