/*
 * Wraps one ready-made View as a RecyclerView adapter with exactly one item, so it can sit next to
 * other adapters; every position reports the same viewType, which must not be zero.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SingleViewAdapter(val view: View, val viewType:Int, ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Zero is rejected at construction because it is RecyclerView.Adapter's default view type.
        if (viewType == 0) {
            throw IllegalAccessException(javaClass.simpleName + " 给定的 viewType 不可以为0，因为 RecyclerView.Adapter 默认的 viewType 为0，一定程度上降低重复概率")
        }
    }
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SingleViewHolder(view)
    }
    override fun getItemCount(): Int {
        return 1
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
    class SingleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    companion object {
    }
}
