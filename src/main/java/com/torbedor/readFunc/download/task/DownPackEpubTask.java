/*
 * Downloads a batch of EPUB chapters as chains of sub-tasks and never runs the inherited
 * single-file download. prepareDownload builds an optional head sub-task, and enqueueChapters
 * turns each chapter missing from disk into a content sub-task plus a DRM sub-task, grouped and
 * chained after the head. onSubTaskFinished collects the content and DRM bits per chapter in
 * chapFlags. Each chapter is reported once both bits are set, and the pack is reported finished
 * once no chapter remains pending. startChapId and endChapId record the lowest and highest chapter
 * indices already complete, either found on disk or finished here.
 */
package com.torbedor.readFunc.download.task;

import app.book.service.DownloadConfig;

import info.EpubBatchInfo;

import com.torbedor.readFunc.download.task.sub.AbsSubDownTask;
import com.torbedor.readFunc.download.task.sub.SubDownTask;
import com.torbedor.readFunc.download.task.sub.SubDownTaskDrm;
import com.torbedor.readFunc.download.task.sub.SubTask;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import app.download2.PackageDownloader;

import download.node.DownNode;
import download.node.EpubPackageNode;

import java.util.HashMap;
import java.util.Iterator;

import app.device.FileUtils;

import app.path.AppPathUtil;

public class DownPackEpubTask extends DownPackTask {
   private EpubBatchInfo downloadList;
   private HashMap<Integer, Integer> chapFlags;
   private int queuedCount;
   /**
    * 5 is 1 | 4, meaning a chapter counts as done only after both its content and its DRM sub-task
    * succeed.
    */
   private int requiredFlags;

   public DownPackEpubTask(DownNode downNode) {
      super(downNode);
      this.queuedCount = 0;
      this.requiredFlags = 5;
      this.chapFlags = new HashMap();
      this.downloadList = ((EpubPackageNode)downNode).getDownloadList();
   }

