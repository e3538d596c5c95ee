/*
 * Default concrete reader that reuses AbstractBookReader and reports book type 1. Its openPosition
 * repeats the parent's metadata copy but opens at the saved bookItem.code, the value save()
 * writes, instead of openBookPosition.
 */
package reader;

import app.path.AppPathUtil;
import app.reader4.BookDetail;

public class DefaultBookReader extends AbstractBookReader {

    public DefaultBookReader(String path) {
        super(path);
    }

    @Override
    public boolean openPosition() {
        if (readCore == null) return false;
        // Uses a local variable, so unlike the parent this does not assign bookProperty.
        BookDetail bookDetail = getBookProperty();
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
        return readCore.openPosition(bookItem.code, openByOnlineRead);
    }

    @Override
    public int getDefaultBookType() {
        return 1;
    }
}
