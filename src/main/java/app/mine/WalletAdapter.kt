/*
 * Shows the wallet card: balances, a top-up ratio, a conversion countdown and a pulsing top-up
 * button. Bound values are read from RecordManager's mineWallet at bind time, not from the
 * WalletItem, which only marks where the card goes. onCreateViewHolder wires the card and top-up
 * taps once per holder; each reports a tracking position through clickEventTrack and then routes
 * to the wallet or recharge page. onBindViewHolder fills the views, starts the countdown and
 * replays the button animation.
 */
package app.mine

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.TrackView
import app.common.view.withDebounceClick
import app.vip.RecordManager
import bn.StringRes2
import com.torbedor.valrovel.wallet.api.model.MineWalletInfo
import com.torbedor.router.api.Router
import com.drakeet.multitype.ItemViewBinder

class WalletAdapter(
    val fragment: Fragment,
    val clickEventTrack: (sourceView: View, position: String) -> Unit
) : ItemViewBinder<WalletAdapter.WalletItem, WalletAdapter.WalletHolder>() {

    override fun onBindViewHolder(holder: WalletHolder, item: WalletItem) {
        // Nothing is bound when RecordManager has no instance or mineWallet is not a
        // MineWalletInfo; the holder then keeps whatever it showed before.
        val mineWalletInfo =
            RecordManager.insOrNull()?.mineWallet?.value as? MineWalletInfo? ?: return
        // Only an explicit 0 hides the ratio; a null recharge or max_ratio is not equal to 0, so
        // the label is shown with "0" as its argument.
        if (mineWalletInfo.recharge?.max_ratio == 0) {
            holder.binding.tvMaxRatio.visibility = View.GONE
        } else {
            holder.binding.tvMaxRatio.visibility = View.VISIBLE
            val context = holder.itemView.context
            holder.binding.tvMaxRatio.text = context.getString(
                StringRes2.wallet_max_ratio, mineWalletInfo.recharge?.max_ratio?.toString() ?: "0"
            )
        }
        // Missing wallet fields show "0", which the card click later parses as a Long.
        holder.binding.tvReadCoin.text = mineWalletInfo.wallet?.readCoin?.toString() ?: "0"
        holder.binding.tvVoucher.text = mineWalletInfo.wallet?.voucher?.toString() ?: "0"
        holder.binding.tvPoints.text = mineWalletInfo.wallet?.points?.toString() ?: "0"
        // Same rule as the ratio: only conversionTime 0 hides the countdown; with a null wallet
        // the countdown is shown and started with a duration of 0.
        if (mineWalletInfo.wallet?.conversionTime == 0L) {
            holder.binding.tvCountDown.visibility = View.GONE
        } else {
            holder.binding.tvCountDown.visibility = View.VISIBLE
            holder.binding.tvCountDown.setLimitDuring(
                mineWalletInfo.wallet?.conversionTime ?: 0L
            )
            holder.binding.tvCountDown.start()
        }
        holder.binding.tvCountDown.withDebounceClick {
            val content = RecordManager.insOrNull() ?: return@withDebounceClick
            // The value passed is mElapseTime minus elapsedRealtime cut to whole seconds by
            // integer division; for example mElapseTime 5000 at 4,000,500 ms gives 5000 - 4000 =
            // 1000. The other values come from the wallet captured at this bind, with 0 for
            // missing fields.
            content.showWalletCountDownDialog(
                fragment.childFragmentManager,
                holder.binding.tvCountDown.mElapseTime - SystemClock.elapsedRealtime() / 1000,
                mineWalletInfo.wallet?.minPoints ?: 0,
                mineWalletInfo.wallet?.lastConversionBonus ?: 0,
                false
            )
        }

        // When the countdown ends it restarts with the fixed 86399 duration instead of a value
        // from the wallet, and keeps doing so until the next bind sets it again.
        holder.binding.tvCountDown.setOnTimerFinishListener {
            holder.binding.tvCountDown.setLimitDuring(86399L)
            holder.binding.tvCountDown.start()
        }

        // setAutoSizeTextTypeUniformWithConfiguration exists on TextView only from API 26, so
        // older devices keep the text size from the layout; sizes step by 1 unit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 应用最小 8dp，最大 24dp
            holder.binding.tvReadCoin.setAutoSizeTextTypeUniformWithConfiguration(
                8,
                24,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
            holder.binding.tvVoucher.setAutoSizeTextTypeUniformWithConfiguration(
                8,
                24,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
            holder.binding.tvPoints.setAutoSizeTextTypeUniformWithConfiguration(
                8,
                24,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
        }

        // Called on every bind, so each rebind starts a new animation on the button.
        playScaleAnimation(holder.binding.btnTopUp)
    }

    /**
     * Carries no data; it only gives the binder an item type, since the card content comes from
     * RecordManager.
     */
    class WalletItem

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WalletHolder {
        val binding = TrackView.inflate(inflater, parent, false)
        val holder = WalletHolder(binding)
        // the countdown says what it counts down to
        val countDownCaption = parent.context.getString(resource.R.string.wallet_countdown_label) + " "
        holder.binding.tvCountDown.spannableListener = { it.insert(0, countDownCaption) }

        holder.binding.bg.withDebounceClick {
            // 钱包卡片
            val context = it.context as? Activity? ?: return@withDebounceClick
            clickEventTrack(holder.itemView, "mine_wallet")

            // Taps whose context is not an Activity are dropped before tracking. Balances are
            // parsed from the displayed text at click time, so they match the last bind.
            Router.getInstance().build("/main/wallet/page_wallet")
                .withLong("read_coin", holder.binding.tvReadCoin.text.toString().toLong())
                .withLong("bonus", holder.binding.tvVoucher.text.toString().toLong())
                .navigation(context)
        }

        holder.binding.btnTopUp.withDebounceClick {
            // 充值
            val context = it.context as? Activity? ?: return@withDebounceClick
            clickEventTrack(holder.itemView, "mine_topup")

            // The same "mine_topup" string is used both as the tracking position and as the
            // route's position extra.
            Router.getInstance().build("/main/wallet/page_recharge")
                .withString("position", "mine_topup")
                .navigation(context)
        }

        return holder
    }

    class WalletHolder(val binding: TrackView) : RecyclerView.ViewHolder(binding.root)

    private fun playScaleAnimation(view: TextView) {

        // 缩放动画
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f)
        /**
         * repeatCount 2 with REVERSE runs each animator three times, alternating direction;
         * because the values go from 1 to 1.05 and back to 1, every run looks the same, giving
         * three pulses over 3 × 1500 = 4500 ms.
         */
        scaleX.repeatCount = 2
        scaleX.repeatMode = ObjectAnimator.REVERSE
        scaleX.duration = 1500

        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f)
        scaleY.repeatCount = 2
        scaleY.repeatMode = ObjectAnimator.REVERSE
        scaleY.duration = 1500

        val animatorSet = AnimatorSet()
        /**
         * Both axes start together and share the set's interpolator, so the button scales evenly.
         */
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()

    }

    companion object
}
