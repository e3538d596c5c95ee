/*
 * Builds and manages the native ad card placed inside a reader page. createAdView sizes and
 * attaches the outer card to the page view. It fills the card with an ad instance from the ad
 * manager or, when none is available, with a prompt steering the reader to pay for no ads. It also
 * wires the close and no-ad buttons to the recharge dialog, reports render and click events, and
 * starts following the reader theme. updateNightMode recolors the card for day or night, and
 * destroy detaches the theme observer and hands the ad instance back to the manager.
 */
package app.readad

import android.content.res.Resources
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import ads.NativeAdManager
import app.readad.NativeAdManager as ReadNativeAdPresenter

import ads2.AdController

import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.iReader.JNI.controler.PageView

import app.ui.binding2.ConstraintContentBinding
import app.ui.binding2.RatingDialogBinding

import bn.ColorRes2
import bn.StringRes2

import app.reader.nav.DrawableRes2

import app.common.view.setRoundCorner
import app.common.view.withDebounceClick

import app.dimen.dpToPx

import app.book.event.BookNativeAdRenderTech

import tracking.doTrackEvent
import tracking.putIfAbsent

import org.json.JSONObject

class ReadNativeAdView(val presenter: ReadNativeAdPresenter) {

    /**
     * Kept so that destroy can remove the same observer; null until createAdView has run.
     */
    private var themeObserver: Observer<ThemeBean?>? = null

    /**
     * Outer card holding the overlay list layout and the close and no-ad frames; inflated with the
     * book fragment's context.
     */
    val binding: ConstraintContentBinding =
        ConstraintContentBinding.inflate(LayoutInflater.from(presenter.bookFragment.context))

    /**
     * Read only when createAdView runs, so a replacement must be assigned before that call to take
     * effect.
     */
    var clickListener: (AdController) -> Unit = {
        reportClick("native")
    }

    /**
     * frag is a computed getter, so it can be read during init. The cast throws if bookFragment is
     * not a RalvoLiaFragment.
     */
    var adBinding: RatingDialogBinding = RatingDialogBinding.inflate(LayoutInflater.from(frag.context))

    /**
     * Requested once per view; null switches the card to the recharge prompt and changes the
     * reported render state.
     */
    val nativeAd: AdController? = NativeAdManager.getAdInstance()

    // 获取bookFragment
    val frag: RalvoLiaFragment
        get() = presenter.bookFragment as RalvoLiaFragment

    private fun observeTheme() {
        // The observer is stored before registering so destroy can find it even if no view model
        // exists and nothing gets observed.
        themeObserver = Observer { updateNightMode(it) }
        val viewModel = frag.viewModel
        // The book fragment is the lifecycle owner, so theme updates stop when that fragment is
        // destroyed.
        viewModel?.browserSettingTheme?.observe(presenter.bookFragment, themeObserver!!)
    }

    private fun reportAdShown(position: Int) {
        // Page direction is taken from whether the reader is currently paging backward.
        val pageDir =
            if (frag.isBackwarding()) "prev" else "next"
        val adState = if (nativeAd != null) "succcess" else "failed"
        // The chapter is reported 1-based, so currentChapIndex 0 is sent as "1"; the state depends
        // only on whether an ad instance was obtained.
        val event = BookNativeAdRenderTech(
            frag.mBookId.toString(),
            (frag.currentChapIndex + 1).toString(),
            position.toString(),
            pageDir,
            adState
        )
        event.report()
    }

    fun createAdView(pageView: PageView, rect: RectF, position: Int) {
        // Set before the ad is shown so that clicks on it are reported through this view.
        nativeAd?.clickListener = clickListener

        reportAdShown(position)

        val adView = binding.root
        val customTop = frag.mCore.scrollTopHeight
        // Width fills the page; height is the presenter's fixed adHeight, truncated to an int.
        val layoutParam = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ReadNativeAdPresenter.adHeight.toInt()
        )
        // The top margin is the rect's top minus the scroll top height; for example, rect.top 300
        // with scrollTopHeight 40 gives a margin of 260.
        layoutParam.topMargin = rect.top.toInt() - customTop.toInt()

        adView.layoutParams = layoutParam

        val realView = adBinding.root
        // With an ad, the controller receives the inner card and the overlay layout; without one,
        // the inner card is added directly and its recharge footer is shown.
        if (nativeAd != null) {
            nativeAd.showAd(adContainer = realView, overlayContainer = binding.listLayout)
        } else {
            binding.listLayout.addView(realView)
            adBinding.footerContainer.visibility = View.VISIBLE
        }

