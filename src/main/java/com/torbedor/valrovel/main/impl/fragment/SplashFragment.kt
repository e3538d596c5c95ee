/*
 * Runs the opening screen. It asks the fragment's view model for splash data, then loads a
 * full-screen image for operate type 1, or a background image plus a text card for type 2. Each
 * image's load result drives the next step: result 1 shows the content and starts the countdown,
 * and result 2 closes. No content, a skip tap or an image tap also ends in closeSplash, which
 * hides the content and hands an optional route to the activity-scoped view model. Entering the
 * screen and content clicks are tracked with the operate type and id.
 */
package com.torbedor.valrovel.main.impl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ui.binding.CardBookBinding
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import app.exposure.BaseStateFragment
import app.main.home.SplashViewModel2 as SplashContentViewModel
import app.main.home.SplashViewModel
import image.loadImage
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONObject
import res.ColorRes
import res.DrawableRes
import res.StringRes
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.common.view.withDebounceClick

class SplashFragment : BaseStateFragment(), PageInfo2 {

    override fun getPageName() = "开屏"
    override fun getPageType() = "openscreen"

    //viewBinding
    private lateinit var viewBinding: CardBookBinding

    //viewModel
    private val splashViewModel: SplashContentViewModel by viewModels()
    /**
     * Scoped to the host activity, so the close signal and route reach whoever owns the activity
     * rather than this fragment.
     */
    private val activityViewModel: SplashViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = CardBookBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置开屏页系统栏
        ImmersionBar.with(this)
            .statusBarColor(ColorRes.splash_status_bar)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes.splash_navigation_bar)
            .navigationBarDarkIcon(true)
            .init()

        splashViewModel.loadData()
        splashViewModel.showContent.observe(this) { show: Boolean ->
            if (show) {
                // When show is true but no data is present, nothing is shown and closeSplash is
                // not called.
                val data = splashViewModel.splashData ?: return@observe
                context?.apply {
                    // The skip label starts at 3 until leftTime emissions overwrite it.
                    viewBinding.tvSplashContentSkip.text =
                        resources.getString(StringRes.splash_page_skip).format(3)
                }
                //显示开屏内容
                if (data.operateType == 1) {
                    viewBinding.ivSplashActivityBg.visibility = View.VISIBLE
                    // Collects the load results of this image view for as long as the lifecycle
                    // scope lives. Only values 1 and 2 act, and any other value is ignored.
                    lifecycleScope.launchWhenCreated {
                        viewBinding.ivSplashActivityBg.imageLoadResult.collect {
                            when (it) {
                                1 -> showSplashContent(data)
                                2 -> closeSplash(null)
                            }
                        }
                    }
                    // Uses a transparent placeholder, so nothing shows before the load result
                    // arrives.
                    viewBinding.ivSplashActivityBg.loadImage(data.pic) {
                        placeholder(android.R.color.transparent)
                    }
                } else if (data.operateType == 2) {
                    viewBinding.ivSplashContentBg.visibility = View.VISIBLE
                    lifecycleScope.launchWhenCreated {
                        viewBinding.ivSplashContentBg.imageLoadResult.collect {
                            when (it) {
                                1 -> showSplashContent(data)
                                2 -> closeSplash(null)
                            }
                        }
                    }
                    viewBinding.ivSplashContentBg.loadImage(data.bgPic) {
                        placeholder(android.R.color.transparent)
                    }
                }
                //埋点
                val itemInfo = JSONObject().apply {
                    putIfAbsent("openscreen_type", data.operateType.toString())
                    putIfAbsent("openscreen_id", data.id)
                }
                // Sent once per true emission with data, before any image has finished loading.
                doTrackEvent("enter_openscreen_page", itemInfo)
            } else {
                closeSplash(null)
            }
        }
        // Updates the skip label on each tick. At 0 the label is hidden, but its text is still set
        // to the 0 value.
        splashViewModel.leftTime.observe(this) { leftTime ->
            context?.apply {
                if (leftTime == 0) {
                    viewBinding.tvSplashContentSkip.visibility = View.INVISIBLE
                }
                viewBinding.tvSplashContentSkip.text = resources.getString(StringRes.splash_page_skip).format(leftTime)
            }
        }

        // 拦截根布局点击
        viewBinding.root.withDebounceClick {
        }
        viewBinding.tvSplashContentSkip.withDebounceClick {
            // Marks the close in the view model as coming from the user before closing.
            splashViewModel.clickFromUser = true
            closeSplash(null)
        }
        // The tracking block runs only when data exists. The close runs either way, with a null
        // route if the data is missing.
        viewBinding.ivSplashContentBg.withDebounceClick {
            splashViewModel.splashData?.let {
                //埋点
                val itemInfo = JSONObject().apply {
                    putIfAbsent("openscreen_type", it.operateType.toString())
                    putIfAbsent("openscreen_id", it.id)
                    putIfAbsent("position", getPageType())
                }
                doTrackEvent("click_openscreen_content", itemInfo)
            }
            splashViewModel.clickFromUser = true
            // The route may be null. The activity view model then receives null, exactly as on a
            // skip or a load result of 2.
            closeSplash(splashViewModel.splashData?.routePath)
        }
        viewBinding.ivSplashActivityBg.withDebounceClick {
            splashViewModel.splashData?.let {
                //埋点
                val itemInfo = JSONObject().apply {
                    putIfAbsent("openscreen_type", it.operateType.toString())
                    putIfAbsent("openscreen_id", it.id)
                    putIfAbsent("position", getPageType())
                }
                doTrackEvent("click_openscreen_content", itemInfo)
            }
            splashViewModel.clickFromUser = true
            closeSplash(splashViewModel.splashData?.routePath)
        }
    }

    /**
     * Called only from a load result of 1. The skip label and countdown appear for both types,
     * while the card, texts and foreground image are filled only for type 2.
     */
    internal fun showSplashContent(data: OperateEventConfigModel) {
        viewBinding.tvSplashContentSkip.visibility = View.VISIBLE
        splashViewModel.startShowContentCountDown()
        if (data.operateType == 2) {
            viewBinding.card.visibility = View.VISIBLE
            viewBinding.statusText.visibility = View.VISIBLE
            viewBinding.authorText.visibility = View.VISIBLE
            viewBinding.descText.visibility = View.VISIBLE
            viewBinding.ivSplashContent.loadImage(data.pic) {
                placeholder(DrawableRes.splash_content_placeholder)
            }
            viewBinding.statusText.text = data.title
            viewBinding.authorText.text = data.recommend
        }
    }

    /**
     * Hides only the content view and leaves the fragment in place; the activity view model
     * decides what happens next with routePath.
     */
    internal fun closeSplash(routePath: String?) {
        viewBinding.content.visibility = View.INVISIBLE
        activityViewModel.onSplashClosed(routePath)
    }
}
