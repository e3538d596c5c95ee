package taskpool

import com.torbedor.threadpool.task.AbReaderTask
import threadpool.TaskExecutor
import java.util.concurrent.PriorityBlockingQueue

/**
 * Runs the reader's background tasks on the process-wide pool (TaskExecutor). Tasks wait in a
 * queue ordered by priority, highest first, and each pool thread takes the next one.
 */
object TaskDispatcher {

    private val waiting = PriorityBlockingQueue<AbReaderTask>(11) { a, b -> b.priority - a.priority }

    @JvmStatic
    fun addTask(task: AbReaderTask) {
        waiting.add(task)
        TaskExecutor.getInstance().execute {
            waiting.poll()?.run()
        }
    }
}
