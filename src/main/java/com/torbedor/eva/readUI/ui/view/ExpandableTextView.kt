/*
 * Shows a block of text collapsed to a set number of lines, with a toggle row that carries the
 * last visible line and an arrow, and switches between collapsed and expanded when that row is
 * tapped. The constructor inflates the layout, reads the XML attributes and then calls setText.
 * Every text or state change goes through setExpand, which picks the arrow icon, notifies the
 * listener only on a real change, and calls updateText. updateText measures lines after layout. In
 * lists, a shared SparseBooleanArray keyed by position keeps each row's state when a recycled view
 * is rebound.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.common.view.withDebounceClick
import app.reader.nav.BarTitleRes
import reader.DrawableRes2
import app.reader.nav.LayoutIds
import app.reader.nav.SeekBarStyleable
import res.ColorRes2

class ExpandableTextView : ConstraintLayout {

    interface OnExpandChangeListener {
        fun onExpandChange(isExpand: Boolean?)
    }

    private var expandListener: OnExpandChangeListener? = null
    private var contentView: TextView? = null
    private var toggleView: TextView? = null
    private var toggleContainer: ConstraintLayout? = null
    private var textColor: Int = 0
    private var textSize: Float = 0.0f
    private var expanded: Boolean = false
    /**
     * The constructor replaces this with the attribute value, which defaults to 2 and is raised to
     * at least 1.
     */
    private var maxLines = 3
    private var lineCount = 0
    private var fullText: String = ""
    private var collapsedSummary: String = ""
    private var expandedSummary: String = ""
    private var collapsedStatus:SparseBooleanArray? = null
    private var position:Int = 0 //使用列表中借用，记录其位置
    private var expandIcon:Drawable? = null
    private var collapseIcon:Drawable? = null
    private var arrowView :ImageView? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_expand_text, this)
        contentView = view.findViewById<TextView>(BarTitleRes.tv_expand_content)
        toggleView = view.findViewById<TextView>(BarTitleRes.tv_expand_toggle)
        toggleContainer = view.findViewById<ConstraintLayout>(BarTitleRes.cl_expand_toggle)
        arrowView = view.findViewById<ImageView>(BarTitleRes.iv_expand_arrow)
        // 获取xml自定义属性信息
        val arr = context.obtainStyledAttributes(attrs, SeekBarStyleable.ExpandableTextView)

        fullText = arr.getString(SeekBarStyleable.ExpandableTextView_text) ?: ""
        textColor = arr.getColor(SeekBarStyleable.ExpandableTextView_textColor,
                ContextCompat.getColor(context, ColorRes2.default_text_color))
        setTextColor(textColor)
        textSize = arr.getDimension(SeekBarStyleable.ExpandableTextView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        14.0f, context.resources.displayMetrics))
        setTextSize(textSize)
        maxLines = arr.getInteger(SeekBarStyleable.ExpandableTextView_maxCollapsedLines, 2)
        // updateText reads line index maxLines - 1, so this clamp keeps that index at 0 or above.
        if (maxLines < 1) {
            maxLines = 1
        }
        expanded = arr.getBoolean(SeekBarStyleable.ExpandableTextView_expanded, false)
        expandIcon = arr.getDrawable(SeekBarStyleable.ExpandableTextView_expandDrawable)
        collapseIcon = arr.getDrawable(SeekBarStyleable.ExpandableTextView_collapseDrawable)
        //处理图标大小
        if (expandIcon == null) {
            expandIcon = ContextCompat.getDrawable(context, DrawableRes2.ic_text_expand)
        }
        expandIcon?.apply {
            this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
        }
        if (collapseIcon == null) {
            collapseIcon = ContextCompat.getDrawable(context, DrawableRes2.ic_text_collapse)
        }
        collapseIcon?.apply {
            this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
        }
        setText(fullText)
        toggleView?.withDebounceClick {
            // The array gets the state that is about to apply, before setExpand flips expanded, so
            // it stays in step with what is shown.
            collapsedStatus?.put(position, !expanded)//更新列表中借用，记录每个位置的状态
            setExpand(!expanded)
        }
        arr.recycle()
    }


    private fun updateText() {
        contentView?.text = fullText
        // lineCount and layout are only valid once the TextView has laid out the new text, so
        // measuring is deferred until after that pass.
        contentView?.post {
            val content = contentView ?: return@post
            lineCount = content.lineCount
            // Text that fits needs no toggle. For example, with maxLines 2, text that wraps to 2
            // lines shows both lines and hides the toggle row.
            if (lineCount <= maxLines) {//当前展示行数太少，隐藏控制按钮
                toggleContainer?.visibility = GONE
                content.setLines(content.lineCount)
            } else {
                toggleContainer?.visibility = VISIBLE
                val layout = content.layout
                if (expanded) {//当前处于展开或不处于折叠行数显示状态，需要获取展开最后一行文字概要信息
                    // The text of the last line is moved into the toggle view so it shares a row
                    // with the arrow. For example, with 5 lines, the content shows 4 and the
                    // toggle shows the 5th.
                    expandedSummary = fullText.substring(layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1))
                    //由于控制按钮同一行显示，故需要减去最后一行所占的行数
                    content.setLines(lineCount - 1)
                    toggleView?.maxLines = 1
                    toggleView?.text = expandedSummary
                } else {//非展开状态（只针对折叠状态），获取折叠最后一行文字信息
                    // When collapsed, the content shows maxLines - 1 lines and the toggle shows
                    // the line at index maxLines - 1. With maxLines 2, that is 1 content line and
                    // the 2nd line in the toggle.
                    content.setLines(maxLines - 1)
                    var lineStart: Int = layout.getLineStart(maxLines - 1)
                    var lineEnd: Int = layout.getLineEnd(maxLines - 1)
                    collapsedSummary = fullText.substring(lineStart, lineEnd)
                    toggleView?.maxLines = 1
                    toggleView?.text = collapsedSummary
                }
            }
        }
    }


    fun setText(text: String?) {
        if (text != null) {
            setText(text, expanded)
        }
    }

    /**
     * Keeps the current expanded value when called from the public setText, so new text does not
     * reset the state.
     */
    private fun setText(text: String?, expanded: Boolean) {
        if (text != null) {
            fullText = text
            setExpand(expanded)
        }
    }

    /**
     * The state for position defaults to false (collapsed) when none is stored. The array and
     * position are recorded even if text is null.
     */
    fun setText(text: String?, collapsedStatus:SparseBooleanArray, position:Int) {
        this.collapsedStatus = collapsedStatus
        this.position = position
        val expand = collapsedStatus.get(position, false)
        if (text != null) {
            fullText = text
            setExpand(expand)
        }
    }

    private fun setExpand(expand: Boolean) {
        if (expand) {
            arrowView?.setImageDrawable(collapseIcon)
        }else {
            arrowView?.setImageDrawable(expandIcon)
        }
        // expanded is updated after the listener runs, so the field still holds the old state
        // during the callback. updateText runs even when the state is unchanged, so new text is
        // always measured again.
        if (expanded != expand) {
            expandListener?.onExpandChange(expand)
            expanded = expand
        }
        updateText()
    }

    private fun setTextColor(color: Int) {
        textColor = color
        contentView?.setTextColor(color)
        toggleView?.setTextColor(color)
    }

    /**
     * size is in pixels: getDimension returns pixels, and the 14sp default is converted before it
     * reaches here.
     */
    private fun setTextSize(size: Float) {
        textSize = size
        contentView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        toggleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
