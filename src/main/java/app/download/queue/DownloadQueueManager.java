/*
 * Keeps download tasks in four insertion-ordered maps, one per queue type, each keyed by task key,
 * and moves them between start, wait, pause and cancel states. Lookups by id alone scan the maps
 * in the fixed order normal, cache, pack, full and take the first hit. Each type has a limit on
 * concurrent runs, seeded to 1, which decides whether a resumed or next waiting task starts or is
 * set waiting. An optional sorter reorders getNext candidates around a priority task, and an
 * optional busy handler decides whether startDownload respects the limit. Most public methods
 * synchronize on the single shared instance, so map changes and state reads are serialized.
 */
package app.download.queue;

import static com.torbedor.readFunc.download.queue.QueueType.CACHE_CHAP;
import static com.torbedor.readFunc.download.queue.QueueType.FULL;
import static com.torbedor.readFunc.download.queue.QueueType.NORMAL_CHAP;
import static com.torbedor.readFunc.download.queue.QueueType.PACK_CHAP;

import com.torbedor.readBasics.download.Download;
import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.utils.LOG;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import downloadtask.TaskCallbacks;
import downloadtask.TaskMatcher;
import downloadtask.TaskOperations;

public class DownloadQueueManager implements TaskCallbacks, TaskOperations, TaskQueue {

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed manager from any
     * thread.
     */
    private static volatile DownloadQueueManager instance;
    /**
     * Per-type limit on concurrently running tasks; the constructor seeds all four types so the
     * unboxing in getMaxExecNum finds a value, and setMaxExecNum overwrites it.
     */
    private Map<QueueType, Integer> maxExecNums = new HashMap<>();

    /**
     * The insertion order of these maps is the queue order used by getNext without a priority task
     * and by startNextWaitingDownload; putting an existing key again replaces the task but keeps
     * its original position.
     */
    private Map<String, AbsTask> normalTasks;
    private Map<String, AbsTask> packTasks;
    private Map<String, AbsTask> cacheTasks;
    private Map<String, AbsTask> fullTasks;
    /**
     * When null, startDownload never defers and starts the task at once.
     */
    private BusyHandler busyHandler;
    /**
     * Consulted only when it holds a priority entry; setting it to null turns priority handling
     * off in add, getNext and setPriorityTask.
     */
    private PriorityTaskSorter<Map.Entry<String, AbsTask>> taskSorter;

    private DownloadQueueManager() {
        maxExecNums.put(NORMAL_CHAP, 1);
        maxExecNums.put(CACHE_CHAP, 1);
        maxExecNums.put(PACK_CHAP, 1);
        maxExecNums.put(FULL, 1);

        normalTasks = new LinkedHashMap<>();
        packTasks = new LinkedHashMap<>();
        cacheTasks = new LinkedHashMap<>();
        fullTasks = new LinkedHashMap<>();

        taskSorter = new PriorityTaskComparator();
    }

