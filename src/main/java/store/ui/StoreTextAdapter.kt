/*
 * Shows a plain-text summary of a store channel region item, but only when AppInfo reports
 * debug-with-log mode; otherwise the row is hidden. Subclasses fix the item type T. This class
 * inflates the text row and, on each bind, either fills in a description built by matching the
 * item's concrete type or hides the view.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.TextItemBinding
import app.channel.bookstore.DiffItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionGroupUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import app.common.view.AppInfo
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder

/**
 * 用来展示文本信息，主要用于测试
 */
abstract class StoreTextAdapter<T : DiffItem<*>> :
    BaseExposeAdapter<T, StoreTextAdapter.TextViewHolder>() {
    companion object {
        /**
         * This is read once when the companion is initialised, so a later change to the AppInfo
         * setting does not reach this class.
         */
        private val debugLogEnabled = AppInfo.instance.debugWithLog()
    }

    class TextViewHolder(val viewBinding: TextItemBinding) : ExposeViewHolder(viewBinding.root)

    /**
     * Each branch prints the type, a 1-based position (index 0 shows as 1), the title, the style
     * and a count. All but the section branch also add child names joined by a full-width
     * semicolon. A null list prints null in both the count and the list through string templates.
     * trimIndent removes the raw strings' shared leading indent. Unknown item types fall back to
     * the item's own toString.
     */
    private fun buildDescription(item: DiffItem<*>): String {
        return when (item) {
            is ChannelRegionSectionUI -> {
                """
                    类型：榜单 - ${item.data.type}
                    位置：${item.index + 1}
                    标题：${item.data.name}
                    样式：${item.data.style}
                    数量：${item.data.bookList?.size} 本书
                """.trimIndent()
            }

            is ChannelRegionSectionGroupUI -> {
                """
                    类型：榜单分类 - ${item.data.type}
                    位置：${item.index + 1}
                    标题：${item.data.name}
                    样式：${item.data.style}
                    数量：${item.data.sectionList?.size} 个榜单
                    子榜单：${item.data.sectionList?.joinToString("；") { it.name + "：" + it.bookList?.size + " 本书" }}
                """.trimIndent()
            }

            is ChannelRegionTagGroupItem -> {
                """
                    类型：标签 - ${item.data.type}
                    位置：${item.index + 1}
                    标题：${item.data.name}
                    样式：${item.data.style}
                    数量：${item.data.tagList?.size} 个标签
                    标签列表：${item.data.tagList?.joinToString("；") { "${it.name}" }}
                """.trimIndent()
            }

            is ChannelRegionCategoryGroupUI -> {
                """
                    类型：分类 - ${item.data.type}
                    位置：${item.index + 1}
                    标题：${item.data.name}
                    样式：${item.data.style}
                    数量：${item.data.categoryList?.size} 个分类
                    分类列表：${item.data.categoryList?.joinToString("；") { "${it.name}" }}
                """.trimIndent()
            }

            is ChannelRegionBannerUI -> {
                """
                    类型：榜单 - ${item.data.type}
                    位置：${item.index + 1}
                    标题：${item.data.name}
                    样式：${item.data.style}
                    数量：${item.data.bannerItems?.size} 个图
                    分类列表：${item.data.bannerItems?.joinToString("；") { it.title.toString() }}
                """.trimIndent()
            }

            else -> "不支持的类型：$item"
        }
    }


    override fun onBindViewHolder(holder: TextViewHolder, item: T) {
        // When disabled, rows are still bound but set to GONE, so the adapter's item count is
        // unchanged.
        if (debugLogEnabled) {
            holder.itemView.visibility = View.VISIBLE
            // This tracks item.data rather than the DiffItem wrapper, and only in debug mode.
            ExposeTrack.setUiTrackable(holder, item.data)
            holder.viewBinding.textView.text = buildDescription(item)
        } else {
            // Hidden rows skip ExposeTrack registration and text building.
            holder.itemView.visibility = View.GONE
        }
    }


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TextViewHolder {
        val viewBinding = TextItemBinding.inflate(inflater, parent, false)
        return TextViewHolder(viewBinding)
    }
}
