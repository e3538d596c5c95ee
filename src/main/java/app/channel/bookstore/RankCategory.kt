/*
 * Gson-mapped data classes for a ranking navigation payload. A CategoryGroup holds rule text and a
 * list of RankCategory entries, and each of those holds its RankItem entries.
 */
package app.channel.bookstore

import com.google.gson.annotations.SerializedName

data class RankCategory(
    @SerializedName("category_id")
    val id: Int? = 0,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("list")
    val rankList: List<RankItem>? = emptyList()
) {
    /**
     * Outer container of the payload; the JSON key "kind_list" fills navList.
     */
    data class CategoryGroup(
        @SerializedName("rule_content")
        val ruleContent: String? = null,
        @SerializedName("kind_list")
        val navList: List<RankCategory>? = emptyList()
    )

    /**
     * Unlike the other fields, id is a non-nullable Int that defaults to 0.
     */
    data class RankItem(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("type")
        val type: String? = "",
        @SerializedName("type_name")
        val typeName: String? = "",
        @SerializedName("content")
        val content: String? = "",
        @SerializedName("button_pic_url")
        val picUrl: String? = "",
        @SerializedName("selected_button_pic_url")
        val selectedPicUrl: String? = "",
        @SerializedName("order_id")
        val orderId: Int? = 0
    )
}
