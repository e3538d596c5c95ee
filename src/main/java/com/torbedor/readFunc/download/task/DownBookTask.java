/*
 * Downloads a whole book as one file through the inherited download, turning each lifecycle step
 * into a DOWN_STATUS_UPDATE message with its own code. Finish, error and cancel are all sent with
 * flag 8. When the book node asks for it, a full-book DRM token is requested once, on the first
 * start. Its outcome is reported under flag 4, as a finish on success or on an existing token and
 * as an error on failure.
 */
package com.torbedor.readFunc.download.task;

import app.book.service.ChapTokenService;
import app.book.service.DownloadBookService;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.router.api.Router;

import download.node.BookNode;
import download.node.DownNode;

import java.util.HashMap;

public class DownBookTask extends com.torbedor.readFunc.download.task.AbsTask {
   private int bookId;
   private boolean needDrmToken;
   /**
    * Both onExist and onSuccess mark flag 4 finished. Only onSuccess stores a new token on the
    * node first.
    */
   private ChapTokenService.TokenListener tokenCallback = new ChapTokenService.TokenListener() {
      @Override
      public void onExist() {
         DownBookTask.this.notifyTokenFinished();
      }

      @Override
      public void onFail(Object extra) {
         DownBookTask.this.notifyTokenFailed();
      }

      @Override
      public void onSuccess(String token) {
         DownBookTask.this.applyDrmToken(token);
         DownBookTask.this.notifyTokenFinished();
      }
   };

   public DownBookTask(DownNode downNode) {
      super(downNode);
   }

   private void notifyPreparing() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 10);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyWaiting() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 2);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyResuming() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 5);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyTokenFailed() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, 4);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyTokenFinished() {
      DownNode node = this.downNode;
      node.finishedFlags |= 4;
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 4);
      this.notifyObserver(msg, this.downNode);
   }

   private void requestDrmToken() {
      ((ChapTokenService)Router.getInstance().getProvider("/reader/DrmServiceProviderImpl")).getFullBookToken(this.bookId, false, this.tokenCallback);
   }

   private void applyDrmToken(String token) {
      this.downNode.setDRMTokenData(token);
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 6);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyCancelled() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_CANCEL, 8);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyError(Exception e) {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, 8);
      msg.setData(e);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyFinished() {
      DownNode node = this.downNode;
      node.finishedFlags |= 8;
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 8);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyPaused() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 1);
      this.notifyObserver(msg, this.downNode);
   }

   private void notifyStarted() {
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 4);
      this.notifyObserver(msg, this.downNode);
   }

   @Override
   public void cancel() {
      super.cancel();
      this.notifyCancelled();
   }

   @Override
   protected void onStart() {
      this.notifyResuming();
   }

   @Override
   protected void onProgressUpdate() {
      this.notifyStarted();
   }

   @Override
   public QueueType getDefaultQueueType() {
      return QueueType.FULL;
   }

   /**
    * Runs from the AbsTask constructor. The book id and token need are read here, and init is
    * called before super.initDownload so the shared download info is set up from the book node
    * before being attached to the node.
    */
   @Override
   public void initDownload() {
      BookNode downBook = this.downNode.getNodeBook();
      this.bookId = downBook.bookId;
      this.needDrmToken = downBook.isDownloadToken();
      HashMap<String, Object> params = downBook.params;
      super.init(downBook.downloadUrl, downBook.filePath, downBook.chapIndex, true);
      super.initDownload();
      this.setParamsMap(params);
   }

   @Override
   protected void onError(Exception e) {
      // pause also sends the paused update, so an error reaches the observer as a paused message
      // followed by a DOWN_ERR with flag 8.
      this.pause();
      this.notifyError(e);
   }

   @Override
   public void onFinish() {
      this.notifyFinished();
   }

   @Override
   public void pause() {
      super.pause();
      this.notifyPaused();
   }

   @Override
   public void save() {
      ((DownloadBookService)Router.getInstance().getProvider("/func/BookManagerProviderImpl")).saveBook(this.downNode);
   }

   /**
    * Order of messages: preparing (10), then whatever the download start emits, then started (4).
    * The token flag is cleared before the request, so a later restart does not ask for the token
    * again.
    */
   @Override
   public void start() {
      this.notifyPreparing();
      super.start();
      this.onProgressUpdate();
      if(this.needDrmToken) {
         this.needDrmToken = false;
         this.requestDrmToken();
      }

   }

   @Override
   public void waiting() {
      super.waiting();
      this.notifyWaiting();
   }
}
