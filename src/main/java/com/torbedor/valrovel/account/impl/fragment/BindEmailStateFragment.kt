/*
 * Shows the state of a bind-email reward task and lets the user bind, by Facebook or on a separate
 * email page, and then claim the reward. On view creation it shows the loading image and asks the
 * view model for the bind state. The bindEmailState observer then chooses between an unbound
 * layout with bind prompts and a bound layout whose claim button follows the task state. A
 * successful claim, a successful Facebook bind or a successful email-page result each show the
 * loading image and request the state again, so the page is redrawn through that same observer.
 * The reward toast is rebuilt from each state's bonus and points and is shown only when
 * rewardSuccess reports true.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.binding.LayoutRewardBinding
import app.binding.LoadingPageBinding
import app.common.view.withDebounceClick
import app.device.AppContext
import app.device.ScreenUtils
import app.account2.BackgroundResources
import app.ui.widget.BaseBindingFragment
import app.util.ToastHelper
import account.api.FacebookLoginGuide
import res.ColorRes2
import res.DrawableRes2
import res.StringRes2
import com.torbedor.valrovel.account.impl.viewmodel.BindEmailViewModel
import tracking.PageInfo2
import tracking.doTrackEvent

/**
 * 绑定
 *
 */
class BindEmailStateFragment : BaseBindingFragment(), PageInfo2 {

    /**
     * Assigned in createContentView; onViewCreated and every click handler depend on it already
     * being inflated.
     */
    private lateinit var viewBinding: LoadingPageBinding
    /**
     * Inflated but never added to the page; its root only serves as the custom view of the reward
     * toast.
     */
    private lateinit var rewardViewBinding: LayoutRewardBinding
    private val viewModel by viewModels<BindEmailViewModel>()
    /**
     * Stays null until the first state emission while an activity is attached, so an earlier
     * rewardSuccess of true shows nothing.
     */
    private var rewardToast: Toast? = null

    companion object {
        fun newInstance(): BindEmailStateFragment {
            return BindEmailStateFragment()
        }
    }