   private void notifyPackError() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, 16);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyPackFinished() {
      DownNode node = this.downNode;
      node.finishedFlags |= 16;
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 16);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyChapterFinished(int chapIndex) {
      DownNode node = this.downNode;
      node.finishedFlags |= 1;
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 1);
      msg.setData(Integer.valueOf(chapIndex));
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyPackStatus() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 7);
      this.notifyObserver(msg, this.downNode);
   }

   private void enqueueChapters(SubTask firstTask) {
      this.chapFlags.clear();
      // Chapters are grouped combineNum at a time, and any value of 0 or below means one chapter
      // per group.
      int combineNum = PackageDownloader.packageMode;
      if(combineNum <= 0) {
         combineNum = 1;
      }

      int num = 0;
      SubTask startTask = firstTask;
      SubTask prevMainTask = firstTask;
      AbsSubDownTask currentMainTask = null;
      Iterator<EpubBatchInfo.ChapDownItem> iterator = this.downloadList.getChapDownList().iterator();

      while(iterator.hasNext()) {
         EpubBatchInfo.ChapDownItem item = iterator.next();
         // Item ids start at 1 and are turned into zero-based chapter indices.
         int chapIndex = item.chapId - 1;
         String filePath = AppPathUtil.getSerializedEpubChapPathName(this.bookId, chapIndex);
         if(!FileUtils.isExist(filePath)) {
            SubDownTask chapSubDownTask = new SubDownTask(1, this.downNode, this.bookId, filePath, item.downloadUrl);
            SubDownTaskDrm drmSubTask = new SubDownTaskDrm(4, this.bookId, chapIndex, false, false);
            chapSubDownTask.setChapIndex(chapIndex);
            // every combineNum chapters open a new main task, chained after the previous one
            if(num % combineNum == 0) {
               chapSubDownTask.setSubMainTask(true);
               chapSubDownTask.addParallelSubDownTask(drmSubTask);
               if(prevMainTask != null) {
                  prevMainTask.addNextSubDownTask(chapSubDownTask, this.nextTaskListener);
               }

               prevMainTask = chapSubDownTask;
               currentMainTask = chapSubDownTask;
            } else {
               currentMainTask.addParallelSubDownTask(chapSubDownTask);
               currentMainTask.addParallelSubDownTask(drmSubTask);
            }

            ++this.queuedCount;
            this.chapFlags.put(chapIndex, Integer.valueOf(0));
            ++num;
            // Without a head task, startTask stays null until the first missing chapter, so that
            // chapter's main task starts the chain.
            if(startTask == null) {
               startTask = currentMainTask;
            }
         } else {
            this.trackChapterRange(chapIndex);
            LOG.E("Download", "SubTask:" + chapIndex + ",file exist");
         }
      }

      // queuedCount is reset only in the constructor. If nothing was queued and there is no head
      // task, the pack is reported finished right away.
      if(this.queuedCount >= 1 || startTask != null) {
         this.startSubTaskChain(startTask);
      } else {
         this.packDownEnd = this.downloadList.isEnd();
         this.notifyPackFinished();
      }

   }

   private synchronized void trackChapterRange(int chapIndex) {
      // -1 means no range recorded yet, so the first index sets both ends before the min/max
      // update.
      if(this.startChapId == -1) {
         this.endChapId = chapIndex;
         this.startChapId = chapIndex;
      }

      this.endChapId = chapIndex > this.endChapId?chapIndex:this.endChapId;
      this.startChapId = chapIndex >= this.startChapId?this.startChapId:chapIndex;
   }

   @Override
   protected void onSubTaskFinished(SubTask subTask) {
      int flag = subTask.getDownloadFlag();
      boolean isPackFinished = false;
      boolean allFinished = false;
      // Only content and DRM results count toward a chapter. A finished head (2) sends a status
      // update, and ends the pack when every listed chapter was on disk already.
      if(flag != 1 && flag != 4) {
         if(flag == 2) {
            this.notifyPackStatus();
            if(this.queuedCount == 0 && this.downloadList != null && !this.downloadList.isDownloadListEmpty()) {
               this.packDownEnd = this.downloadList.isEnd();
               this.notifyPackFinished();
            }
         }
      } else {
         int chapIndex = subTask.getChapIndex();
         if(chapIndex >= 0) {
            // The OR, the completeness check and the removal happen under one lock. Only the
            // callback that removes the last pending chapter then sees the map empty and reports
            // the pack finished.
            synchronized(this) {
               Integer val = this.chapFlags.get(Integer.valueOf(chapIndex));
               if(val != null) {
                  val = Integer.valueOf(val.intValue() | flag);
                  this.chapFlags.put(Integer.valueOf(chapIndex), val);
                  // Example: chapter 5 content finishes and its value becomes 1, which is not
                  // complete. Its DRM task then finishes and the value becomes 5, and 5 & 5 == 5,
                  // so chapter 5 is reported. A chapter missing from the map, or one already
                  // removed, is ignored.
                  if((val.intValue() & this.requiredFlags) == this.requiredFlags) {
                     isPackFinished = true;
                     this.chapFlags.remove(Integer.valueOf(chapIndex));
                     allFinished = this.chapFlags.isEmpty();
                  }
               }
            }

            if(isPackFinished) {
               this.trackChapterRange(chapIndex);
               this.notifyChapterFinished(chapIndex);
               if(allFinished) {
                  this.packDownEnd = this.downloadList.isEnd();
                  this.notifyPackFinished();
               }
            }
         }
      }

   }

   @Override
   protected boolean prepareDownload() {
      SubTask firstTask = null;
      if(this.downNode.isDownloadHead()) {
         DownloadConfig env = (DownloadConfig)Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
         String url = env.getEpubHeadDownloadUrl() + this.bookId;
         String filePath = this.downNode.getBookPathName();
         firstTask = new SubDownTask(2, this.downNode, this.bookId, filePath, url);
      }

      // An empty or missing list still runs the head task alone if there is one. With neither, a
      // pack error with flag 16 is sent.
      if(this.downloadList != null && !this.downloadList.isDownloadListEmpty()) {
         this.enqueueChapters(firstTask);
      } else if(firstTask != null) {
         this.startSubTaskChain(firstTask);
      } else {
         this.notifyPackError();
      }

      // The false return is never checked by this class's start, which skips the inherited
      // download entirely.
      return false;
   }

   @Override
   public void start() {
      // Unlike AbsTask.start, this neither starts the inherited download nor switches the task
      // status to DOWNLOAD.
      this.prepareDownload();
   }
}
