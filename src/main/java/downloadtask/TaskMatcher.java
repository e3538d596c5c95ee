package downloadtask;

import com.torbedor.readFunc.download.task.AbsTask;

/**
 * Picks the queued tasks an operation applies to.
 */
public interface TaskMatcher {
    boolean isMatch(AbsTask task);
}
