/*
 * Gives callers one static entry point for downloads. Queries and controls such as pause, cancel,
 * save and status checks pass straight to a shared DownloadService. Listener registration wraps a
 * caller's callback in a MsgObserver that maps each TaskResult type (SUCCESS, FAIL, STATUS_UPDATE)
 * to callback calls, and attaches it to the dispatcher for a task type. start routes a DownNode
 * either to a DRM or epub-resource sub-task, whose outcome is posted back to the node as a
 * TaskResult, or to the dispatcher matching its download type. The setter methods write static
 * tuning fields on the dispatchers.
 */
package download.bridge;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.download.callback.DownloadCallback;
import app.download.callback.DownloadListener2;
import app.download.callback.TaskDownloadCallback;
import app.download.queue.TaskQueue;
import app.download2.BaseDownloadDispatcher;
import app.download2.BookDownloadDispatcher;
import app.download2.ChapDownloadDispatcher;
import app.download2.PackageDownloader;
import app.path.AppPathUtil;
import app.book.service.DownloadConfig;
import util2.AppUtils;

import com.torbedor.readBasics.download.DOWNLOAD_INFO;
import com.torbedor.readFunc.download.node.DownType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.readFunc.download.task.TaskType;
import com.torbedor.readFunc.download.task.sub.SubDownTask;
import com.torbedor.readFunc.download.task.sub.SubDownTaskDrm;
import com.torbedor.readFunc.download.task.sub.SubTask;
import com.torbedor.readFunc.download.task.sub.SubTaskRegistry;
import com.torbedor.readFunc.msg.MsgObserver;
import com.torbedor.router.api.Router;

import download.node.DownNode;
import download.node.DrmFileNode;
import download.node.PackageNode;
import download.node.ShellNode;

import java.util.Map;

/**
 * 【门面】 使用门面模式 对下载业务进行封装
 */
public class DownloadFacade {
	/**
	 * This single static instance receives every call that this class delegates without change.
	 */
	private static DownloadService service = new DownloadServiceImpl();

	/**
	 * Returns null and registers nothing when the listener is null; otherwise it returns whatever
	 * node the service gives back for this task key.
	 */
	public static DownNode addChapDownNodeListener(@Nullable LifecycleOwner owner, String task, final DownloadListener2 downloadListener) {
		if (downloadListener == null)
			return null;
		MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {
			@Override
			public void update(TaskResult result, String bookId, DownNode data) {
				switch (result.type) {
				case SUCCESS:
					downloadListener.onFinish(data);
					break;
				case FAIL:
					downloadListener.onError(result.reason, data);
					break;
				case STATUS_UPDATE:
					// Among status updates, only status 10 reaches the listener, as onStart; every
					// other status value is dropped.
					if (result.status == 10) {
						downloadListener.onStart(data);
					}
					break;
				}
			}
		};
		return service.addDownNodeObserver(task, observer, owner);
	}

	public static void setPackDownParallelNum(int num) {
		// Values outside 1 to 10 are ignored and leave packageMode unchanged; for example, 0 or 11
		// do nothing, while 4 stores 4.
		if (num <= 0 || num > 10)
			return;
		PackageDownloader.packageMode = num;
	}
	
	/**
	 * 添加下载监听
	 * @param lo 感知生命周期
	 * @param callback 回调
	 */
	public static void addBookDownListener(@Nullable LifecycleOwner lo, final DownloadCallback callback,
										   boolean keepExisted) {
		if (callback == null)
			return;
		// Unlike the chapter listeners, this observer passes every status value through to
		// onStatusUpdate. keepExisted is handed to the full-book dispatcher as is.
		getManagerByTask(TaskType.FULL_DOWN).addObserver(lo, new MsgObserver<TaskResult, DownNode>() {
			@Override
			public void update(TaskResult result, String task, DownNode data) {
				switch (result.type) {
				case SUCCESS:
					callback.onFinish(data);
					break;
				case FAIL:
					callback.onError(result.reason, data);
					break;
				case STATUS_UPDATE:
					callback.onStatusUpdate(result.status, data);
					break;
				}
			}
		},keepExisted);
	}

	public static void addChapDownListener(@Nullable LifecycleOwner owner, final DownloadListener2 downloadListener,
										   boolean keepExisted) {
		if (downloadListener == null)
			return;
		MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {
			@Override
			public void update(TaskResult result, String task, DownNode data) {
				switch (result.type) {
				case SUCCESS:
					downloadListener.onFinish(data);
					break;
				case FAIL:
					downloadListener.onError(result.reason, data);
					break;
				case STATUS_UPDATE:
					if (result.status == 10) {
						downloadListener.onStart(data);
					}
					break;
				}
			}
		};
		getManagerByTask(TaskType.CHAP_DOWN).addObserver(owner, observer,keepExisted);
	}

