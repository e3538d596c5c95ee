/*
 * Reader for EPUB books of default type 24. The book detail is fetched lazily and only once by
 * loadBookProperty, which both the first getChapterList call and openPosition trigger. Its
 * isFromEbk3 flag becomes fineBook and is passed to the layout core when one exists. Chapter
 * catalogs come from a router-supplied ChapListProvider, and missing chapters are fetched through
 * a cache-chapter download task that only logs its progress. getMediaStream serves resources from
 * the open book as ranged or whole responses.
 */
package reader;

import android.net.Uri;

import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.download.callback.AbstractDownloadListener;
import app.download.callback.DownloadPolicy;
import app.reader4.BookDetail;

import download.bridge.DownloadFacade;
import download.bridge.DownloadTaskBuilder;
import download.node.DownNode;

import media.MediaStream;
import media.MediaUtils;

import catalog.ChapListProvider;

/**
 * Epub 书籍
 */
public class EpubBook extends AbstractBookReader {
    /**
     * Holds the resource stream of the latest writeStream call; the stream is closed when that
     * call ends.
     */
    protected InputStream resourceStream;
    ChapListProvider chapterListHandler;

    public EpubBook(String path) {
        super(path);
    }

    private void downloadChapterCache(int bookId, int chapIndex) {
        DownloadTaskBuilder builder = new DownloadTaskBuilder(true);
        // The policy's continueFee passes only targets within one chapter of the current one, and
        // only chapters the catalog lacks are downloaded.
        DownloadFacade.start(builder.createCacheChapter(bookId, chapIndex, new DownloadPolicy() {
            @Override
            public boolean continueFee(int target) {
                return Math.abs(getCurrChapIndex() - target) < 2;
            }

            @Override
            public boolean needToDownload(int target) {
                return needDownloadChap(target);
            }
        }).setNeedMergeExistTask(false)
                .setListener(null, new AbstractDownloadListener() {

                    @Override
                    public void onError(TaskFailReason error, DownNode downNode) {
                        LOG.E("Download", "Chapter cache down fail:" + downNode.toString() + ",by:" + error.name());
                    }

                    @Override
                    public void onFinish(DownNode downNode) {
                        LOG.E("Download", "Chapter cache down success:" + downNode.toString());
                    }

                    @Override
                    public void onStart(DownNode downNode) {
                        LOG.E("Download", "Chapter cache down start:" + downNode.toString());
                    }
                }, false).create());
    }

    private void loadBookProperty() {
        // Returning while bookProperty is set keeps the detail from being fetched again. With no
        // read core, nothing is loaded.
        if (readCore == null) {
            return;
        }
        if (bookProperty != null) {
            return;
        }
        BookDetail bookDetail = getBookProperty();
        this.bookProperty = bookDetail;
        if (bookDetail != null) {
            bookItem.publisher = bookDetail.getBookAuthor();
            bookItem.name = bookDetail.getBookName();
            bookItem.fileType = bookDetail.getBookId();
            fineBook = bookDetail.isFromEbk3;
            if (getLayoutCore() != null) {
                getLayoutCore().setFineBook(bookDetail.isFromEbk3);
            }
            bookItemProvider.updateBook(bookItem);
        }
    }


    @Override
    public void downLoadChapByCache(int chapId) {
        if (bookProperty == null) {
            return;
        }
        int bookId = bookProperty.getBookId();
        // The download index is one below the given id, so chapId 3 requests index 2.
        downloadChapterCache(bookId, chapId - 1);
    }

    @Override
    public ArrayList<ChapterItem> getChapterList(boolean isNet, ChapListProvider.CatalogCallback callback) {
        // The detail is loaded before the provider is created, so bookItem already holds the
        // detail's fields when it is passed to init.
        if (chapterListHandler == null) {
            loadBookProperty();
            chapterListHandler = (ChapListProvider) Router.getInstance().getProvider("/reader/ChapterListHandlerEPUBImpl");
            return chapterListHandler.init(bookItem, callback);
        } else {
            return chapterListHandler.getChapterList(isNet, getChapterCount(), isUICore());
        }
    }

