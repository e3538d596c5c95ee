/*
 * cover is typed Any?, so implementers may supply any kind of cover value, or null.
 */
package book.item

/**
 * 抽象书籍和书组,支持封面
 */
interface CoverableItem {
    val id: Int
    val name: String
    val cover: Any?
}
