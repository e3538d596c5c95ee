/*
 * Wraps a delayed task so that, when the wrapper runs, it hands the inner task to the dispatcher.
 */
package com.torbedor.threadpool.task

import taskpool.TaskDispatcher

internal class ReaderDelayTaskWrapper(private val delayTask: AbReaderTask) :
    AbReaderTask() {
    init {
        setUUID(delayTask.getUUID())
    }

    override fun run() {
        // The base run happens first, and only then is the wrapped task queued.
        super.run()
        TaskDispatcher.addTask(delayTask)
    }

    override val taskName: String
        get() = "TASK_DELAY"
}
