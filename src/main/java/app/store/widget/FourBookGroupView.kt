/*
 * Lays out four book views from a grid binding and hands them to the base class through viewList,
 * reporting 4 columns and the binding root as rootView.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import app.ui.binding.RandomBookGridBinding
import app.util.ViewUtils

class FourBookGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : BaseRandomBookGroupView(context, attrs, defStyleAttr, defStyleRes) {
    override fun columns(): Int = 4

    private val viewBinding = RandomBookGridBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    init {
        // Cleared first, so the list holds exactly these four views in binding order, whatever it
        // held before.
        viewList.clear()
        viewBinding.firstBookView.apply {
            // Every view gets the same horizontal offset: the value dpToPx gives for 3.
            offsetX = ViewUtils.dpToPx(3)
            viewList.add(this)
        }
        viewBinding.secondBookView.apply {
            offsetX = ViewUtils.dpToPx(3)
            viewList.add(this)
        }
        viewBinding.thirdBookView.apply {
            offsetX = ViewUtils.dpToPx(3)
            viewList.add(this)
        }
        viewBinding.fourthBookView.apply {
            offsetX = ViewUtils.dpToPx(3)
            viewList.add(this)
        }
    }

    override fun rootView(): View = viewBinding.root
}
