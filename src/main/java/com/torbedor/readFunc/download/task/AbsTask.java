/*
 * Defines the shared base for download tasks. Each task wraps one DownNode and drives the
 * inherited single-file download. It can also run sub-downloads through the SubTaskRegistry and
 * report both kinds of outcome to one observer as TaskMsg values. Subclasses fill in initDownload
 * and prepareDownload. start asks prepareDownload first and runs the inherited download only when
 * it returns false. Sub-task results arrive through subTaskListener, which ORs finished bits into
 * the node's finishedFlags and drops the sub-task from subTasks.
 */
package com.torbedor.readFunc.download.task;

import com.torbedor.readBasics.download.Download;
import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.sub.SubDownTask;
import com.torbedor.readFunc.download.task.sub.SubDownTaskDrm;
import com.torbedor.readFunc.download.task.sub.SubTask;
import com.torbedor.readFunc.download.task.sub.SubTaskRegistry;
import com.torbedor.readFunc.msg.MsgObserver;

import download.node.DownNode;

import app.device.StringUtils;
import util2.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbsTask extends Download {
   protected MsgObserver<TaskMsg, DownNode> observer;
   protected DownNode downNode;
   /**
    * Holds the sub-tasks this task started and still tracks. Entries leave on success or failure,
    * and cancelSubTasks cancels every remaining entry.
    */
   protected LinkedList<SubTask> subTasks = new LinkedList();
   protected TaskStatus taskStatus;
   protected QueueType customQueueType;
   /**
    * The same callback is handed to every sub-task this class starts. A successful sub-task marked
    * to run before the main task triggers the inherited start directly, which skips this class's
    * prepareDownload step.
    */
   protected SubTask.TaskCallback subTaskListener = new SubTask.TaskCallback() {
      @Override
      public void onFailed(SubTask task, Exception e, Object extra) {
         AbsTask.this.onSubTaskFailed(task, e);
      }

      @Override
      public void onSuccess(SubTask task) {
         AbsTask.this.onSubTaskFinished(task);
         if(task.isRunBeforeMainTask()) {
            AbsTask.super.start();
         }

      }
   };
   /**
    * Runs when a sub-task hands off to its follow-ups, starting each of them as a new chain. A
    * null list means there is nothing to start.
    */
   protected SubTask.NextTaskListener nextTaskListener = new SubTask.NextTaskListener() {
      @Override
      public void onNextTask(SubTask task) {
         List nextSubDownTasks = task.getNextSubDownTasks();
         if(nextSubDownTasks != null) {
            Iterator iterator = nextSubDownTasks.iterator();

            while(iterator.hasNext()) {
               SubTask subTask = (SubTask)iterator.next();
               AbsTask.this.startSubTaskChain(subTask);
            }
         }

      }
   };

   /**
    * initDownload runs inside this constructor, before any subclass field initializers. Overrides
    * must therefore not rely on initialized subclass fields, and a field they assign that also has
    * an initializer is overwritten afterwards.
    */
   public AbsTask(DownNode downNode) {
      this.taskStatus = TaskStatus.INIT;
      this.downNode = downNode;
      this.initDownload();
   }

   public boolean canDownload() {
      return !StringUtils.isEmpty(this.downNode.downloadUrl);
   }

   protected void cancelSubTasks() {
      Iterator iterator = this.subTasks.iterator();

      while(iterator.hasNext()) {
         SubTask subTask = (SubTask)iterator.next();
         subTask.cancel();
      }

   }

   @Override
   public void cancel() {
      super.cancel();
      this.cancelSubTasks();
   }

   public synchronized void changeToDownStatus() {
      this.taskStatus = TaskStatus.DOWNLOAD;
   }

   public synchronized void changeToFeeStatus() {
      this.taskStatus = TaskStatus.FEE;
   }

   public abstract QueueType getDefaultQueueType();

   public DownNode getDownNode() {
      return this.downNode;
   }

   public String getKey() {
      return this.downNode.getKey();
   }

   public QueueType getTaskQueueType() {
      // A queue type set through setCustomQueueType wins. Otherwise the subclass default is used.
      return this.customQueueType != null?this.customQueueType:this.getDefaultQueueType();
   }

   @Override
   public void init(String url, String filePath, int fileLenth, boolean supportRange) {
      // Every URL passed to init gets the app's parameters appended before the base class stores
      // it.
      url = AppUtils.appendURLParam(url);
      super.init(url, filePath, fileLenth, supportRange);
   }

   protected void initDownload() {
      // The node and this task share one download-info object, so progress the base class records
      // is visible through the node. A status already saved on the node is restored into it.
      this.downNode.downloadInfo = this.mDownloadInfo;
      if(this.downNode.hasDownloadStatus()) {
         this.setDownloadStatus(this.downNode.downloadStatus);
      }

   }

   public boolean isDownloadFinish() {
      // The four status checks read the shared download info: 4 counts as finished, 2 as paused, 1
      // as running and 3 as waiting. Each check returns false while no info exists.
      return this.mDownloadInfo != null && this.mDownloadInfo.downloadStatus == 4;
   }

   public boolean isDownloadPause() {
      return this.mDownloadInfo != null && this.mDownloadInfo.downloadStatus == 2;
   }

   public boolean isDownloadRuning() {
      return this.mDownloadInfo != null && this.mDownloadInfo.downloadStatus == 1;
   }

   public boolean isDownloadWaiting() {
      return this.mDownloadInfo != null && this.mDownloadInfo.downloadStatus == 3;
   }

   public boolean isPriorityTask() {
      return this.downNode.isPriority();
   }

   public synchronized boolean isTaskWaiting() {
      return this.taskStatus == TaskStatus.INIT;
   }

   public synchronized boolean isTaskWorking() {
      return this.taskStatus == TaskStatus.FEE || this.taskStatus == TaskStatus.DOWNLOAD;
   }

   protected void onSubTaskFailed(SubTask task, Exception e) {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, task.getDownloadFlag());
      msg.setData(e);
      this.notifyObserver(msg, this.downNode);
      // The failed sub-task is dropped, so a later cancel no longer reaches it.
      this.subTasks.remove(task);
   }

   protected void onSubTaskFinished(SubTask task) {
      DownNode node = this.downNode;
      // finishedFlags is a bitmask. For example, a node with 1 set that finishes a sub-task with
      // flag 4 ends up holding 5.
      node.finishedFlags |= task.getDownloadFlag();
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, task.getDownloadFlag());
      this.notifyObserver(msg, this.downNode);
      this.subTasks.remove(task);
   }

   protected boolean prepareDownload() {
      // Returning false tells start to run the inherited download. Returning true means the
      // subclass has taken over the work.
      return false;
   }

   protected void notifyObserver(TaskMsg msg, DownNode downNode) {
      if(this.observer != null) {
         this.observer.update(msg, null, downNode);
      }

   }

   public void setCustomQueueType(QueueType customQueueType) {
      this.customQueueType = customQueueType;
   }

   public void setObserver(MsgObserver<TaskMsg, DownNode> observer) {
      this.observer = observer;
   }

   protected void startDrmTask(boolean isForceDown) {
      SubDownTaskDrm drmSubTask = new SubDownTaskDrm(4, this.downNode.bookId, this.downNode.getChapId(), isForceDown, false);
      if(SubTaskRegistry.getInstance().startTask(drmSubTask, this.subTaskListener)) {
         this.subTasks.add(drmSubTask);
         drmSubTask.start();
      }

   }

   protected void startSubTask(int downloadFlag, String filePath, String url) {
      SubDownTask subTask = new SubDownTask(downloadFlag, this.downNode, this.downNode.bookId, filePath, url);
      this.startSubTaskChain(subTask);
   }

   /**
    * The registry decides whether this sub-task actually starts. Only an accepted task is tracked
    * and started. The task's parallel sub-tasks are still walked recursively even when the
    * registry refuses the parent.
    */
   protected void startSubTaskChain(SubTask subTask) {
      if(SubTaskRegistry.getInstance().startTask(subTask, this.subTaskListener)) {
         this.subTasks.add(subTask);
         subTask.start();
      }

      List parallelList = subTask.getParallelSubDownTask();
      Iterator iterator = parallelList.iterator();

      while(iterator.hasNext()) {
         SubTask parallelTask = (SubTask)iterator.next();
         this.startSubTaskChain(parallelTask);
      }

   }

   @Override
   public void start() {
      // The status becomes DOWNLOAD on both paths, including when prepareDownload has taken over
      // with sub-tasks.
      if(!this.prepareDownload()) {
         HashMap<String, String> customHttpHeader = this.downNode.getHttpHeaders();
         super.setHttpRequestParams(this.downNode.isUseHttpPost(), customHttpHeader, this.downNode.getHttpParams());
         super.start();
      }

      this.changeToDownStatus();
   }

   @Override
   public String toString() {
      StringBuilder print = new StringBuilder();
      print.append("type:");
      print.append(this.getTaskQueueType().name());
      print.append(",bookId:");
      print.append(this.downNode.bookId);
      print.append(",chapId:");
      print.append(this.downNode.getChapId());
      print.append(",isCache:");
      print.append(this.downNode.isCacheDownload());
      return print.toString();
   }
}
