/*
 * Process-wide thread pool, created lazily by getInstance with double-checked locking on a
 * volatile field and using NamedThreadFactory threads. It has 3 core threads that, like any extra
 * ones, exit after 30 idle seconds, and it queues tasks in an unbounded LinkedBlockingQueue. A
 * rejected task is logged and dropped.
 */
package threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oaid.TrackUtils;

public class TaskExecutor extends ThreadPoolExecutor {
    /**
     * Four processors give 9, eight give 17.
     */
    private static final int maxThreadCount = 2 * Runtime.getRuntime().availableProcessors() + 1;
    private static volatile TaskExecutor instance;
    private TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> runnableBlockingQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableBlockingQueue, threadFactory, (runnable, threadPoolExecutor)->{
            rejectTask(runnable, threadPoolExecutor);
        });
    }

    private static void rejectTask(Runnable r, ThreadPoolExecutor threadPoolExecutor) {
        TrackUtils.e("Task rejected, too many task!");
    }
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // a single processor yields 3, which is raised to 9
                    int max = maxThreadCount <= 3 ? 9 : maxThreadCount;
                    instance = new TaskExecutor(3, max, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory());
                    instance.allowCoreThreadTimeOut(true);
                }
            }
        }
        return instance;
    }
}
