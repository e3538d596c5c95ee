package com.torbedor.threadpool.task

import java.util.UUID

/**
 * Base of the reader's background tasks. A task runs the Runnable it was built with; subclasses
 * name their kind in taskName. TaskDispatcher hands tasks to the shared pool.
 */
abstract class AbReaderTask : Runnable {

    private var runnable: Runnable? = null

    @Volatile
    private var uuid: String = UUID.randomUUID().toString()

    /** Higher runs first where the dispatcher orders waiting tasks. */
    var priority: Int = 0

    abstract val taskName: String

    constructor()

    constructor(runnable: Runnable) {
        this.runnable = runnable
    }

    fun getUUID(): String = uuid

    fun setUUID(uuid: String) {
        this.uuid = uuid
    }

    override fun run() {
        runnable?.run()
    }
}
