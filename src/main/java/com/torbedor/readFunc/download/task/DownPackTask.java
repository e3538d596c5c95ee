/*
 * Fetches one chapter package and unpacks it when the transfer finishes. Only after a successful
 * unpack does it record the chapter range, set bit 16 in the node's finished flags and report
 * DOWN_FINISH with code 16. A failed unpack goes through onError, which reports DOWN_ERR with code
 * 16 and carries the exception as its data.
 */
package com.torbedor.readFunc.download.task;

import com.torbedor.readFunc.download.queue.QueueType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.device.FileUtils;
import download.node.DownNode;
import download.node.PackageNode;

/**
 * Downloads a package of chapters in the PACK_CHAP queue and reports under bit 16. This base form
 * fetches one zip of chapter files (EBK3) and unpacks it into the chapter directory; the EPUB
 * form (DownPackEpubTask) fetches chapter files one by one. startChapId/endChapId hold the range
 * done, -1 while none is.
 */
public class DownPackTask extends AbsTask {
   protected int bookId;
   protected int startChapId = -1;
   protected int endChapId = -1;
   protected boolean packDownEnd;
   private String packPath;
   private String chapDir;

   /**
    * Leaves packPath and chapDir null, and unpack returns false for those unless a subclass
    * replaces onFinish.
    */
   public DownPackTask(DownNode downNode) {
      super(downNode);
      this.bookId = downNode.bookId;
   }

   public DownPackTask(PackageNode node, String packUrl, String packPath, String chapDir) {
      super(node);
      this.bookId = node.bookId;
      this.packPath = packPath;
      this.chapDir = chapDir;
      super.init(packUrl, packPath, 0, false, false);
      super.initDownload();
   }

   @Override
   public QueueType getDefaultQueueType() {
      return QueueType.PACK_CHAP;
   }

   public boolean isPackDownEnd() {
      return packDownEnd;
   }

   public int getStartChapId() {
      return startChapId;
   }

   public int getEndChapId() {
      return endChapId;
   }

   @Override
   protected void onFinish() {
      super.onFinish();
      // The range and flag are set only after the files are on disk, so a failed unpack leaves
      // startChapId and endChapId at -1.
      if (!unpack()) {
         onError(new Exception("unpack chapter package fail:" + packPath));
         return;
      }
      PackageNode node = (PackageNode) this.downNode;
      this.startChapId = node.getNextChapId();
      this.endChapId = node.getEndChapID();
      this.packDownEnd = true;
      // The OR keeps bits set by other parts of the node, e.g. flags 1 become 17.
      node.finishedFlags |= 16;
      this.notifyObserver(new TaskMsg(TaskMsg.MsgType.DOWN_FINISH, 16), this.downNode);
   }

   @Override
   protected void onError(Exception e) {
      super.onError(e);
      TaskMsg msg = new TaskMsg(TaskMsg.MsgType.DOWN_ERR, 16);
      msg.setData(e);
      this.notifyObserver(msg, this.downNode);
   }

   /**
    * Unpacks the downloaded zip into the chapter directory, skipping entries that would leave it,
    * then deletes the zip.
    */
   private boolean unpack() {
      if (packPath == null || chapDir == null) {
         return false;
      }
      try (ZipFile zip = new ZipFile(packPath)) {
         // The root is resolved canonically so it compares with each entry's canonical path.
         File root = new File(chapDir).getCanonicalFile();
         FileUtils.createDir(root.getPath());
         Enumeration<? extends ZipEntry> entries = zip.entries();
         while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            File out = new File(root, entry.getName()).getCanonicalFile();
            // Adding the separator means a sibling such as "chapsX" beside "chaps" fails the
            // check, and an entry that resolves to the root itself is skipped too.
            if (!out.getPath().startsWith(root.getPath() + File.separator)) {
               continue;
            }
            if (entry.isDirectory()) {
               out.mkdirs();
               continue;
            }
            FileUtils.createDirWithFile(out.getPath());
            try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
               byte[] buf = new byte[8192];
               int n;
               while ((n = in.read(buf)) > 0) {
                  os.write(buf, 0, n);
               }
            }
         }
         return true;
      } catch (Exception e) {
         return false;
      } finally {
         // The zip is deleted on success and on failure alike, so a failed package must be fetched
         // again.
         FileUtils.delete(packPath);
      }
   }
}
