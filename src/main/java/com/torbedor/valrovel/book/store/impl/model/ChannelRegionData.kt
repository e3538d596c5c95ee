/*
 * Models the regions (blocks) of a bookstore channel page as a sealed hierarchy. Each region turns
 * itself into a flat list of DiffItem rows, adds block fields to tracking parameters and writes
 * itself to a Parcel. ChannelRegionTypeAdapter reads one JSON object, picks a subclass from its
 * "style" value and lets Gson bind it. initTrack then numbers the region, links children back to
 * their parent group and hands each book its shared list. uiList is built lazily from the state
 * present on first access, so back-links, selection indexes and header flags must be set before it
 * is first read. regionTrackNum, back-links and selection indexes are never parceled and come back
 * as defaults after a restore.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.torbedor.base.banner.BannerItem
import app.common.view.AppInfo
import app.channel.bookstore.ChannelRegionMightLikeHeaderUI
import app.channel.bookstore.DiffItem
import app.exposure.ExposeTrack
import app.exposure.PageResume
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import kotlinx.parcelize.parcelableCreator
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionUnKnowUI as ChannelRegionUnknownItem

/**
 * 一级区域
 */
@Suppress("KDocUnresolvedReference")
sealed class ChannelRegionData : ExposeTrack.Trackable, Parcelable {
    /**
     * Holds the row-type codes and the style strings that the adapter and the subclasses compare
     * against the JSON "style" value.
     */
    companion object {

        /**
         * An extension declared inside the companion, so callers need the companion in scope to
         * call it. It returns the name of Section, SectionGroup, TagGroup, CategoryGroup or
         * Banner, which is null when the first three have no name. Every other subtype gets an
         * empty string.
         */
        fun ChannelRegionData.getRegionName(): String? {
            return when (val localRegion: ChannelRegionData? = this) {
                is Section -> localRegion.name
                is SectionGroup -> localRegion.name
                is TagGroup -> localRegion.name
                is CategoryGroup -> localRegion.name
                is Banner -> localRegion.name
                else -> ""
            }
        }

        /**
         * The REGION_TYPE codes are passed as the last argument to ChannelRankDataUI and
         * ChannelCategoryDataUI to say which row a given instance draws: header, navigation, tag,
         * full data list or simple data list.
         */
        const val REGION_TYPE_HEADER = 3401
        const val REGION_TYPE_NAV = 3402
        const val REGION_TYPE_TAG = 3403
        const val REGION_TYPE_DATA = 3404
        const val REGION_TYPE_DATA_SIMPLE = 3405
        /**
         * The adapter maps these grid styles to Section. Section.getUICount matches them ignoring
         * case and gives each one a single row that holds all of its books.
         */
        const val SECTION_STYLE_2XN_BOOKS = "billboard_2_n_tag"
        const val SECTION_STYLE_1XN_BOOKS = "billboard_1_n_tag"
        const val SECTION_STYLE_1XN_BOOKS_CATEGORY = "billboard_1_n_abord"  //分类专用
        const val SECTION_STYLE_2X4_BOOKS = "billboard_2_4_new"
        const val SECTION_STYLE_1X4_BOOKS = "billboard_1_4_abord"

        /**
         * Both banner styles are mapped to Banner by the adapter.
         */
        const val BANNER_STYLE_FLOW = "banner_abroad"
        const val BANNER_STYLE_GROUP = "ad_menu_os"

        /**
         * Only a SectionGroup with this style adds ranking_tabid in onTrackEvent.
         */
        const val SECTION_GROUP_STYLE_RANK = "RANKING_STYLE_3ROWS"

        const val TAG_GROUP_HORIZON_FLOW = "TAG_STYLE_SINGLE_ROW"

        const val CATEGORY_GROUP_SINGLE_HORIZON_SLIDING = "CATEGORY_STYLE_SINGLE_ROW"

        //Section
        const val SECTION_STYLE_RANK = "class_bill_ranking"
        /**
         * A Section with this style gives one row per book, shows no footer, and shows a header
         * only when isShowFeedHeader is set.
         */
        const val SECTION_STYLE_FEED = "class_bill_2nfeed_os"
        /**
         * A Section with this style collapses to one row and shows no footer.
         */
        const val SECTION_STYLE_2X3_BOOKS = "SECTION_STYPE_2ROWS_4COLUMNS"
        const val SECTION_STYLE_SINGLE_VERTICAL = "SECTION_STYPE_1COLUMN_FEED"

        const val SECTION_STYLE_SINGLE_HORIZON_SLIDING = "SECTION_STYPE_SIDELIP_SMAALLPIC"
        const val SECTION_STYLE_SINGLE_HORIZON_SLIDING_DESC = "SECTION_STYPE_SIDELIP_BIGLPIC"

        //个性化榜单（4x2书架/3x1卡片）
        const val SECTION_STYLE_RANK_4X2 = "class_bill_rank_new"

        /**
         * The adapter maps this style to ChannelVipData.
         */
        const val SECTION_STYLE_VIP_CARD = "ad_vip_user_hhb" // vip信息卡
        //CategoryGroup 父容器
        const val SECTION_STYLE_CATEGORY = "class_bill_3_1_os"
        /**
         * This style, like SECTION_STYLE_CATEGORY and the 4X2 variant, is read as
         * CategoryGroupData. The 4X1 and 4X2 variants use REGION_TYPE_DATA_SIMPLE for their data
         * row.
         */
        const val SECTION_STYLE_CATEGORY_4X1 = "class_bill_1_4_abord"
        const val SECTION_STYLE_CATEGORY_4X2 = "class_bill_2_4_new"
    }

