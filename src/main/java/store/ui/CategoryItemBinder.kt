/*
 * Binds one category tile. It inflates an image-and-title layout, loads the item's picture into
 * the cover and shows its name. It also registers the holder for exposure tracking and forwards
 * debounced taps to the supplied listener.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.ui.binding.ImageTitleItemBinding
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import image.loadImage

class CategoryItemBinder(
    private val onCategoryClickListener: (View, CategoryInfo) -> Unit
) : BaseExposeAdapter<CategoryInfo, CategoryItemBinder.CategoryItemViewHolder>(){

    private fun onItemClick(holder: CategoryItemViewHolder, item: CategoryInfo, view: View){
        // The listener gets the holder's exposeView, not the clicked view that is passed in.
        onCategoryClickListener.invoke(holder.exposeView, item)
    }

    override fun onBindViewHolder(
        holder: CategoryItemViewHolder,
        item: CategoryInfo
    ) {
        ExposeTrack.setUiTrackable(holder, item)
        val binding = holder.viewBinding
        binding.coverImage.loadImage(
            item.pic
        )
        binding.titleText.text = item.name

        // The click handler is set again on every bind. Recycled holders then report the item they
        // currently show, not an earlier one.
        binding.root.withDebounceClick {
            onItemClick(holder, item, it)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CategoryItemViewHolder {
        val binding =
            ImageTitleItemBinding.inflate(inflater, parent, false)
        return CategoryItemViewHolder(binding)
    }

    class CategoryItemViewHolder(val viewBinding: ImageTitleItemBinding) : ExposeViewHolder(viewBinding.root)
}
