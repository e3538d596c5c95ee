/*
 * ViewPager2 adapter backed by a SparseArray of fragments keyed by position, and the pager creates
 * each page by looking it up there.
 */
package app.ui.pager

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentSparseAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragments = SparseArray<Fragment>()

    fun addFragment(position: Int, fragment: Fragment) {
        fragments.put(position, fragment)
    }

    override fun createFragment(position: Int) = getFragment(position)

    fun getFragment(position: Int): Fragment = fragments.get(position)

    /**
     * The count is the number of stored entries, so every page resolves only when positions 0 to
     * count-1 have all been added.
     */
    override fun getItemCount(): Int = fragments.size()
}
