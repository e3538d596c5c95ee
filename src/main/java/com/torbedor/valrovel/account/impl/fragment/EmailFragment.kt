/*
 * Collects an email address, suggests completions while the user types, checks the format and asks
 * the view model to send a verification code. Each text change goes through requestEmailAssociate
 * to the view model, and the emailAssociateData observer shows the suggestions in a list. A click
 * on a suggestion writes it back into the field. The suppressEmailAssociate flag is shared between
 * that click and the text watcher, so the programmatic setText does not reopen the list. After a
 * successful send, control passes to toVerificationCodePage, and a positive result from it sets a
 * result on the host activity and finishes.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentEmailBinding
import app.common.view.withDebounceClick
import app.mine.EmailAdapter
import app.ui.widget.BaseBindingFragment
import account.api.FacebookLoginGuide
import res.StringRes
import com.torbedor.valrovel.account.impl.viewmodel.BindEmailViewModel
import com.torbedor.utils.Util
import tracking.PageInfo2
import com.drakeet.multitype.MultiTypeAdapter

class EmailFragment : BaseBindingFragment(), PageInfo2 {
    private val viewModel by viewModels<BindEmailViewModel>()

    fun onEmailAssociateClicked(email: String) {
        // Set before setText because setText runs afterTextChanged synchronously, and
        // requestEmailAssociate consumes the flag there instead of rebuilding suggestions.
        suppressEmailAssociate = true
        viewBinding.edit.setText(email)
        viewBinding.edit.setSelection(email.length)
        viewBinding.rvEmail.isVisible = false
    }

    private fun focusAndShowKeyboard() {
        viewBinding.edit.requestFocus()
        viewBinding.edit.requestFocusFromTouch()
        Util.showVirtualKeyboard(context, viewBinding.edit)
    }

    private fun clearEmailInput(v: View) {
        viewBinding.edit.text?.clear()
    }

    private fun onSendCodeClick(v: View) {
        val email = viewBinding.edit.text?.toString().orEmpty()
        // Whitespace-only input counts as blank, so the method returns without showing any error.
        if (email.isBlank()) {
            return
        }

        if (!isValidEmail(email)) {
            // 展示错误提示
            viewBinding.tvError.isVisible = true
            viewBinding.tvError.text = getText(StringRes.bind_email_format_error).toString()
            return
        }

        // send verification code
        viewBinding.pbProgress.isVisible = true
        Util.hideVirtualKeyboard(context, viewBinding.edit)
        viewBinding.tvError.isVisible = false
        // The progress bar shown above stays visible until the sendVerificationCodeResult observer
        // hides it, whether the request succeeds or fails.
        viewModel.requestSendVerificationCode(email)
    }

    /**
     * One-shot flag: the next requestEmailAssociate call clears it and skips exactly one
     * suggestion rebuild.
     */
    private var suppressEmailAssociate = false

    private fun onMainLayoutClick(v: View) {
        viewBinding.rvEmail.isVisible = false
    }

    private fun onEmailListItemClick(v: View) {

    }

    private fun requestEmailAssociate(email: String) {
        if (suppressEmailAssociate) {
            suppressEmailAssociate = false
            return
        }
        // Matches only text with exactly one '@' anywhere, so "a@" and "@b" build suggestions,
        // while "a" and "a@b@c" hide the list.
        val isContainsAt = Regex("^[^@]*@[^@]*$").matches(email)
        if (isContainsAt) {
            // 构建getEmailAssociate 数据.
            viewModel.buildEmailAssociateData(email)
        } else {
            viewBinding.rvEmail.isVisible = false
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater, viewParent: LinearLayout, arg: Bundle?): View {
        viewBinding = FragmentEmailBinding.inflate(layoutInflater, viewParent, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers the focus and keyboard request until the edit view's queued work runs,
        // after this method has returned.
        viewBinding.edit.post {
            focusAndShowKeyboard()
        }

        viewBinding.edit.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Blank input hides the clear icon with INVISIBLE, so it keeps its space. It
                    // also dims the send text to 0.35 alpha and hides the suggestions.
                    val hasInput = !s.toString().isBlank()
                    if (hasInput) {
                        viewBinding.ivEmailClear.isVisible = true
                        viewBinding.tvEmail.alpha = 1f
                        requestEmailAssociate(s.toString())
                    } else {
                        viewBinding.ivEmailClear.visibility = View.INVISIBLE
                        viewBinding.tvEmail.alpha = 0.35f
                        viewBinding.rvEmail.isVisible = false
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // do nothing
                }
            }
        )

        // 适配 email联想
        val adapter = MultiTypeAdapter().apply {
            // Each suggestion is a String row whose click calls onEmailAssociateClicked.
            register(String::class.java, EmailAdapter(::onEmailAssociateClicked))
        }
        viewBinding.rvEmail.adapter = adapter
        viewBinding.rvEmail.layoutManager = LinearLayoutManager(context)

        // On success, msg is handed to the verification page. On failure, it is shown as the
        // error, with a fallback string when it is blank.
        viewModel.sendVerificationCodeResult.observe(viewLifecycleOwner) { (success, msg) ->
            viewBinding.pbProgress.isVisible = false
            if (success) {
                activity?.let {
                    val loginNetMod = FacebookLoginGuide.instOrNull()
                    loginNetMod?.toVerificationCodePage(it, msg) { requestCode, resultCode, data ->
                        if (requestCode == 1 && resultCode == 2) {
                            val bundle = data.extras
                            val isOtpSuccess = bundle?.getBoolean("KEY_BIND_EMAIL_RESULT", false) ?: false
                            if (isOtpSuccess) {
                                finishWithBindResult()
                            }
                        }
                    }
                }
            } else {
                // 失败提示.
                val errorMsg = msg.ifBlank { getString(StringRes.bind_email_request_error) }
                viewBinding.tvError.isVisible = true
                viewBinding.tvError.text = errorMsg
            }
        }

        // 展示email 提示框
        viewModel.emailAssociateData.observe(viewLifecycleOwner) { emailAssociate ->
            if (emailAssociate.isEmpty()) {
                viewBinding.rvEmail.isVisible = false
            } else {
                viewBinding.rvEmail.isVisible = true
            }
            // The whole list is replaced, and notifyDataSetChanged redraws every row.
            adapter.items = emailAssociate
            adapter.notifyDataSetChanged()
        }

        viewBinding.ivEmailClear.withDebounceClick { clearEmailInput(it) }
        viewBinding.tvEmail.withDebounceClick { onSendCodeClick(it) }
        viewBinding.rvEmail.withDebounceClick { onEmailListItemClick(it) }
        viewBinding.clEmailMain.withDebounceClick { onMainLayoutClick(it) }
    }

    private fun isValidEmail(email: String): Boolean {
        return Regex("^[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}$").matches(email)
    }
    private fun finishWithBindResult() {
        activity?.let { act ->
            val intent = Intent()
            intent.putExtras(Bundle().apply {
                putBoolean("KEY_BIND_EMAIL_RESULT", true)
            })
            // Result code 2 and the same boolean key match what the verification callback checks,
            // so a caller can read this result the same way.
            act.setResult(2, intent)
        }
        finish()
    }

    /**
     * Assigned in createContentView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentEmailBinding

    companion object {
        fun newInstance(): EmailFragment = EmailFragment()
    }
}
