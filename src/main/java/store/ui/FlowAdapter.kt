/*
 * Base adapter where each row is one flow container whose children are reused item views.
 * Subclasses give a child count, create children and bind each one by index. Binding resizes the
 * container to that count before binding every child.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FlowBinding
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import res.DimenRes

abstract class FlowAdapter<T> : BaseExposeAdapter<T, FlowAdapter.FlowViewHolder>() {

    class FlowViewHolder(val viewBinding: FlowBinding) : ExposeViewHolder(viewBinding.root)

    /**
     * This is called once per holder, before the holder exists, and reads item and line spacing
     * from dimension resources.
     */
    protected open fun configureFlowSpacing(viewBinding: FlowBinding) {
        viewBinding.flow.setSpacing(
            viewBinding.root.context.resources.getDimensionPixelSize(DimenRes.flowItemSpacing),
            viewBinding.root.context.resources.getDimensionPixelSize(DimenRes.flowLineSpacing),
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlowViewHolder {
        val viewBinding = FlowBinding.inflate(inflater, parent, false)
        configureFlowSpacing(viewBinding)
        return FlowViewHolder(viewBinding)
    }

    /**
     * 返回要显示的条目数量
     */
    abstract fun getFlowItemCount(item: T): Int
    abstract fun onCreateFlowItemView(holder: FlowViewHolder): View
    abstract fun onBindFlowItemView(view: View, index: Int, item: T)


    override fun onBindViewHolder(holder: FlowViewHolder, item: T) {
        val viewGroup = holder.viewBinding.flow
        val afterCount = getFlowItemCount(item)

        // The count must be zero or more. Extra children are removed from the front and missing
        // ones are appended. For example, with 5 children and a count of 3, the first two go and
        // old children 2 to 4 become indices 0 to 2.
        while (viewGroup.childCount != afterCount) {
            if (afterCount < viewGroup.childCount) {
                viewGroup.removeViewAt(0)
            } else {
                viewGroup.addView(onCreateFlowItemView(holder))
            }

        }
        // Children are reused across items, so onBindFlowItemView must reset any state it sets.
        for (index in 0 until viewGroup.childCount) {
            onBindFlowItemView(viewGroup.getChildAt(index), index, item)
        }
    }
}
