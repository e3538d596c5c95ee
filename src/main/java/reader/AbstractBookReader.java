/*
 * Base reader for locally opened books built on ReaderBook: it reads position, progress and
 * catalog data from readCore, stores book records through bookItemProvider, and stores bookmarks
 * through bookMarkProvider, keyed by bookItem.lastPosition. openPosition copies metadata from
 * getBookProperty into bookItem before asking readCore to open at openBookPosition, and the
 * bookProperty it stores controls the copy, speech and conversion checks. Scrolling, goto, tips,
 * charset and media support are turned off with fixed return values.
 */
package reader;

import app.path.AppPathUtil;
import app.reader2.ReaderBook;
import app.reader4.BookNote;
import catalog.ChapListProvider;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.utils.Util;
import media.MediaStream;

import java.io.File;
import java.util.ArrayList;

public abstract class AbstractBookReader extends ReaderBook {

    protected AbstractBookReader(String path) {
        super(path);
    }

    @Override
    protected int openBookCore() {
        int rs = super.openBookCore();
        if (bookItem.cover == null) {
            String coverPath = AppPathUtil.getCoverPathName(bookItem.filePath);
            File coverFile = new File(coverPath);
            if (coverFile.exists()) {
                bookItem.cover = coverPath;
            }
        }
        return rs;
    }

    @Override
    public Positon getPosition(String encode) {
        return null;
    }

    @Override
    public void save(float x, float y) {
        // Position fields are refreshed only while a book is open. If readCore gives a null
        // position, the method returns without saving anything; otherwise it stores the position
        // code, percent and current catalog index.
        if (readCore != null && readCore.isBookOpened()) {
            String code = readCore.getPosition();
            if (code == null) return;
            bookItem.code = code;
            bookItem.progress = readCore.getPositionPercent();
            bookItem.chapterCount = readCore.getCatalogIndexCur();

            int curChapIndex = readCore.getCatalogIndexCur();
        }

        bookItem.fileId = System.currentTimeMillis();

        // A lastPosition of -1 marks a book not yet stored, so it is inserted; any other value
        // updates the existing record. The timestamp above is written in both cases, even when
        // readCore is closed.
        if (bookItem.lastPosition == -1) {
            bookItemProvider.insertBook(bookItem);
        } else {
            bookItemProvider.updateBook(bookItem);
        }
    }

    @Override
    public void save(Object obj, float x, float y) {
        return;
    }

    @Override
    public boolean addBookMark(String chapName, float bottomHeight, float baseLineLen) {
        if (readCore == null) return false;
        String curpos = readCore.getPosition();
        if (curpos == null) return false;
        BookNote note = new BookNote();
        note.position = curpos;
        note.percent = readCore.getPositionPercent();
        note.bookId = bookItem.lastPosition;
        // The summary comes from the position's text passed through Util.getMaxLenStr with a limit
        // of 50.
        note.summary = Util.getMaxLenStr(readCore.getPositionContent(), 50);
        note.date = System.currentTimeMillis();
        long i = bookMarkProvider.insertBookMark(note);
        // insertBookMark reports failure as -1.
        return i != -1;
    }

    @Override
    public boolean bookMarkIsExsit(String chapName, float bottomHeight, float baseLineLen) {
        if (readCore == null) return false;
        String currPos = readCore.getPosition();
        // With no current position, the check answers true without querying the provider.
        if (currPos == null) return true;
        BookNote note = new BookNote();
        note.position = currPos;
        note.bookId = bookItem.lastPosition;
        return bookMarkProvider.hasBookMark(note.bookId, currPos);
    }

    @Override
    public boolean delBookMark(BookNote note) {
        return bookMarkProvider.deleteBookMark(note);
    }

    @Override
    public boolean delBookMarks(ArrayList<BookNote> notes) {
        return bookMarkProvider.deleteBookMarks(notes);
    }

    @Override
    public java.util.ArrayList<BookNote> getBookMarkList() {
        return bookMarkProvider.queryBookMarks(bookItem.lastPosition);
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public boolean canGoto() {
        return false;
    }

    @Override
    public boolean canShowTips() {
        return false;
    }

    @Override
    public boolean canCopy() {
        // With no bookProperty loaded, copying is allowed; the speech and conversion checks below
        // follow the same rule.
        return bookProperty == null || bookProperty.canCopy();

    }

    @Override
    public boolean canTextToSpeach() {
        return bookProperty == null || bookProperty.canTextToSpeach();
    }

    @Override
    public boolean canFanjianConversion() {
        return bookProperty == null || bookProperty.canFanjianConversion();
    }

    @Override
    public boolean isZYEpub() {
        return false;
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String setCharset(String charset) {
        return null;
    }

    @Override
    public int getPictureCreaterType() {
        return 0;
    }

    @Override
    public MediaStream getMediaStream() {
        return null;
    }

    @Override
    public boolean needDownloadChap(int chapid) {
        return false;
    }

    @Override
    public boolean canAddBookMark() {
        return true;
    }

    @Override
    public boolean canBookRecomend() {
        return true;
    }

    @Override
    public ArrayList<ChapterItem> getChapterList(boolean isUseLocalCache, ChapListProvider.CatalogCallback callback) {
        // The list is built once and cached in chapterList, and both parameters are ignored. If
        // readCore is null at the first call, the cached list stays empty on later calls too,
        // since it is only rebuilt when null.
        if (chapterList == null) {
            chapterList = new ArrayList<ChapterItem>();
            if (readCore != null) {
                int count = readCore.getCatalogCount();
                for (int i = 0; i < count; i++) {
                    ChapterItem chapterItem = (ChapterItem) readCore.getCatalogItemByPositon(i);
                    chapterList.add(chapterItem);
                }
            }
        }
        return (ArrayList<ChapterItem>) chapterList;
    }

    @Override
    public int getChapterCount() {
        if (readCore == null) {
            return 0;
        }
        return readCore.getCatalogCount();
    }

    @Override
    public int getCurrChapIndex() {
        if (readCore == null) return 0;
        int curChapIndex = super.getCurrChapIndex();
        // 书籍类型为 5 或 24 时,需将章节索引转换为目录索引
        if (readCore.getBookInfo() != null && (readCore.getBookInfo().mBookType == 5 || readCore.getBookInfo().mBookType == 24) ) {
            // A negative result from this mapping is turned into index 0.
            curChapIndex = readCore.getChapterCatalogIndex(curChapIndex);
            if (curChapIndex < 0) {
                return 0;
            }
        }
        return curChapIndex;
    }

    @Override
    public boolean openPosition() {
        if (readCore == null) return false;
        // Stores the property so that canCopy and the related checks use it from now on.
        bookProperty = getBookProperty();
        if (bookProperty != null) {
            bookItem.publisher = bookProperty.getBookAuthor();
            bookItem.name = bookProperty.getBookName();
            bookItem.fileType = bookProperty.getBookId();
            bookItem.rank = bookProperty.getBookType();
            bookItemProvider.updateBook(bookItem);
        }
        readCore.insertCover(1, AppPathUtil.getCoverDir() + "copyright.xhtml");
        readCore.insertCover(2, AppPathUtil.getCoverDir() + "copyright.xhtml");
        initHighlightTable();
        return readCore.openPosition(openBookPosition, openByOnlineRead);
    }
}
