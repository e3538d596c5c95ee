/*
 * A fragment base that builds a vertical LinearLayout, places a title bar from ItemIconTextBinding
 * on top for top-level fragments only, and puts the subclass's content view below it. Subclasses
 * override createContentView to supply content, onViewCreated2 to set it up, and
 * shouldUseTitleBarBackground or setupBinding to change the bar. Title text, content and root stay
 * null until onCreateView runs, and binding stays null for nested fragments.
 */
package app.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.view.withDebounceClick
import app.exposure.BaseStateFragment
import com.gyf.immersionbar.ImmersionBar
import app.res.ColorRes2
import app.ui.include.ItemIconTextBinding

open class BaseBindingFragment : BaseStateFragment() {

    /**
     * Set only when isTopLevel() was true during onCreateView.
     */
    private var binding: ItemIconTextBinding? = null
    private var rootLayout: View? = null
    private var contentView: View? = null

    /**
     * Reads give null and writes are ignored while binding is null, such as before onCreateView or
     * for nested fragments.
     */
    var title: CharSequence?
        get() = binding?.textView?.text
        set(value) {
            binding?.textView?.text = value
        }

    protected val contentView2: View?
        get() = contentView

    protected val rootLayout2: View?
        get() = rootLayout

    protected val titleBarBinding: ItemIconTextBinding?
        get() = binding

    // Only a fragment without a parent fragment shows its own title bar
    protected open fun isTopLevel(): Boolean {
        return parentFragment == null
    }

    protected open fun shouldUseTitleBarBackground(): Boolean {
        return false
    }

    // Called after the content view has been added to the root layout
    protected open fun onViewCreated2(view: View, savedInstanceState: Bundle?) {

    }

    protected open fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?,
    ): View? {
        return null
    }

    /**
     * Applies the optional background, sets up the immersion bar with the title bar's root and its
     * status bar and navigation bar colours and dark icons, and makes the icon act as a debounced
     * back button.
     */
    protected open fun setupBinding(binding: ItemIconTextBinding, savedInstanceState: Bundle?) {
        if (shouldUseTitleBarBackground()) {
            binding.containerView.setBackgroundResource(ColorRes2.titleBarColor)
        }
        ImmersionBar.with(this)
            .titleBar(binding.root)
            .statusBarColor(ColorRes2.titleBarColor)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes2.navigationBarColor)
            .navigationBarDarkIcon(true)
            .init()
        binding.iconView.withDebounceClick {
            onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Vertical order puts the title bar, added first, above the content.
        val root = LinearLayout(requireActivity())
        root.orientation = LinearLayout.VERTICAL
        if (isTopLevel()) {
            // Passing true attaches the title bar to root at once, before setupBinding configures
            // it.
            val binding = ItemIconTextBinding.inflate(inflater, root, true)
            setupBinding(binding, savedInstanceState)
            this@BaseBindingFragment.binding = binding
        }

        // If createContentView returns null, the fragment shows only the title bar, and
        // onViewCreated2 is not called.
        createContentView(inflater, root, savedInstanceState)?.let { contentView ->
            this.contentView = contentView
            // Keeps params the content view already has; otherwise it fills the remaining width
            // and height.
            val layoutParams = contentView.layoutParams
                ?: LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            root.addView(contentView, layoutParams)
            // Runs after addView, so the content is already in the hierarchy.
            onViewCreated2(contentView, savedInstanceState)
        }
        rootLayout = root
        return root
    }
}