    /**
     * Maps a queue type to its task map; a null or unlisted type yields null, which every caller
     * treats as an empty queue or a no-op.
     */
    private Map<String, AbsTask> getTaskMap(QueueType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case NORMAL_CHAP:
                return normalTasks;
            case PACK_CHAP:
                return packTasks;
            case CACHE_CHAP:
                return cacheTasks;
            case FULL:
                return fullTasks;
            default:
                return null;
        }
    }

    /**
     * Creates the singleton lazily with double-checked locking: the unsynchronized null test skips
     * the lock after creation, and the second test inside the lock stops two threads from each
     * creating one.
     */
    public static DownloadQueueManager getInstance() {
        if (instance == null) {
            synchronized (DownloadQueueManager.class) {
                if (instance == null) {
                    instance = new DownloadQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the task in the map of its own queue type, replacing any task with the same key
     * there; a null task or unmapped type is ignored. Only priority tasks of NORMAL_CHAP are
     * handed to the sorter as its priority entry.
     */
    @Override
    public synchronized void add(AbsTask task) {
        if (task == null) {
            return;
        }
        QueueType queueType = task.getTaskQueueType();
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            tasks.put(task.getKey(), task);
            LOG.W("Download", "Queue add::[" + tasks.keySet().size() + "] " + task);
            if (taskSorter != null && queueType == NORMAL_CHAP && task.isPriorityTask()) {
                taskSorter.setPriorityTask(new AbstractMap.SimpleEntry<>(task.getKey(), task));
            }
        }
    }

    /**
     * The task is cancelled before it leaves the queue, and the listener gets its down node only
     * after removal; an unknown id does nothing and the listener is not called.
     */
    @Override
    public synchronized void cancel(String id, CancelListener listener) {
        AbsTask task = findTask(id);
        if (task != null) {
            LOG.W("Download", "Queue cancel::" + task);
            task.cancel();
            remove(task.getKey());
            if (listener != null) {
                listener.onTaskCancel(task.getDownNode());
            }
        }
    }

    /**
     * Cancels every task of the type but leaves the entries in the map, so they still count in
     * getTaskCount until remove or removeAllTask drops them.
     */
    @Override
    public synchronized void cancelAllTask(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            Set<String> keys = tasks.keySet();
            for (String key : keys) {
                AbsTask task = tasks.get(key);
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Cancels and removes each task the matcher accepts; removal goes through the iterator because
     * removing from the map inside the loop would break iteration. The matcher must be non-null
     * whenever the map holds a task.
     */
    @Override
    public synchronized void cancelTask(QueueType queueType, TaskMatcher taskMatcher) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return;
        }
        Set<Map.Entry<String, AbsTask>> entrySet = tasks.entrySet();
        Iterator<Map.Entry<String, AbsTask>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AbsTask> entry = iterator.next();
            AbsTask absTask = entry.getValue();
            if (absTask != null) {
                if (taskMatcher.isMatch(absTask)) {
                    LOG.E("Download", "Queue cancelTask match::" + absTask);
                    absTask.cancel();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Toggles one task: running or waiting becomes paused, and paused starts only if fewer tasks
     * are running than the limit, otherwise it waits. With a limit of 1 and one task running, a
     * paused task is set waiting. Tasks in any other state are left alone.
     */
    @Override
    public synchronized void changeStatus(QueueType queueType, String id) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            AbsTask download = tasks.get(id);
            if (download == null) {
                return;
            }
            LOG.E("Download", "Queue changeStatus::" + download);
            if (download.isDownloadRuning() || download.isDownloadWaiting()) {
                download.pause();
            } else if (download.isDownloadPause()) {
                // Counts running tasks only, not working ones as isBusy does for non-FULL types.
                int runCount = getRunTaskCount(queueType);
                int maxExecNum = getMaxExecNum(queueType);
                if (runCount >= maxExecNum) {
                    download.waiting();
                } else {
                    download.start();
                }
            }
        }
    }

    /**
     * Removes, without cancelling, every waiting task of the type by passing a matcher that
     * accepts all.
     */
    @Override
    public synchronized void clearWaiting(QueueType queueType) {
        clearWaiting(queueType, new TaskMatcher() {
            @Override
            public boolean isMatch(AbsTask task) {
                return true;
            }
        });
    }

    @Override
    public synchronized boolean contains(String id) {
        AbsTask task = findTask(id);
        return task != null;
    }

    @Override
    public synchronized AbsTask get(String id) {
        return findTask(id);
    }

    @Override
    public synchronized int getMaxExecNum(QueueType queueType) {
        return maxExecNums.get(queueType);
    }

    /**
     * Returns the first task that is not working, or null. With a priority entry set, entries are
     * copied to a list and sorted, leaving map order intact; otherwise insertion order is used.
     */
    @Override
    public synchronized AbsTask getNext(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return null;
        }
        Collection<Map.Entry<String, AbsTask>> allTask;
        if (taskSorter != null && taskSorter.getPriorityTask() != null) {
            ArrayList<Map.Entry<String, AbsTask>> allValus = new ArrayList<>(tasks.entrySet());
            allTask = allValus;
            Collections.sort(allValus, taskSorter);
        } else {
            allTask = tasks.entrySet();
        }

        for (Map.Entry<String, AbsTask> entry : allTask) {
            AbsTask t = entry.getValue();
            if (t != null) {
                if (!t.isTaskWorking()) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Counts tasks reporting running; getWorkingTaskCount counts isTaskWorking instead.
     */
    @Override
    public synchronized int getRunTaskCount(QueueType queueType) {
        int count = 0;
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            Set<String> keys = tasks.keySet();
            for (String key : keys) {
                AbsTask t = tasks.get(key);
                if (t != null) {
                    if (t.isDownloadRuning()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public synchronized int getTaskCount(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        int count = 0;
        if (tasks != null) {
            count = tasks.size();
        }
        return count;
    }

    @Override
    public synchronized int getWorkingTaskCount(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        int count = 0;
        if (tasks != null) {
            Set<String> keys = tasks.keySet();
            for (String key : keys) {
                AbsTask t = tasks.get(key);
                if (t != null) {
                    if (t.isTaskWorking()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * FULL is measured by running tasks and other types by working tasks; the queue is busy once
     * that count reaches the limit, so limit 1 with one working normal task gives true.
     */
    @Override
    public synchronized boolean isBusy(QueueType queueType) {
        int runCount;
        if (queueType == FULL) {
            runCount = getRunTaskCount(queueType);
        } else {// 其余队列按工作中的任务计数
            runCount = getWorkingTaskCount(queueType);
        }
        int maxExecNum = getMaxExecNum(queueType);
        if (runCount >= maxExecNum) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean isDownloadPause(String id) {
        AbsTask task = findTask(id);
        if (task != null) {
            return task.isDownloadPause();
        }
        return false;
    }

    @Override
    public synchronized boolean isDownloadRun(String id) {
        AbsTask task = findTask(id);
        if (task != null) {
            return task.isDownloadRuning();
        }
        return false;
    }

    @Override
    public synchronized boolean isDownloadWaiting(String id) {
        AbsTask task = findTask(id);
        if (task != null) {
            return task.isDownloadWaiting();
        }
        return false;
    }

    @Override
    public synchronized boolean isWaiting(String id) {
        AbsTask task = findTask(id);
        if (task != null) {
            return task.isTaskWaiting();
        }
        return false;
    }

    @Override
    public synchronized boolean isWorking(String id) {
        AbsTask task = findTask(id);
        if (task != null) {
            return task.isTaskWorking();
        }
        return false;
    }

    /**
     * Pauses every task that is neither paused nor finished, which includes waiting tasks.
     */
    @Override
    public synchronized void pauseAllTask(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            Set<String> keys = tasks.keySet();
            for (String key : keys) {
                AbsTask t = tasks.get(key);
                if (t != null) {
                    if (!t.isDownloadPause() && !t.isDownloadFinish()) {
                        t.pause();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void pauseDownload(String id) {
        Download download = findTask(id);
        if (download != null) {
            LOG.W("Download", "Queue pause::" + download);
            download.pause();
        }
    }

    /**
     * Gathers the flags under the lock but calls the listener after releasing it, so listener code
     * runs outside this lock. An unknown id reports all four flags false; the listener must be
     * non-null.
     */
    @Override
    public void processContains(String id, ProcessListener listener) {
        boolean contains = false;
        boolean isBusy = false;
        boolean isWorking = false;
        boolean isRunning = false;
        synchronized (this) {
            QueueItem item = findEntry(id);
            AbsTask task = null;
            QueueType type = null;
            if (item != null) {
                type = item.type;
                task = item.task;
                if (task != null) {
                    isWorking = task.isTaskWorking();
                    isRunning = task.isDownloadRuning();
                }
                // Busyness is judged for the queue the id was found in.
                isBusy = isBusy(type);
            }
            if (task != null) {
                contains = true;
            }
        }
        listener.onTaskProcess(contains, isWorking, isRunning, isBusy);
    }

    /**
     * Removes the id from the map named by the task's own queue type.
     */
    @Override
    public synchronized void remove(String id) {
        AbsTask task = findTask(id);
        if (task == null) {
            return;
        }
        Map<String, AbsTask> tasks = getTaskMap(task.getTaskQueueType());
        if (tasks != null) {
            tasks.remove(id);
            LOG.W("Download", "Queue remove::[" + tasks.keySet().size() + "] " + task);
        }
    }

    /**
     * Drops every entry of the type without cancelling or pausing the tasks.
     */
    @Override
    public synchronized void removeAllTask(QueueType queueType) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            tasks.clear();
        }
    }

    /**
     * A null or empty url keeps the task's current URL; save runs either way, and an unknown id
     * does nothing.
     */
    @Override
    public synchronized void saveDownload(String id, String url) {
        Download download = findTask(id);
        if (download != null) {
            if (url != null && !url.equals("")) {
                download.setURL(url);
            }
            download.save();
        }
    }

    @Override
    public synchronized void setMaxExecNum(QueueType queueType, int maxExec) {
        maxExecNums.put(queueType, maxExec);
    }

    /**
     * Unlike add, accepts a priority task from any queue type; the task must be non-null.
     */
    @Override
    public void setPriorityTask(AbsTask task) {
        if (taskSorter != null && task.isPriorityTask()) {
            taskSorter.setPriorityTask(new AbstractMap.SimpleEntry<>(task.getKey(), task));
        }
    }

    public void setTaskBusyHandler(BusyHandler busyHandler) {
        this.busyHandler = busyHandler;
    }

    public void setTaskSorter(PriorityTaskSorter taskSorter) {
        this.taskSorter = taskSorter;
    }

    @Override
    public synchronized void startDownload(String id) {
        startDownload(id, null);
    }

    /**
     * Starts at most one task, the first waiting one in insertion order, and only while fewer
     * tasks are running than the limit.
     */
    @Override
    public synchronized void startNextWaitingDownload(QueueType queueType) {
        int runCount = getRunTaskCount(queueType);
        int maxExecNum = getMaxExecNum(queueType);
        if (runCount >= maxExecNum) {
            return;
        }
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            Set<String> keys = tasks.keySet();
            for (String key : keys) {
                AbsTask t = tasks.get(key);
                if (t != null && t.isDownloadWaiting()) {
                    t.start();
                    LOG.E("Download", "Queue startNextWaitingDownload::" + t);
                    return;
                }
            }
        }
    }

    @Override
    public synchronized void waitingDownload(String id) {
        Download download = findTask(id);
        if (download != null) {
            LOG.W("Download", "Queue wait::" + download);
            download.waiting();
        }
    }

    /**
     * True as soon as any task of the type matches; the matcher must be non-null when the map
     * holds a task.
     */
    public synchronized boolean contains(QueueType queueType, TaskMatcher taskMatcher) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return false;
        }
        Set<Map.Entry<String, AbsTask>> entrySet = tasks.entrySet();
        for (Map.Entry<String, AbsTask> entry : entrySet) {
            AbsTask absTask = entry.getValue();
            if (absTask != null) {
                if (taskMatcher.isMatch(absTask)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized AbsTask get(QueueType queueType, String id) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return null;
        }
        return tasks.get(id);
    }

    /**
     * Removes the task only if it is waiting, and does not cancel it.
     */
    @Override
    public synchronized void clearWaiting(QueueType queueType, String id) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return;
        }
        AbsTask task = tasks.get(id);
        if (task != null) {
            if (task.isTaskWaiting()) {
                LOG.E("Download", "Queue clearWaiting::" + task);
                tasks.remove(id);
            }
        }
    }

    /**
     * Applies a non-null url before starting. The task is set waiting only when a busy handler
     * exists, it asks this type to wait, and the type is busy; otherwise it starts even past the
     * limit. Example: with no handler, limit 1 and one running task, a second task still starts.
     */
    public synchronized void startDownload(String id, String url) {
        QueueItem item = findEntry(id);
        if (item != null) {
            AbsTask task = item.task;
            if (task != null) {
                QueueType type = item.type;
                if (url != null) {
                    task.setURL(url);
                }
                boolean isBusy = busyHandler != null && busyHandler.isWaitForBusy(type) && isBusy(type);
                if (isBusy) {
                    LOG.W("Download", "Queue start->wait::" + task);
                    task.waiting();
                } else {
                    LOG.W("Download", "Queue start::" + task);
                    task.start();
                }
            }
        }
    }

    /**
     * Returns the task with the type of the map it was found in, searching normal, cache, pack,
     * then full, so an id present in several maps resolves to the first; a null id yields null.
     */
    private QueueItem findEntry(String id) {
        if (id == null) {
            return null;
        }
        if (normalTasks.containsKey(id)) {
            return new QueueItem(NORMAL_CHAP, normalTasks.get(id));
        } else if (cacheTasks.containsKey(id)) {
            return new QueueItem(CACHE_CHAP, cacheTasks.get(id));
        } else if (packTasks.containsKey(id)) {
            return new QueueItem(PACK_CHAP, packTasks.get(id));
        } else if (fullTasks.containsKey(id)) {
            return new QueueItem(FULL, fullTasks.get(id));
        } else {
            return null;
        }
    }

    private AbsTask findTask(String key) {
        if (normalTasks.containsKey(key)) {
            return normalTasks.get(key);
        } else if (cacheTasks.containsKey(key)) {
            return cacheTasks.get(key);
        } else if (packTasks.containsKey(key)) {
            return packTasks.get(key);
        } else if (fullTasks.containsKey(key)) {
            return fullTasks.get(key);
        } else {
            return null;
        }
    }

    /**
     * Offers only waiting tasks to the matcher and removes those it accepts without cancelling
     * them; iterator removal keeps the loop valid.
     */
    @Override
    public synchronized void clearWaiting(QueueType queueType, TaskMatcher taskMatcher) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks == null) {
            return;
        }
        Set<Map.Entry<String, AbsTask>> entrySet = tasks.entrySet();
        Iterator<Map.Entry<String, AbsTask>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AbsTask> entry = iterator.next();
            AbsTask absTask = entry.getValue();
            if (absTask != null) {
                if (!absTask.isTaskWaiting()) {
                    continue;
                }
                if (taskMatcher.isMatch(absTask)) {
                    LOG.E("Download", "Queue clearWaiting::" + absTask);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public synchronized boolean contains(QueueType queueType, String id) {
        Map<String, AbsTask> tasks = getTaskMap(queueType);
        if (tasks != null) {
            return tasks.containsKey(id);
        }
        return false;
    }

    /**
     * Pairs a found task with the queue type of its map, so callers can check busyness for that
     * type.
     */
    class QueueItem {
        QueueType type;
        AbsTask task;

        public QueueItem(QueueType queueType, AbsTask task) {
            this.type = queueType;
            this.task = task;
        }
    }
}
