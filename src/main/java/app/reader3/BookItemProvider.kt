/*
 * Bridges the reader's Book2 records to the bookshelf store's BookItem rows. Reads go through a
 * BookShelfProvider lookup and then toBookItem, which copies each stored column into a Book2
 * field. Writes go through insertBook or updateBook, which pass applyChanges to the store as the
 * editing block, so only meaningful values that differ overwrite the row. Each store call runs
 * inside runBlocking, so callers wait until it finishes, and each method returns null or 0 when no
 * bookshelf provider instance is available. Book2.lastPosition carries the row id from a query to
 * a later update.
 */
package app.reader3

import app.book.ReaderService
import app.bookshelf.BookShelfProvider
import app.device.ActivityTracker
import log.Logger
import app.reader4.Book2
import book.item.BookItem
import kotlinx.coroutines.runBlocking

/**
 * 书籍数据提供者
 */
class BookItemProvider : app.common.BookItemProvider<Book2> {

    /**
     * Copies Book2 values onto the editor one field at a time. A field is skipped when its source
     * value is null or empty (strings), not positive (ids, counts, times, percent) or negative
     * (chapter index and flags), or when it already equals the editor's value. Returns true only
     * if at least one field was written.
     */
    private fun applyChanges(
        editor: BookItem.BookItemEditor,
        bookItem: Book2,
        source: Boolean
    ): Boolean {
        Logger.i("BookItemProvider", "********** 编辑书籍信息 开始 **********")
        var changeState = false
        // Fields are paired as written here rather than by name, for example fileType feeds id and
        // rank feeds type; this pairing must stay the mirror image of toBookItem or values will
        // land in the wrong columns.
        val fileId = bookItem.fileType
        if (fileId > 0 && editor.id != fileId) {
            Logger.i("BookItemProvider", "* 编辑书籍id【${editor.id}】-->【${fileId}】")
            editor.id = fileId
            changeState = true
        }
        val bookName = bookItem.name
        if (bookName.isNullOrEmpty().not() && editor.name != bookName) {
            Logger.i("BookItemProvider", "* 编辑书籍名称【${editor.name}】-->【${bookName}】")
            editor.name = bookName
            changeState = true
        }
        val bookPath = bookItem.filePath
        if (bookPath.isNullOrEmpty().not() && editor.filePath != bookPath) {
            Logger.i("BookItemProvider", "* 编辑书籍文件地址【${editor.filePath}】-->【${bookPath}】")
            editor.filePath = bookPath
            changeState = true
        }
        val category = bookItem.rank
        if (category > 0 && editor.type != category) {
            Logger.i("BookItemProvider", "* 编辑书籍类型【${editor.type}】-->【${category}】")
            editor.type = category
            changeState = true
        }
        val coverPath = bookItem.cover
        if (coverPath.isNullOrEmpty().not() && editor.coverFilePath != coverPath) {
            Logger.i("BookItemProvider", "* 编辑书籍书籍地址【${editor.coverFilePath}】-->【${coverPath}】")
            editor.coverFilePath = coverPath
            changeState = true
        }
        val charset = bookItem.sortKey
        if (charset.isNullOrEmpty().not() && editor.charset != charset) {
            Logger.i("BookItemProvider", "* 编辑书籍字符编码【${editor.charset}】-->【${charset}】")
            editor.charset = charset
            changeState = true
        }
        val pinYin = bookItem.hash
        if (pinYin.isNullOrEmpty().not() && editor.pinYin != pinYin) {
            Logger.i("BookItemProvider", "* 编辑书籍拼音【${editor.pinYin}】-->【${pinYin}】")
            editor.pinYin = pinYin
            changeState = true
        }
        val readPos = bookItem.code
        if (readPos.isNullOrEmpty().not() && editor.readPosition != readPos) {
            Logger.i("BookItemProvider", "* 编辑书籍位置【${editor.readPosition}】-->【${readPos}】")
            editor.readPosition = readPos
            changeState = true
        }
        val readPercent = bookItem.progress
        // A progress of 0 is never written, so a book reset to the start keeps its stored percent.
        if (readPercent > 0f && editor.readPercent != readPercent) {
            Logger.i("BookItemProvider", "* 编辑书籍百分比【${editor.readPercent}】-->【${readPercent}】")
            editor.readPercent = readPercent
            changeState = true
        }
        val readChapId = bookItem.chapterCount
        // The stored chapter id is one more than Book2.chapterCount, and toBookItem subtracts the
        // one again. For example, chapterCount 4 is stored as 5, and 0 is still written as 1
        // because only negative values are skipped.
        if (readChapId >= 0 && editor.readChapId != (readChapId + 1)) {
            Logger.i(
                "BookItemProvider",
                "* 编辑书籍阅读章节id【${editor.readChapId}】-->【${(readChapId + 1)}】"
            )
            editor.readChapId = (readChapId + 1)
            changeState = true
        }
        val readSummary = bookItem.tags
        if (readSummary.isNullOrEmpty().not() && editor.readSummary != readSummary) {
            Logger.i("BookItemProvider", "* 编辑书籍阅读片段【${editor.readSummary}】-->【${readSummary}】")
            editor.readSummary = readSummary
            changeState = true
        }
        val newReadTime = bookItem.fileId
        // A positive fileId is taken as the last read time. Otherwise, when source is true, the
        // row is stamped with the current time. That branch leaves changeState as it is, so on its
        // own it reports no change.
        if (newReadTime > 0 && editor.lastReadTime != newReadTime) {
            Logger.i("BookItemProvider", "* 编辑书籍最新阅读时间【${editor.lastReadTime}】-->【${newReadTime}】")
            editor.lastReadTime = newReadTime
            changeState = true
        } else if (source) {
            Logger.i("BookItemProvider", " 短篇其他书籍")
            editor.lastReadTime = System.currentTimeMillis()
        }
        val author = bookItem.publisher
        if (author.isNullOrEmpty().not() && editor.author != author) {
            Logger.i("BookItemProvider", "* 编辑书籍作者【${editor.author}】-->【${author}】")
            editor.author = author
            changeState = true
        }
        val isbn = bookItem.summary
        if (isbn.isNullOrEmpty().not() && editor.isbn != isbn) {
            Logger.i("BookItemProvider", "* 编辑书籍ISBN【${editor.isbn}】-->【${isbn}】")
            editor.isbn = isbn
            changeState = true
        }
        val publisher = bookItem.category
        if (publisher.isNullOrEmpty().not() && editor.publisher != publisher) {
            Logger.i("BookItemProvider", "* 编辑书籍发行商【${editor.publisher}】-->【${publisher}】")
            editor.publisher = publisher
            changeState = true
        }
        val tags = bookItem.subtitle
        if (tags.isNullOrEmpty().not() && editor.tags != tags) {
            Logger.i("BookItemProvider", "* 编辑书籍标签【${editor.tags}】-->【${tags}】")
            editor.tags = tags
            changeState = true
        }
        val chaterCount = bookItem.sourceType
        if (chaterCount > 0 && editor.chapCount != chaterCount) {
            Logger.i("BookItemProvider", "* 编辑书籍章节数量【${editor.chapCount}】-->【${chaterCount}】")
            editor.chapCount = chaterCount
            changeState = true
        }
        val updateChaterCount = bookItem.lastChapter
        if (updateChaterCount > 0 && editor.updateChapCount != updateChaterCount) {
            Logger.i(
                "BookItemProvider",
                "* 编辑书籍更新章节数量【${editor.updateChapCount}】-->【${updateChaterCount}】"
            )
            editor.updateChapCount = updateChaterCount
            changeState = true
        }
        val autoOrder = bookItem.readCount
        // readCount 1 maps to autoOrder true, and 0 or any other non-negative value maps to false;
        // a negative value leaves the flag untouched.
        if (autoOrder >= 0 && editor.autoOrder != (autoOrder == 1)) {
            Logger.i(
                "BookItemProvider",
                "* 编辑书籍自动订阅【${editor.autoOrder}】-->【${(autoOrder == 1)}】"
            )
            editor.autoOrder = (autoOrder == 1)
            changeState = true
        }
        val isComplete = bookItem.status
        // Same mapping for status: 1 means complete, any other non-negative value means not
        // complete, and a negative value skips the field.
        if (isComplete >= 0 && editor.isComplete != (isComplete == 1)) {
            Logger.i(
                "BookItemProvider",
                "* 编辑书籍完结状态【${editor.isComplete}】-->【${(isComplete == 1)}】"
            )
            editor.isComplete = (isComplete == 1)
            changeState = true
        }
        Logger.i(
            "BookItemProvider",
            "***** 编辑书籍信息 结束，是否存在变更：$changeState *****"
        )
        return changeState
    }

