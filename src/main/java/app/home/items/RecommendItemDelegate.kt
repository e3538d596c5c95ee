/*
 * Binds a recommended book into a tile that shows its title and cover. A tap reports the whole
 * ShelfRecBookUi item, not a position. Exposure goes through BaseExposeAdapter using
 * viewExposedListener, and each bind pairs the holder with its item through ExposeTrack.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import image.loadImage
import res.DrawableRes
import app.book3.ShelfRecBookUI as ShelfRecBookUi
import shelfbinding.RecommendItemBinding

class RecommendItemDelegate(
    val click: (recItem: ShelfRecBookUi) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ShelfRecBookUi, RecommendItemDelegate.RecommendItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommendItemViewHolder {
        val binding = RecommendItemBinding.inflate(inflater, parent, false)
        return RecommendItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecommendItemViewHolder, item: ShelfRecBookUi) {
        ExposeTrack.setUiTrackable(holder, item)
        val binding = holder.binding
        val recBook = item.book
        binding.title.setText(recBook.title)
        // The placeholder shows until the cover URL loads.
        binding.cover.loadImage(recBook.imageUrl) {
            placeholder(DrawableRes.imagePlaceholder)
        }
        // This is a plain listener rather than withDebounceClick, so each tap reaches click. It is
        // re-set on every bind so it holds the current item.
        binding.root.setOnClickListener {
            click.invoke(item)
        }
    }

    class RecommendItemViewHolder(val binding: RecommendItemBinding) : ExposeViewHolder(binding.root)
}
