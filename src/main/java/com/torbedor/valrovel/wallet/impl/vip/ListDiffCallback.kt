/*
 * DiffUtil callback that treats a null old list as empty and never reports two items as the same,
 * so every update becomes a full removal plus insertion.
 */
package com.torbedor.valrovel.wallet.impl.vip

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback(
    private val oldList: List<Any>?,
    private val newList: List<Any>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = false

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = false
}
