/*
 * Static helpers that turn a book file into a reader and into integer type codes, build identity
 * keys for books and highlights, and read layout settings from ConfigManager. getInitBookType maps
 * a file extension to a code, and getBookTypeString maps codes back to a coarse format label, so
 * the two share one numbering. getBookUnique checks a Book2's rank against 5, 24, 9 and 10, which
 * are among the codes getInitBookType produces, to choose between the fileType and a native MD5 of
 * the file.
 */
package app.book2

import android.text.TextUtils
import app.device.FileUtils
import app.device.StringUtils
import app.reader.config.ConfigManager
import app.reader2.ReaderBook
import app.reader4.Book2
import com.torbedor.iReader.JNI.core
import com.torbedor.utils.LOG
import java.io.File
import java.util.Locale
import reader.DefaultBookReader
import reader.EbkBook
import reader.EpubBook
import reader.LocalBook

/**
 * 书籍相关工具类
 */
class BookUtil {
    companion object {
        /**
         * 根据文件路径创建对应的书籍
         */
        fun createBookByPath(filePath: String?): ReaderBook? {
            // A missing file gives null, so callers must check for null before using the reader.
            if (!FileUtils.isExist(filePath)) {
                return null
            }
            val ext = FileUtils.getExt(filePath)
            // Matching uses the exact string returned by FileUtils.getExt, and any other
            // extension, or none, reaches the DefaultBookReader fallback below.
            when (ext) {
                "epub" -> return LocalBook(filePath)
                "zyepub" -> return EpubBook(filePath)
                "ebk3" -> return EbkBook(filePath)
                "txt" -> return DefaultBookReader(filePath)
            }
            return DefaultBookReader(filePath)
        }

        /**
         * 书籍唯一标识：类型为 5、24 时 fileType 非 0 则取 fileType，否则取文件 MD5；
         * 类型为 9、10 时仅取 fileType；其余类型取文件 MD5
         */
        fun getBookUnique(item: Book2?): String {
            var bookUnique = ""
            if (item == null) {
                return bookUnique
            }
            // For rank 5 or 24 a nonzero fileType is the key, and a zero fileType falls through to
            // the MD5 path, so rank 5 with fileType 0 hashes the file.
            if (item.rank == 5 || item.rank == 24) {
                if (item.fileType != 0) {
                    return item.fileType.toString()
                }
            } else if (item.rank == 9 || item.rank == 10) {
                // Ranks 9 and 10 never hash the file, so a zero fileType returns the empty string.
                if (item.fileType != 0) {
                    bookUnique = item.fileType.toString()
                }
                return bookUnique
            }
            // An empty path or a missing file gives "", and any error from the native hash is
            // logged and swallowed, which leaves the empty string as the result.
            try {
                if (StringUtils.isEmpty(item.filePath) || !FileUtils.isExist(item.filePath)) {
                    return ""
                }
                bookUnique = core.getFileMD5(item.filePath)
            } catch (t: Throwable) {
                LOG.e(t)
            }
            return bookUnique
        }

        /**
         * 书籍划线内容的唯一标识，拼装起始和结束位置坐标和书籍的唯一标识
         */
        fun getHighLightUnique(unique: String, positionS: String, positionE: String): String {
            // No separator goes between the two positions, so "abc", "10", "20" gives "abc_1020".
            return (unique + "_" + positionS) + positionE
        }

        /**
         * The extension is the text after the last dot of the file name, or the whole name when
         * there is no dot, so "notes.TXT" gives "txt" and code 1, and "readme" gives 11.
         */
        fun getInitBookType(fileName: String?): Int {
            val file = File(fileName)
            var ext = file.name
            val dotIndex = ext.lastIndexOf('.')
            if (-1 != dotIndex) {
                ext = ext.substring(dotIndex + 1)
            }
            val lowerExt = ext.lowercase(Locale.getDefault())
            return when {
                lowerExt.equals("htm", true) || lowerExt.equals("html", true) -> 4
                lowerExt.equals("chm", true) -> 3
                lowerExt.equals("txt", true) || lowerExt.equals("text", true) -> 1
                lowerExt.equals("epub", true) -> 5
                lowerExt.equals("ebk2", true) -> 8
                lowerExt.equals("pdf", true) -> 12
                lowerExt == "doc" -> 14
                lowerExt == "docx" -> 15
                lowerExt == "wps" -> 16
                lowerExt == "xls" -> 17
                lowerExt == "xlsx" -> 18
                lowerExt == "et" -> 19
                lowerExt == "ppt" -> 20
                lowerExt == "pptx" -> 21
                lowerExt == "dps" -> 22
                lowerExt == "mobi" -> 25
                lowerExt == "zyepub" -> 24
                // ebk3 files get 9, or 10 when the lowercased file name contains "oo", so
                // "book_oo.ebk3" gives 10.
                lowerExt.equals("ebk3", true) -> {
                    val lowerName = file.name.lowercase(Locale.getDefault())
                    var type = 9
                    if (lowerName.indexOf("oo") >= 0) {
                        type = 10
                    } else if (lowerName.indexOf("ff") >= 0) {
                    }
                    type
                }
                lowerExt.equals("voice", true) -> 26
                lowerExt.equals("album", true) -> 27
                lowerExt.equals("hwn", true) -> 29
                else -> 11
            }
        }

        fun isLocalBook(bookId: String): Boolean {
            // An empty id or the literal "0" marks a book as local.
            return TextUtils.isEmpty(bookId) || "0" == bookId
        }

        fun isScreenPotrait(): Boolean {
            // True only when the configured screen direction equals 1.
            return 1 == ConfigManager.getInstance().readConfig.screenDirection
        }

        /**
         * 是否竖版文字，否即横版
         */
        fun isVerticalComposing(): Boolean {
            return ConfigManager.getInstance().readConfig.hvLayout
        }

        /**
         * Several codes collapse into one label, such as 14 to 16 into "word" and 9 and 10 into
         * "ebk3", and codes without a case, such as 4, 11 or 12, give "other".
         */
        fun getBookTypeString(bookType: Int): String {
            return when (bookType) {
                1 -> "txt"
                2 -> "umd"
                3 -> "chm"
                5 -> "epub"
                24 -> "zyepub"
                8 -> "ebk2"
                9, 10 -> "ebk3"
                25 -> "mobi"
                14, 15, 16 -> "word"
                17, 18 -> "excel"
                20, 21 -> "ppt"
                else -> "other"
            }
        }
    }
}