	public static void addPackDownListener(@Nullable LifecycleOwner owner, final TaskDownloadCallback callback,
			boolean keepExisted) {
		if (callback == null)
			return;
		MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {
			@Override
			public void update(TaskResult result, String task, DownNode data) {
				switch (result.type) {
				case SUCCESS:
					// Nodes from the package dispatcher are cast to PackageNode, so this observer
					// expects every node it receives to be one.
					callback.onFinish((PackageNode) data);
					break;
				case FAIL:
					callback.onError(result.reason, (PackageNode) data);
					break;
				case STATUS_UPDATE:
					PackageNode packageNode = (PackageNode) data;
					// Status 10 maps to onStart and status 7 to onHeadFinish; any other status
					// becomes a progress update carrying the start, end and current chapter IDs.
					if (result.status == 10) {
						callback.onStart(packageNode);
					} else if (result.status == 7) {
						callback.onHeadFinish(data);
					} else {
						// The percentage is getDownPercent scaled by 100, so a value of 0.25 is
						// reported as 25.0.
						callback.updata(packageNode, packageNode.getStartChapID(), packageNode.getEndChapID(),
								packageNode.getCurtChapID(), packageNode.getDownPercent() * 100.0F);
					}
					break;
				}
			}
		};
		getManagerByTask(TaskType.PACK_DOWN).addObserver(owner, observer, keepExisted);
	}

	/**
	 * Stores the exception's stack trace text as the reason's detail; a null exception leaves the
	 * detail as it was.
	 */
	private static void attachStackTrace(TaskFailReason why, Exception exception) {
		if (exception != null) {
			why.setDetail(AppUtils.getStackTraceString(exception));
		}
	}

	public static void cancelChapDownload(int bookId) {
		service.cancelChapDownload(bookId);
	}

	public static void cancelDownload(String bookId) {
		service.cancelDownload(bookId);
	}

	public static void cancelPackDownload(int chapId) {
		service.cancelPackDownload(chapId);
	}

	public static void changeTaskStatus(String task) {
		service.changeStatus(task);
	}

	public static boolean containsDownload(String task) {
		return service.containsDownload(task);
	}

	public static boolean containsPackDownload(int chapId) {
		return service.containsPackDownload(chapId);
	}

	/**
	 * Chapter and chapter-cache types share ChapDownloadDispatcher; a null or unlisted type yields
	 * null.
	 */
	private static BaseDownloadDispatcher getManagerByTask(TaskType type) {
		if (type == null)
			return null;
		BaseDownloadDispatcher manager = null;
		switch (type) {
		case CHAP_DOWN:
			manager = ChapDownloadDispatcher.getInstance();
			break;

		case PACK_DOWN:
			manager = PackageDownloader.getInstance();
			break;

		case FULL_DOWN:
			manager = BookDownloadDispatcher.getInstance();
			break;
			
		case CHAP_CACHE_DOWN :
			manager = ChapDownloadDispatcher.getInstance();
			break;
			
		default:
			break;
		}
		return manager;
	}


	public static DOWNLOAD_INFO getBookDownloadInfo(String task) {
		return service.getDownloadInfo(task);
	}

	public static boolean hasPauseDownload(String task) {
		return service.hasPauseDownload(task);
	}

	public static boolean hasRunningDownload(String task) {
		return service.hasRunningDownload(task);
	}

	public static void pauseDownload(String bookId) {
		service.pauseDownload(bookId);
	}

	public static void saveDownload(String bookId) {
		service.saveDownload(bookId);
	}

	public static void setMaxExecNum(TaskType type, int max) {
		service.setMaxExecNum(type, max);
	}

	public static void setQueueSorter(TaskQueue.PriorityTaskSorter<Map.Entry<String, AbsTask>> sorter) {
		service.setQueueSorter(sorter);
	}

