/*
 * Creates named, non-daemon threads at normal priority that join the thread group of whoever
 * constructed the factory. Each factory takes the next number from a static counter shared by all
 * instances, and each thread takes the next number from its factory's own counter, so the second
 * factory's third thread ends in "pool No.2, thread No.3". Every created thread and every
 * exception escaping a task is logged.
 */
package threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import oaid.TrackUtils;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber;
    private final ThreadGroup group;
    private final String namePrefix;
    private static void handleUncaughtException(Thread thread, Throwable throwable){
        TrackUtils.e("Running task appeared exception! Thread [" + thread.getName() + "], because [" + throwable.getMessage() + "]");

    }
    public NamedThreadFactory(){
        this.threadNumber = new AtomicInteger(1);
        this.group = Thread.currentThread().getThreadGroup();
        this.namePrefix = "IdentifyThreadFactory pool No." + poolNumber.getAndIncrement() + ", thread No.";
    }
    @Override
    public Thread newThread(Runnable r){
        String threadName = this.namePrefix + this.threadNumber.getAndIncrement();
        TrackUtils.v("Thread production, name is [" + threadName + "]");
        Thread thread = new Thread(this.group, r, threadName, 0L);
        if (thread.isDaemon()){
            thread.setDaemon(false);
        }
        if (thread.getPriority() != 5){
            thread.setPriority(5);
        }
        // The handler only logs the thread name and message; the failed thread still terminates.
        thread.setUncaughtExceptionHandler((failedThread, throwable)->{
            handleUncaughtException(failedThread, throwable);
        });

        return thread;

    }
}