    /**
     * Reverses applyChanges and copies every column without the empty or zero filters. The row id
     * goes into lastPosition so updateBook can find the row again, and the boolean flags become 1
     * or 0.
     */
    private fun toBookItem(item: BookItem): Book2 {
        Logger.i("BookItemProvider", "ssss " + item)
        val book = Book2()
        book.lastPosition = item.rowId
        book.name = item.name
        book.filePath = item.filePath
        book.rank = item.type
        book.cover = item.coverFilePath
        book.sortKey = item.charset
        book.hash = item.pinYin
        book.code = item.readPosition
        book.progress = item.readPercent
        // Undoes the plus-one offset that applyChanges adds to the chapter id.
        book.chapterCount = item.readChapId - 1
        book.tags = item.readSummary
        book.fileId = item.lastReadTime
        book.publisher = item.author
        book.summary = item.isbn
        book.fileType = item.id
        book.category = item.publisher
        book.subtitle = item.tags
        book.sourceType = item.chapCount
        book.lastChapter = item.updateChapCount
        book.readCount = if (item.autoOrder) 1 else 0
        book.status = if (item.isComplete) 1 else 0
        return book
    }

    /**
     * 创建书籍信息
     */
    override fun createBookItem(bookFile: String): Book2 {
        // Only the path and readCount are set, and readCount 0 makes a later insert write
        // autoOrder false.
        val bookItem = Book2()
        bookItem.filePath = bookFile
        bookItem.readCount = 0
        return bookItem
    }

