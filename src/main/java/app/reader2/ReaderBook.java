/*
 * Base for a book being read. The constructor looks up or creates the shelf record for a file path
 * through router-supplied providers. A subclass then hands in a reading engine with setCore before
 * openBook can open the file. Most query methods forward to that engine and return 0, null or an
 * empty string while no engine is set. Book properties are pulled lazily from the engine and
 * cached in bookProperty, which also drives layout decisions. Static helpers delete a book's
 * record on a background task and remove its file, caches, cover and chapter list from disk.
 */
package app.reader2;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.router.api.Router;
import com.torbedor.threadpool.task.ReaderShortTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device.FileUtils;
import app.device.StringUtils;

import app.path.AppPathUtil;

import app.reader.BookUICore;

import app.reader.config.ConfigManager;

import app.reader4.Book2;
import app.reader4.BookDetail;
import app.reader4.BookNote;

import media.MediaStream;

import app.reader3.BookItemProvider;
import app.provider.BookMarkProvider;
import catalog.ChapListProvider;

import taskpool.TaskDispatcher;

/**
 * <p> 描述: ReaderBook主要用来封装业务和阅读引擎的交互；
 */
public abstract class ReaderBook {

    protected BookItemProvider bookItemProvider;
    /**
     * 书籍实例
     */
    protected Book2 bookItem;

    protected BookMarkProvider bookMarkProvider;

    protected List<ChapterItem> chapterList;
    /**
     * 是否第一次打开
     */
    protected boolean firstOpen;
    /**
     * 指定阅读位置
     */
    protected String lastGotoPosition;

    /**
     * Starts as the record's code after construction; setOpenBookPosition can replace it.
     */
    protected String openBookPosition;
    protected int openFailReason = 1;

    /**
     * 阅读引擎
     */
    protected core readCore;

    public BookDetail bookProperty;

    public boolean openByOnlineRead;

    protected MediaStream mediaStream;

    /**
     * Copied from the file properties' isFromEbk3 flag in the constructor when the path's type is
     * 24 or 5.
     */
    protected boolean fineBook;

    /**
     * Looks up the record for bookPath; if none exists the book counts as a first open and a new
     * record is created and inserted. The type comes from the path's extension via
     * ReaderUtils.getInitBookType, so the later branches depend on the extension, not on the
     * stored record.
     */
    protected ReaderBook(final String bookPath) {
        bookItemProvider = ((BookItemProvider) Router.getInstance().getProvider("/reader/BookItemProviderImpl"));

        bookItem = bookItemProvider.queryBookByPath(bookPath);

        bookMarkProvider = (BookMarkProvider) Router.getInstance().getProvider("/reader/BookMarkProviderImpl");

        int bookType = ReaderUtils.getInitBookType(bookPath);
        if (bookItem == null) {
            firstOpen = true;
            bookItem = bookItemProvider.createBookItem(bookPath);
            bookItem.rank = getDefaultBookType();
            bookItem.groupId = 4;
            // insertBook's return value becomes lastPosition, which the delete helpers later pass
            // to deleteBookByBookId as the book id.
            bookItem.lastPosition = bookItemProvider.insertBook(bookItem);

            // For type 10 or 9 (ebk3 names in getInitBookType) the file's book id is stored in
            // fileType; other new books leave fileType untouched here.
            if (bookType == 10 ||
                    bookType == 9) {
                BookDetail bookProperty = BookUICore.getFileBookProperty(bookPath);
                if (bookProperty != null) {
                    bookItem.fileType = bookProperty.getBookId();
                }
            }

        }

        // Type 5 (.epub) or 24 (.zyepub) refreshes metadata from the file whenever a ReaderBook is
        // built, not only for a new record; fileType is filled only while still 0, so an id
        // already set is kept.
        if (bookType == 24 || bookType == 5) {
            BookDetail bookProperty = BookUICore.getFileBookProperty(bookPath);
            if (bookProperty != null) {
                bookItem.sortOrder = bookProperty.getBookMagazineId();
                bookItem.coverUrl = bookProperty.getBookMagazineName();
                bookItem.bookType = bookProperty.getZYBookType();
                fineBook = bookProperty.isFromEbk3;
                if (readCore != null && readCore instanceof BookUICore) {
                    ((BookUICore) readCore).setFineBook(fineBook);
                }
                if (bookItem.fileType == 0) {
                    bookItem.fileType = bookProperty.getBookId();
                }
            }

            Book2 item = bookItemProvider.queryBook(bookItem.lastPosition);
            if (item != null) {
                bookItemProvider.updateBook(bookItem);
            }
        }

        openBookPosition = bookItem.code;
    }