    /**
     * Both bindings are inflated against the container without attaching, and only the page
     * binding's root is returned as content.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = LoadingPageBinding.inflate(inflater, container, false)
        rewardViewBinding = LayoutRewardBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 状态栏
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        // Sets the divider's height to the status bar height.
        viewBinding.divider.layoutParams.height = statusBarHeight

        // The loading image stays visible until the first bindEmailState emission hides it.
        viewBinding.loadingImage.visibility = View.VISIBLE
        viewModel.requestBindEmailState()

        // Every emission hides the loading image and then rebuilds the visibility, texts, colours
        // and click listeners from the new state.
        viewModel.bindEmailState.observe(viewLifecycleOwner) {
            viewBinding.loadingImage.visibility = View.GONE

            // 未绑定
            if (!it.isBind) {
                viewBinding.layoutFooter.visibility = View.VISIBLE
                viewBinding.layoutHeader.visibility = View.GONE
                viewBinding.tvBindEmailStateRewardClaim.visibility = View.GONE
                viewBinding.layoutBody.visibility = View.VISIBLE
                viewBinding.tvBindEmailStateOther.visibility = View.VISIBLE
                // Appends a literal " :" to the label text, so a resource reading "Reward" shows
                // as "Reward :".
                viewBinding.label6.text = getText(StringRes2.s).toString() + " :"
                viewBinding.label7.text = getString(StringRes2.U1, it.bonus.toString())
                viewBinding.label9.text = getString(StringRes2.W1, it.points.toString())

                // Listeners are set again on each unbound emission; these two views are hidden in
                // the bound branch but keep their listeners.
                viewBinding.layoutBody.withDebounceClick {
                    onBindFacebookClick()
                }

                viewBinding.tvBindEmailStateOther.withDebounceClick {
                    onOtherBindClick(it)
                }
            } else {
                viewBinding.layoutFooter.visibility = View.GONE
                viewBinding.layoutHeader.visibility = View.VISIBLE
                viewBinding.layoutBody.visibility = View.GONE
                viewBinding.tvBindEmailStateOther.visibility = View.GONE
                // taskState is compared as a string; any value other than "1" or "2" leaves the
                // claim button's visibility, text and listener as inflated or as an earlier
                // emission left them.
                if (it.taskState == "1") { // 可领取
                    viewBinding.tvBindEmailStateRewardClaim.visibility = View.VISIBLE // 领取按钮
                    viewBinding.tvBindEmailStateRewardClaim.text = getString(StringRes2.R1)
                    viewBinding.tvBindEmailStateRewardClaim.setBackgroundResource(DrawableRes2.i)
                    viewBinding.tvBindEmailStateRewardClaim.setTextColor(resources.getColor(ColorRes2.c0))
                    viewBinding.label11.setTextColor(
                        resources.getColor(ColorRes2.q)
                    )
                    viewBinding.label12.setTextColor(
                        resources.getColor(ColorRes2.q)
                    )
                    viewBinding.label1.setTextColor(resources.getColor(ColorRes2.m))
                    viewBinding.label2.setTextColor(
                        resources.getColor(ColorRes2.m)
                    )
                    // Restores full opacity so that icons dimmed to 0.35 by an earlier "2" state
                    // do not stay dimmed.
                    viewBinding.icon2.alpha = 1f
                    viewBinding.icon8.alpha = 1f
                    viewBinding.icon9.alpha = 1f
                    viewBinding.icon10.alpha = 1f
                    viewBinding.icon7.alpha = 1f
                    viewBinding.tvBindEmailStateRewardClaim.withDebounceClick {
                        onRewardClaimClick(it)
                    }
                } else if (it.taskState == "2") { // 以领取
                    viewBinding.tvBindEmailStateRewardClaim.visibility = View.VISIBLE // 领取按钮
                    viewBinding.tvBindEmailStateRewardClaim.text = getString(StringRes2.S1)
                    viewBinding.tvBindEmailStateRewardClaim.setBackgroundResource(BackgroundResources.a)
                    viewBinding.tvBindEmailStateRewardClaim.setTextColor(
                        resources.getColor(ColorRes2.o)
                    )
                    viewBinding.label11.setTextColor(
                        resources.getColor(ColorRes2.o)
                    )
                    viewBinding.label12.setTextColor(
                        resources.getColor(ColorRes2.o)
                    )
                    viewBinding.label1.setTextColor(
                        resources.getColor(ColorRes2.o)
                    )
                    viewBinding.label2.setTextColor(
                        resources.getColor(ColorRes2.o)
                    )

                    viewBinding.icon7.alpha = 0.35f
                    viewBinding.icon8.alpha = 0.35f
                    viewBinding.icon9.alpha = 0.35f
                    viewBinding.icon10.alpha = 0.35f
                    viewBinding.icon2.alpha = 0.35f
                    // Removes the claim listener, so tapping the already-claimed button sends no
                    // further reward request.
                    viewBinding.tvBindEmailStateRewardClaim.setOnClickListener(null)
                }
                // Runs for every bound state, whatever the task state, so the amounts are always
                // refreshed.
                viewBinding.label1.text = it.bonus.toString()
                viewBinding.label2.text = it.points.toString()
            }
            // Runs for bound and unbound states alike, so the toast always holds the latest
            // amounts before any claim succeeds.
            showRewardToast(it.bonus, it.points)
        }

        // The loading image is hidden whether the claim succeeds or fails; only true shows the
        // toast, reloads the state and tracks the event.
        viewModel.rewardSuccess.observe(viewLifecycleOwner) {
            viewBinding.loadingImage.visibility = View.GONE

            if (it) {
                rewardToast?.show()
                // 刷新
                viewBinding.loadingImage.visibility = View.VISIBLE
                viewModel.requestBindEmailState()

                mViewTrack.doTrackEvent("task_bindemail_benefit", null, false)
            }
        }

        // first is the bind outcome and second a message; a failure with a blank message falls
        // back to the StringRes2.p text.
        viewModel.bindFacebookResult.observe(viewLifecycleOwner) {
            if (it.first) {
                viewBinding.loadingImage.visibility = View.VISIBLE
                viewModel.requestBindEmailState()
                mViewTrack.doTrackEvent("task_bindemail_success", null, false)
            } else {
                if (it.second.isNotBlank()) {
                    ToastHelper.centerShow(it.second)
                } else {
                    ToastHelper.centerShow(StringRes2.p)
                }
            }
        }

        viewBinding.ivBindEmailStateBack.withDebounceClick {
            finishPage(it)
        }
    }

    override fun isTopLevel(): Boolean {
        return false
    }

    /**
     * The clicked view is ignored; the page simply closes.
     */
    private fun finishPage(view: View) {
        finish()
    }