    /**
     * 插入书籍
     */
    override fun insertBook(bookItem: Book2): Long {
        // isShort stays null when no ReaderService instance exists; the store receives that
        // nullable value, while applyChanges treats null as false.
        val provider = ReaderService.holder.insOrNull()
        // 判断当前页面是否是短篇
        val isShort = provider?.isBraneToAct(ActivityTracker.getInstance().topActivity)
        // Blocks the calling thread until the insert coroutine completes.
        val result = runBlocking {
            val provider = BookShelfProvider.holder.insOrNull() ?: return@runBlocking null
            provider.insertBook(isShort) {
                applyChanges(this, bookItem, isShort ?: false)
            }
        }
        // Returns 0 when no row came back, either because the bookshelf provider is absent or
        // because the insert produced nothing.
        return result?.rowId ?: 0L
    }

    /**
     * 查询书籍
     */
    override fun queryBook(rowId: Long): Book2? = runBlocking {
        // Null when the provider is absent or no row has this id; a found row is converted through
        // toBookItem. The two lookups below follow the same pattern by book id and by path.
        val provider = BookShelfProvider.holder.insOrNull() ?: return@runBlocking null
        val bookItem = provider.queryBookItemByRowId(rowId)
        return@runBlocking bookItem?.run(this@BookItemProvider::toBookItem)
    }

    /**
     * 通过书籍ID查询书籍
     */
    override fun queryBookByBookId(bookId: Int): Book2? = runBlocking {
        val provider = BookShelfProvider.holder.insOrNull() ?: return@runBlocking null
        val bookItem = provider.queryBookItem(bookId)
        return@runBlocking bookItem?.run(this@BookItemProvider::toBookItem)
    }

    /**
     * 通过书籍路径查询书籍
     */
    override fun queryBookByPath(bookPath: String): Book2? = runBlocking {
        val provider = BookShelfProvider.holder.insOrNull() ?: return@runBlocking null
        val bookItem = provider.queryBookItemByPath(bookPath)
        return@runBlocking bookItem?.run(this@BookItemProvider::toBookItem)
    }

    /**
     * 更新书籍信息
     */
    override fun updateBook(bookItem: Book2) {
        // Finds the row by lastPosition, so the Book2 should come from one of the query methods or
        // otherwise carry that id. Source is always false here, so the read time changes only
        // through a positive fileId. The store's result and the change flag are both discarded.
        runBlocking {
            val provider = BookShelfProvider.holder.insOrNull() ?: return@runBlocking null
            return@runBlocking provider.updateBookItemByRowId(bookItem.lastPosition) {
                applyChanges(this, bookItem, false)
            }
        }
    }

    /**
     * 通过书籍ID删除书籍，此实现不做处理
     */
    override fun deleteBookByBookId(bookId: Int) {

    }

    companion object

}
