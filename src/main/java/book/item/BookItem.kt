/*
 * Describes a book on the shelf: identity, file and cover locations, catalogue data such as author
 * and publisher, chapter counts, and reading progress. The outer interface is read-only, while the
 * nested BookItemEditor exposes most of the same fields as var so they can be assigned. The editor
 * has no rowId, hasViewed-independent shelf flag inShelf, or moveShelfTop, so those can only be
 * read or changed through the outer interface. moveShelfTop is a suspend function, so it must be
 * called from a coroutine.
 */
package book.item

interface BookItem {
    val id: Int
    val rowId: Long
    val type: Int
    val drm: String
    val pinYin:String
    val pinYinAll: String
    val chapCount: Int
    val updateChapCount: Int
    val isComplete: Boolean
    /**
     * Read and written by GarleFenViewModel to show and toggle renewal for one book.
     */
    val autoOrder: Boolean
    val isBraneTo: Boolean
    val isbn: String
    val name: String
    val filePath: String

    /* 封面URL */
    val coverUrl: String
    val from: String
    val author: String
    val tags: String
    val language: String
    val publisher: String
    val readSummary: String
    val addShelfTime: Long
    val downUrl: String
    val charset: String
    val lastReadTime: Long
    val hasConsumptionRecords: Boolean
    val readPosition: String
    val readChapId: Int
    val readChapName: String
    val lastPageTitle: String

    /* 封面文件路径 */
    val coverFilePath: String

    /* 是否有浏览记录 */
    val hasViewed: Boolean

    /* 阅读进度百分比 */
    val readPercent: Float
    val readDurationTotal: Long
    val hasRead: Boolean
    val inShelf: Boolean

    /** 书籍信息更新 */
    interface BookItemEditor{
        /**
         * Each var here matches a field of the same name in the outer interface, so values read
         * there can be written back here.
         */
        var id: Int
        var type: Int
        var drm: String
        var name: String
        var pinYin:String
        var pinYinAll: String
        /**
         * Unlike its neighbours this stays val, so isBraneTo cannot be changed through an editor.
         */
        val isBraneTo: Boolean
        var chapCount: Int
        var updateChapCount: Int
        var isComplete: Boolean
        var autoOrder: Boolean
        var isbn: String
        var filePath: String
        var coverUrl: String
        var from: String
        var author: String
        var tags: String
        var language: String
        var publisher: String
        var readSummary: String
        var addShelfTime: Long
        var downUrl: String
        var charset: String
        var lastReadTime: Long
        var hasConsumptionRecords: Boolean
        var readPosition: String
        var readChapId: Int
        var readChapName: String
        var lastPageTitle: String
        var coverFilePath: String
        var hasViewed: Boolean
        var readPercent: Float
        var readDurationTotal: Long
        var hasRead: Boolean
    }

    /*移动书籍到书架顶部*/
    suspend fun moveShelfTop()

}
