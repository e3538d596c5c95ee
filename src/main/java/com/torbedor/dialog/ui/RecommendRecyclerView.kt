/*
 * Extends a RecyclerView to scale its horizontal items according to how far each item's left edge
 * sits from the left padding. On every scroll frame the listener runs applyItemTransforms, which
 * turns that distance into a 0–1 ratio, shapes it with a Bezier curve and maps it to a scale
 * between minScale and maxScale. When scrolling stops, the listener reports the leading item's
 * position through onPositionChanged.
 */
package com.torbedor.dialog.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.BezierInterpolator
import app.util.ViewUtils

class RecommendRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var minScale = 0f
    private var maxScale = 0f
    private var fadeDistance = 0
    /** 滚动停止时回调当前位置 */
    var onPositionChanged: ((Int) -> Unit)? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Both the idle callback and applyItemTransforms depend on a
                    // LinearLayoutManager; here a different manager makes the idle callback return
                    // silently.
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleView = layoutManager.findViewByPosition(firstVisible) ?: return
                    // If the first visible item is partly scrolled past the left edge, the first
                    // fully visible item is reported instead.
                    if (firstVisibleView.left < 0) {
                        onPositionChanged?.invoke(firstCompletelyVisible)
                    } else {
                        onPositionChanged?.invoke(firstVisible)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyItemTransforms(recyclerView)
            }
        })

        // 配置放大参数
        minScale = 1f
        maxScale = 1.24f
        // Items more than 130dp to the right of the padding edge stay at minScale.
        fadeDistance = ViewUtils.dpToPx(130)
    }

    private fun interpolateScale(ratio: Float): Float {
        val interpolator = BezierInterpolator(0f, 0.25f, 0f, 1f)
        val curved = interpolator.getInterpolation(ratio)
        // The curve output is mapped linearly onto the scale range, so 0 gives 1.0 and 1 gives
        // 1.24.
        return minScale + (maxScale - minScale) * curved
    }

    private fun applyItemTransforms(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val childCount = layoutManager.childCount

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue

            val left = child.left.toFloat()
            val rvPaddingLeft = recyclerView.paddingLeft
            val edgeOffset = ViewUtils.dpToPx(0)

            val rvLeftEdge = rvPaddingLeft - edgeOffset

            // Items that have moved past the left edge shrink as they leave, while the others grow
            // as they approach the edge.
            if (left < rvLeftEdge) {
                // 第一个 item：取反，从放大状态往缩小状态过渡
                val ratio = minOf(1f, -minOf(0f, left - rvPaddingLeft - edgeOffset) / fadeDistance)
                val reverseRatio = 1f - ratio  // 取反
                val scale = interpolateScale(reverseRatio)

                child.pivotY = child.height.toFloat()  // 底部对齐
                child.scaleX = scale
                child.scaleY = scale
                child.pivotX = child.width.toFloat()
                // The shift moves the shrinking item left by the scale it has lost: at scale 1.0
                // that is 0.24 times its width.
                child.translationX = -(maxScale - scale) * child.width
            } else {
                // 正常 item
                child.translationX = 0f
                val ratio = maxOf(0f, left - rvPaddingLeft)
                // An item 65dp right of the padding gets a reverseRatio of 0.5, and one sitting on
                // the padding gets 1.
                val reverseRatio = 1f - minOf(1f, ratio / fadeDistance)
                val scale = interpolateScale(reverseRatio)
                child.scaleX = scale
                child.scaleY = scale
                child.pivotY = child.height.toFloat()  // 底部对齐
                child.pivotX = child.width.toFloat()
                // Elevation ranges from 0 to 8. The left-edge branch leaves it unchanged.
                child.elevation = reverseRatio * 8f  // 放大时越高越靠前，实现遮挡效果
            }
        }
    }
}
