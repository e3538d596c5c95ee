/*
 * Wraps a single label inflated into a constraint layout, and exposes setters for the label's text
 * and maximum width.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.LayoutTagBinding2

/**
 * 标签Layout
 */
class TagLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(
    context,
    attributeSet,
    defStyle,
    defStyleRes,
) {

    private val viewBinding: LayoutTagBinding2 =
        LayoutTagBinding2.inflate(LayoutInflater.from(context), this)

    fun setTagMaxWith(width: Int) {
        // TextView.setMaxWidth takes pixels, so callers must convert dp values before passing them
        // in.
        viewBinding.labelText.maxWidth = width
    }

    fun setText(text: String) {
        // Replaces the label's whole text, and nothing else in the layout changes.
        viewBinding.labelText.text = text
    }
}
