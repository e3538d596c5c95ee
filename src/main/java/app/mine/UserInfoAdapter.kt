/*
 * Binds one header row for a "mine" screen: avatar, nickname, account name and VIP badge, with a
 * logged-in and a logged-out layout. Account state is read from AccountUtil on each bind, so the
 * row shows a login change only once it is rebound. The click handlers check login state again
 * when tapped. When logged out, bindFbLoginPrompt reads two settings values and either shows a
 * styled prompt built by buildFbLoginSpan or shows an alternate view instead. Clicks on the row,
 * the name and the copy icon are debounced.
 */
package app.mine

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.binding.UserInfoBinding
import app.common.view.withDebounceClick
import app.device.AppContext
import app.device.ToastUtil
import app.locale.LocalizedStrings
import app.settings.AppSettings
import app.util.copy2ClipBoard
import app.vip.VipProvider
import base.res.ColorRes
import base.res.StringRes
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.router.api.Router
import image.loadImage
import profile.res.DrawableRes

/**
 * The fragment supplies the resources for the span colours, and clickEventTrack receives the root
 * view and a page label before each navigation.
 */
class UserInfoAdapter(
    val fragment: Fragment,
    val clickEventTrack: (view: View, page: String) -> Unit,
) : BaseListAdapter<UserInfoAdapter.UserInfoState, UserInfoAdapter.UserInfoViewHolder>() {

    /**
     * The state carries no data, because every value shown is read from global account, VIP and
     * settings sources at bind time.
     */
    class UserInfoState()

    class UserInfoViewHolder(val binding: UserInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): UserInfoViewHolder {
        /**
         * Passing false leaves attaching the view to the RecyclerView.
         */
        val binding = UserInfoBinding.inflate(inflater, parent, false)
        return UserInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserInfoViewHolder, item: UserInfoState) {
        val binding = holder.binding
        // The logged-in branch also hides both login prompt views, since a recycled holder may
        // still show them from a logged-out bind.
        if (AccountUtil.isLogin(AccountUtil.account())) {
            binding.avatarFrame.visibility = View.VISIBLE
            binding.avatar.loadImage(AccountUtil.account().avatar) {
                placeholder(DrawableRes.defaultAvatar)
            }
            binding.nick.text = AccountUtil.account().nick
            binding.loginArrow.visibility = View.GONE
            binding.accountArrow.visibility = View.VISIBLE
            binding.fbLoginPrompt.visibility = View.GONE
            binding.fbLoginAlt.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the frame's layout space while hiding it.
            binding.avatarFrame.visibility = View.INVISIBLE
            binding.nick.text = holder.itemView.context?.getText(StringRes.loginHint)
            binding.avatar.setImageResource(DrawableRes.defaultAvatar)
            binding.loginArrow.visibility = View.VISIBLE
            binding.accountArrow.visibility = View.GONE
            bindFbLoginPrompt(binding)
        }
        // The account name is shown in both login states, and an empty name hides the field.
        val uidStr = AccountUtil.account().name
        if (uidStr.isEmpty()) {
            binding.name.visibility = View.GONE
        } else {
            binding.name.visibility = View.VISIBLE
            binding.name.text = uidStr
        }

        //展示vip标志
        val vipService = VipProvider.locator.instOrNull()
        // instOrNull may return null, and comparing with true treats a missing service as not VIP.
        if (vipService?.isVip == true) {
            binding.vipIcon.visibility = View.VISIBLE
        } else {
            binding.vipIcon.visibility = View.GONE
        }

        binding.root.withDebounceClick {
            // A view whose context is not an Activity ignores the click, since navigation is given
            // an Activity.
            val activity = it?.context as? Activity ?: return@withDebounceClick
            // Login is checked again at tap time, so the route and the tracking label follow the
            // current state rather than the state at bind.
            val login = AccountUtil.isLogin(AccountUtil.account())
            clickEventTrack(holder.itemView, if (login) "mine_information" else "mine_login")
            Router.getInstance().build(if (login) "/main/account/page_profile" else "/main/account/page_login")
                .withString("position", "mine")
                .navigation(activity)
        }

        //点击我的名字，复制我的帐号
        binding.name.withDebounceClick {
            // Copies whatever text the name view holds, which is the account name set during bind.
            binding.name.text.copy2ClipBoard()
            ToastUtil.showShort(
                LocalizedStrings.getMultiString(
                    AppContext.getContext(),
                    StringRes.copySuccess
                )
            )
        }

        //点击复制按钮
        binding.ivCopy.withDebounceClick {
            binding.name.text.copy2ClipBoard()
            ToastUtil.showShort(
                LocalizedStrings.getMultiString(
                    AppContext.getContext(),
                    StringRes.copySuccess
                )
            )
        }
    }

    private fun bindFbLoginPrompt(binding: UserInfoBinding) {
        val shortDesc = AppSettings.DEFAULT.instOrNull()?.fbLoginShortDesc
        val amount = AppSettings.DEFAULT.instOrNull()?.fbLoginAmount

        // For example, shortDesc "Get 100 coins" with amount "100" shows the prompt, while amount
        // "50" or a null settings instance shows the alternate view.
        if (!shortDesc.isNullOrBlank() && !amount.isNullOrBlank() && shortDesc.contains(amount)) {
            binding.fbLoginPrompt.visibility = View.VISIBLE
            binding.fbLoginAlt.visibility = View.GONE
            binding.fbLoginText.text = buildFbLoginSpan(shortDesc, amount)
        } else {
            binding.fbLoginPrompt.visibility = View.GONE
            binding.fbLoginAlt.visibility = View.VISIBLE
        }
    }

    /**
     * The text is split around the first occurrence of amount. For "Get 100 coins" this gives
     * before "Get ", amount "100" and after " coins".
     */
    private fun buildFbLoginSpan(shortDesc: String, amount: String): CharSequence {
        val amountColor = fragment.resources.getColor(ColorRes.descText, null)
        val fbColor = fragment.resources.getColor(ColorRes.amountHighlight, null)
        val textColor = fragment.resources.getColor(ColorRes.descText, null)

        val amountColorSpan = ForegroundColorSpan(amountColor)
        val fbColorSpan = ForegroundColorSpan(fbColor)
        val textColorSpan = ForegroundColorSpan(textColor)
        // The true argument makes both sizes density-independent pixels.
        val smallSizeSpan = AbsoluteSizeSpan(11, true)
        val largeSizeSpan = AbsoluteSizeSpan(14, true)
        val boldStyleSpan = StyleSpan(Typeface.BOLD)

        val before = shortDesc.substringBefore(amount)
        val after = shortDesc.substringAfter(amount)

        val beforeSpan = SpannableString(before).apply {
            setSpan(smallSizeSpan, 0, before.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(amountColorSpan, 0, before.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val amountSpan = SpannableString(amount).apply {
            setSpan(largeSizeSpan, 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(fbColorSpan, 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(boldStyleSpan, 0, amount.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val afterSpan = SpannableString(after).apply {
            // These flags differ from the other segments, but they only matter for text later
            // inserted at a span's edge.
            setSpan(AbsoluteSizeSpan(14, true), 0, after.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(textColorSpan, 0, after.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, after.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Appending spanned strings keeps their spans, giving 11dp descText, then 14dp bold
        // amountHighlight, then 14dp bold descText.
        return SpannableStringBuilder().apply {
            append(beforeSpan)
            append(amountSpan)
            append(afterSpan)
        }
    }

}
