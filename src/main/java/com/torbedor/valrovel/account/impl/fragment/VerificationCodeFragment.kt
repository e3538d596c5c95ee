/*
 * Lets the user enter a verification code sent to an email address, with one input box per
 * character, and sends the code to the view model for checking. The email comes from the fragment
 * arguments and is shown highlighted in a hint. Input and delete-key listeners move focus between
 * the six boxes and submit the code once every box is filled. Result LiveData from the view model
 * either closes the screen with a result or shows a toast and clears the boxes. A 60-second
 * CountDownTimer controls the resend link; it starts on view creation and after each successful
 * resend, and is cancelled in onDestroy.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import app.ui.widget.BaseBindingFragment
import app.binding.FragmentVerificationCodeBinding
import com.torbedor.valrovel.account.impl.viewmodel.BindEmailViewModel
import com.torbedor.utils.Util
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import res.ColorRes
import res.StringRes
import tracking.PageInfo2
import app.util.ToastHelper
import app.util.ViewUtils

class VerificationCodeFragment : BaseBindingFragment(), PageInfo2 {

    companion object {
        /**
         * The email is stored under "KEY_EMAIL", which onViewCreated reads back; if the argument
         * is missing, email becomes "" and both showEmailHint and submitCode return early.
         */
        fun newInstance(email: String) = VerificationCodeFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_EMAIL", email)
            }
        }
    }

    private lateinit var viewBinding: FragmentVerificationCodeBinding

    /**
     * Null while no countdown runs, so cancelTimer can be called at any time; startCountdown
     * replaces it each time.
     */
    private var countDownTimer: CountDownTimer? = null

    private var email = ""

    private val viewModel by viewModels<BindEmailViewModel>()

    /**
     * Each box's position in this list is the index its text watcher and key listener use to move
     * focus.
     */
    private val codeInputs = mutableListOf<AppCompatEditText>()

    /**
     * False while the countdown runs and set true only in onFinish; resend taps are ignored while
     * false.
     */
    private var resendEnabled = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentVerificationCodeBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks, which would otherwise keep updating the resend label after the
        // fragment is destroyed.
        cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting defers focus and keyboard until the view is attached, so the first box is ready
        // for typing when the screen opens.
        viewBinding.editVerificationCode1.post {
            viewBinding.editVerificationCode1.requestFocus()
            viewBinding.editVerificationCode1.requestFocusFromTouch()
            Util.showVirtualKeyboard(
                context,
                viewBinding.editVerificationCode1
            )
        }

        email = arguments?.getString("KEY_EMAIL") ?: ""
        showEmailHint()

        // Width of each of the six code boxes after side margins and gaps
        val horizontalDeduction =
            ViewUtils.dpToPx(30) + ViewUtils.dpToPx(30) +
                    ViewUtils.dpToPx(12) + ViewUtils.dpToPx(12) + ViewUtils.dpToPx(12) +
                    ViewUtils.dpToPx(12) + ViewUtils.dpToPx(12)
        // The deduction is two 30dp side margins plus five 12dp gaps, 120dp in all; on a 1080px
        // screen at density 3 that is 360px, so each box is (1080 - 360) / 6 = 120px wide.
        val itemWidth = (ScreenUtils.getScreenWidth(context)
            .minus(horizontalDeduction)
                / 6f).toInt()
        codeInputs.apply {
            // Clearing first keeps the list at six boxes if the view is created again.
            clear()
            add(viewBinding.editVerificationCode1)
            add(viewBinding.editVerificationCode2)
            add(viewBinding.editVerificationCode3)
            add(viewBinding.editVerificationCode4)
            add(viewBinding.editVerificationCode5)
            add(viewBinding.editVerificationCode6)
        }
        codeInputs.forEachIndexed { index, view ->
            view.layoutParams.width = itemWidth
            view.addTextChangedListener(DigitTextWatcher(index))
            view.setOnKeyListener(BackspaceKeyListener(index))
        }

        // Resend stays unavailable for the first 60 seconds.
        startCountdown()

        // The pair holds a success flag and a message; a failure with a blank message falls back
        // to a generic error, and the boxes are cleared so the code is typed again from the first
        // box.
        viewModel.checkVerificationCodeResult.observe(viewLifecycleOwner) { result ->
            viewBinding.loadingView.visibility = View.GONE
            if (result.first) {
                finishWithResult()
            } else {
                var msg = result.second
                if (msg.isBlank()) {
                    msg = getString(StringRes.bindEmailRequestError)
                }
                ToastHelper.centerShow(msg)
                clearCodeInputs()
            }
        }
        viewModel.sendVerificationCodeResult.observe(viewLifecycleOwner) { result ->
            viewBinding.loadingView.visibility = View.GONE
            if (result.first) {
                // A new code was sent, so the countdown restarts and the old entry is cleared.
                startCountdown()
                clearCodeInputs()
            } else {
                var msg = result.second
                if (msg.isBlank()) {
                    msg = getString(StringRes.bindEmailRequestError)
                }
                ToastHelper.centerShow(msg)
            }
        }

        viewBinding.tvVerificationCodeResend.withDebounceClick {
            // Resend needs a finished countdown and an email matching isValidEmail; otherwise the
            // tap does nothing.
            if (resendEnabled && isValidEmail(email)) {
                viewBinding.loadingView.visibility = View.VISIBLE
                viewModel.requestSendVerificationCode(email)
            }
        }
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun startCountdown() {
        resendEnabled = false
        viewBinding.tvVerificationCodeResend.setTextColor(resources.getColor(ColorRes.resendDisabled))
        // The label shows 60 seconds right away, before the first tick arrives.
        viewBinding.tvVerificationCodeResend.text =
            "${getString(StringRes.resendVerificationCode)} (60${getString(StringRes.secondUnit)})"
        // Cancelling the old timer first stops two timers from updating the label at once.
        cancelTimer()
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,400 ms left shows as 59.
                viewBinding.tvVerificationCodeResend.text =
                    "${getString(StringRes.resendVerificationCode)}" +
                            " (${millisUntilFinished / 1000}${
                                getString(StringRes.secondUnit)
                            })"
            }

            override fun onFinish() {
                resendEnabled = true
                viewBinding.tvVerificationCodeResend.setTextColor(
                    resources.getColor(ColorRes.resendEnabled)
                )
                viewBinding.tvVerificationCodeResend.text = getString(StringRes.resendVerificationCode)
            }
        }
        countDownTimer?.start()
    }

    private fun clearCodeInputs() {
        codeInputs.forEachIndexed { index, view ->
            if (index == 0) {
                view.requestFocus()
                view.requestFocusFromTouch()
            }
            // Clearing fires each box's text watcher, but blank text makes it skip both moving
            // focus and submitting.
            view.setText("")
        }
    }

    private fun showEmailHint() {
        // With a blank email the hint view keeps its layout text.
        if (email.isBlank()) return
        val prefix = getString(StringRes.verificationCodeHintPrefix)
        val suffix = getString(StringRes.verificationCodeHintSuffix)
        val content = "$prefix$email$suffix"
        val spannable = SpannableString(content)
        val emailColor = resources.getColor(
            ColorRes.emailHighlight,
            null
        )
        val normalColor = resources.getColor(
            ColorRes.hintText,
            null
        )
        // With a 5-character prefix and a 13-character email, 0 to 5 gets the normal color, 5 to
        // 18 is highlighted and bold, and 18 to the end is normal again.
        spannable.setSpan(
            ForegroundColorSpan(normalColor),
            0,
            prefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(emailColor),
            prefix.length,
            prefix.length + email.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            prefix.length,
            prefix.length + email.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(normalColor),
            prefix.length + email.length,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvEmailHint.text = spannable
    }

    private fun isCodeComplete(): Boolean =
        codeInputs.none {
            it.text?.isBlank() == true
        }

    inner class DigitTextWatcher(private val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            Unit

        override fun afterTextChanged(s: Editable?) {
            // Non-blank input either submits, when every box is filled, or moves focus to the next
            // box; the last box never moves focus further.
            if (s.toString()
                    .isNotBlank()
            ) {
                if (isCodeComplete()) {
                    submitCode()
                } else if (index < codeInputs.size - 1) {
                    codeInputs[index + 1].requestFocus()
                    codeInputs[index + 1].requestFocusFromTouch()
                }
            }
        }
    }

    inner class BackspaceKeyListener(private val index: Int) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only key-down of a delete key counts; deleting in an empty box other than the first
            // moves back and clears the previous box.
            if (event?.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL)
            ) {
                if (codeInputs[index].text
                        ?.isBlank() == true && index > 0
                ) {
                    codeInputs[index - 1].requestFocus()
                    codeInputs[index - 1].requestFocusFromTouch()
                    codeInputs[index - 1].setText("")
                }
            }
            // Returning false lets the box's own delete handling still run.
            return false
        }
    }

    private fun submitCode() {
        if (email.isBlank()) return
        val code = buildString {
            // The code is the box texts joined in list order.
            codeInputs.forEach { append(it.text) }
        }
        viewBinding.loadingView.visibility = View.VISIBLE
        viewModel.requestCheckVerificationCode(code, email)
    }

    private fun isValidEmail(email: String): Boolean {
        val pattern = Regex("^[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}$")
        return pattern.matches(email)
    }

    private fun finishWithResult() {
        activity?.let {
            val intent = Intent().apply {
                val bundle = Bundle().apply {
                    putBoolean("KEY_BIND_EMAIL_RESULT", true)
                }
                putExtras(bundle)
            }
            // The caller gets result code 2 with "KEY_BIND_EMAIL_RESULT" set to true; finish runs
            // even when no activity is attached.
            it.setResult(2, intent)
        }
        finish()
    }
}
