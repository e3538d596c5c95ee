/*
 * Shows a dialog for one book with a title row and close icon, an auto-order switch and a link to
 * the book's details. The book id goes into the arguments Bundle in newInstance and is read back
 * from it on every access. When the view is created, the dialog observes the activity-scoped view
 * model's auto-order LiveData to set the switch, then asks it to load the state for this book;
 * flipping the switch sends the new state back. setRalvoLiaViewModel must be called before the
 * link is tapped for it to open the details.
 */
package reader.feeorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.common.view.withDebounceClick
import app.ui.binding2.SwitchItemBinding
import res.ColorRes2
import res.StringRes2
import garlefen.viewmodel.GarleFenViewModel
import com.gyf.immersionbar.BarHide
import com.torbedor.eva.readUI.RalvoLiaViewModel
import dialog.BaseDialogFragment2
import com.gyf.immersionbar.ImmersionBar as SystemBarHelper

class MoreMenuDialog : BaseDialogFragment2() {

    /**
     * Assigned in onCreateView, so any use before that throws because the property is lateinit.
     */
    private lateinit var garleFenBinding: SwitchItemBinding

    private var ralvoLiaViewModel: RalvoLiaViewModel? = null

    // A string argument is parsed; an unparsable or missing value gives 0.
    private val bookId: Int
        get() {
            val args = arguments ?: return 0
            if (!args.containsKey("book_id")) return 0
            // For example, the String "42" gives 42, while a Long stored under the key falls to
            // the else branch and gives 0.
            return when (val value = args.get("book_id")) {
                is String -> try {
                    value.toInt()
                } catch (e: Exception) {
                    0
                }
                is Int -> value
                else -> 0
            }
        }

    /**
     * The view model is scoped to the activity, so every access returns the same GarleFenViewModel
     * that other screens in that activity share.
     */
    private val viewModel
        get() = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(GarleFenViewModel::class.java)

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onAutoOrderChecked(button: CompoundButton, isChecked: Boolean) {
        // The listener sits on this same switch, so the value already matches and no second
        // callback fires.
        garleFenBinding.switchView.isChecked = isChecked
        viewModel.checkAutoOrderState(bookId, isChecked)
    }

    private fun onMoreDetailClick(view: View) {
        // If setRalvoLiaViewModel was never called, this does nothing, but the dialog is still
        // dismissed.
        ralvoLiaViewModel?.gotoBookDetail()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        garleFenBinding = SwitchItemBinding.inflate(inflater, container, false)
        return garleFenBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar colors and the hidden status bar are set again each
        // time the dialog comes back to the foreground.
        SystemBarHelper.with(this)
            .statusBarColor(ColorRes2.statusBarBackground)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes2.navigationBarBackground)
            .navigationBarDarkIcon(false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(garleFenBinding.includedRow) {
            root.isVisible = true
            textView.text = getString(StringRes2.menuTitle)
            textView.setTextColor(textView.context.getColor(ColorRes2.titleText))
            iconView.withDebounceClick(listener = ::onCloseClick)
        }
        garleFenBinding.switchView.setOnCheckedChangeListener(::onAutoOrderChecked)
        garleFenBinding.subtitleView.withDebounceClick(listener = ::onMoreDetailClick)
        // The checked-change listener is already attached, so a value that changes the switch here
        // also runs onAutoOrderChecked and checkAutoOrderState.
        viewModel._bookAutoOrder.observe(this) {
            garleFenBinding.switchView.isChecked = it
        }
        // Loads the stored state for this book; the result reaches the switch through the observer
        // above.
        viewModel.bookAutoOrder(bookId)
    }

    fun setRalvoLiaViewModel(ralvoLiaViewModel: RalvoLiaViewModel) {
        this.ralvoLiaViewModel = ralvoLiaViewModel
    }

    companion object {
        fun newInstance(
            bookId: Int,
        ): MoreMenuDialog {
            val args = Bundle()
            // Stored as an Int, so the bookId getter takes its Int branch.
            args.putInt("book_id", bookId)
            val fragment = MoreMenuDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
