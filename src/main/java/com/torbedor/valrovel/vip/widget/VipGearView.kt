/*
 * Renders one VIP purchase-option card from a PayGear and its VipGearUI state, extending
 * BasePayGearView, which invokes bindData, afterBind and applyTheme. bindData fills the rolling
 * price, the struck-through source price, the bonus-offer line and the renewal line, then hands
 * the tag and count-down views to updateGearView. It also starts or stops two independent
 * animations: a looping hand swipe when isHand is 1 and a one-shot gift slide when detainment is
 * shown. Animator references live in nullable fields so each rebind can cancel the previous run,
 * and releaseResource stops both animations and the count-down timer.
 */
package com.torbedor.valrovel.vip.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import app.device.ScreenUtils
import app.dimen.dpToPx
import app.vip.ui2.BasePayGearView
import res.ColorRes2
import res.StringRes2
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.VipGearUI
import app.pricing.PayGearUiMapper
import com.yy.mobile.rollingtextview.strategy.Strategy as CharAnimations
import vipres.DrawableRes2
import databinding.VipGearViewBinding
import java.lang.ref.WeakReference

/**
 * 会员档位卡片
 * 继承自 BasePayGearView<VipGearUI>，复写 bindData
 */
class VipGearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BasePayGearView<VipGearUI>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The layout is inflated with this view as its parent, so its children sit directly inside the
     * card.
     */
    private val binding = VipGearViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * animatorSet, slideAnimator and fadeAnimator together form the hand-swipe loop; all three are
     * null whenever no loop is running.
     */
    private var animatorSet: AnimatorSet? = null
    private var slideAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * Gift slide shown only during detainment; kept separately so it can be cancelled without
     * touching the hand loop.
     */
    private var detainmentAnimator: ObjectAnimator? = null

    /**
     * ORs in the strike-through flag so the paint flags already set on the source-price view are
     * preserved.
     */
    override fun afterBind() {
        // 设置原价的划线样式
        binding.tvVipGearViewSourcePrice.paintFlags = binding.tvVipGearViewSourcePrice.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Every visible piece is set on both branches (shown and filled, or hidden), so a recycled
     * card never keeps state from the gear it showed before.
     */
    override fun bindData(uiData: VipGearUI, gearData: PayGear, onClickListener: ((PayGear) -> Unit)?, onExposureListener: ((String) -> Unit)?) {
        super.bindData(uiData, gearData, onClickListener, onExposureListener)

        // 初始化滚动文本控件
        setupRollingText()

        // Prefixed with a slash so it reads directly after the price, e.g. "/month".
        binding.tvVipGearViewCycle.text = "/${gearData.cycleStr}"

        // 1. 背景选中遮罩
        binding.ivVipGearViewCover.isVisible = uiData.isSelected

        // 成交价和原价
        val priceWithAmount = PayGearUiMapper.getPrice(
            price = gearData.tradeAmountToFloat(),
            type = uiData.payType,
            serviceUnit = gearData.tradeCurrency ?: "",
            useGear = true,
            gear = gearData
        )
        // Unlike the trade price, this call omits useGear and gear, so the source, struck-through
        // and renewal texts all use the plain mapping.
        val sourcePriceWithAmount = PayGearUiMapper.getPrice(
            price = gearData.sourcePriceToFloat(),
            type = uiData.payType,
            serviceUnit = gearData.tradeCurrency ?: ""
        )

        // 标题&标题下方文案以及icon
        if (hasDiscount(gearData) && uiData.showPayDetainment) {
            // 显示挽留：先设原价，再滚动到新价格
            clearPriceText()
            // Order matters: the source price must be in the rolling view before the trade price
            // is assigned, so the view moves from the old value to the new one; swapping the two
            // lines would leave the source price on screen.
            binding.rtvVipGearViewPrice.text = sourcePriceWithAmount
            binding.rtvVipGearViewPrice.text = priceWithAmount
        } else {
            // 直接滚动到价格，无原价
            clearPriceText()
            binding.rtvVipGearViewPrice.text = priceWithAmount
        }

        // 原价（划线）
        if (hasDiscount(gearData)) {
            binding.tvVipGearViewSourcePrice.visibility = View.VISIBLE
            // With a source price of "$9.99" and cycleStr "month" this reads "$9.99/month".
            binding.tvVipGearViewSourcePrice.text = "$sourcePriceWithAmount/${gearData.cycleStr}"
        } else {
            binding.tvVipGearViewSourcePrice.visibility = View.GONE
        }

        // 折扣档位相关的配置
        if (gearData.showDiscountPrice == 1) {
            // Shown only when showDiscountPrice is exactly 1; the text uses discountCycle rather
            // than cycleStr, so the bonus offer may have its own period.
            val discountPriceWithAmount = PayGearUiMapper.getPrice(
                price = gearData.discountPriceToFloat(),
                type = uiData.payType,
                serviceUnit = gearData.tradeCurrency ?: ""
            )
            binding.tvVipGearViewDiscount.visibility = View.VISIBLE
            binding.tvVipGearViewDiscount.text = "${context.getString(StringRes2.kBonusOffer)} $discountPriceWithAmount /${gearData.discountCycle}"
        } else {
            binding.tvVipGearViewDiscount.visibility = View.GONE
        }

        // 续费价格相关的配置
        val followText = buildFollowText(gearData, sourcePriceWithAmount)
        // A blank result from buildFollowText hides the row instead of leaving an empty gap.
        if (followText.isNotBlank()) {
            binding.tvVipGearViewFollow.visibility = View.VISIBLE
            binding.tvVipGearViewFollow.text = followText
        } else {
            binding.tvVipGearViewFollow.visibility = View.GONE
        }

        // 标签与倒计时
        val countDownView = binding.gcdvVipGearView

        // The detainment count-down flag is passed as isSelected, and the click listener is reused
        // as the time-end callback.
        updateGearView(
            uiData = uiData,
            isSelected = uiData.showPayDetainmentCountDown,
            durationTime = uiData.payDetainmentTime,
            container = binding.llVipGearViewTag,
            textView = binding.tvVipGearViewTag,
            countDownView = countDownView,
            onTimeEnd = onClickListener
        )

        // isHand == 1 时播放滑动动画
        if(gearData.isHand == 1){
            startSlideAnimation()
        }else{
            // Any other isHand value stops a hand loop left over from an earlier bind.
            cancelAnimators()
        }

        // 显示挽留时播放礼物平移动画
        if(uiData.showPayDetainment){
            // For a 1080-wide screen where 16.dpToPx() gives 48: 1080 − 96 = 984, 984 × 0.25609756
            // ≈ 252, 252 × 0.9285714 ≈ 234.
            val targetGift = (ScreenUtils.getScreenWidth(context) - 16.dpToPx() - 16.dpToPx()) * 0.25609756f * 0.9285714f
            // Cancelled first so repeated binds never leave two gift animators running at once.
            cancelDetainmentAnimator()
            detainmentAnimator = ObjectAnimator.ofFloat(binding.ivVipGearViewGift, "translationX",
                0f, (ScreenUtils.getScreenWidth(context) - 16.dpToPx() - 16.dpToPx()) - targetGift.toInt()).apply {
                duration = 1000
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        binding.ivVipGearViewGift.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The gift is hidden once it arrives, so it is visible only for the 1000
                        // ms slide.
                        binding.ivVipGearViewGift.visibility = View.INVISIBLE
                    }
                })
                start()
            }
        }else{
            cancelDetainmentAnimator()
        }

        // 曝光回调：显示挽留时触发
        if (uiData.showPayDetainment) {
            // Fires on every bind that shows detainment, so rebinding the same gear reports its id
            // again.
            onExposureListener?.invoke(gearData.id)
        }
    }

    /**
     * Returns an empty string when nothing should show. Example: showFollowPrice 1, sourcePrice
     * "9.99", showCancel 1 gives "<renew text> <source price>/<cycle> <cancel text>".
     */
    private fun buildFollowText(gearData: PayGear, sourcePriceWithAmount: String): String {
        val originalPrice = gearData.sourcePrice
        return when {
            gearData.showFollowPrice == 1 -> {
                // A null or blank raw sourcePrice drops the renewal clause, even though a
                // formatted source price string was passed in.
                if (originalPrice.isNullOrBlank()) {
                    // 没有原价时只展示取消文案
                    if (gearData.showCancel == 1) context.getString(StringRes2.kCancelAnyTime) else ""
                } else {
                    val builder = StringBuilder()
                    builder.append(context.getString(StringRes2.kRenewTxt))
                    builder.append(" ")
                    builder.append(sourcePriceWithAmount)
                    builder.append("/")
                    builder.append(gearData.cycleStr)
                    if (gearData.showCancel == 1) {
                        builder.append(" ")
                        builder.append(context.getString(StringRes2.kCancelAnyTime))
                    }
                    builder.toString()
                }
            }
            // Reached only when showFollowPrice is not 1, so the cancel text can show without any
            // renewal price.
            gearData.showCancel == 1 -> {
                context.getString(StringRes2.kCancelAnyTime)
            }
            else -> ""
        }
    }

    /**
     * Four styles from isDark × isRecommend; a null data counts as not recommended. The two
     * recommended styles differ only in the gift drawable.
     */
    override fun applyTheme(uiData: VipGearUI) {
        if (uiData.isDark) {
            if (uiData.data?.isRecommend == true) {
                // 深色-recmd
                binding.ivVipGearViewBg.setImageResource(DrawableRes2.recbg)
                binding.rtvVipGearViewPrice.setTextColor(context.getColor(ColorRes2.color_cfd399))
                binding.tvVipGearViewSourcePrice.setTextColor(context.getColor(ColorRes2.color_9a)) // 中划线
                binding.tvVipGearViewCycle.setTextColor(context.getColor(ColorRes2.color_cfd399)) // cycle颜色
                binding.tvVipGearViewFollow.setTextColor(context.getColor(ColorRes2.color_dddeb3)) // 续费/取消文本
                binding.tvVipGearViewDiscount.setBackgroundResource(DrawableRes2.shap_18_dedfba) // 折扣优惠背景
                binding.tvVipGearViewDiscount.setTextColor(context.getColor(ColorRes2.color_252b0d)) // 折扣优惠文字颜色
                binding.tvVipGearViewBadge.setTextColor(context.getColor(ColorRes2.color_cdcfab)) // 角标文字颜色
                binding.tvVipGearViewBadge.setBackgroundResource(DrawableRes2.shap_18_a9aa85) // 角标背景
                binding.ivVipGearViewGift.setImageResource(DrawableRes2.gift)
            } else {
                // 深色-非recmd和recmd不一样
                binding.ivVipGearViewBg.setImageResource(DrawableRes2.rectanglebg)
                binding.rtvVipGearViewPrice.setTextColor(context.getColor(ColorRes2.color_b8a4d8))
                binding.tvVipGearViewSourcePrice.setTextColor(context.getColor(ColorRes2.color_7e7480))
                binding.tvVipGearViewCycle.setTextColor(context.getColor(ColorRes2.color_b8a4d8))
                binding.tvVipGearViewFollow.setTextColor(context.getColor(ColorRes2.color_aead9c))
                binding.tvVipGearViewDiscount.setBackgroundResource(DrawableRes2.shap_18_38274a)
                binding.tvVipGearViewDiscount.setTextColor(context.getColor(ColorRes2.color_d6c0ea))
                binding.tvVipGearViewBadge.setTextColor(context.getColor(ColorRes2.color_898a78))
                binding.tvVipGearViewBadge.setBackgroundResource(DrawableRes2.shap_18_dbd9bb)
                binding.ivVipGearViewGift.setImageResource(DrawableRes2.gift)
            }
        } else {
            // 亮色
            if (uiData.data?.isRecommend == true) {
                // 亮色-recmd
                binding.ivVipGearViewBg.setImageResource(DrawableRes2.recbg)
                binding.rtvVipGearViewPrice.setTextColor(context.getColor(ColorRes2.color_cfd399))
                binding.tvVipGearViewSourcePrice.setTextColor(context.getColor(ColorRes2.color_9a)) // 中划线
                binding.tvVipGearViewCycle.setTextColor(context.getColor(ColorRes2.color_cfd399)) // cycle颜色
                binding.tvVipGearViewFollow.setTextColor(context.getColor(ColorRes2.color_dddeb3)) // 续费/取消文本
                binding.tvVipGearViewDiscount.setBackgroundResource(DrawableRes2.shap_18_dedfba) // 折扣优惠背景
                binding.tvVipGearViewDiscount.setTextColor(context.getColor(ColorRes2.color_252b0d)) // 折扣优惠文字颜色
                binding.tvVipGearViewBadge.setTextColor(context.getColor(ColorRes2.color_cdcfab)) // 角标文字颜色
                binding.tvVipGearViewBadge.setBackgroundResource(DrawableRes2.shap_18_a9aa85) // 角标背景
                binding.ivVipGearViewGift.setImageResource(DrawableRes2.gift_secondary)
            } else {
                // 正常样式
                binding.ivVipGearViewBg.setImageResource(DrawableRes2.gearbg)
                binding.rtvVipGearViewPrice.setTextColor(context.getColor(ColorRes2.color_795940))
                binding.tvVipGearViewSourcePrice.setTextColor(context.getColor(ColorRes2.color_bab7a0)) // 中划线
                binding.tvVipGearViewCycle.setTextColor(context.getColor(ColorRes2.color_795940))
                binding.tvVipGearViewFollow.setTextColor(context.getColor(ColorRes2.color_66422f))
                binding.tvVipGearViewDiscount.setBackgroundResource(DrawableRes2.shap_18_f1e7dd)
                binding.tvVipGearViewDiscount.setTextColor(context.getColor(ColorRes2.color_d5a877))
                binding.tvVipGearViewBadge.setTextColor(context.getColor(ColorRes2.color_ffe8ca))
                binding.tvVipGearViewBadge.setBackgroundResource(DrawableRes2.shap_18_51362d)
                binding.ivVipGearViewGift.setImageResource(DrawableRes2.gift_secondary)
            }
        }
    }

    /**
     * Runs on every bind, before any price text is assigned, so each change animates with these
     * settings; the digit order makes numbers roll through 0–9.
     */
    private fun setupRollingText() {
        binding.rtvVipGearViewPrice.apply {
            setAnimationDuration(1000L)
            setCharStrategy(CharAnimations.NormalAnimation())
            addCharOrder("0123456789")
            setAnimationInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    /**
     * Clearing first gives the rolling view a blank starting point, so the next assignment
     * animates from empty rather than from the previous gear's price.
     */
    private fun clearPriceText() {
        binding.rtvVipGearViewPrice.text = ""
    }

    /**
     * Each loop is one 800 ms swipe followed by a 3000 ms hold, restarted whenever the set ends.
     */
    private fun startSlideAnimation() {
        // 取消之前的动画
        cancelAnimators()

        // 移动距离 = 94dp + icon宽度
        val width = 94.dpToPx()
        // If 32.dpToPx() gives 96 and 94.dpToPx() gives 282, iconWidth is 174 and slideDistance is
        // 456, so the hand goes from −174 to 456.
        val iconWidth = (32.dpToPx() * 1.8125f).toInt()
        val slideDistance = width + iconWidth

        // 创建平移动画
        slideAnimator = ObjectAnimator.ofFloat(binding.ivVipGearViewHand, "translationX", -iconWidth.toFloat(), slideDistance).apply {
            duration = 800
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Hidden at the end of the swipe, so the hand stays invisible during the
                    // 3-second hold and reappears when the next swipe starts.
                    binding.ivVipGearViewHand.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.ivVipGearViewHand.visibility = View.VISIBLE
                }
            })
        }

        // 创建停留动画（透明度不变，持续3秒）
        fadeAnimator = ObjectAnimator.ofFloat(binding.ivVipGearViewHand, "alpha", 1f, 1f).apply {
            duration = 3000
        }

        // 顺序执行：滑动 -> 停留 -> 循环
        animatorSet = AnimatorSet().apply {
            playSequentially(slideAnimator, fadeAnimator)
        }

        // 添加循环监听
        val weakThis = WeakReference(this)
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                weakThis.get()?.let { instance ->
                    if (instance.animatorSet == animation) {
                        instance.animatorSet?.start()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                // cancelAnimators strips listeners before cancelling, so this path runs only when
                // the set is cancelled some other way.
                cancelAnimators()
            }
        })

        animatorSet?.start()
    }

    /**
     * Listeners are removed before each cancel because cancelling dispatches end callbacks, which
     * would restart the loop and change the hand's visibility.
     */
    private fun cancelAnimators() {
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        slideAnimator = null
        fadeAnimator?.removeAllListeners()
        fadeAnimator?.cancel()
        fadeAnimator = null
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * Same ordering as cancelAnimators, so cancelling does not fire the gift's end callback.
     */
    private fun cancelDetainmentAnimator() {
        detainmentAnimator?.removeAllListeners()
        detainmentAnimator?.cancel()
        detainmentAnimator = null
    }

    /**
     * 释放资源
     */
    override fun releaseResource() {
        // Also stops the count-down view's timer, which the animators do not cover.
        cancelAnimators()
        cancelDetainmentAnimator()
        binding.gcdvVipGearView.releaseTimer()
    }
}
