/*
 * DiffUtil callback comparing an optional old list with a new one, where a null old list counts as
 * empty, items match only by reference identity, and matched items are always treated as
 * unchanged.
 */
package ui.adapter

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback(private val oldList: List<Any>?, private val newList: List<Any>) :
    DiffUtil.Callback() {
    //判断数据集的变化，如地址和大小的改变
    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList.getOrNull(newItemPosition) === oldList?.getOrNull(oldItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
