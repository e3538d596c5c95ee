/*
 * Fills the catalog's chapter list: each row shows a ChapterUiItem's name, colored by the
 * chapter's state, plus a lock icon when the chapter is not unlocked. A tap asks the view model's
 * navigator to open that chapter by its id, then hides both the catalog window and the menu by
 * posting to the view model's status values.
 */
package app.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.reader.chapter.ChapterUiItem
import app.reader.nav.DrawableRes2
import app.ui.binding2.TextImageBinding
import resources.ColorRes2
import com.torbedor.eva.readUI.RalvoLiaViewModel
import adapter.BaseListAdapter

class BookChapterAdapter(val viewModel: RalvoLiaViewModel) :
    BaseListAdapter<ChapterUiItem, BookChapterAdapter.ChapterViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChapterViewHolder {
        val binding = TextImageBinding.inflate(inflater, parent, false)
        return ChapterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, item: ChapterUiItem) {
        holder.binding.titleView.text = item.chapterItem.name
        //正在阅读
        if (item.isReading) {
            holder.binding.titleView.setTextColor(
                holder.binding.root.context.getColor(ColorRes2.reading)
            )
        } else if (item.isDownloaded) { //已下载
            holder.binding.titleView.setTextColor(
                holder.binding.root.context.getColor(ColorRes2.downloaded)
            )
        } else {
            holder.binding.titleView.setTextColor(
                holder.binding.root.context.getColor(ColorRes2.nav_text)
            )
        }
        if (!item.isUnlocked) { //加锁
            holder.binding.iconView.visibility = View.VISIBLE
            holder.binding.iconView.setImageResource(DrawableRes2.leading_lock)
        } else {
            // Hiding the icon here matters because rows are reused; a row that last showed a
            // locked chapter would otherwise keep its lock icon.
            holder.binding.iconView.visibility = View.GONE
        }
        //点击
        holder.binding.root.withDebounceClick {
            // If browserData or mNavigate is null, the jump is skipped, but both menus below are
            // still hidden.
            viewModel.browserData?.mNavigate?.onGotoChap(
                item.chapterItem.id
            )
            viewModel.windowCatalogStatus.postValue(RalvoLiaViewModel.MenuStatus.Hide)
            viewModel.menuStatus.postValue(RalvoLiaViewModel.MenuStatus.Hide)
        }
    }

    class ChapterViewHolder(val binding: TextImageBinding) :
        RecyclerView.ViewHolder(binding.root)

}
