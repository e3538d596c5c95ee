package downloadtask;

import com.torbedor.readFunc.download.task.AbsTask;

/**
 * Picks the queued download tasks an operation applies to, e.g. cancelling every task of a book.
 */
public interface TaskMatcher {
    boolean isMatch(AbsTask task);
}
