/*
 * Downloads an EPUB chapter entirely through sub-tasks rather than the inherited download.
 * Construction creates the book's directories. prepareDownload then starts the head and public
 * resources if needed, or both together as one pre-resource archive, plus an optional forced DRM
 * task and the chapter content itself. It returns true, so AbsTask.start never runs the main
 * download for this class.
 */
package com.torbedor.readFunc.download.task;

import app.book.service.DownloadConfig;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.router.api.Router;

import download.node.ChapNode;
import download.node.DownNode;
import download.node.EpubChapterNode;

import java.util.HashMap;

import app.device.FileUtils;
import app.device.StringUtils;

import app.path.AppPathUtil;

public class DownChapEpubTask extends DownChapTask {
   public DownChapEpubTask(DownNode downNode) {
      super(downNode);
      FileUtils.createDir(AppPathUtil.getSerializedEpubBookDir(downNode.bookId));
      FileUtils.createDir(AppPathUtil.getSerializedEpubBookResDir(downNode.bookId));
   }

   /**
    * Returns the node's "downPreResUrl" parameter. A missing params map, a missing key or a value
    * that cannot be cast to String all yield null.
    */
   private String getPreResUrl() {
      String preResUrl = null;
      HashMap params = this.downNode.params;
      if(params == null) {
         return null;
      } else {
         try {
            preResUrl = (String)params.get("downPreResUrl");
         } catch (Exception e) {
         }

         return preResUrl;
      }
   }

   @Override
   public QueueType getDefaultQueueType() {
      return QueueType.NORMAL_CHAP;
   }

   @Override
   protected void cancelSubTasks() {
      super.cancelSubTasks();
   }

   @Override
   public void initDownload() {
      ChapNode downChapter = this.downNode.getNodeChapter();
      String filePath = downChapter.filePath;
      super.init(downChapter.downloadUrl, filePath, 0, true);
      super.initDownload();
      // A chapter id of 0 leaves an existing file in place. Any other id deletes it first.
      if(this.downNode.getChapId() != 0) {
         FileUtils.delete(filePath);
      }

   }

   @Override
   protected boolean prepareDownload() {
      // The cast requires the node given to this task to be an EpubChapterNode.
      EpubChapterNode downNode = (EpubChapterNode)this.downNode;
      int bookId = downNode.bookId;
      boolean needDownloadHead = downNode.isNeedDownloadHead(downNode.getBookPathName());
      boolean needDownloadPubRes = downNode.isNeedDownloadPubRes();
      DownloadConfig config = (DownloadConfig)Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
      // When pre-resources are requested and both head and public resources are missing, one
      // sub-task with flag 130 (128 | 2) fetches them together. The URL comes from the node's
      // parameters, or falls back to the configured zip URL plus the book id.
      if(downNode.isDownloadPreRes() && needDownloadPubRes && needDownloadHead) {
         String destPath = AppPathUtil.getSerializedEpubPreResPathName(bookId);
         String preResUrl = this.getPreResUrl();
         if(!StringUtils.isNotEmpty(preResUrl)) {
            preResUrl = config.getEpubZipDownloadUrl() + bookId;
         }

         this.startSubTask(130, destPath, preResUrl);
      } else {
         if(downNode.isDownloadHead()) {
            if(needDownloadHead) {
               this.startSubTask(2, downNode.headPathName, config.getEpubHeadDownloadUrl() + bookId);
            } else {
               // A head already on disk is still reported as finished (flag 2), so observers get
               // the same messages either way.
               DownNode node = this.downNode;
               node.finishedFlags |= 2;
               TaskMsg headMsg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 2);
               this.notifyObserver(headMsg, this.downNode);
            }
         }

         if(downNode.isDownloadPubRes()) {
            if(needDownloadPubRes) {
               this.startSubTask(128, AppPathUtil.getSerializedEpubResPathName(bookId, 0), config.getEpubResDownloadUrl() + bookId);
            } else {
               // Public resources already present are likewise marked and reported finished under
               // flag 128.
               DownNode node = this.downNode;
               node.finishedFlags |= 128;
               TaskMsg resMsg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 128);
               this.notifyObserver(resMsg, this.downNode);
            }
         }
      }

      if(downNode.isDownloadToken()) {
         this.startDrmTask(true);
      }

      // The content sub-task always starts last, after any head, resource or DRM sub-tasks have
      // been handed to the registry.
      this.startSubTask(1, downNode.filePath, downNode.downloadUrl);
      return true;
   }
}
