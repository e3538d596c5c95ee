/*
 * Holds a mutable working copy of a BookItem. Every field starts from the source item when the
 * editor is created, and callers change whichever fields they need. apply() then builds a new item
 * from the current values through copy. Because the source is only read here, edits take effect
 * only once the result of apply() is stored somewhere.
 */
package app.book3

import app.shelf.book.BookItem

/**
 * Each property is read from source once, at construction, so later changes to source are not seen
 * by this editor.
 */
class BookItemEditor(private val source: BookItem) : book.item.BookItem.BookItemEditor {
    /**
     * Unlike the other properties, shelfId has no override, so it belongs to this editor alone and
     * not to the interface. The persisting code fills it in once a shelf row exists.
     */
    var shelfId = source.shelfId
    override var id = source.id
    override var name = source.name
    override var filePath = source.filePath
    override var author = source.author
    override var coverFilePath = source.coverFilePath
    override var coverUrl = source.coverUrl
    override var isbn = source.isbn
    override var publisher = source.publisher
    override var drm = source.drm
    override var hasRead = source.hasRead
    override var readPosition = source.readPosition
    override var readPercent = source.readPercent
    override var readChapId = source.readChapId
    override var readChapName = source.readChapName
    override var lastPageTitle = source.lastPageTitle
    override var charset = source.charset
    override var pinYin = source.pinYin
    override var pinYinAll = source.pinYinAll
    override var readSummary = source.readSummary
    override var tags = source.tags
    override var downUrl = source.downUrl
    override var lastReadTime = source.lastReadTime
    override var type = source.type
    override var readDurationTotal = source.readDurationTotal
    override var chapCount = source.chapCount
    override var updateChapCount = source.updateChapCount
    override var autoOrder = source.autoOrder
    override var isComplete = source.isComplete
    override var language = source.language
    override var from = source.from
    override var addShelfTime = source.addShelfTime
    override var hasConsumptionRecords = source.hasConsumptionRecords
    override var hasViewed = source.hasViewed
    override var isBraneTo = source.isBraneTo
    /**
     * Each call copies source again using the values held at that moment, so two calls with
     * different edits in between give two different items. Any field not named in this copy keeps
     * the source's value.
     */
    fun apply() = source.copy(
        shelfId = shelfId,
        id = id,
        name = name,
        filePath = filePath,
        author = author,
        coverFilePath = coverFilePath,
        isbn = isbn,
        publisher = publisher,
        drm = drm,
        hasRead = hasRead,
        readPosition = readPosition,
        readPercent = readPercent,
        readChapId = readChapId,
        readChapName = readChapName,
        lastPageTitle = lastPageTitle,
        charset = charset,
        pinYin = pinYin,
        pinYinAll = pinYinAll,
        readSummary = readSummary,
        tags = tags,
        downUrl = downUrl,
        lastReadTime = lastReadTime,
        type = type,
        readDurationTotal = readDurationTotal,
        chapCount = chapCount,
        updateChapCount = updateChapCount,
        autoOrder = autoOrder,
        isComplete = isComplete,
        language = language,
        from = from,
        addShelfTime = addShelfTime,
        coverUrl = coverUrl,
        hasConsumptionRecords = hasConsumptionRecords,
        hasViewed = hasViewed,
        isBraneTo = isBraneTo
    )
}
