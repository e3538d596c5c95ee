/*
 * Shows a non-cancelable loading dialog with a transparent window background around a ball
 * animation. Callers can set the ball colors by putting two resource ids in the arguments. The
 * show and dismiss overrides catch IllegalStateException from the superclass, so a call made when
 * the fragment manager rejects the transaction does not crash.
 */
package app.dialog3

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.LoadingBinding

class LoadingDialogFragment : DialogFragment() {
    companion object {
        /**
         * Argument keys read in onCreateView. Both ids must be present and non-zero for the colors
         * to be applied.
         */
        const val FIRST_ID_KEY = "FIRST_RES_ID"
        const val SECOND_ID_KEY = "SECOND_RES_ID"
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.stackTrace
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalStateException) {
            e.stackTrace
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: LoadingBinding = LoadingBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.ballView.run {
            visibility = View.VISIBLE
            // getInt yields 0 for a missing key, and the elvis gives 0 when there are no
            // arguments, so 0 here means "not set".
            val firstResId = arguments?.getInt(FIRST_ID_KEY) ?: 0
            val secondResId = arguments?.getInt(SECOND_ID_KEY) ?: 0
            // Colors change only when both ids are set. For example, FIRST set and SECOND missing
            // gives secondResId 0, so the layout's default colors stay.
            if (firstResId != 0 && secondResId != 0) {
                setBallColor(firstResId, secondResId)
            }
        }
        // Back press and outside taps cannot close the dialog, so the caller must call dismiss().
        isCancelable = false
        return binding.root
    }
}
