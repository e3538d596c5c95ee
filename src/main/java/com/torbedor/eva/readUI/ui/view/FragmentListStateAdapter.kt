package com.torbedor.eva.readUI.ui.view

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose pages are fragments, kept in the host fragment's child fragment
 * manager under the tag "f" + item id. A page's fragment is added to its holder's frame once the
 * frame is attached (the fragment manager finds the frame by its id), and removed when the holder
 * is recycled, after [beforeRemoved].
 */
abstract class FragmentListStateAdapter(private val host: Fragment) : RecyclerView.Adapter<BraneToHolder>() {

    // A changed list rebinds each page in its holder rather than recycling it, so a page's fragment
    // outlives the change (a page made anew would lose the download its first one started).
    init { setHasStableIds(true) }

    /** Returns the fragment for a page; it may be one that is already in the fragment manager. */
    abstract fun createFragment(position: Int): Fragment

    /** Called before a page's fragment is taken out of the fragment manager. */
    open fun beforeRemoved(fragment: Fragment) {}

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: BraneToHolder, position: Int) {
        // A holder rebound to another page gives up the fragment it held.
        val boundTag = holder.container.tag as? String
        val tag = "f${getItemId(position)}"
        if (boundTag != null && boundTag != tag) {
            removeFragment(boundTag)
        }
        holder.container.tag = tag
        if (holder.container.isAttachedToWindow) {
            placeFragment(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: BraneToHolder) {
        super.onViewAttachedToWindow(holder)
        placeFragment(holder)
    }

    override fun onViewRecycled(holder: BraneToHolder) {
        super.onViewRecycled(holder)
        (holder.container.tag as? String)?.let { removeFragment(it) }
        holder.container.tag = null
    }

    private fun placeFragment(holder: BraneToHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || position >= itemCount) {
            return
        }
        val fm = host.childFragmentManager
        if (fm.isStateSaved) {
            return
        }
        val tag = "f${getItemId(position)}"
        // Already shown in this frame: nothing to do. Shown elsewhere: take it out first.
        val shown = fm.findFragmentByTag(tag)
        if (shown != null && shown.id == holder.container.id && shown.view?.parent === holder.container) {
            return
        }
        val fragment = createFragment(position)
        if (shown != null && shown !== fragment) {
            beforeRemoved(shown)
            fm.beginTransaction().remove(shown).commitNowAllowingStateLoss()
        }
        if (fragment.isAdded) {
            beforeRemoved(fragment)
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
        holder.container.removeAllViews()
        fm.beginTransaction().add(holder.container.id, fragment, tag).commitNowAllowingStateLoss()
    }

    private fun removeFragment(tag: String) {
        val fm = host.childFragmentManager
        val fragment = fm.findFragmentByTag(tag) ?: return
        if (fm.isStateSaved) {
            return
        }
        beforeRemoved(fragment)
        fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }
}
