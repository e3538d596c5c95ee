/*
 * The three-column variant of the random book group: it inflates three book views, registers them
 * with the base class through viewList, and reports the binding root as rootView.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import app.ui.binding.RandomBookBinding2

class ThreeBookGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : BaseRandomBookGroupView(context, attrs, defStyleAttr, defStyleRes) {
    override fun columns(): Int = 3

    private val viewBinding = RandomBookBinding2.inflate(LayoutInflater.from(context), this)

    init {
        // Cleared first, so the list holds only these three views, in binding order, with no
        // offset set on any of them.
        viewList.clear()
        viewList.add(viewBinding.firstBookView)
        viewList.add(viewBinding.secondBookView)
        viewList.add(viewBinding.thirdBookView)
    }

    override fun rootView(): View = this.viewBinding.root
}
