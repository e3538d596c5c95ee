/*
 * Holds a list of chapter ranges, each tagged with a purchase type, and answers per-chapter
 * questions by finding the ranges that cover a given chapter number. Most queries filter by
 * inclusive start..end, take the types that are not null, and map the first one to a status or
 * label. Every query except getLastFreeChapter catches exceptions, logs them and falls back to a
 * default, so callers always get a value.
 */
package app.reader.chapter

import com.google.gson.annotations.SerializedName
import log.Logger

/**
 * Defaults to an empty list, so queries fall back to their empty-case answers such as
 * "not_purchase", "" or 1.
 */
data class ChapterAssets(
    @SerializedName("asset_list")
    val assetList: List<Asset> = emptyList()
) {
    /**
     * Covers chapters start through end inclusive; a range where start is greater than end covers
     * nothing and never matches.
     */
    data class Asset(
        @SerializedName("end")
        val end: Int,
        @SerializedName("start")
        val start: Int,
        @SerializedName("type")
        val type: String?
    )

    fun chapterCanRead(chapter: Int): Boolean {
        try {
            // Unlike the other queries, this one checks chapter + 1: for chapter 0 and an asset
            // 1..5 of type "vip", index 1 matches and the result is true.
            val currentIndex = chapter + 1
            val chapterInfo = assetList.find { currentIndex in it.start..it.end }
            // A missing asset, a null type and a blank type all give false.
            val type = chapterInfo?.type ?: ""
            return type.isNotBlank()
        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return false
    }

    /**
     * 根据索引判断该章节的购买类型
     */
    fun getChapterAssetType(chapter: Int): String {
        try {
            // When several ranges overlap the chapter, the type of the earliest one in assetList
            // wins.
            return assetList
                .filter { chapter in it.start..it.end }
                .mapNotNull { it.type }
                .let { it.firstOrNull() }
                ?: ""
        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return ""
    }

    /**
     * 简短的逻辑
     */
    fun getChapterShortUnlockType(chapter: Int): String {
        try {
            return assetList
                .filter { chapter in it.start..it.end }
                .mapNotNull { it.type }
                .let {
                    if (it.isNotEmpty()) {
                        // This return leaves the whole function, so "未解锁" is reached only when no
                        // covering asset has a type.
                        return when (it.firstOrNull()) {
                            "vip" -> "已解锁"
                            "asset" -> "已解锁"
                            "free" -> "免费"
                            "free_limit" -> "免费"
                            "chapter_begin" -> "免费章"
                            else -> ""
                        }
                    }
                    "未解锁"
                }
        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return "未解锁"
    }

    /**
     * 根据索引判断该章节的购买状态
     * 返回值示例 "not_purchase", "vip", "asset", "free"
     * 需要注意所有包含index的asset
     */
    fun getChapterStatus(chapter: Int): List<String> {
        try {
            val allSupportAsset = assetList
                .filter { chapter in it.start..it.end }
                .mapNotNull { it.type }
            // A chapter with no typed covering asset is reported as not purchased; otherwise every
            // matching type is returned in list order.
            if (allSupportAsset.isEmpty()) {
                return listOf("not_purchase")
            }
            return allSupportAsset

        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return listOf("not_purchase")
    }

    /**
     * 根据索引判断该章节的购买类型
     */
    fun getChapterUnlockType(chapter: Int): String {
        try {
            return assetList
                .filter { chapter in it.start..it.end }
                .mapNotNull { it.type }
                .let {
                    if (it.isNotEmpty()) {
                        // Same lookup as getChapterShortUnlockType but with different labels;
                        // unknown types and no match both give "".
                        return when (it.firstOrNull()) {
                            "vip" -> "VIP"
                            "asset" -> "消费解锁"
                            "free" -> "免费"
                            "free_limit" -> "免费"
                            "chapter_begin" -> "免费章"
                            else -> ""
                        }
                    }
                    ""
                }
        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return ""
    }

    /**
     * 获取最后一个可免费章节
     */
    fun getLastFreeChapter(): Int {
        // Uses the first asset's end whatever its type; for example, asset_list [1..10 free, ...]
        // gives 10.
        return if (assetList.isNotEmpty()) {
            assetList[0].end
        } else {
            1
        }
    }

    /**
     * 获取锁定章节索引
     */
    fun getLockingChapter(): Int {
        try {
            // Falls back to 1 when no asset has type "chapter_begin".
            return assetList.firstOrNull { it.type == "chapter_begin" }?.end ?: 1
        } catch (e: Exception) {
            Logger.d("ChapAsset", e.message.toString())
        }
        return 1
    }

    companion object
}
