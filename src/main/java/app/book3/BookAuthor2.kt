/*
 * Gson model for one author entry, mapping author_id, author_name and relation_type;
 * BookInfo2.getAuthor picks entries by type.
 */
package app.book3

import com.google.gson.annotations.SerializedName

/**
 * 作者信息
 */
data class BookAuthor2(

    /**
     * 作者id
     */
    @SerializedName("author_id")
    val id: Int,

    /**
     * 作者名称
     */
    @SerializedName("author_name")
    val name: String,

    /**
     * 关系类型
     * 10 作者
     */
    @SerializedName("relation_type")
    val type: Int,

    ) {

    companion object {

    }

    /**
     * The output is labelled BookAuthor, without the 2.
     */
    override fun toString() = "BookAuthor(id=$id, name=$name, type=$type)"

}
