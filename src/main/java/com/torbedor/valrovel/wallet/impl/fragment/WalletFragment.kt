/*
 * Shows a wallet screen with coin, bonus and point balances above a three-tab pager of record
 * pages. The balances are first filled from the hosting activity's intent extras in onViewCreated,
 * then overwritten whenever RecordManager's LiveData emits. onResume asks WalletViewModel for a
 * fresh balance. Debounced clicks on the top-up button, the three balance containers and the
 * countdown view all go to onClick. Tab clicks and page swipes send tracking events or tell the
 * matching record page it is current. onViewCreated uses the viewPager that createContentView
 * assigns.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.common.view.withDebounceClick
import databinding.WalletBinding
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.exposure.getGetContentEvent
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import com.torbedor.ui.widget.magicindicator.LinePagerIndicator
import com.torbedor.ui.widget.magicindicator.CommonNavigator
import org.json.JSONObject
import app.pager.async.BaseViewPagerFragment
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import wallet.pages.BonusRecordPage
import wallet.pages.CoinRecordPage
import wallet.pages.PointRecordPage
import app.vip.RecordManager
import resource.R
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.pay.WalletViewModel
import kotlin.math.min
import wallet.R as WalletR
import com.torbedor.router.api.Router

class WalletFragment : BaseViewPagerFragment(), View.OnClickListener, PageInfo2 {
    companion object {
        fun newInstance() = WalletFragment()
    }

    private val viewModel by viewModels<WalletViewModel>()

    /**
     * Lazy, so each page is built once, and createViewPagerFragment and the page-change callback
     * both work on that same instance.
     */
    private val coinsPage by lazy { CoinRecordPage.newInstance() }
    private val bonusPage by lazy { BonusRecordPage.newInstance() }
    private val pointsPage by lazy { PointRecordPage.newInstance() }

    lateinit var viewBinding: WalletBinding

    override fun getPageName(): String = "钱包页"

    override fun getPageType(): String = "wallet"

    /**
     * The count matches positions 0 to 2 handled in createViewPagerFragment, getPageTitle and the
     * page callback, and it caps the tebTyp tab index.
     */
    override val viewPagerFragmentCount: Int get() {
        return 3
    }

    override fun getViewPagerItemId(position: Int): Long {
        // The position doubles as the item id, so the ids 0, 1 and 2 stay unique and stable.
        return position.toLong()
    }

    // 余额数字按可用宽度自动缩放字号
    private fun applyAutoSizeText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, each balance shrinks from 24dp down to 8dp in 1dp steps to fit
            // its width. Older devices keep a fixed size.
            viewBinding.tvReadCoin.setAutoSizeTextTypeUniformWithConfiguration(8, 24, 1, TypedValue.COMPLEX_UNIT_DIP)
            viewBinding.tvBonus.setAutoSizeTextTypeUniformWithConfiguration(8, 24, 1, TypedValue.COMPLEX_UNIT_DIP)
            viewBinding.tvPoints.setAutoSizeTextTypeUniformWithConfiguration(8, 24, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
    }

    override fun attachNavigatorAdapter(navigator: PageIndicatorListener) {
        // Only a CommonNavigator gets adjust mode and this adapter. Any other navigator is left
        // unchanged.
        if (navigator !is CommonNavigator) {
            return
        }
        navigator.setAdjustMode(true)
        navigator.setAdapter(createNavigatorAdapter())
    }

    override fun createViewPagerFragment(position: Int): Fragment {
        return when (position) {
            // Any position outside 0 to 2 falls back to the coins page.
            0 -> coinsPage
            1 -> bonusPage
            2 -> pointsPage
            else -> coinsPage
        }
    }

    override fun onTitleSelected(pagerTitleView: PagerTitleView, index: Int) {
        super.onTitleSelected(pagerTitleView, index)
        // Runs after the base selection handling and logs a click event whose position is the
        // tab's name.
        mViewTrack.doTrackEvent("wallet".getClickContentEvent(), JSONObject().apply {
            putIfAbsent("position", when (index) {
                0 -> "coins"
                1 -> "bonus"
                2 -> "points"
                else -> {}
            })
        })
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated without attaching. The new pager goes into pagerContainer, and
        // tabIndicator is set before onTabIndicatorCreated so the base class can set up that tab.
        viewBinding = WalletBinding.inflate(inflater, container, false)
        val pager = createViewPager(inflater.context)
        viewPager = pager
        viewBinding.pagerContainer.addView(pager)
        tabIndicator = viewBinding.tab
        onTabIndicatorCreated(viewBinding.tab)
        return viewBinding.root
    }

    override fun onClick(v: View) {
        when (v.id) {
            WalletR.id.btnTopUp -> {
                mViewTrack.doTrackEvent("wallet".getClickContentEvent(), JSONObject().apply {
                    putIfAbsent("position", "wallet_topup")
                })
                Router.getInstance()
                    .build("/main/wallet/page_recharge")
                    .withString("position", "mine_wallet")
                    .navigation(activity)
            }
            WalletR.id.tvCountDown -> {
                // Both values fall back to 0 when there is no RecordManager instance or the value
                // is null. With no instance, no dialog is shown.
                val min = RecordManager.insOrNull()?.minPoints?.value ?: 0
                val last = RecordManager.insOrNull()?.lastConversionBonus?.value ?: 0
                // The remaining time is mElapseTime minus elapsed realtime in seconds. For
                // example, 5000 minus 4000 gives 1000.
                RecordManager.insOrNull()?.showWalletCountDownDialog(childFragmentManager, viewBinding.tvCountDown.mElapseTime - SystemClock.elapsedRealtime() / 1000,
                    min, last, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The balance request and the enter-page event run on every resume, not only the first.
        viewModel.requestWalletBalance()
        mViewTrack.doTrackEvent("wallet".getEnterPageEvent(), JSONObject())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(R.string.WalletFragment_my_wallet)

        // teb stays 0, meaning no tab switch, when there are no extras or tebTyp is missing or not
        // a number. Missing long extras read as 0.
        var teb = 0
        activity?.intent?.extras?.also { bundle ->
            teb = bundle.getString("tebTyp")?.toIntOrNull() ?: 0
            viewBinding.tvReadCoin.text = bundle.getLong("read_coin").toString()
            viewBinding.tvBonus.text = bundle.getLong("bonus").toString()
            viewBinding.tvPoints.text = bundle.getLong("point").toString()
        }
        mViewTrack.doTrackEvent("wallet".getGetContentEvent(), JSONObject().apply {
            putIfAbsent("position", "wallet_topup")
        })
        viewBinding.btnTopUp.withDebounceClick(listener = this)
        viewBinding.bonusContainer.withDebounceClick(listener = this)
        viewBinding.coinContainer.withDebounceClick(listener = this)
        viewBinding.pointContainer.withDebounceClick(listener = this) // 积分

        // Observed with the fragment as lifecycle owner. Each emission replaces the number taken
        // from the intent.
        RecordManager.insOrNull()?.readCoin?.observe(this) {
            viewBinding.tvReadCoin.text = it.toString()
        }
        RecordManager.insOrNull()?.bonus?.observe(this) {
            viewBinding.tvBonus.text = it.toString()
        }
        RecordManager.insOrNull()?.points?.observe(this) {
            viewBinding.tvPoints.text = it.toString()
        }
        RecordManager.insOrNull()?.conversionTime?.observe(this) {
            // Only an exact 0 hides the countdown. A null or any nonzero value shows it and starts
            // it with that duration.
            if (it == null || it != 0L) {
                viewBinding.tvCountDown.visibility = View.VISIBLE
                viewBinding.tvCountDown.setLimitDuring(it)
                viewBinding.tvCountDown.start()
            } else {
                viewBinding.tvCountDown.visibility = View.GONE
            }
        }
        val countDownCaption = getString(R.string.wallet_countdown_label) + " "
        // The caption plus a space is put in front of the countdown text each time it is built.
        viewBinding.tvCountDown.spannableListener = { it.insert(0, countDownCaption) }
        // 倒计时结束后重新开始一轮计时
        viewBinding.tvCountDown.setOnTimerFinishListener {
            // 86399 seconds is 24 × 3600 − 1, so the timer restarts as a day-long countdown.
            viewBinding.tvCountDown.setLimitDuring(86399L)
            viewBinding.tvCountDown.start()
        }

        /*
          监听点击事件
         */
        viewBinding.tvCountDown.withDebounceClick(listener = this)

        // Selecting a page calls setCurrentPager on that page. Positions outside 0 to 2 do
        // nothing.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> coinsPage.setCurrentPager()
                    1 -> bonusPage.setCurrentPager()
                    2 -> pointsPage.setCurrentPager()
                }
            }
        })
        if (teb > 0) {
            // The requested tab is clamped to the last page and switched to without animation. For
            // example, teb 5 gives min(5, 2) = 2.
            viewPager.setCurrentItem(min(teb, viewPagerFragmentCount - 1), false)
        }
        applyAutoSizeText()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getString(R.string.wallet_page_coins)
            1 -> getString(R.string.wallet_page_bonus)
            2 -> getString(R.string.wallet_page_points)
            else -> ""
        }
    }

    override fun applyIndicatorStyle(pagerIndicator: PagerIndicator) {
        // Only a LinePagerIndicator is styled. Other indicators keep their defaults.
        if (pagerIndicator !is LinePagerIndicator) {
            return
        }
        pagerIndicator.colors = pagerIndicator.context.getColor(R.color.color_tab_indicator)
        pagerIndicator.mode = 2
        // A radius of half the line height rounds both ends fully. For example, a height of 6
        // gives a radius of 3.
        pagerIndicator.roundRadius = pagerIndicator.lineHeight / 2f
        pagerIndicator.lineWidth = 80f
    }
}
