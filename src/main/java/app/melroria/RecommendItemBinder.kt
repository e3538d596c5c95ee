/*
 * Supplies the list row for a RecommendItem. onCreateViewHolder builds a bare full-width TextView
 * with centred text, and onBindViewHolder writes the same loading string into it.
 */
package app.melroria

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import common.StringRes2
import recommend.RecommendItem

/**
 * Binds the placeholder row of the recommend list: a centred loading line until books arrive.
 */
class RecommendItemBinder : BaseListAdapter<RecommendItem, RecommendItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val text = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
        }
        return Holder(text)
    }

    /**
     * The item's fields are never read, so every RecommendItem row shows the same text.
     */
    override fun onBindViewHolder(holder: Holder, item: RecommendItem) {
        holder.text.setText(StringRes2.general_loading)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