    @Override
    public int getChapterPvs() {
        return chapterListHandler == null ? 0 : chapterListHandler.getChapListPvs();
    }

    @Override
    public int getChapterVs() {
        return chapterListHandler == null ? 0 : (chapterListHandler.getServerChapListVersion() > 0 ? chapterListHandler.getServerChapListVersion() : chapterListHandler.getLocalChapListVersion());
    }

    public boolean getIsCompleted() {
        // Requires getChapterList to have run once, since that call creates chapterListHandler.
        return chapterListHandler.isComplete();
    }

    @Override
    public boolean canBookRecomend() {
        return false;
    }

    @Override
    public MediaStream getMediaStream() {
        if (mediaStream == null) {
            mediaStream = new MediaStream() {

                @Override
                public boolean isOpen() {
                    return readCore.isBookOpened();
                }

                @Override
                public boolean writeStream(OutputStream output, String uri, int start, int end) throws IOException {
                    Uri srcUri = Uri.parse(uri);
                    // The resource to send is named by the path query parameter; without it the
                    // client gets a 404 and nothing is read.
                    String path = srcUri.getQueryParameter("path");

                    if (path == null || path.equals("")) {
                        MediaUtils.send404Response(output, uri);
                        return false;
                    }

                    byte[] buffer = new byte[10240];
                    String type = MediaUtils.getContentType(path);
                    int size, sendsize;

                    int pos = 0;
                    resourceStream = readCore.createResStream(path);
                    try {
                    // Available bytes are measured before the skip, so end is clamped to the whole
                    // resource length. For a 1000-byte resource with start 200 and end 5000, end
                    // becomes 1000 and 800 bytes are sent in chunks of at most 10240.
                    int leftSize = resourceStream.available();

                    if (start >= 0) {
                        resourceStream.skip(start);

                        if (end > leftSize) {
                            end = leftSize;
                        }

                        sendsize = end - start;
                        // The last argument is the byte count left after the skip, 800 in that
                        // example.
                        MediaUtils.sendOkResponse(output, sendsize, type, start, end, resourceStream.available());
                        while (sendsize > 0) {
                            pos = resourceStream.read(buffer, 0, Math.min(buffer.length, sendsize));
                            output.write(buffer, 0, pos);
                            sendsize -= pos;
                        }
                        output.flush();
                        output.close();
                    } else {
                        // With a negative start the whole resource is sent, and reading stops when
                        // read returns no data.
                        sendsize = resourceStream.available();
                        MediaUtils.sendOkResponse(output, sendsize, type);
                        while (true) {
                            size = resourceStream.read(buffer);
                            if (size > 0) {
                                output.write(buffer, 0, size);
                            } else {
                                break;
                            }
                        }

                        output.flush();
                        output.close();
                    }
                    } finally {
                        // The stream is released even when writing throws.
                        resourceStream.close();
                    }
                    return false;
                }

                @Override
                public boolean acceptRange() {
                    return true;
                }
            };
        }
        return mediaStream;
    }

    @Override
    public boolean needDownloadChap(int chapId) {
        // Without a read core, no chapter is reported as needed; otherwise a chapter needs
        // downloading when the catalog has no entry for it.
        return readCore == null ? false : !readCore.hasCatalogChapter(chapId);

    }

    @Override
    public boolean openPosition() {
        if (readCore == null) {
            return false;
        }
        // Puts the detail and fine-book flag in place before the highlight table is set up and the
        // position is opened.
        loadBookProperty();

        initHighlightTable();
        return readCore.openPosition(openBookPosition, openByOnlineRead);
    }

    @Override
    public void save(float percent, float percentForSd) {
        bookItem.lastChapter = 0;
        super.save(percent, percentForSd);
    }

    @Override
    public int getDefaultBookType() {
        return 24;
    }

}
