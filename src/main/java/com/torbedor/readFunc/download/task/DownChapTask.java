/*
 * Downloads a plain chapter file through the inherited download and queues it as NORMAL_CHAP,
 * reporting parsing (10) before the start. Finish and error go out under flag 1. When the node
 * asks for the head, prepareDownload first hands a head sub-task to the registry and then lets the
 * main download proceed. cancel and cancelSubTasks also write log entries.
 */
package com.torbedor.readFunc.download.task;

import app.book.service.DownloadBookService;
import app.book.service.DownloadConfig;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.sub.SubDownTask;
import com.torbedor.readFunc.download.task.sub.SubTaskRegistry;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import download.node.ChapNode;
import download.node.DownNode;

import app.device.FileUtils;

import util2.AppUtils;

public class DownChapTask extends com.torbedor.readFunc.download.task.AbsTask {
   private int bookId;
   private int chapIndex;
   private boolean needHeadDownload;
   private String headPathName;

   public DownChapTask(DownNode downNode) {
      super(downNode);
   }

   private void notifyError(Exception e) {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, 1);
      msg.setData(e);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyFinished() {
      DownNode node = this.downNode;
      node.finishedFlags |= 1;
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 1);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyParsing() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 10);
      this.notifyObserver(msg, this.downNode);
   }

   @Override
   public void cancel() {
      super.cancel();
      // The log entry carries a freshly made exception, so the log shows the call path that led to
      // the cancel.
      LOG.e("Download chap fail by cancel", new Exception("cancel download"));
   }

   @Override
   public QueueType getDefaultQueueType() {
      return QueueType.NORMAL_CHAP;
   }

   @Override
   protected void cancelSubTasks() {
      LOG.E("Download", "onMainTaskCancel");
      super.cancelSubTasks();
   }

   @Override
   public void initDownload() {
      ChapNode downChapter = this.downNode.getNodeChapter();
      this.bookId = downChapter.bookId;
      this.chapIndex = downChapter.chapIndex;
      this.headPathName = downChapter.headPathName;
      this.needHeadDownload = downChapter.isDownloadHead();
      String filePath = downChapter.filePath;
      super.init(downChapter.downloadUrl, filePath, 0, true);
      super.initDownload();
      // As in the EPUB variant, only a non-zero chapter id deletes an existing file at the target
      // path.
      if(this.downNode.getChapId() != 0) {
         FileUtils.delete(filePath);
      }

   }

   @Override
   protected boolean prepareDownload() {
      if(this.downNode.isDownloadHead()) {
         this.mEnabled = true;
         DownloadConfig config = (DownloadConfig)Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
         String url = AppUtils.appendURLParam(config.getEpubHeadDownloadUrl() + this.bookId);
         String filePath = this.downNode.getBookPathName();
         // The head sub-task is given to the registry but not added to subTasks. cancelSubTasks
         // therefore does not reach it.
         SubTaskRegistry.getInstance().startTask(new SubDownTask(2, this.downNode, this.bookId, filePath, url), this.subTaskListener);
      }

      // Returning false lets AbsTask.start go on with the inherited chapter download alongside the
      // head sub-task.
      return false;
   }

   @Override
   public void onError(Exception e) {
      this.notifyError(e);
   }

   @Override
   public void onFinish() {
      this.notifyFinished();
   }

   @Override
   public void save() {
      ((DownloadBookService)Router.getInstance().getProvider("/func/BookManagerProviderImpl")).saveChapBook(this.downNode);
   }

   @Override
   public void setURL(String url) {
      // The node keeps the URL as given, while the download itself uses the copy with app
      // parameters appended.
      this.downNode.downloadUrl = url;
      url = AppUtils.appendURLParam(url);
      super.setURL(url);
   }

   @Override
   public void start() {
      this.notifyParsing();
      super.start();
   }
}
