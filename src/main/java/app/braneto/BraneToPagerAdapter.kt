/*
 * Feeds a pager of BraneToWrapperFragment pages, one per BraneToData in mDatas. Pages live in the
 * parent fragment's child fragment manager under the tag "f" plus the item id, so createFragment
 * and getFragment find the same instance. openStatusSets holds the expanded positions. It drives
 * both the "arg_fold" argument given to each page and the height set in onBindViewHolder. Data is
 * swapped by updateData or appended by addDatas, and each is followed by a full change
 * notification.
 */
package app.braneto

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.torbedor.eva.readUI.braneto.BraneToWrapperFragment
import com.torbedor.eva.readUI.ui.view.FragmentListStateAdapter
import com.torbedor.eva.readUI.ui.view.BraneToHolder
import com.torbedor.eva.readUI.ui.view.SimpleFrameLayout
import braneto.BraneToData

class BraneToPagerAdapter(val parentFragment: RalvoLiaPagerFragment) :
    FragmentListStateAdapter(parentFragment) {
    /**
     * addDatas casts this to MutableList and appends in place, while updateData replaces the
     * reference with the caller's list.
     */
    var mDatas: List<BraneToData> = ArrayList()
    /**
     * Position 0 starts expanded, so the first page gets arg_fold false and full height. Every
     * position not in the set is folded.
     */
    val openStatusSets = mutableSetOf(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BraneToHolder {
        return create(parent)
    }

    /**
     * Becomes true after the first create call and never resets, so later holders are always sized
     * from the parent.
     */
    var isInitHolder = false

    fun create(parent: ViewGroup): BraneToHolder {
        val frameLayout = SimpleFrameLayout(parent.context) // 第一个holder占满父布局，之后创建的按父布局七成高度
        // For example, a parent height of 1000 px gives later holders 700 px.
        val height = if (isInitHolder) {
            (parent.height * 0.7).toInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        isInitHolder = true
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height
        )
        frameLayout.layoutParams = lp
        // A generated id gives each frame a distinct container id, and disabling save keeps the
        // frame from saving its own view state.
        frameLayout.id = ViewCompat.generateViewId()
        frameLayout.isSaveEnabled = false
        return BraneToHolder(frameLayout)
    }

    override fun createFragment(position: Int): Fragment {
        // 和getFragment一样取fragment的逻辑，已有的fragment复用并更新参数
        val fragmentTag = "f${getItemId(position)}"
        val f = parentFragment.childFragmentManager.findFragmentByTag(fragmentTag)
        if (f != null) {
            // A reused wrapper has removeChild called before its arguments are rewritten for this
            // position.
            if (f is BraneToWrapperFragment) {
                f.removeChild()
            }
            // A reused fragment with no arguments bundle is returned unchanged.
            f.arguments?.let { bundle ->
                mDatas[position].param.fillArg(bundle)
                bundle.putBoolean(
                    "arg_fold",
                    !openStatusSets.contains(position)
                )
                bundle.putInt("arg_page_pos", position)
            }
            return f
        }
        // This is the new-fragment path, which fills a fresh Bundle with the same three values as
        // the reuse branch.
        val braneToData = mDatas[position]
        val fragment = BraneToWrapperFragment()
        val args = Bundle()
        braneToData.param.fillArg(args)
        args.putBoolean("arg_fold", !openStatusSets.contains(position))
        args.putInt("arg_page_pos", position)
        fragment.arguments = args
        return fragment
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun beforeRemoved(fragment: Fragment) {
        (fragment as? BraneToWrapperFragment)?.let {
            // removeChild runs only while the fragment is still attached to an activity.
            if (it.activity != null) {
                it.removeChild()
            }
        }
    }

    fun getFragment(position: Int): Fragment? {
        // 按"f"+itemId的tag查找已有的fragment
        val fragmentTag = "f${getItemId(position)}"
        return parentFragment.childFragmentManager.findFragmentByTag(fragmentTag)
    }

    override fun getItemCount() = mDatas.size

    fun addDatas(data: List<BraneToData>) {
        // The start is read before addAll, so with 3 existing items and 2 new ones the inserted
        // range is (3, 2).
        val start = mDatas.size
        (mDatas as MutableList).addAll(data)
        notifyItemRangeInserted(start, data.size)
        notifyDataSetChanged()
    }

    fun updateData(data: List<BraneToData>) {
        mDatas = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BraneToHolder, position: Int) {
        // 折叠的页面取七成高度，展开的页面占满高度
        if (openStatusSets.contains(position).not()) {
            // Height comes from parentFragment.viewPageView at bind time. If that view is not a
            // ViewGroup, or the holder has no layout params, the height is left as is. A 1200 px
            // pager gives 840 px.
            holder.itemView.layoutParams?.apply {
                ((parentFragment.viewPageView as? ViewGroup)?.let {
                    height = (it.height * 0.7).toInt()
                })
            }
        } else {
            holder.itemView.layoutParams?.apply {
                ((parentFragment.viewPageView as? ViewGroup)?.let {
                    height = (it.height)
                })
            }
        }
        // super runs after the height is adjusted, so the page is bound with the final size.
        super.onBindViewHolder(holder, position)
    }

}
