/*
 * Keeps a view pager's pages in step with a list of items, creating one page fragment per item.
 * Each new list passed to notifyPageBindData is diffed against the current list on the IO
 * dispatcher. The inner ListDiffCallback forwards to the overridable item, content and payload
 * comparisons. The new list, adapter updates, tab refresh and page selection are then applied on
 * the main dispatcher.
 */
package app.pager.async

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AsyncListPagerFragment<Data> : AsyncViewPagerFragment<List<Data>>() {

    /**
     * Current pages, indexed by pager position; notifyPageBindData replaces it only on the main
     * dispatcher.
     */
    var list: List<Data> = emptyList()

    override fun createViewPagerFragment(position: Int): Fragment {
        return createViewPagerFragment(list[position])
    }

    abstract fun createViewPagerFragment(item: Data): Fragment

    override val viewPagerFragmentCount: Int get() {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A title from the superclass wins; otherwise the item at that position supplies one.
        return super.getPageTitle(position) ?: getPagerTitle(list[position])
    }

    /**
     * Computes the diff between the current and the new list off the main thread,
     * then applies the new list and the diff to the pager on the main thread.
     */
    override suspend fun notifyPageBindData(data: List<Data>) {
        val result = withContext(Dispatchers.IO) {
            // Reads list on the IO dispatcher, and the true flag also detects moved items.
            DiffUtil.calculateDiff(ListDiffCallback(list, data), true)
        }
        withContext(Dispatchers.Main) {
            // Assigned before dispatching, so viewPagerFragmentCount already reports the new size
            // when the adapter reacts.
            this@AsyncListPagerFragment.list = data
            result.dispatchUpdatesTo(this@AsyncListPagerFragment.viewPagerAdapter)
            this@AsyncListPagerFragment.tabIndicator?.navigator?.notifyDataSetChanged()
            // The page chosen by getViewPageItemWhenDataChanged is selected without a smooth
            // scroll.
            this@AsyncListPagerFragment.viewPager.setCurrentItem(
                this@AsyncListPagerFragment.getViewPageItemWhenDataChanged(
                    data
                ), false
            )
        }
    }

    open fun getViewPageItemWhenDataChanged(data: List<Data>): Int {
        return viewPager.currentItem
    }

    protected open fun getPagerTitle(item: Data): CharSequence? {
        return null
    }

    open fun areItemsTheSame(oldItem: Data?, newItem: Data?): Boolean {
        return oldItem == newItem
    }

    open fun areContentsTheSame(oldItem: Data?, newItem: Data?): Boolean {
        // Returning true makes matched items count as unchanged, so no change update is dispatched
        // for them.
        return true
    }

    open fun getChangePayload(oldItem: Data?, newItem: Data?): Any? {
        return null
    }

    private inner class ListDiffCallback(
        val oldList: List<Data>,
        val newList: List<Data>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // getOrNull turns an out-of-range position into null, so the comparisons take nullable
            // items.
            return this@AsyncListPagerFragment.areItemsTheSame(
                oldList.getOrNull(oldItemPosition),
                newList.getOrNull(newItemPosition)
            )
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return this@AsyncListPagerFragment.areContentsTheSame(
                oldList.getOrNull(oldItemPosition),
                newList.getOrNull(newItemPosition)
            )
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return this@AsyncListPagerFragment.getChangePayload(
                oldList.getOrNull(oldItemPosition),
                newList.getOrNull(newItemPosition)
            )
        }
    }
}