	/**
	 * Builds a DRM sub-task from the node's book, chapter and encrypted fields and registers it
	 * with SubTaskRegistry. The task is started only when the registry accepts it, and the outcome
	 * is posted to the node as a SUCCESS or FAIL TaskResult.
	 */
	private static void startDrmTask(final DrmFileNode node) {
		final SubDownTaskDrm task = new SubDownTaskDrm(4, node.bookId, node.chapterId,
				node.encrypted, true);
		if (node.isShowProgressDialog()) {
			task.enableProgressDialog(true, node.getProgressDialogMsg());
		}
		boolean accepted  = SubTaskRegistry.getInstance().startTask(task, new SubTask.TaskCallback() {
			
			@Override
			public void onSuccess(SubTask subTask) {
				TaskResult result = new TaskResult(TaskResult.Type.SUCCESS);
				node.postMessage(result, "");
			}
			
			@Override
			public void onFailed(SubTask subTask, Exception e, Object extData) {
					// A failure carries DOWN_DRM_ERR, the callback's extra data and, when an
					// exception is given, its stack trace.
					TaskFailReason reason = TaskFailReason.DOWN_DRM_ERR;
					reason.setExtData(extData);
					attachStackTrace(reason, e);
					TaskResult result = new TaskResult(TaskResult.Type.FAIL, reason);
					node.postMessage(result, "");

			}
		});
		if(accepted) {
			task.start();
		}
	}

	private static void startEpubResTask(final ShellNode node) {
		int bookId = node.bookId;
		// The router supplies the download configuration. The URL is its epub resource base with
		// the book ID appended as text, so book 123 yields the base followed by 123.
		DownloadConfig provider = (DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
		String path = AppPathUtil.getSerializedEpubResPathName(bookId, 0);
		// 拼接 epub 资源下载 url
		String url = provider.getEpubResDownloadUrl() + bookId;

		final SubDownTask task = new SubDownTask(128, node, bookId, path, url);
		boolean accepted  = SubTaskRegistry.getInstance().startTask(task, new SubTask.TaskCallback() {
			
			@Override
			public void onSuccess(SubTask subTask) {
				TaskResult result = new TaskResult(TaskResult.Type.SUCCESS);
				node.postMessage(result, "");

			}
			
			@Override
			public void onFailed(SubTask subTask, Exception e, Object extData) {
				TaskFailReason reason = TaskFailReason.DOWN_PUB_RES_ERR;
				attachStackTrace(reason, e);
				TaskResult result = new TaskResult(TaskResult.Type.FAIL, reason);
				node.postMessage(result, "");
			}
		});

		if(accepted) {
			task.start();
		}
	}

	public static void saveDownload(String task, String path) {
		service.saveDownload(task, path);
	}

	/**
	 * Maps file, package and chapter download types, including cache, onto the three dispatchers;
	 * any other type returns null, and start then does nothing for that node.
	 */
	private static BaseDownloadDispatcher getManagerByType(DownType type) {
		switch (type){
			case DOWNLOAD_TYPE_EBK3_FILE:
			case DOWNLOAD_TYPE_EPUB_FILE:
				return BookDownloadDispatcher.getInstance();
			case DOWNLOAD_TYPE_EBK3_PACKAGE:
			case DOWNLOAD_TYPE_EPUB_PACKAGE:
				return PackageDownloader.getInstance();
			case DOWNLOAD_TYPE_EBK3_CHAP:
			case DOWNLOAD_TYPE_EPUB_CHAP:
			case DOWNLOAD_TYPE_EBK3_CHAP_CACHE:
			case DOWNLOAD_TYPE_EPUB_CHAP_CACHE:
				return ChapDownloadDispatcher.getInstance();
		}
		return null;
	}

	public static void startDownload(String task) {
		service.startDownload(task);
	}

	/**
	 * The DRM check runs before the taskType check, so a DRM file node always goes to
	 * startDrmTask. Nodes with taskType 128 go to startEpubResTask, and all others go to the
	 * dispatcher chosen by downType.
	 */
	public static void start(DownNode node) {
		Log.i("Download", "start download: " + node.toString() + ",From:" + Thread.currentThread().getStackTrace()[3].getClassName());
		if (DownType.DOWNLOAD_TYPE_DRM_FILE == node.downType){
			startDrmTask((DrmFileNode) node);
		} else if (128 == node.taskType) {
			startEpubResTask((ShellNode) node);
		}else {
		BaseDownloadDispatcher manager = getManagerByType(node.downType);
		if (manager != null)
			manager.start(node);
		}
	}

	public static void startDownload(String task, String request) {
		service.startDownload(task, request);
	}

	public static void setAutoCacheMaxNum(int num) {
		// Writes num straight to ChapDownloadDispatcher.prefetchCount, without the range check
		// applied in setPackDownParallelNum.
		ChapDownloadDispatcher.prefetchCount = num;
	}

	public static void setAutoFeeMaxNum(int num) {
		ChapDownloadDispatcher.minThreads = num;
	}
}
