/*
 * Binds a bookshelf entry: the edit checkbox and selection mark, the title, the read progress as a
 * percentage, the cover and the tap handling. Edit mode and checked state come from ShelfBookUi.
 * Taps on the root and on the checkbox both report the holder's current position and the item, so
 * the caller decides whether a tap toggles or opens. A missing cover shows the placeholder and
 * asks the shelf item for a cover.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import book.item.BookItem
import app.bookshelf2.CheckboxDrawables
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import image.loadImage
import res.DrawableRes
import res.StringRes
import app.book3.ShelfBookUI as ShelfBookUi
import shelfbinding.ShelfItemBinding
import app.common.view.withDebounceClick

class ShelfItemDelegate(
    val click: (index: Int, shelfUiBook: ShelfBookUi) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ShelfBookUi, ShelfItemDelegate.ShelfItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShelfItemViewHolder {
        val binding = ShelfItemBinding.inflate(inflater, parent, false)
        return ShelfItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShelfItemViewHolder, item: ShelfBookUi) {
        ExposeTrack.setUiTrackable(holder, item)
        val binding = holder.binding
        val shelfItem = item.shelfItem
        // 编辑模式
        if (item.editMode) {
            binding.ivShelfItemEditCheckbox.visibility = View.VISIBLE
            if (item.isChecked) {
                binding.ivShelfItemEditCheckbox.setImageResource(CheckboxDrawables.checked)
                binding.selectedMark.visibility = View.VISIBLE
            } else {
                binding.ivShelfItemEditCheckbox.setImageResource(CheckboxDrawables.unchecked)
                binding.selectedMark.visibility = View.GONE
            }
        } else {
            binding.selectedMark.visibility = View.GONE
            binding.ivShelfItemEditCheckbox.visibility = View.GONE
        }
        binding.title.text = shelfItem.name
        val progress = calculateProgress(shelfItem.bookItem)
        // One decimal place, e.g. chapter 3 of 8 gives 37.5. String.format uses the default
        // locale, so the decimal separator can be a comma.
        binding.progress.text =
            binding.root.context.getString(StringRes.readProgress, String.format("%.1f", progress))

        // 封面
        if (shelfItem.cover == null) {
            binding.cover.setImageResource(DrawableRes.imagePlaceholder)
            // The image is loaded here only on a later bind, once cover is non-null.
            shelfItem.requestCover(false)
        } else {
            binding.cover.loadImage(shelfItem.cover) {
                placeholder(DrawableRes.imagePlaceholder)
            }
        }
        binding.root.withDebounceClick {
            // bindingAdapterPosition is read at tap time, so it reflects any moves since binding.
            // It can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            click.invoke(holder.bindingAdapterPosition, item)
        }
        binding.ivShelfItemEditCheckbox.withDebounceClick {
            click.invoke(holder.bindingAdapterPosition, item)
        }
    }

    class ShelfItemViewHolder(val binding: ShelfItemBinding) :
        ExposeViewHolder(binding.root)

    /**
     * Computed in float, so 3 * 100 / 8 gives 37.5 rather than a truncated integer. A zero chapter
     * count returns 0 instead of the Infinity or NaN that float division would give.
     */
    private fun calculateProgress(bookItem: BookItem): Float {
        if (bookItem.chapCount == 0) return 0F
        return bookItem.readChapId * 100F / bookItem.chapCount
    }
}
