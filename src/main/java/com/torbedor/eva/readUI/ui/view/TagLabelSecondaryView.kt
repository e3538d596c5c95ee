package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ImageLabelBinding

/**
 * Secondary tag label view with a settable maximum width
 */
class TagLabelSecondaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as parent, so the label lives inside this layout from construction
     * on.
     */
    private val binding = ImageLabelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set maximum width for the tag label
     * @param maxWidth Maximum width in pixels
     */
    fun setTagMaxWith(maxWidth: Int) {
        // Only the inner label is capped; the outer layout can still be sized wider by its own
        // layout params.
        binding.label.setMaxWidth(maxWidth)
    }

    /**
     * Set the label text content
     * @param text Text to display
     */
    fun setText(text: String) {
        binding.label.setText(text)
    }
}
