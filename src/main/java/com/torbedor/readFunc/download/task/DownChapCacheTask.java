/*
 * Downloads one chapter's cache file through the inherited download and queues it as CACHE_CHAP.
 * Finish and error are reported under flag 1, and finish also sets bit 1 in the node's
 * finishedFlags.
 */
package com.torbedor.readFunc.download.task;

import com.torbedor.readFunc.download.queue.QueueType;

import download.node.ChapterCacheNode;
import download.node.DownNode;

import app.device.FileUtils;

import util2.AppUtils;

public class DownChapCacheTask extends AbsTask {
   private int bookId;
   private int chapIndex;

   public DownChapCacheTask(DownNode downNode) {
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

   @Override
   public QueueType getDefaultQueueType() {
      return QueueType.CACHE_CHAP;
   }

   @Override
   public void initDownload() {
      ChapterCacheNode downChapter = this.downNode.getNodeChapterCache();
      this.bookId = downChapter.bookId;
      this.chapIndex = downChapter.chapIndex;
      String filePath = downChapter.filePath;
      super.init(downChapter.downloadUrl, filePath, 0, true);
      super.initDownload();
      // Any existing file at the target path is removed during construction, so each cache
      // download starts from an empty file.
      FileUtils.delete(filePath);
   }

   @Override
   protected void onError(Exception e) {
      // The base handling runs before the observer hears about the error or finish.
      super.onError(e);
      this.notifyError(e);
   }

   @Override
   protected void onFinish() {
      super.onFinish();
      this.notifyFinished();
   }

   @Override
   public void setURL(String url) {
      // URLs set later get the same app parameters that init appends.
      url = AppUtils.appendURLParam(url);
      super.setURL(url);
   }
}
