/*
 * Gson model of one book with defaults for missing fields; it picks out the author entry and
 * copies name and cover into a BookItem's editor.
 */
package app.book3

import app.shelf.book.BookItem
import com.google.gson.annotations.SerializedName
import com.torbedor.eva.readUI.ui.detail.BookAuthor

/**
 * 书籍信息
 */
data class BookInfo2(
    /**
     * id
     */
    @SerializedName("book_id")
    val id: Int = 0,

    /**
     * 书名
     */
    @SerializedName("display_book_name")
    val name: String? = "",

    /**
     * 封面
     */
    @SerializedName("pics")
    val covers: BookCovers2? = null,

    /**
     * 简介
     */
    @SerializedName("book_description")
    val desc: String? = null,

    /**
     * 作者列表
     */
    @SerializedName("author_info_list")
    val authorList: List<BookAuthor2> = emptyList(),

    /**
     * 字数
     */
    @SerializedName("word_count")
    val words: Int = 0,
) {

    /**
     * 获取作者（关系类型为 10）
     */
    fun getAuthor(): BookAuthor2? {
        // Returns the first entry whose type equals BookAuthor.TYPE_AUTHOR, or null when none
        // matches or the list is empty.
        return authorList.find { it.type == BookAuthor.TYPE_AUTHOR }
    }

    /**
     * 封面地址
     */
    fun getCover() = covers?.cover

    override fun toString() =
        "BookInfo(id=$id, name=$name, covers=$covers, desc=$desc, authorList=$authorList, words=$words)"


    /**
     * 填充信息到书籍对象中
     */
    fun fillBookItem(bookItem: BookItem) {
        // A null name or cover is written as an empty string, so the editor fields never receive
        // null.
        bookItem.editor.name = name ?: ""
        bookItem.editor.coverUrl = getCover() ?: ""
    }

}
