/*
 * Reader for books of default type 10, whose chapters may sit inside the opened file or in
 * separate cached chapter files at AppPathUtil.getChapPathName. A chapter needs downloading only
 * when the core lacks it and no cached file exists. tryDownloadCacheChap schedules such downloads,
 * and openPosition appends an already cached chapter to the layout before opening at the saved
 * position. Online books get their catalog from a router-supplied ChapListProvider, and other
 * books get it from the base class.
 */
package reader;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import java.io.File;
import java.util.ArrayList;

import app.download.callback.DownloadPolicy;
import app.path.AppPathUtil;
import app.reader.BookUICore;
import app.reader4.BookDetail;

import download.bridge.DownloadFacade;
import download.bridge.DownloadTaskBuilder;

import catalog.ChapListProvider;

/*
    书籍
 */
public class EbkBook extends AbstractBookReader {

    ChapListProvider chapterListHandler;

    public EbkBook(String path) {
        super(path);
    }

    //看看某一章节是否被缓存到文件中
    private static boolean isChapterCached(BookDetail detail, int chapId) {
        // Without a book detail there is no book id to build the cache path from, so nothing
        // counts as cached.
        if (detail == null) {
            return false;
        }
        String name = AppPathUtil.getChapPathName(detail.getBookId(), chapId);
        File f = new File(name);
        return f.exists();
    }

    /**
     * 目标章节是否已经下载
     * @param target 认为目标章节
     * @return true, 这一章没有缓存块; false，已经缓存下来了
     */
    private boolean isChapterMissing(int target) {
        return readCore.isMissingChap(target);
    }

    /**
     * Static form that works from a file path alone. It checks, in order, that the file exists,
     * whether the core already has the chapter inside the file, and finally the cache file. A null
     * detail makes the last check report not cached, so the answer is true.
     */
    public static boolean needDownloadChap(String fpath, int index) {
        BookDetail detail = BookUICore.getFileBookProperty(fpath);
        File file = new File(fpath);

        if (!file.exists()) {//原始文件都没有的时候，一定会下载
            return true;
        }
        if (core.hasChap(fpath, index)) {//如果这个章节已经有了，就不用下载
            return false;
        }

        //没有缓存文件, 可能是原始文件在, 也可能原始文件和缓存文件都不在，响应需要下载
        return !isChapterCached(detail, index);
    }

    @Override
    public boolean canBookRecomend() {
        return bookItem != null && bookItem.rank == 10;
    }

    @Override
    public void downLoadChapByCache(int chapId) {
        tryDownloadCacheChap(chapId);
    }

    @Override
    public ArrayList<ChapterItem> getChapterList(boolean isNet, ChapListProvider.CatalogCallback callback) {
        if (bookProperty == null || !bookProperty.isOnline()) {
            return super.getChapterList (isNet, callback);
        }

        // The first call creates the provider and returns whatever its init yields for this book.
        // Later calls reuse the provider, with 0 and false as the extra arguments.
        if (chapterListHandler == null) {
            chapterListHandler = (ChapListProvider) Router.getInstance().getProvider("/reader/ChapterListHandlerEBKImpl");
            return chapterListHandler.init(bookItem, callback);
        } else {
            return chapterListHandler.getChapterList(isNet, 0, false);
        }
    }

    @Override
    public int getChapterPvs() {
        return chapterListHandler == null ? 0 : chapterListHandler.getChapListPvs();
    }

    @Override
    public int getChapterVs() {
        // The server's chapter list version wins when it is positive; otherwise the local version
        // is reported.
        return chapterListHandler == null ? 0 : (chapterListHandler.getServerChapListVersion() > 0 ? chapterListHandler.getServerChapListVersion() : chapterListHandler.getLocalChapListVersion());
    }


    @Override
    public boolean openPosition() {
        if (readCore == null) {
            return false;
        }

        // Refreshes the detail on every open, copies author, name, book id and book type into
        // bookItem, and persists the item through bookItemProvider.
        bookProperty = getBookProperty();
        BookDetail bookDetail = this.bookProperty;
        if (bookDetail != null) {
            bookItem.publisher = bookDetail.getBookAuthor();
            bookItem.name = bookDetail.getBookName();
            bookItem.fileType = bookDetail.getBookId();
            bookItem.rank = bookDetail.getBookType();
            bookItemProvider.updateBook(bookItem);
        }

        readCore.insertCover(1, AppPathUtil.getCoverDir() + "copyright.xhtml");
        readCore.insertCover(2, AppPathUtil.getCoverDir() + "copyright.xhtml");


        initHighlightTable();

        String drawP = openBookPosition;
        String tag;
        // Positions in these two EBK3 forms get the book's tags appended after _text_, cut to 64
        // characters; a 100-character tag adds only its first 64.
        if (drawP != null && (drawP.startsWith("|EBK3_byte_") || drawP.startsWith("/EBK3_c_"))) {
            tag = bookItem.tags;
            if (tag != null) {
                int len = tag.length();
                if (len > 64) {
                    len = 64;
                }

                tag = tag.substring(0, len);
                drawP += "_text_" + tag;
            }
        }
        if (drawP != null && !"".equals(drawP)) {
            int index = core.getPositionChapIndex(drawP);
            // If the core lacks the target chapter but a cached chapter file exists, that file is
            // appended to the layout before opening. isChapterCached returns false without a
            // detail, so fileType here always holds the book id just copied, and the path matches
            // the one that was checked.
            if (isChapterMissing(index)) {
                boolean inDownlod = isChapterCached(bookDetail, index);
                if (inDownlod) {
                    String name = AppPathUtil.getChapPathName(bookItem.fileType, index);
                    if (getLayoutCore() != null) {
                        getLayoutCore().appendChap(name, 10, null);
                    }
                }
            }
        }
        return readCore.openPosition(drawP, openByOnlineRead);

    }

    @Override
    public void save(float percent, float percentForSd) {
        // lastChapter is zeroed before the base class saves.
        bookItem.lastChapter = 0;
        super.save(percent, percentForSd);
    }

    public void tryDownloadCacheChap(int curChap) {
        if (null == bookProperty){
            return;
        }
        LOG.E("LOG", "try cache:" + curChap);
        DownloadTaskBuilder builder = new DownloadTaskBuilder(false);
        // Requests the chapter after curChap. The policy's continueFee passes only targets within
        // one chapter of the current one: at chapter 5, target 6 passes and 7 does not.
        // needDownloadChap decides whether a target is fetched at all.
        DownloadFacade.start(builder.createCacheChapter(bookProperty.getBookId(), curChap + 1, new DownloadPolicy() {

            @Override
            public boolean continueFee(int target) {
                return Math.abs(getCurrChapIndex() - target) < 2;
            }

            @Override
            public boolean needToDownload(int target) {
                return needDownloadChap(target);
            }
        })
                .setNeedMergeExistTask(false)
                .create());
    }

    @Override
    public boolean needDownloadChap(int chapId) {
        return isChapterMissing(chapId) && !isChapterCached(bookProperty, chapId);
    }

    @Override
    public int getDefaultBookType() {
        return 10;
    }
}
