/*
 * Declares the download operations that DownloadFacade delegates to: observer registration for a
 * task key, cancel, pause, save and start, and status queries. It also covers queue tuning through
 * a maximum execution count per TaskType and a priority sorter over task entries.
 */
package download.bridge;

import androidx.lifecycle.LifecycleOwner;

import app.download.queue.TaskQueue;

import com.torbedor.readBasics.download.DOWNLOAD_INFO;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.TaskType;
import com.torbedor.readFunc.msg.MsgObserver;

import download.node.DownNode;

import java.util.Map;

/**
 * 下载 统一 服务
 */

public interface DownloadService {

	/**
	 * The returned DownNode is passed back unchanged to callers of
	 * DownloadFacade.addChapDownNodeListener.
	 */
	DownNode addDownNodeObserver(String task, MsgObserver observer, LifecycleOwner lo);

	void cancelChapDownload(int bookId);

	void cancelDownload(String bookId);

	void cancelPackDownload(int chapId);

	void changeStatus(String task);

	boolean containsDownload(String task);

	boolean containsPackDownload(int chapId);

	DOWNLOAD_INFO getDownloadInfo(String task);

	boolean hasPauseDownload(String task);

	boolean hasRunningDownload(String task);

	void pauseDownload(String bookId);

	void saveDownload(String task);

	void setMaxExecNum(TaskType type, int max);

	void setQueueSorter(TaskQueue.PriorityTaskSorter<Map.Entry<String, AbsTask>> sorter);

	void saveDownload(String task, String path);

	void startDownload(String task);

	void startDownload(String task, String request);
}