        // When the rating row is hidden, the summary moves up to a 2dp top margin; only
        // margin-capable layout params are changed.
        if (adBinding.ratingContainer.visibility == View.GONE) {
            adBinding.summaryText.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = 2.dpToPx().toInt()
                }
            }
        }
        adBinding.countText.text = frag.getString(StringRes2.native_ad_guide)
        realView.setRoundCorner(12.dpToPx())

        // click action of close / no ad
        binding.leftFrame.withDebounceClick {
            frag.showAdRechargeDialog("native_ad")
            reportClick("close")
        }
        binding.rightFrame.withDebounceClick {
            frag.showAdRechargeDialog("native_ad")
            reportClick("i want no ads")
        }

        // The card is added to the page only after its layout, content and click handlers are set.
        pageView.addView(adView)

        // Theme observation starts last, so any theme value LiveData delivers lands on a card that
        // is already built.
        observeTheme()
    }

    fun destroy() {
        // Only the observer stored by the most recent observeTheme call is removed.
        themeObserver?.let {
            frag.viewModel?.browserSettingTheme?.removeObserver(it)
        }
        nativeAd?.let {
            // The click listener is cleared before the instance goes back to the manager, so it no
            // longer reports through this view.
            it.clickListener = null
            NativeAdManager.recycleAdInstance(it)
        }
    }

    val resource: Resources get() = frag.resources

    /**
     * Sent through the fragment as click_read_content; content tells native, close and no-ads
     * clicks apart.
     */
    fun reportClick(content: String) {
        frag.doTrackEvent(
            "click_read_content",
            JSONObject().apply {
                putIfAbsent("postion", "read_ad_native_chapter")
                putIfAbsent("content", content)
            }
        )
    }

    fun updateNightMode(theme: ThemeBean?) {
        // A null theme, or one whose isNightMode is not true, is treated as day mode.
        val isNight = theme?.isNightMode == true
        if (isNight) {
            //夜间模式
            adBinding.let {
                it.titleText.setTextColor(resource.getColor(ColorRes2.color_ad_title_night))
                it.authorText.setTextColor(resource.getColor(ColorRes2.color_ad_text_night))
                it.summaryText.setTextColor(resource.getColor(ColorRes2.color_ad_desc_night))
                it.root.setBackgroundResource(DrawableRes2.bg_native_ad_card_default_night)
                // The divider is visible only in night mode and hidden again in day mode.
                it.dividerView.visibility = View.VISIBLE
                it.actionButton.setBackgroundResource(DrawableRes2.skin_bg_btn_red)
                it.ratingBar.setBackgroundResource(DrawableRes2.bg_rating_stars_empty_night)
                it.dateText.setTextColor(resource.getColor(ColorRes2.color_ad_desc_night))
                it.countText.setTextColor(resource.getColor(ColorRes2.color_ad_text_night))
            }
        } else {
            //日间模式
            adBinding.let {
                it.dividerView.visibility = View.GONE
                it.titleText.setTextColor(resource.getColor(ColorRes2.color_ad_title))
                it.authorText.setTextColor(resource.getColor(ColorRes2.color_ad_title))
                it.summaryText.setTextColor(resource.getColor(ColorRes2.color_ad_desc))
                it.root.setBackgroundResource(DrawableRes2.bg_native_ad_card_default)
                it.ratingBar.setBackgroundResource(DrawableRes2.bg_rating_stars_empty)
                it.actionButton.setBackgroundResource(DrawableRes2.skin_bg_btn)
                it.dateText.setTextColor(resource.getColor(ColorRes2.color_ad_desc))
                it.countText.setTextColor(resource.getColor(ColorRes2.color_ad_guide))
            }
        }
        //只有没加载到广告时，文案引导去充值
        if (nativeAd == null) {
            // This runs after the day or night styling, so without an ad the root background is
            // always replaced by skin_ad_bg and the footer gets the guide background for the
            // current mode.
            adBinding.let {
                it.footerContainer.setBackgroundResource(if (isNight) DrawableRes2.bg_native_ad_guide_night else DrawableRes2.bg_native_ad_guide_default)
                it.root.setBackgroundResource(DrawableRes2.skin_ad_bg)
            }
        }
    }
}
