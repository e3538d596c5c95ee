/*
 * Carries a shelf book's state as mutable public fields that callers read and write directly. The
 * file-path constructor derives the display name through setFileName. That method strips the
 * directories and the last extension, then keeps only the text inside any 《》 marks via
 * replaceBookTitle. The pinyin of the name is computed on first request and cached in pinYinAll.
 * The type and completion checks only compare the bookType and status codes.
 */
package app.reader4;

import java.util.Calendar;

import util.ReadingFormatUtils;

public class Book2 {
    public String name;                  // 名称
    public long lastDate;
    public String filePath;              // 文件路径
    public int chapterIndex = 0;
    public long lastPosition;
    public int fileType;
    public float progress;
    public float ratio;
    public int status;                   // 1 表示完结
    public String coverUrl;
    public int sourceType;
    public int rank;
    public int width;
    public int height;
    public int readCount;
    public int lastChapter;
    public int pageCount;
    public int bookType;                 // 1 表示杂志，2 表示漫画
    public int openCount = 0;
    public int loadState = 0;
    public int downloadState = 0;
    public int groupId;
    public String groupName = "书架";    // 书架分组名称
    public String keywords;
    public String tags;
    public boolean isLocal;
    public String hash;
    public String sortKey;
    public int sortOrder;
    public String language;
    public float rating;
    public int chapterCount;
    public String category;
    public String code;
    public String cover;
    public String summary;
    public String subtitle;
    public String pinYinAll;             // 名称拼音全名
    public String publisher;
    public boolean isSelected;
    public boolean isChecked;
    public long fileId;
    public int syncState = 0;
    public Object bookPool;              // 阅读器挂在书上的对象，关闭阅读器时清空

    public Book2() {
        super();
    }

    /**
     * Only this constructor sets lastPosition to -1; the no-argument one leaves it at 0. fileName
     * must not be null, or setFileName throws a NullPointerException.
     */
    public Book2(String fileName) {
        super();
        this.lastPosition = -1L;
        this.setFileName(fileName);
    }

    public boolean isCartoon() {
        return (this.bookType == 2);
    }

    public boolean isEnd() {
        return status == 1;
    }

    public boolean isMagazine() {
        return this.bookType == 1;
    }

    /**
     * Computes pinyin from name only while the cache is null or empty, then returns the cached
     * value. Any exception from the conversion is swallowed, so the result can stay null and will
     * be retried on the next call.
     */
    public String getPinYinALL() {
        try {
            if (this.pinYinAll == null || this.pinYinAll.equals("")) {
                this.pinYinAll = ReadingFormatUtils.getPinYin(this.name);
            }
        } catch (Exception e) {
        }
        return this.pinYinAll;
    }

    /** 去掉书名号，只保留《》之间的书名 */
    public String replaceBookTitle(String title) {
        // Example: '第一部《三体》上' gives '三体'. A title lacking either mark, or with 》 before 《, comes
        // back unchanged. A null title throws.
        String newBookName = title;
        int indexFirst = newBookName.indexOf("《");
        int indexLast = newBookName.lastIndexOf("》");
        if (indexFirst != -1 && indexLast != -1 && indexFirst < indexLast) {
            if (indexFirst + 1 <= newBookName.length()) {
                newBookName = newBookName.substring(indexFirst + 1, indexLast);
            }
        }
        return newBookName;
    }

    public void setFileName(String fileName) {
        this.filePath = fileName;
        int lastIndex = fileName.lastIndexOf('/');
        if (-1 != lastIndex) {
            this.name = this.filePath.substring(lastIndex + 1, this.filePath.length());
        } else {
            this.name = this.filePath;
        }

        // Only the last dot counts: 'a.b.txt' becomes 'a.b', and '/books/《三体》.txt' ends as '三体'
        // after the next line.
        int localLastIndex = this.name.lastIndexOf(".");
        if (-1 != localLastIndex) {
            this.name = this.name.substring(0, localLastIndex);
        }
        this.name = replaceBookTitle(this.name);
    }

    public final void setLastDate() {
        this.lastDate = Calendar.getInstance().getTimeInMillis();
    }
}
