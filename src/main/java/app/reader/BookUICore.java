/*
 * Extends the reader core with app rules. It sets the gesture areas at construction, sends type 5
 * appends to appendEpub, and caches a BookDetail built from getBookInfo. It tracks whether
 * auto-scroll is running and rewrites the effect mode and enable flags before passing them to the
 * superclass. setFineBook must be called before setConfigEnableFlag for the fine-book rule to
 * apply.
 */
package app.reader;

import com.torbedor.iReader.JNI.JNIHandler;
import com.torbedor.iReader.JNI.UICore;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.parser.BookInfo;

import app.reader.config.ConfigManager;
import app.reader4.BookDetail;

public class BookUICore extends UICore {
    private boolean fineBook;
    private int effectMode;
    /**
     * Built on the first getBookProperty call and reused after that. It stays null while
     * getBookInfo returns null.
     */
    private BookDetail bookProperty = null;
    /**
     * Set just before the superclass handles auto-scroll start or stop.
     */
    public boolean autoScrolling;

    public BookUICore(JNIHandler jniHandler) {
        super(jniHandler);
        setGestureArea(4,
                new int[]{1, 4, 7, 10},
                new int[]{2, 5, 8, 11},
                new int[]{3, 6, 9, 12});
    }

    /**
     * Static lookup by file path. Returns null when core has no info for the path, otherwise wraps
     * that info.
     */
    public static BookDetail getFileBookProperty(String bookPath) {
        BookInfo bookInfo = core.getFileBookInfo(bookPath);
        if (bookInfo == null) {
            return null;
        } else {
            return new BookDetail(bookInfo);
        }
    }

    public boolean appendChap(String bookPath, int type, ZLError error) {
        // Type 5 goes to appendEpub, which takes no error argument. Every other type uses
        // appendChap with error.
        if (type == 5) {
            return super.appendEpub(bookPath);
        }
        return super.appendChap(bookPath, error);
    }

    @Override
    protected boolean isDebugAble() {
        return false;
    }

    public BookDetail getBookProperty() {
        // Once built, bookProperty is returned as is on later calls.
        if (bookProperty == null) {
            BookInfo bookInfo = getBookInfo();
            if (bookInfo != null) {
                bookProperty = new BookDetail(bookInfo);
            }
        }
        return bookProperty;
    }

    public int getcurrentEffectMode() {
        return effectMode;
    }

    @Override
    public void onStopAutoScroll() {
        autoScrolling = false;
        super.onStopAutoScroll();
    }

    @Override
    public void onTryStartAutoScroll() {
        autoScrolling = true;
        super.onTryStartAutoScroll();
    }

    @Override
    public void setConfigEffectMode(int mode) {
        // When hvLayout is on, mode 3 is replaced by 1. Other modes pass through unchanged.
        if (ConfigManager.getInstance().getReadConfig().hvLayout && mode == 3) {
            mode = 1;
        }
        // Stored after the substitution, so getcurrentEffectMode reports the mode actually
        // forwarded.
        this.effectMode = mode;
        super.setConfigEffectMode(mode);
    }

    @Override
    public void setConfigEnableFlag(int enableFlag) {
        if (this.fineBook) {
            // Clears bit 2 and sets bits 16 and 32. For example, 3 becomes 1 | 16 | 32 = 49.
            enableFlag = (enableFlag & ~2) | 16 | 32;
        } else if (getBookInfo() != null && getBookInfo().mBookType != 24) {
            // -513 equals ~512, so this clears only bit 512. For example, 515 becomes 3.
            enableFlag &= -513;
        }
        super.setConfigEnableFlag(enableFlag);
    }

    public void setFineBook(boolean fineBook) {
        this.fineBook = fineBook;
    }
}