    // 清除章的缓存文件
    public static void clearChapCache(long fileType, String chapPath) {
        // Deletes each entry in chapPath whose name starts with fileType and an underscore, e.g.
        // fileType 42 removes 42_1 and 42_abc but not 142_1. chapPath is joined directly to the
        // name, so it needs a trailing separator. A missing directory, a null listing or any
        // exception simply ends the cleanup.
        try {
            File chapDir = new File(chapPath);
            if (chapDir.exists()) {
                String[] children = chapDir.list();
                int count = children == null ? 0 : children.length;
                String pre = String.valueOf(fileType) + "_";
                for (int i = 0; i < count; i++) {
                    String name = children[i];
                    if (name.indexOf(pre) == 0) {
                        FileUtils.delete(chapPath + name);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as the two-argument form with isFile true, so the database record is removed as well.
     */
    public static void deleteBookByBookItem(Book2 bookItem) {
        deleteBookByBookItem(bookItem, true);
    }

    public static void deleteBookByBookItem(final Book2 bookItem, final boolean isFile) {
        if (bookItem == null) {
            return;
        }
        // The work runs on a ReaderShortTask queued with TaskDispatcher, so this returns before
        // anything is deleted and the bookItem fields are read only when the task runs.
        ReaderShortTask task = new ReaderShortTask(new Runnable() {
            @Override
            public void run() {
                long bookId = bookItem.lastPosition;
                String bookPath = bookItem.filePath;
                //删除书籍和相关关联数据
                BookItemProvider bookItemProvider = (BookItemProvider) Router.getInstance().getProvider("/reader/BookItemProviderImpl");
                // With isFile false only the files go and the record stays; the id is narrowed
                // from long to int.
                if (isFile) {
                    bookItemProvider.deleteBookByBookId((int) bookId);
                }
                deleteBookFileResource(bookItem);
            }
        });
        TaskDispatcher.addTask(task);
    }

    /**
     * Runs synchronously, building every path from the record before deleting. For rank 24 the
     * whole serialized directory keyed by fileType is removed; otherwise the book file and its
     * fileType-prefixed chapter cache files are removed. The book cache, cover and chapter-list
     * file are deleted in both cases.
     */
    public static void deleteBookFileResource(Book2 bookItem) {
        if (bookItem == null) {
            return;
        }

        String bookPath = bookItem.filePath;
        String chapPathNamePostfix = AppPathUtil.getChapDir();
        String coverName = AppPathUtil.getCoverPathName(bookPath);
        // Must run before backCache and chapListPathName are built, because both are keyed by
        // fileType, which this may recover from the path.
        fixSerializedEpubBookId(bookItem);
        String backCache = AppPathUtil.getSerializedEpubBookDir(bookItem.fileType);
        String bookCache = AppPathUtil.getBookCachePathNamePostfix(bookPath);
        String chapListPathName = AppPathUtil.getChapListPathName_New(bookItem.fileType);
        if (bookItem.rank == 24) {
            fixSerializedEpubBookId(bookItem);
            FileUtils.deleteDirectorySafe(new File(backCache));
        } else {
            FileUtils.deleteFileSafe(bookPath);
            clearChapCache(bookItem.fileType, chapPathNamePostfix);
        }
        FileUtils.deleteFileSafe(bookCache);
        FileUtils.deleteFileSafe(coverName);
        FileUtils.deleteFileSafe(chapListPathName);
    }

    /**
     * bookId为0时，从序列化epub的路径中取出bookId
     */
    public static void fixSerializedEpubBookId(Book2 bookItem) {
        if (bookItem.rank != 24) {
            return;
        }

        // The id is the name of the file's parent directory: for a path ending in /123/content,
        // end points at the last separator, start at the one before it, and fileType becomes 123.
        // A non-numeric directory name is caught and logged, leaving fileType at 0.
        if (bookItem.fileType == 0 && !StringUtils.isEmptyNull(bookItem.filePath) &&
                bookItem.filePath.startsWith(AppPathUtil.getSerializedEpubRootDir())) {//取出bookId
            try {
                int end = bookItem.filePath.lastIndexOf(File.separator);
                int start = bookItem.filePath.lastIndexOf(File.separator, end - 1);
                bookItem.fileType = Integer.parseInt(bookItem.filePath.substring(
                        start + 1, end));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 具体打开书籍的操作
     */
    protected int openBookCore() {
        // Returns -1 without touching the engine when there is no record or its file is missing;
        // otherwise returns the engine's result for the file path, so readCore must already be
        // set.
        if (bookItem != null && FileUtils.isExist(bookItem.filePath)) {
            return readCore.openBook(bookItem.filePath, null);
        }
        return -1;
    }

    public abstract boolean addBookMark(String position, float x, float y);

    public abstract boolean bookMarkIsExsit(String chapName, float bottomHeight, float baseLineLen);

    public abstract boolean canAddBookMark();

    public abstract boolean canBookRecomend();

    public abstract boolean canCopy();

    public abstract boolean canFanjianConversion();

    public abstract boolean canGoto();

    public abstract boolean canScroll();

    public abstract boolean canShowTips();

    public abstract boolean canTextToSpeach();

    public void closeBook() {
    }

    public abstract boolean delBookMark(BookNote bookNote);

    public abstract boolean delBookMarks(ArrayList<BookNote> arrayList);

    public void downLoadChapByCache(int chapIndex) {
    }

    public abstract ArrayList<BookNote> getBookMarkList();

    public final Book2 getBookItem() {
        return bookItem;
    }

    /**
     * Fills bookProperty once and then returns the cached value: a UI core supplies it directly,
     * and if that yields null the engine's BookInfo is wrapped instead. Returns null when neither
     * source has data. getLayoutType and isZYEpubTrail read the field without calling this, so
     * they see nothing until it has run.
     */
    public BookDetail getBookProperty() {
        if (isUICore()) {
            if (bookProperty == null) {
                bookProperty = ((BookUICore) readCore).getBookProperty();
            }
        }
        if (bookProperty == null) {
            BookInfo info = readCore.getBookInfo();
            if (info != null) {
                bookProperty = new BookDetail(info);
            }
        }
        return bookProperty;
    }

    public abstract int getChapterCount();

    /**
     * Maps the engine's current chapter index to its catalog index; 0 when no engine is set.
     */
    public int getChapterCatalogIndex() {
        if (readCore == null) {
            return 0;
        }
        return readCore.getChapterCatalogIndex(readCore.getChapIndexCur());
    }

    public abstract ArrayList<ChapterItem> getChapterList(boolean isNet, ChapListProvider.CatalogCallback callback);

    public int getChapterPvs() {
        return 0;
    }

    public int getChapterVs() {
        return 0;
    }

    public String getChapterNameByPosition(String position) {
        if (readCore == null) {
            return null;
        }
        return readCore.getChapterNameByPosition(position);
    }

    public abstract String getCharset();

    public core getCore() {
        return readCore;
    }

    /**
     * Adds the word counts of catalog entries 0 to getCatalogCount()-1; with no entries the sum is
     * 0.
     */
    public int getCountTotalWord() {
        int catalogCount = readCore.getCatalogCount();
        int sum = 0;
        for (int i = 0; i < catalogCount; ++i) {
            sum += readCore.getChapterWordCount(i);
        }
        return sum;
    }

    public int getCurrChapIndex() {
        if (readCore == null) {
            return 0;
        }
        return readCore.getChapIndexCur();
    }

    public String getCurrReadPostion() {
        if (readCore == null) {
            return "";
        }
        return readCore.getPosition();
    }

    /**
     * Only when the engine's book info reports type 5 or 24 is the index translated to a catalog
     * index, with a negative result clamped to 0 (e.g. -1 becomes 0); other types return chapIndex
     * unchanged.
     */
    public int getRealChapIndex(int chapIndex) {
        if (readCore == null) {
            return 0;
        }
        if (readCore.getBookInfo() != null && (readCore.getBookInfo().mBookType == 5
                || readCore.getBookInfo().mBookType == 24)) {
            chapIndex = this.readCore.getChapterCatalogIndex(chapIndex);
            if (chapIndex < 0) {
                return 0;
            }
            return chapIndex;
        }
        return chapIndex;

    }

    /**
     * Same translation as getRealChapIndex, but a negative catalog index is returned as is instead
     * of 0.
     */
    public int getRealChapIndexNoFix0(int chapIndex) {
        if (readCore == null) {
            return 0;
        }
        if (readCore.getBookInfo() != null && (readCore.getBookInfo().mBookType == 5
                || readCore.getBookInfo().mBookType == 24)) {
            return this.readCore.getChapterCatalogIndex(chapIndex);

        }

        return chapIndex;
    }

    public int[] getCurrentPageParagraphIDs() {
        if (readCore == null) {
            return null;
        }
        return readCore.getCurrentPageParagraphIDs();
    }

    public abstract int getDefaultBookType();

    public abstract MediaStream getMediaStream();

    public String getLastGotoPosition() {
        return lastGotoPosition;
    }

    public BookUICore getLayoutCore() {
        if (isUICore()) {
            return (BookUICore) readCore;
        }
        return null;
    }

    public int getLayoutType() {
        return bookProperty == null ? 0 : bookProperty.getLayoutType();
    }

    public abstract int getPictureCreaterType();

    public abstract Positon getPosition(String encode);

    public String getOpenBookPosition() {
        return openBookPosition;
    }

    public final int getOpenFailReason() {
        return openFailReason;
    }

    public void initHighlightTable() {
    }

    /**
     * Layout type 2 forces vertical and 1 forces horizontal; any other value, including 0 while
     * properties are not loaded, defers to whether the default type supports vertical layout and
     * to the hvLayout reading setting.
     */
    public boolean isFinalVerticalLayout() {
        if (getLayoutType() == 2) {
            return true;
        }
        if (getLayoutType() == 1) {
            return false;
        }
        return isSupportVerticalLayout() && ConfigManager.getInstance().getReadConfig().hvLayout;
    }

    public boolean isFineBook() {
        return fineBook;
    }

    public final boolean isFirstOpen() {
        return firstOpen;
    }

    public final boolean isOpened() {
        return readCore != null && readCore.isBookOpened();
    }


    public boolean isSupportVerticalLayout() {
        int defaultBookType = getDefaultBookType();
        return defaultBookType == 1
                || defaultBookType == 2
                || defaultBookType == 5
                || defaultBookType == 24
                || defaultBookType == 25

                || defaultBookType == 8
                || defaultBookType == 9 || defaultBookType == 10;
    }

    public boolean isUICore() {
        return readCore instanceof BookUICore;
    }

    public abstract boolean isZYEpub();

    public boolean isZYEpubTrail() {
        if (bookProperty != null && bookProperty.isZYEpubTrail()) {
            return true;
        } else {
            return false;
        }
    }

    public abstract boolean needDownloadChap(int chapIndex);

    /**
     * Does nothing until setCore has supplied an engine and does not reopen a book the engine
     * already has open; the result code of openBookCore is dropped.
     */
    public void openBook() {
        if (readCore != null && !readCore.isBookOpened()) {
            openBookCore();
        }
    }

    public boolean openPosition() {
        return false;
    }

    public abstract void save(float width, float height);

    public abstract void save(Object callback, float width, float height);

    public abstract String setCharset(String charset);

    public void setCore(core coreDraw) {
        readCore = coreDraw;
    }

    public void setLastGotoPosition(String position) {
        lastGotoPosition = position;
    }

    public void setOpenBookPosition(String pos) {
        openBookPosition = pos;
    }

    public void setOpenByOnlineRead(boolean onlineRead) {
        openByOnlineRead = onlineRead;
    }


    public static BookDetail getBookProperty(String bookPath) {
        return BookUICore.getFileBookProperty(bookPath);
    }

    public static ReaderBook createBookByPath(String bookPath) {
        return null;
    }

}