    /**
     * Marked transient, so Gson's default exclusion skips it. It is also never written to the
     * Parcel, so a restored region starts unexposed.
     */
    @Transient
    override var isExposed: Boolean = false

    /**
     * Like isExposed, it is skipped by Gson and not parceled, so a restored region has null here.
     */
    @Transient
    var lastExposedSource: PageResume? = null

    /**
     * Set by initTrack and reported as block_number. It is not parceled, so a restored region
     * reports 0 until initTrack runs again.
     */
    var regionTrackNum = 0

    /**
     * The rows this region adds to the page list. Most subtypes compute it once and cache it, so
     * later field changes do not alter it.
     */
    abstract val uiList: List<DiffItem<*>>

    /**
     * Identity check for list diffing; each subtype decides which other objects count as the same
     * region.
     */
    abstract fun areItemsTheSame(other: Any?): Boolean

    /**
     * Content check for list diffing; it is only asked after areItemsTheSame returned true.
     */
    abstract fun areContentsTheSame(other: Any?): Boolean

    // 记录区块序号，并把子区块按顺序从 1 开始编号
    fun initTrack(regionTrackNum: Int) {
        // The parent's own number comes from the caller. Children are numbered from 1 regardless
        // of it, so a SectionGroup numbered 4 with three sections gives them 1, 2 and 3.
        this.regionTrackNum = regionTrackNum
        // Shared counter for the child branches below; leaf regions never read it.
        var trackNum = 1
        when (this) {
            is Section -> {
                // Gives every book a reference to the same list it sits in. No numbering happens
                // for a Section's books.
                bookList?.forEach {
                    it.channelBooks = bookList
                }
            }

            is SectionGroup -> {
                sectionList?.forEach {
                    // The back-link must be set here: Section.onTrackEvent uses it to leave block
                    // fields to the group.
                    it.sectionGroup = this
                    // Recursing also hands each child section's books their shared list.
                    it.initTrack(trackNum)
                    trackNum++
                }
            }

            is RankInfo -> {
                // Same linking as for Section, applied to a ranking tab's books.
                bookList?.forEach {
                    it.channelBooks = bookList
                }
            }

            is RankGroupData -> {
                sectionList?.forEach {
                    // Sets the parent link on each ranking tab before numbering it.
                    it.rankGroup = this
                    it.initTrack(trackNum)
                    trackNum++
                }
            }

            is CategoryTagInfo -> {
                bookList?.forEach {
                    it.channelBooks = bookList
                }
            }

            is CategoryGroupData -> {
                // Numbering runs on across all navigation entries instead of restarting for each
                // one. Navigation A with 2 tags and B with 3 gives tags 1, 2 and then 3, 4, 5. The
                // navigation entries are never numbered themselves, so their regionTrackNum stays
                // 0.
                categoryList?.forEach { navInfo ->
                    navInfo.tagList?.forEach {
                        // Each tag's own initTrack also links its books to their shared list.
                        it.initTrack(trackNum)
                        trackNum++
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Adds block fields with putIfAbsent, so values an inner trackable already put in win over the
     * region's. It returns false on every path, and also when params is null.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        params ?: return false
        when (this) {//区块位置
            is Section -> {
                // A section inside a group adds nothing, because the group's own call supplies the
                // block fields.
                if (sectionGroup == null) {
                    params.putIfAbsent("position", "block")
                    params.putIfAbsent("block_number", regionTrackNum)
                    params.putIfAbsent("block_id", id)
                    params.putIfAbsent("block_name", name)
                    params.putIfAbsent("block_type", style)
                }
            }

            is SectionGroup -> {
                params.putIfAbsent("position", "block")
                params.putIfAbsent("block_number", regionTrackNum)
                params.putIfAbsent("block_id", id)
                params.putIfAbsent("block_name", name)
                params.putIfAbsent("block_type", style)
                // Only the ranking style reports which tab is active.
                when (style) {
                    SECTION_GROUP_STYLE_RANK -> {
                        // Skips the tab id when the event comes from the ExposeTrack wrapping this
                        // group itself. It is added for events from any other trackable.
                        if ((trackable as? ExposeTrack)?.trackable != this) {
                            // selectedIndex must lie within sectionList whenever the list is
                            // present, since get throws for an index out of range.
                            sectionList?.get(selectedIndex)?.id?.let {
                                params.putIfAbsent("ranking_tabid", it)
                            }
                        }
                    }
                }
            }

            is RankGroupData -> {
                params.putIfAbsent("position", "block")
                params.putIfAbsent("block_number", regionTrackNum)
                params.putIfAbsent("block_id", id)
                params.putIfAbsent("block_name", name)
                params.putIfAbsent("block_type", style)
                // Unlike SectionGroup, this adds the active tab for every event, including ones
                // about the group itself. selectedIndex must be in range.
                sectionList?.get(selectedIndex)?.id?.let {
                    params.putIfAbsent("ranking_tabid", it)
                }
            }

            is CategoryGroupData -> {
                //分类个性化榜单（现在既有3x1 也有4x1/4x2）上报
                params.putIfAbsent("position", "block")
                params.putIfAbsent("block_number", regionTrackNum)
                params.putIfAbsent("block_id", id)
                params.putIfAbsent("block_name", name)
                params.putIfAbsent("block_type", style)
                // The tab and tag fields are only added for the three category styles.
                if (style == SECTION_STYLE_CATEGORY
                    || style == SECTION_STYLE_CATEGORY_4X1 || style == SECTION_STYLE_CATEGORY_4X2
                ) {
                    if ((trackable as? ExposeTrack)?.trackable != this) {
                        // Reads the selected navigation entry and then the tag inside it. Both
                        // indexes must be in range of their lists, or get throws.
                        categoryList?.get(selectedNavIndex)?.id?.let {
                            params.putIfAbsent("ranking_tabid", it)
                        }
                        categoryList?.get(selectedNavIndex)?.tagList?.get(selectedTagIndex)?.name?.let {
                            params.putIfAbsent("tag", it)
                        }
                    }
                }
            }

            is CategoryGroup -> {
                // A CategoryGroup only reports block fields and has no selection to add.
                params.putIfAbsent("position", "block")
                params.putIfAbsent("block_number", regionTrackNum)
                params.putIfAbsent("block_id", id)
                params.putIfAbsent("block_name", name)
                params.putIfAbsent("block_type", style)
            }
            is TagGroup -> {
                //单排可横滑一个区里多个标签（一行标签）
                params.putIfAbsent("position", "block")
                // A TagGroup reports the same five block fields and no selection.
                params.putIfAbsent("block_number", regionTrackNum)
                params.putIfAbsent("block_id", id)
                params.putIfAbsent("block_name", name)
                params.putIfAbsent("block_type", style)
            }
            else -> {}
        }
        // Always returns false after filling params.
        return false
    }

    /**
     * 一级区域
     */
    data class Section(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("show_category")
        val showCategory: Boolean = false,
        @SerializedName("show_viewer_count")
        val showViewCount: Boolean = false,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName(value = "items", alternate = ["books"])
        var bookList: List<ChannelBook>? = null
    ) : ChannelRegionData() {

        /**
         * Set from outside before uiList is first read. It is transient for Gson and not parceled,
         * so it is false after a restore.
         */
        @Transient
        var isShowFeedHeader: Boolean = false

        /**
         * Set only by SectionGroup.initTrack. It is not parceled, so a restored child section
         * reports block fields as if it stood alone.
         */
        @Expose(deserialize = false, serialize = false)
        var sectionGroup: SectionGroup? = null

        /**
         * Plain accessor for the show_category flag.
         */
        fun showCategory(): Boolean {
            return showCategory
        }

        /**
         * Grid styles give one row that holds all the books; any other style gives one row per
         * book. A feed section with 5 books gives 5 rows, a 2X4 section with 8 books gives 1, and
         * a null or empty list gives 0.
         */
        private fun getUICount(): Int {
            val books = bookList

            if (books.isNullOrEmpty()) {
                return 0
            }

            return when {
                // The match ignores case. A null style matches none of these and falls to the
                // per-book count.
                SECTION_STYLE_2X3_BOOKS.equals(style, true) -> 1
                SECTION_STYLE_1X4_BOOKS.equals(style, true) -> 1
                SECTION_STYLE_2X4_BOOKS.equals(style, true) -> 1
                SECTION_STYLE_2XN_BOOKS.equals(style, true) -> 1
                SECTION_STYLE_1XN_BOOKS.equals(style, true) -> 1
                SECTION_STYLE_1XN_BOOKS_CATEGORY.equals(style, true) -> 1
                else -> {
                    books.size
                }
            }
        }

        /**
         * Every style except 2X3 and feed ends with a footer row.
         */
        private fun isShowFooterUI(): Boolean {
            return !SECTION_STYLE_2X3_BOOKS.equals(style, ignoreCase = true)
                    && !SECTION_STYLE_FEED.equals(style, ignoreCase = true)
        }

        /**
         * Only the feed style can have a header, and only when isShowFeedHeader is true.
         */
        private fun isShowHeaderUI(): Boolean {

            return if (SECTION_STYLE_FEED.equals(style, ignoreCase = true)) {
                // 只在首个展现feed头部状态包裹
                isShowFeedHeader
            } else {
                false
            }
        }

        /**
         * Built once on first access. A feed section with 3 books and the header flag set gives
         * header, 3 section rows and no footer, 4 rows in all. A 1XN section with 6 books gives
         * one section row and a footer.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {

                // 头部状态UI
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()

                if (isShowHeaderUI()) {
                    uiTemp.add(ChannelRegionMightLikeHeaderUI(this))
                }
                uiTemp.addAll(
                    List(size) {
                        // The row gets its position within the section rows, counted from 0 and
                        // not counting the header.
                        ChannelRegionSectionUI(this, it)
                    }
                )
                if (isShowFooterUI()) {
                    uiTemp.add(ChannelRegionFooterUI(this))
                }
                uiTemp
            }
        }


        /**
         * Matches only another Section with an equal id; two null ids also match.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is Section) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true, so a region found by id is treated as unchanged, whatever its books.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Passes forced exposure down to every book in the list.
         */
        override fun forceExpose() {
            bookList?.forEach {
                it.forceExpose()
            }
        }


        /**
         * Field order must mirror createFromParcel exactly. Booleans go out as 1 or 0. The list is
         * a flag (0 for null, 1 for present), then its size, then each book. Back-links and
         * transient flags are not written.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeInt(if (showCategory) 1 else 0)
            out.writeInt(if (showViewCount) 1 else 0)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (bookList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                bookList?.let { bookList ->
                    out.writeInt(bookList.size)
                    bookList.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads in the same order as writeToParcel, and any nonzero int reads back as true. A
         * present but empty list comes back as an empty ArrayList, not null.
         */
        companion object CREATOR : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                return Section(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    showCategory = parcel.readInt() != 0,
                    showViewCount = parcel.readInt() != 0,
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    bookList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The size written after the presence flag also sets the initial capacity.
                        val bookListSize = parcel.readInt()
                        ArrayList<ChannelBook>(bookListSize).apply {
                            repeat(bookListSize) {
                                add(ChannelBook.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory required by Parcelable.Creator.
             */
            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 一级区域 - 区域组结构
     */
    data class SectionGroup(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("items")
        val sectionList: List<Section>? = null
    ) : ChannelRegionData() {

        /**
         * The selected tab. It is read by tracking, and its value at first access is given to the
         * group row. It is not parceled, so it resets to 0 after a restore.
         */
        @Expose(deserialize = false, serialize = false)
        var selectedIndex: Int = 0

        /**
         * Any non-empty section list gives exactly one content row, whatever its length.
         */
        private fun getUICount(): Int {
            val sections = sectionList
            if (sections.isNullOrEmpty()) {
                return 0
            }
            return 1
        }

        /**
         * Always true, so every non-empty group shows a tab row.
         */
        private fun isShowTabUI(): Boolean {

            return true
        }

        /**
         * Always true, so every non-empty group shows a header.
         */
        private fun isShowHeaderUI(): Boolean {

            return true
        }

        /**
         * Always true, so every non-empty group shows a footer.
         */
        private fun isShowFooterUI(): Boolean {

            return true
        }

        /**
         * A non-empty group always gives 4 rows: header, tabs, one content row and footer. The
         * content row holds the selectedIndex read at first access.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()
                if (isShowHeaderUI()) {
                    uiTemp.add(ChannelRegionHeaderUI(this))
                }

                if (isShowTabUI()) {
                    uiTemp.add(ChannelRegionSectionGroupTabUI(this))
                }

                uiTemp.addAll(
                    List(size) {
                        // The lambda index is always 0 here, because the size is at most 1.
                        ChannelRegionSectionGroupUI(this, it, selectedIndex)
                    }
                )
                if (isShowFooterUI()) {
                    uiTemp.add(ChannelRegionFooterUI(this))
                }
                uiTemp
            }
        }

        /**
         * Matches another SectionGroup by id.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is SectionGroup) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true, like the other regions, so content changes are not reported.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to each child section, which forwards it to its books.
         */
        override fun forceExpose() {
            sectionList?.forEach {
                it.forceExpose()
            }
        }

        /**
         * Same layout as Section: scalar strings, then a presence flag, a size and each child
         * written by Section.writeToParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (sectionList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                sectionList.let { bookList ->
                    out.writeInt(bookList.size)
                    bookList.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads each child section with Section's creator, in the order they were written.
         */
        companion object CREATOR : Parcelable.Creator<SectionGroup> {
            override fun createFromParcel(parcel: Parcel): SectionGroup {
                return SectionGroup(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    sectionList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val sectionSize = parcel.readInt()
                        ArrayList<Section>(sectionSize).apply {
                            repeat(sectionSize) {
                                add(Section.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<SectionGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 榜单区UI结构
     */
    data class RankInfo(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("books")
        val bookList: List<ChannelBook>? = null,
    ) : ChannelRegionData() {
        //父类
        @Expose(deserialize = false, serialize = false)
        var rankGroup: RankGroupData? = null

        /**
         * A fresh empty list on each read. A ranking tab has no rows of its own; RankGroupData's
         * rows draw it.
         */
        override val uiList: List<DiffItem<*>>
            get() = listOf()

        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is Section) {
                !(id != other.id)
            } else {
                false
            }
        }

        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        //重新进入页面前，vp位置缓存
        var tmpLastPosition = 0
        //重新进入页面前，recycle view位置偏移缓存
        var tmpLastOffset = 0
        /**
         * Its own transient exposure flag replaces the inherited one.
         */
        @Transient override var isExposed: Boolean = false

        /**
         * Reports the tab as a genre instead of a block. The id goes through a string template, so
         * a null id is sent as the text null.
         */
        override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
            params ?: return false
            params.putIfAbsent("position", "genre")
            params.putIfAbsent("genre_id", "$id")
            params.putIfAbsent("content", name)

            return false
        }

        /**
         * Forwards forced exposure to each book.
         */
        override fun forceExpose() {
            bookList?.forEach {
                it.forceExpose()
            }
        }


        /**
         * Same layout as Section without the boolean fields: six strings, then a flag, a size and
         * the books.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (bookList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                bookList.let { bookList ->
                    out.writeInt(bookList.size)
                    bookList.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors writeToParcel; a zero flag restores a null list.
         */
        companion object CREATOR : Parcelable.Creator<RankInfo> {
            override fun createFromParcel(parcel: Parcel): RankInfo {
                return RankInfo(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    bookList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val bookListSize = parcel.readInt()
                        ArrayList<ChannelBook>(bookListSize).apply {
                            repeat(bookListSize) {
                                add(ChannelBook.createFromParcel(parcel))
                            }
                        }
                    }
                )

            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<RankInfo?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * 榜单，一个大区，包含副标题和一些tab数据
     */
    data class RankGroupData(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("items")
        val sectionList: List<RankInfo>? = null
    ) : ChannelRegionData() {

        /**
         * The selected ranking tab. Its value at first access goes into all three rows, and it is
         * read again by onTrackEvent. It is not parceled.
         */
        @Expose(deserialize = false, serialize = false)
        var selectedIndex: Int = 0

        /**
         * Any non-empty tab list gives exactly one block.
         */
        private fun getUICount(): Int {
            val sections = sectionList
            if (sections.isNullOrEmpty()) {
                return 0
            }
            return 1
        }

        /**
         * Only the personalised 4X2 ranking uses the simple data row; every other style, including
         * null, uses the full one.
         */
        private fun getDataListUIType(): Int {
            return if (style == SECTION_STYLE_RANK_4X2)
                REGION_TYPE_DATA_SIMPLE
            else
                REGION_TYPE_DATA
        }

        /**
         * A non-empty group gives exactly three rows: header, tab navigation and data. All three
         * share this group and the selectedIndex at build time. There is no footer.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()
                uiTemp.add(ChannelRankDataUI(this, selectedIndex, REGION_TYPE_HEADER))
                uiTemp.add(ChannelRankDataUI(this, selectedIndex, REGION_TYPE_NAV))
                uiTemp.add(ChannelRankDataUI(this, selectedIndex, getDataListUIType()))
                uiTemp
            }
        }

        /**
         * Matches another RankGroupData by id.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is RankGroupData) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true, so content changes are not reported.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to every tab and from there to its books.
         */
        override fun forceExpose() {
            sectionList?.forEach {
                it.forceExpose()
            }
        }


        /**
         * Writes each tab with RankInfo.writeToParcel after the presence flag and size.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (sectionList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                sectionList.let { bookList ->
                    out.writeInt(bookList.size)
                    bookList.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rebuilds the tabs with RankInfo's creator. The rankGroup back-links are not restored.
         */
        companion object CREATOR : Parcelable.Creator<RankGroupData> {
            override fun createFromParcel(parcel: Parcel): RankGroupData {
                return RankGroupData(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    sectionList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val sectionSize = parcel.readInt()
                        ArrayList<RankInfo>(sectionSize).apply {
                            repeat(sectionSize) {
                                add(RankInfo.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<RankGroupData?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * 分类导航里二级，tag分类结构
     */
    data class CategoryTagInfo(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("books")
        var bookList: List<ChannelBook>?,
    ) : ChannelRegionData() {
        override val uiList: List<DiffItem<*>>
            get() = listOf()

        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is Section) {
                !(id != other.id)
            } else {
                false
            }
        }

        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Its own transient exposure flag.
         */
        @Transient override var isExposed: Boolean = false

        /**
         * Reports the tag as a genre. A null id becomes the text null.
         */
        override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?):  Boolean {
            params ?: return false
            params.putIfAbsent("position", "genre")
            params.putIfAbsent("genre_id", "$id")
            params.putIfAbsent("content", name)

            return false
        }

        /**
         * Forwards forced exposure to each book.
         */
        override fun forceExpose() {
            bookList?.forEach {
                it.forceExpose()
            }
        }

        /**
         * Only id and name, then the book list as a flag, a size and each book.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            if (bookList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                bookList.let { bookList ->
                    out.writeInt(bookList!!.size)
                    bookList!!.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads id and name, then the optional book list.
         */
        companion object CREATOR : Parcelable.Creator<CategoryTagInfo> {
            override fun createFromParcel(parcel: Parcel): CategoryTagInfo {
                return CategoryTagInfo(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    bookList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val bookListSize = parcel.readInt()
                        ArrayList<ChannelBook>(bookListSize).apply {
                            repeat(bookListSize) {
                                add(ChannelBook.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<CategoryTagInfo?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * 分类数据最终大结构，对应style 为 class_bill_3_1_os
     */
    data class CategoryGroupData(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("items")
        val categoryList: List<CategoryNavInfo>? = null
    ) : ChannelRegionData() {

        /**
         * Index into categoryList of the selected navigation entry. It is read into the rows at
         * first build and into tracking params, and it is not parceled.
         */
        var selectedNavIndex: Int = 0

        /**
         * Index into the selected entry's tagList, not into a flat list of all tags. It must stay
         * in range for that entry.
         */
        var selectedTagIndex: Int = 0


        /**
         * Not written to the Parcel, so it is null after a restore.
         */
        var sectionCursor: String? = null

        /**
         * Any non-empty category list gives one block.
         */
        private fun getUICount(): Int {
            val categories = categoryList
            if (categories.isNullOrEmpty()) {
                return 0
            }
            return 1
        }

        /**
         * The 4X1 and 4X2 category styles use the simple data row; the 3x1 style and any other use
         * the full one.
         */
        private fun getDataListUIType(): Int {
            return if (style == SECTION_STYLE_CATEGORY_4X1 || style == SECTION_STYLE_CATEGORY_4X2)
                REGION_TYPE_DATA_SIMPLE
            else
                REGION_TYPE_DATA
        }

        /**
         * A non-empty group gives exactly three rows: navigation, tags and data. Each row holds
         * both selection indexes read at first access.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()
                //UI 无法处理结构转换，设置 id # tag# 数据 三种ui类型
                uiTemp.add(ChannelCategoryDataUI(this, selectedNavIndex, selectedTagIndex, REGION_TYPE_NAV))
                uiTemp.add(ChannelCategoryDataUI(this, selectedNavIndex, selectedTagIndex, REGION_TYPE_TAG))
                uiTemp.add(ChannelCategoryDataUI(this, selectedNavIndex, selectedTagIndex, getDataListUIType()))
                uiTemp
            }
        }

        /**
         * Always false, so this region never matches an old one and is always treated as a new
         * item.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return false
        }

        /**
         * Always true, but it is never consulted while areItemsTheSame returns false.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to every navigation entry, which passes it on to its tags.
         */
        override fun forceExpose() {
            categoryList?.forEach {
                it.forceExpose()
            }
        }


        /**
         * Writes each navigation entry with CategoryNavInfo.writeToParcel, which nests its tags
         * and their books.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (categoryList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                categoryList.let { sectionList ->
                    out.writeInt(sectionList.size)
                    sectionList.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rebuilds the three nested levels in the order they were written.
         */
        companion object CREATOR : Parcelable.Creator<CategoryGroupData> {
            override fun createFromParcel(parcel: Parcel): CategoryGroupData {
                return CategoryGroupData(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    categoryList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val sectionSize = parcel.readInt()
                        ArrayList<CategoryNavInfo>(sectionSize).apply {
                            repeat(sectionSize) {
                                add(CategoryNavInfo.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<CategoryGroupData?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * 分类导航结构，包含二级 tag 列表
     */
    data class CategoryNavInfo(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("items")
        val tagList: List<CategoryTagInfo>?,
    ) : ChannelRegionData() {
        /**
         * A fresh empty list each time; navigation entries are drawn by CategoryGroupData's rows.
         */
        override val uiList: List<DiffItem<*>>
            get() = listOf()

        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is Section) {
                !(id != other.id)
            } else {
                false
            }
        }

        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Kept only on this object in memory; it is not parceled, so it resets to 0 after a
         * restore.
         */
        var currentSelectedTagIndex = 0 // 记录当前选中的 二级 tag,离开页面后保存，下次进来默认选中

        /**
         * Its own transient exposure flag.
         */
        @Transient override var isExposed: Boolean = false

        /**
         * Reports the navigation entry as a genre, with a null id sent as the text null.
         */
        override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
            params ?: return false
            params.putIfAbsent("position", "genre")
            params.putIfAbsent("genre_id", "$id")
            params.putIfAbsent("content", name)
            return false
        }

        /**
         * Forwards forced exposure to each tag.
         */
        override fun forceExpose() {
            tagList?.forEach {
                it.forceExpose()
            }
        }

        /**
         * id and name, then the tags as a flag, a size and each tag.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)

            if (tagList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                tagList.let { bookList ->
                    out.writeInt(bookList!!.size)
                    bookList!!.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rebuilds each tag with CategoryTagInfo's creator.
         */
        companion object CREATOR : Parcelable.Creator<CategoryNavInfo> {
            override fun createFromParcel(parcel: Parcel): CategoryNavInfo {
                return CategoryNavInfo(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    tagList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val bookListSize = parcel.readInt()
                        ArrayList<CategoryTagInfo>(bookListSize).apply {
                            repeat(bookListSize) {
                                add(CategoryTagInfo.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<CategoryNavInfo?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * 一级区域 - 分类组
     */
    data class CategoryGroup(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("items")
        val categoryList: List<CategoryInfo>? = null
    ) : ChannelRegionData() {


        /**
         * Always 1, so even a null or empty category list gives header, content row and footer.
         */
        private fun getUICount(): Int {
            return 1
        }

        /**
         * Always true.
         */
        private fun isShowHeaderUI(): Boolean {

            return true
        }

        /**
         * Always true.
         */
        private fun isShowFooterUI(): Boolean {

            return true
        }

        /**
         * Always exactly three rows: header, one category group row and footer.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()
                if (isShowHeaderUI()) {
                    uiTemp.add(ChannelRegionHeaderUI(this))
                }

                uiTemp.addAll(
                    List(size) {
                        ChannelRegionCategoryGroupUI(this, it)
                    }
                )
                if (isShowFooterUI()) {
                    uiTemp.add(ChannelRegionFooterUI(this))
                }
                uiTemp
            }
        }

        /**
         * Matches another CategoryGroup by id.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is CategoryGroup) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to each CategoryInfo.
         */
        override fun forceExpose() {
            categoryList?.forEach {
                it.forceExpose()
            }
        }


        /**
         * Writes each CategoryInfo with its own writeToParcel after the presence flag and size.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (categoryList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                categoryList.let { bookList ->
                    out.writeInt(bookList!!.size)
                    bookList!!.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads the entries back with CategoryInfo's creator.
         */
        companion object CREATOR : Parcelable.Creator<CategoryGroup> {
            override fun createFromParcel(parcel: Parcel): CategoryGroup {
                return CategoryGroup(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    categoryList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val sectionSize = parcel.readInt()
                        ArrayList<CategoryInfo>(sectionSize).apply {
                            repeat(sectionSize) {
                                add(CategoryInfo.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<CategoryGroup?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * 一级区域 - 标签组
     */
    data class TagGroup(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("style")
        val style: String? = null,
        @SerializedName("more_title")
        val moreTitle: String? = null,
        @SerializedName("more_url")
        val moreUrl: String? = null,
        @SerializedName("items")
        val tagList: List<TagInfo>? = null
    ) : ChannelRegionData() {


        /**
         * Always 1, so an empty tag list still yields a full block.
         */
        private fun getUICount(): Int {
            return 1
        }

        /**
         * Always true.
         */
        private fun isShowHeaderUI(): Boolean {

            return true
        }

        /**
         * Always true.
         */
        private fun isShowFooterUI(): Boolean {

            return true
        }

        /**
         * Always three rows: header, one tag group row and footer.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                val uiTemp: MutableList<DiffItem<*>> = mutableListOf()
                if (isShowHeaderUI()) {
                    uiTemp.add(ChannelRegionHeaderUI(this))
                }

                uiTemp.addAll(
                    List(size) {
                        // The aliased import makes this a ChannelRegionTagGroupUI.
                        ChannelRegionTagGroupItem(this, it)
                    }
                )
                if (isShowFooterUI()) {
                    uiTemp.add(ChannelRegionFooterUI(this))
                }
                uiTemp
            }
        }

        /**
         * Matches another TagGroup by id.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is TagGroup) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to each tag.
         */
        override fun forceExpose() {
            tagList?.forEach {
                it.forceExpose()
            }
        }

        /**
         * Each TagInfo is written with its own writeToParcel, after the presence flag and size.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)
            out.writeString(style)
            out.writeString(moreTitle)
            out.writeString(moreUrl)
            if (tagList == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                tagList.let { bookList ->
                    out.writeInt(bookList!!.size)
                    bookList!!.forEach { book ->
                        book.writeToParcel(out, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reading must consume exactly what TagGroup.writeToParcel wrote, field for field.
         */
        companion object CREATOR : Parcelable.Creator<TagGroup> {
            override fun createFromParcel(parcel: Parcel): TagGroup {
                return TagGroup(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    type = parcel.readString(),
                    style = parcel.readString(),
                    moreTitle = parcel.readString(),
                    moreUrl = parcel.readString(),
                    tagList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val sectionSize = parcel.readInt()
                        ArrayList<TagInfo>(sectionSize).apply {
                            repeat(sectionSize) {
                                // TagInfo is rebuilt through the creator found by
                                // parcelableCreator. Its read format must match
                                // TagInfo.writeToParcel.
                                add(parcelableCreator<TagInfo>().createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<TagGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Chooses the concrete region class from the JSON "style" field and then hands binding back to
     * the given Gson.
     */
    class ChannelRegionTypeAdapter(val gson: Gson) : TypeAdapter<ChannelRegionData>() {
        override fun write(out: JsonWriter?, value: ChannelRegionData?) {
        }

        /**
         * A null reader gives a null region instead of throwing.
         */
        override fun read(`in`: JsonReader?): ChannelRegionData? {
            if (`in` == null) {
                return null
            }
            // The whole object is parsed into a tree first, so "style" can be read before a class
            // is chosen and the same tree can then be bound.
            val jsonObject = JsonParser.parseReader(`in`).asJsonObject
            // Every region object must have a string "style". get returns null when the key is
            // missing, and the call then throws.
            val styleValue = jsonObject.get("style").asString
            // Exact, case-sensitive match. For example, "class_bill_rank_new" gives RankGroupData,
            // and a style not listed gives UnknowTypeData. SectionGroup, TagGroup and
            // CategoryGroup are never chosen here.
            val type = when (styleValue) {
                SECTION_STYLE_1XN_BOOKS,
                SECTION_STYLE_1XN_BOOKS_CATEGORY,
                SECTION_STYLE_1X4_BOOKS,
                SECTION_STYLE_2X4_BOOKS,
                SECTION_STYLE_2XN_BOOKS,
                SECTION_STYLE_FEED,
                SECTION_STYLE_2X3_BOOKS -> {
                    Section::class.java
                }

                SECTION_STYLE_RANK,
                SECTION_STYLE_RANK_4X2 -> RankGroupData::class.java

                SECTION_STYLE_CATEGORY,
                SECTION_STYLE_CATEGORY_4X1,
                SECTION_STYLE_CATEGORY_4X2 -> CategoryGroupData::class.java

                BANNER_STYLE_FLOW,
                BANNER_STYLE_GROUP -> Banner::class.java
                SECTION_STYLE_VIP_CARD -> ChannelVipData::class.java
                else -> {
                    UnknowTypeData::class.java
                }
            }
            // Binds the tree to the chosen class, whose SerializedName annotations map the JSON
            // keys.
            return gson.fromJson(jsonObject, type)
        }
    }


    /**
     * 无效或过期的未知的类型数据
     */
    data class UnknowTypeData(
        @SerializedName("style")
        val type: String? = null
    ) : ChannelRegionData() {
        /**
         * Computed once. A debug build shows one placeholder row so unknown styles are visible;
         * any other build shows nothing.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            if (AppInfo.instance.debug()) {
                List(1) {
                    // The index is always 0, since the list has exactly one element.
                    ChannelRegionUnknownItem(this, it)
                }
            } else listOf()

        }

        /**
         * Always false, so an unknown region is never matched to an old one.
         */
        override fun areItemsTheSame(other: Any?): Boolean {

            return false
        }

        /**
         * Always false as well.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return false
        }

        /**
         * Only the style value, held in the property named type, is parceled.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads back the single string written above.
         */
        companion object CREATOR : Parcelable.Creator<UnknowTypeData> {
            override fun createFromParcel(parcel: Parcel): UnknowTypeData {
                return UnknowTypeData(parcel.readString())
            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<UnknowTypeData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 一级区域 - Banner
     */
    data class Banner(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("style")
        var style: String = "",
        @Transient
        var isDelete: Boolean = false,
        @SerializedName("items")
        var bannerItems: List<BannerItem>? = ArrayList()
    ) : ChannelRegionData() {

        /**
         * Only an empty list gives 0. A null list fails the isEmpty() == true check and still
         * yields one row.
         */
        private fun getUICount(): Int {
            val banners = bannerItems
            if (banners?.isEmpty() == true) {
                return 0
            }
            return 1
        }

        /**
         * Built once: an empty list plus one banner row, so a banner never has a header or footer.
         */
        override val uiList: List<DiffItem<*>> by lazy {
            val size = getUICount()
            if (size == 0) {
                listOf()
            } else {
                listOf<DiffItem<*>>().run {
                    this + List(size) {
                        // The qualified this points at the Banner; a plain this would be the empty
                        // list from run.
                        ChannelRegionBannerUI(this@Banner, it)
                    }
                }
            }
        }

        /**
         * Matches another Banner by id.
         */
        override fun areItemsTheSame(other: Any?): Boolean {
            return if (other is Banner) {
                !(id != other.id)
            } else {
                false
            }
        }

        /**
         * Always true.
         */
        override fun areContentsTheSame(other: Any?): Boolean {
            return true
        }

        /**
         * Forwards forced exposure to each banner item.
         */
        override fun forceExpose() {
            bannerItems?.forEach {
                it.forceExpose()
            }
        }

        override var isExposed: Boolean = false
        /**
         * Safe calls replace an early return, so a null params just skips every put. block_number
         * comes from initTrack, which sets regionTrackNum for a Banner without touching its items.
         */
        override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
            params?.putIfAbsent("position", "block")
            params?.putIfAbsent("block_number", regionTrackNum)
            params?.putIfAbsent("block_name", name)
            params?.putIfAbsent("block_type", style)
            params?.putIfAbsent("block_id", id)
            return false
        }


        /**
         * Order must match createFromParcel. isDelete is written although Gson skips it. Items go
         * through writeSerializable, so every BannerItem must be Serializable.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeInt(type)
            out.writeString(name)
            out.writeString(style)
            out.writeInt(if (isDelete) 1 else 0)
            if (bannerItems == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                bannerItems.let { bookList ->
                    out.writeInt(bookList!!.size)
                    // Each item is serialized on its own, after the count.
                    bookList!!.forEach { book ->
                        out.writeSerializable(book)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The non-null assertions hold because writeToParcel writes these three strings from
         * non-null properties, provided the field order matches.
         */
        companion object CREATOR : Parcelable.Creator<Banner> {
            override fun createFromParcel(parcel: Parcel): Banner {
                return Banner(
                    id = parcel.readString()!!,
                    type = parcel.readInt(),
                    name = parcel.readString()!!,
                    style = parcel.readString()!!,
                    isDelete = parcel.readInt() != 0,
                    bannerItems = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val bookListSize = parcel.readInt()
                        // Pre-sized to the count written before the items.
                        val bannerItems = ArrayList<BannerItem>(bookListSize)
                        repeat(bookListSize) {
                            // Each entry is read back with readSerializable and cast to
                            // BannerItem, one per written item.
                            bannerItems.add(parcel.readSerializable() as BannerItem)
                        }
                        bannerItems
                    }
                )

            }

            /**
             * Standard array factory.
             */
            override fun newArray(size: Int): Array<Banner?> {
                return arrayOfNulls(size)
            }
        }
    }




}
