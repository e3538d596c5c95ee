/*
 * Adapts TabPagerFragment's page callbacks to a FragmentStateAdapter. Item count, ids and id
 * membership are delegated to that fragment, while createFragment first reuses a child fragment
 * already registered under the adapter's tag.
 */
package app.pager.async

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(val fragment: TabPagerFragment) : FragmentStateAdapter(fragment) {

    override fun containsItem(itemId: Long): Boolean {
        return fragment.containsViewPagerItem(itemId)
    }

    override fun createFragment(position: Int): Fragment = getFragment(position) ?: fragment.createViewPagerFragment(position)

    override fun getItemCount(): Int = fragment.viewPagerFragmentCount

    override fun getItemId(position: Int): Long = fragment.getViewPagerItemId(position)

    fun getFragment(position: Int): Fragment? {
        // "f" plus the item id is the tag FragmentStateAdapter gives the fragments it adds.
        val tag = "f${getItemId(position)}"
        return fragment.childFragmentManager.findFragmentByTag(tag)
    }
}
