/*
 * A confirmation dialog with a title, an optional plain or rich description and up to two buttons,
 * all read from the arguments that Factory.create writes. Each argument is read lazily once. In
 * onViewCreated only the parts whose text is non-null are made visible and filled. The close
 * button dismisses the dialog, while cancel and ok only call the listeners set through
 * onCancelClickListener and onOkClickListener, so those callers decide whether to dismiss. The
 * width is the screen width minus a margin on each side.
 */
package dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import colors.ColorRes
import databinding.CommentDialogBinding
import dimens.DimenRes

class CommentDialogFragment : BaseDialogFragment() {

    /**
     * The listeners are plain fields, not arguments, so a fragment recreated by the system has
     * none until they are set again.
     */
    private var cancelClickListener: (() -> Unit)? = null
    private var okClickListener: (() -> Unit)? = null

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CommentDialogBinding

    /**
     * Each lazy reads its argument key once per instance. A missing or null value yields null, and
     * the matching view is not made visible.
     */
    private val titleLazy = lazy {
        arguments?.getString(Factory.PARAMS_TITLE)
    }
    private val descLazy = lazy {
        arguments?.getString(Factory.PARAMS_DESC)
    }
    private val descBuilderLazy = lazy {
        arguments?.getCharSequence(Factory.PARAMS_DESC_BUILDER)
    }
    private val cancelLazy = lazy {
        arguments?.getString(Factory.PARAMS_CANCEL)
    }
    private val okLazy = lazy {
        arguments?.getString(Factory.PARAMS_OK)
    }

    private val titleText: String?
        get() {
            return titleLazy.value
        }

    private val descText: String?
        get() {
            return descLazy.value
        }

    private val descBuilderText: CharSequence?
        get() {
            return descBuilderLazy.value
        }

    private val cancelText: String?
        get() {
            return cancelLazy.value
        }

    private val okText: String?
        get() {
            return okLazy.value
        }

    override val dialogWidth: Int
        get() {
            // Needs an attached context, which holds when onStart reads it. Example: a 1080 px
            // screen with a 48 px margin gives 1080 - 96 = 984 px.
            val padding = requireContext().resources.getDimensionPixelSize(DimenRes.dialogHorizontalMargin)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            return screenWidth - (padding * 2)
        }

    /**
     * Same value as the base default; restated here alongside the width override.
     */
    override val dialogHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CommentDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleText?.let { bindTitle(it) }
        descText?.let { bindDescription(it) }
        // Both descriptions fill the same view. The rich one is bound second, so it replaces the
        // plain text when both are given.
        descBuilderText?.let { bindRichDescription(it) }

        cancelText?.let { bindCancelButton(it) }
        okText?.let { bindOkButton(it) }

        binding.close.withDebounceClick {
            onCloseClicked(it)
        }
    }

    private fun bindTitle(text: String) {
        binding.title.isVisible = true
        binding.title.text = text
    }

    private fun bindDescription(text: String) {
        binding.desc.isVisible = true
        binding.desc.text = text
    }

    private fun bindRichDescription(text: CharSequence) {
        binding.desc.isVisible = true
        binding.desc.text = text
        // LinkMovementMethod lets clickable spans in the text respond to taps. The transparent
        // highlight hides the colour otherwise drawn over a tapped link.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        binding.desc.highlightColor = resources.getColor(ColorRes.transparent)
    }

    private fun bindCancelButton(text: String) {
        binding.cancel.isVisible = true
        // The handler is set before the text; tapping only reports to the cancel listener and
        // leaves the dialog open.
        binding.cancel.withDebounceClick {
            onCancelClicked(it)
        }
        binding.cancel.text = text
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        cancelClickListener?.invoke()
    }

    private fun bindOkButton(text: String) {
        binding.ok.isVisible = true
        // As with cancel, tapping ok only invokes the listener, which must dismiss the dialog
        // itself if it should close.
        binding.ok.withDebounceClick {
            onOkClicked(it)
        }
        binding.ok.text = text
    }

    private fun onOkClicked(v: View) {
        okClickListener?.invoke()
    }

    /**
     * Exposes the private field so hosts can attach a callback after create and before or after
     * show.
     */
    var onCancelClickListener: (() -> Unit)?
        get() = cancelClickListener
        set(value) {
            cancelClickListener = value
        }

    var onOkClickListener: (() -> Unit)?
        get() = okClickListener
        set(value) {
            okClickListener = value
        }

    companion object Factory {

        const val PARAMS_TITLE = "comment_title"
        const val PARAMS_DESC = "comment_desc"
        const val PARAMS_DESC_BUILDER = "comment_desc_builder"
        const val PARAMS_CANCEL = "comment_cancel"
        const val PARAMS_OK = "comment_ok"

        /**
         * The title is required; the other values may be null. bundleOf stores the nulls, so the
         * matching getters return null and those parts are not shown. The builder is stored as a
         * CharSequence and read back with getCharSequence.
         */
        fun create(
            title: String,
            desc: String?,
            builder: SpannableStringBuilder?,
            cancel: String?,
            ok: String?
        ): CommentDialogFragment {
            val fragment = CommentDialogFragment()

            fragment.arguments = bundleOf(
                PARAMS_TITLE to title,
                PARAMS_DESC to desc,
                PARAMS_DESC_BUILDER to builder,
                PARAMS_CANCEL to cancel,
                PARAMS_OK to ok
            )

            return fragment
        }

    }

}
