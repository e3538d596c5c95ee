package com.torbedor.threadpool.task

import taskpool.TaskDispatcher

internal class ReaderDelayTaskWrapper(private val delayTaskAb: AbReaderTask) :
    AbReaderTask() {
    init {
        // Copies the wrapped task's UUID so the wrapper carries the same id.
        setUUID(delayTaskAb.getUUID())
    }

    override fun run() {
        super.run()
        // The wrapped task reaches the dispatcher only when this wrapper runs.
        TaskDispatcher.addTask(delayTaskAb)
    }

    override val taskName: String
        get() = "TASK_DELAY"
}
