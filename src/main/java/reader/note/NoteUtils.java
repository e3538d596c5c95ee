/*
 * Builds identifier strings: a highlight key joins a book key with its positions, and a book key
 * comes from the file type for some rank values or else from the MD5 of the book file.
 */
package reader.note;

import com.torbedor.iReader.JNI.core;
import com.torbedor.utils.LOG;

import app.device.FileUtils;
import app.device.StringUtils;
import app.reader4.Book2;

public class NoteUtils {

    /**
     * There is no separator between start and end, so book abc with positions 10 and 20 gives
     * abc_1020.
     */
    public static String getHighLight_Uni(String bookUnique, String start, String end) {
        return bookUnique + "_" + start + end;

    }

    public static String getFileUnique(Book2 book) {
        String unique = "";
        if (null == book) {
            return unique;
        }

        // For ranks 5 and 24, a zero fileType falls through to the MD5 path. Ranks 9 and 10 never
        // hash the file and return an empty string when fileType is 0.
        if (book.rank == 5 || book.rank == 24) {
            if (book.fileType != 0) {
                return String.valueOf(book.fileType);
            }
        } else if (book.rank == 9 || book.rank == 10) {
            if (book.fileType != 0) {
                unique = String.valueOf(book.fileType);
            }
            return unique;
        }

        // otherwise fall back to the MD5 of the book file
        try {
            if (StringUtils.isEmpty(book.filePath) || !FileUtils.isExist(book.filePath)) {
                return "";
            }
            unique = core.getFileMD5(book.filePath);
        } catch (Throwable e) {
            LOG.e(e);
        }

        return unique;
    }
}
