/*
 * Shows filter tags as clickable text views in a flow container, with an arrow icon that switches
 * the container between a max row count of 1 and 0. Callers fill it with bindData, learn the
 * tapped tag's index from onItemViewClickListener, and write selectedIndex to move the selected
 * state, which the view never sets itself. The arrow only forwards its click, so the caller
 * decides when to call toggleExpand.
 */
package app.store.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import app.common.view.withDebounceClick
import app.res.ColorRes
import app.theme.DimenRes
import app.ui.binding.FlowTagsFrameBinding
import kotlin.properties.Delegates

/**
 * 筛选流布局
 */
class FilterFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * 筛选项目Item
     */
    interface FilterItem {
        val name: String
    }

    /**
     * 筛选项目数据实现类
     */
    data class FilterData(override val name: String) : FilterItem

    /**
     * 选中筛选项目的回调
     */
    var onItemViewClickListener: ((View, Int) -> Unit)? = null

    /**
     * 展开/收起箭头点击回调
     */
    var onArrowViewClickListener: ((View) -> Unit)? = null

    /**
     * 设置View的背景
     */
    var setTagBackgroundResource: ((View) -> Unit)? = null

    // 当前选中项目索引
    var selectedIndex by Delegates.observable(-1) { _, old, new ->
        // 更新选中状态
        updateSelection(old, new)
    }

    /**
     * Inflated with this view as parent, and declared before the init block so that the block can
     * already reach the children.
     */
    val viewBinding = FlowTagsFrameBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        viewBinding.iconImage.withDebounceClick { view ->
            onArrowClick(view)
        }
        val verticalPadding = resources.getDimensionPixelSize(DimenRes.tagHorizontalPadding)
        val horizontalPadding = resources.getDimensionPixelSize(DimenRes.flowHorizontalPadding)

        viewBinding.tagLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        viewBinding.tagLayout.setSpacing(
            resources.getDimensionPixelSize(DimenRes.flowHorizontalSpacing),
            resources.getDimensionPixelSize(DimenRes.flowVerticalSpacing)
        )
    }

    /**
     * 绑定筛选数据
     */
    fun bindData(dataList: List<FilterItem>) {
        // Tags are appended after any already in the layout and none are removed, so a second call
        // adds a second set of tags.
        dataList.forEach { filterItem ->
            addFilterItem(filterItem)
        }
    }

    private fun addFilterItem(filterItem: FilterItem) {
        val tagLayout = viewBinding.tagLayout
        val itemView = TextView(context).apply {
            text = filterItem.name
            setPadding(
                resources.getDimensionPixelSize(DimenRes.tagHorizontalPadding),
                resources.getDimensionPixelSize(DimenRes.tagVerticalPadding),
                resources.getDimensionPixelSize(DimenRes.tagHorizontalPadding),
                resources.getDimensionPixelSize(DimenRes.tagVerticalPadding),
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.tagTextSize))
            setTextColor(context.getColorStateList(ColorRes.tagTextColor))
        }
        // The hook runs once as each tag is created, so it must be set before bindData; changing
        // it later leaves existing tags as they are.
        setTagBackgroundResource?.invoke(itemView)

        itemView.withDebounceClick { view ->
            onItemClick(view)
        }
        tagLayout.addView(itemView)
    }

    private fun onItemClick(view: View) {
        // The index is the tag's position among tagLayout's children, for example 2 for the third
        // tag of the first bindData call.
        onItemViewClickListener?.invoke(view, viewBinding.tagLayout.indexOfChild(view))
    }

    /**
     * getChildAt returns null for an index outside the children, so the initial -1 or a stale
     * index is skipped. Setting the same index again clears and then reselects that tag, so it
     * stays selected.
     */
    private fun updateSelection(oldIndex: Int, newIndex: Int) {
        // 取消之前的选中状态
        viewBinding.tagLayout.getChildAt(oldIndex)?.isSelected = false
        // 设置当前选中状态
        viewBinding.tagLayout.getChildAt(newIndex)?.isSelected = true
    }

    private fun onArrowClick(view: View) {
        onArrowViewClickListener?.invoke(view)
    }

    /**
     * Inside apply, this is the Boolean for whether maxRows was 0 before the toggle. From 0 the
     * layout goes to 1 row, the arrow turns back to 0 degrees and the bottom padding shrinks from
     * the icon height to 0. Otherwise the reverse happens: with a 48 px icon, the padding grows
     * from 0 to 48 as the arrow turns to 180.
     */
    fun toggleExpand() {
        (viewBinding.tagLayout.maxRows == 0).apply {
            if (this) {
                viewBinding.tagLayout.setMaxRows(1)
                viewBinding.iconImage.animate().rotation(0f).start()
            } else {
                viewBinding.tagLayout.setMaxRows(0)
                viewBinding.iconImage.animate().rotation(180f).start()
            }
            // The icon height is read at call time, so before the first layout pass it is 0 and
            // the padding does not move.
            val animator = ValueAnimator.ofInt(
                if (this) viewBinding.iconImage.height else 0,
                if (this) 0 else viewBinding.iconImage.height,
            )
            animator.addUpdateListener { animation ->
                onExpandAnimationUpdate(animation)
            }
            animator.start()
        }
    }

    private fun onExpandAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        viewBinding.containerLayout.setPadding(0, 0, 0, animatedValue)
    }

    /**
     * 绑定筛选项目总数
     */
    fun bindData(size: Int) {
        // Builds placeholder items named from their index, so a size of 3 yields items 0, 1 and 2,
        // and 0 binds nothing.
        val dataList = ArrayList<FilterItem>(size)
        repeat(size) {
            dataList.add(IndexedFilterItem(it))
        }
        bindData(dataList)
    }
}
