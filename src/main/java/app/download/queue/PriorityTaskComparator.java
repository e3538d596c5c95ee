/*
 * Sorts queued entries by chapter distance from the held priority task, putting chapters at or
 * after it first, nearest first.
 */
package app.download.queue;

import com.torbedor.readFunc.download.task.AbsTask;

import java.util.Map;

public class PriorityTaskComparator extends PriorityTaskHolder {

    @Override
    public int compare(Map.Entry<String, AbsTask> o1, Map.Entry<String, AbsTask> o2) {
        int base = getPriorityTask().getValue().getDownNode().getChapId();
        int w1 = o1.getValue().getDownNode().getChapId();
        if (o1.getValue().getDownNode().isCacheDownload()) {
            w1 -= 100000;
        }
        int w2 = o2.getValue().getDownNode().getChapId();
        if (o2.getValue().getDownNode().isCacheDownload()) {
            w2 -= 100000;
        }
        // Example with base 50: chapter 52 gives 2, chapter 48 gives 1000002, and a cache download
        // of chapter 52 gives 1099998, so they sort in that order.
        int b1 = base - w1;
        int b2 = base - w2;
        // 正排序差值大
        if (b1 > 0) {
            b1 += 1000000;
        }
        // 倒排差值大
        if (b2 > 0) {
            b2 += 1000000;
        }
        // 取正排序最靠近0值
        int abs1 = Math.abs(b1);
        int abs2 = Math.abs(b2);
        return abs1 - abs2;
    }
}