    /**
     * Builds two lines for the toast, an amount at 20 dp followed by a label at 16 dp; for
     * example, bonus 50 gives "+50 " in the larger size and then the StringRes2.A2 text.
     */
    private fun showRewardToast(bonus: Int, points: Int) {

        val coinSpanSize = AbsoluteSizeSpan(20, true)
        val coinTextSize = AbsoluteSizeSpan(16, true)

        // 奖励金币
        val coinNum = "+$bonus "
        val spannableString1 = SpannableString(coinNum)
        // The trailing space is inside the large span, so the gap before the label takes the
        // larger size.
        spannableString1.setSpan(coinSpanSize, 0, coinNum.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val coinText = getText(StringRes2.A2).toString()
        val spannableString2 = SpannableString(coinText)
        spannableString2.setSpan(coinTextSize, 0, coinText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder1 = SpannableStringBuilder()
        spannableStringBuilder1.append(spannableString1)
        spannableStringBuilder1.append(spannableString2)
        rewardViewBinding.tvRewardBonus.text = spannableStringBuilder1

        // 奖励积分
        val bookCoinNum = "+$points "
        val bookCoinString1 = SpannableString(bookCoinNum)
        bookCoinString1.setSpan(coinSpanSize, 0, bookCoinNum.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val bookCoinText = getText(StringRes2.C2).toString()
        val bookCoinString2 = SpannableString(bookCoinText)
        bookCoinString2.setSpan(coinTextSize, 0, bookCoinText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder2 = SpannableStringBuilder()
        spannableStringBuilder2.append(bookCoinString1)
        spannableStringBuilder2.append(bookCoinString2)
        rewardViewBinding.tvRewardPoints.text = spannableStringBuilder2

        // 奖励吐司
        activity?.let {
            // The toast is built with the application context and shows the reward layout centred
            // for a short duration.
            rewardToast = Toast(AppContext.getContext())
            rewardToast?.view = rewardViewBinding.root
            rewardToast?.setGravity(Gravity.CENTER, 0, 0)
            rewardToast?.duration = Toast.LENGTH_SHORT
        }
    }

    /**
     * facebook 绑定
     */
    private fun onBindFacebookClick() {
        // The view model receives the activity; when the fragment is detached the click does
        // nothing.
        activity?.let {
            viewModel.bindFacebook(it)
        }
    }

    private fun onOtherBindClick(view: View) {
        activity?.let {
            // When instOrNull returns null the click has no effect; otherwise the email page's
            // result is passed on to onEmailPageResult.
            FacebookLoginGuide.instOrNull()?.toEmailPage(it) { requestCode, resultCode, data ->
                onEmailPageResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * 邮箱绑定完成回调
     */
    private fun onEmailPageResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Only request code 1 with result code 2 counts, and the KEY_BIND_EMAIL_RESULT extra must
        // be true; missing extras give null, which is not equal to true, so the result is ignored.
        if (requestCode == 1 && resultCode == 2) {
            if (data.extras?.getBoolean("KEY_BIND_EMAIL_RESULT", false) == true) {
                viewBinding.loadingImage.visibility = View.VISIBLE
                viewModel.requestBindEmailState()
                mViewTrack.doTrackEvent("task_bindemail_success", null, false)
            }
        }
    }

    /**
     * 领取奖励
     */
    private fun onRewardClaimClick(view: View) {
        // The loading image stays visible until the rewardSuccess observer hides it.
        viewBinding.loadingImage.visibility = View.VISIBLE
        viewModel.requestReward()
    }
}
