/*
 * Stores one priority entry for PriorityTaskSorter implementations; it starts null, each set
 * replaces the previous one, and compare is left to subclasses.
 */
package app.download.queue;

import com.torbedor.readFunc.download.task.AbsTask;

import java.util.Map;

public abstract class PriorityTaskHolder implements TaskQueue.PriorityTaskSorter<Map.Entry<String, AbsTask>> {

    private Map.Entry<String, AbsTask> priorityTask;

    @Override
    public Map.Entry<String, AbsTask> getPriorityTask() {
        return priorityTask;
    }

    @Override
    public void setPriorityTask(Map.Entry<String, AbsTask> priority) {
        this.priorityTask = priority;
    }
}
