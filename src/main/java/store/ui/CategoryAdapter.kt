/*
 * Shows each CategoryInfo as an inflated cover-and-title row: it loads item.pic into the cover,
 * sets item.name as the title, and passes row clicks to the listener given to the constructor.
 */
package store.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding.CoverTitleBinding
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import image.loadImage

internal class CategoryAdapter(private val onCategoryClickListener: (CategoryInfo) -> Unit) :
    BaseExposeAdapter<CategoryInfo, CategoryAdapter.CategoryHolder>() {

    override fun onBindViewHolder(holder: CategoryHolder, item: CategoryInfo) {
        val viewBinding = holder.viewBinding
        viewBinding.coverImage.loadImage(item.pic)
        viewBinding.titleText.text = item.name
        // The click lambda captures the item from this bind, so a recycled holder reports the
        // category it was last bound to.
        viewBinding.root.withDebounceClick {
            onCategoryClickListener.invoke(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryHolder {
        return CategoryHolder(CoverTitleBinding.inflate(inflater, parent, false))
    }

    internal class CategoryHolder(val viewBinding: CoverTitleBinding) :
        ExposeViewHolder(viewBinding.root)
}
