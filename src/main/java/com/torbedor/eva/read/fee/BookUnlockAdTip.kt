/*
 * Shows a reader header tip that lets the user unlock a paid chapter by watching rewarded ads, or
 * sends them to the VIP page or the reward activity when ad unlocking is unavailable. init must
 * run first to supply the fragment, FeeViewModel, ad bean and chapter-load callback; createView
 * then inflates the binding and renders it from the bean's counts plus the local adUnlockCount. A
 * click starts an ad through MaxAdManager with a fresh sessionId, and each shown ad is reported
 * through the view model. After a successful report the tip either reopens the retention dialog or
 * hides itself, loads the chapter and retries the fee call. The fee result listener downloads the
 * chapter on success, and a LiveData observer sets unlockLimitReached.
 */
package com.torbedor.eva.read.fee

import ads.MaxAdManager
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.reader.browser.RalvoLiaFragment2
import com.torbedor.eva.read.fee.model.FeeAdBean
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import com.torbedor.readFunc.fee.manager.FeeResultListener
import com.torbedor.router.api.Router
import app.common.view.AppInfo
import app.common.view.withDebounceClick
import app.reader.contract.BookReaderPresenter
import app.ui.binding2.ReaderHeaderBinding
import app.reader.recommend.DialogManagerProvider
import app.reader.nav.DrawableRes2
import app.exposure.ExposeTrack
import log.Logger
import res.ColorRes2
import res.StringRes2
import app.reader4.ServerUrls
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ToastHelper
import app.util.ViewUtils
import welfare.WelfareProvider
import java.util.UUID
import org.json.JSONObject

class BookUnlockAdTip {

    private var fragment: RalvoLiaFragment2<out BookReaderPresenter>? = null

    /**
     * Assigned only in init; retryLoadFee and fillTrackParams use it unchecked, so calling them
     * before init throws UninitializedPropertyAccessException, while onDestroy and the limit
     * branch check isInitialized.
     */
    private lateinit var viewModel: FeeViewModel

    private var binding: ReaderHeaderBinding? = null
    private var adBean: FeeAdBean? = null
    /**
     * Zero-based; reports and tracking send chapterIndex + 1, so index 4 goes out as "5", and
     * downloads and fee retries use it as is.
     */
    private var chapterIndex = 0
    
    // 本地累计的已观看广告次数
    private var adUnlockCount = 0
    
    /**
     * Only the observer sets this, and only to true; nothing shown resets it, so once set
     * canUnLockAd returns false for this instance.
     */
    private var unlockLimitReached = false


    // 监听解锁上限状态
    private val unlockLimitObserver = Observer<Boolean> { reached ->
        if (reached) {
            unlockLimitReached = true
            refreshViewState()
        }
    }

    // ========================== View 相关接口=========================
    /** 主题更新 */
    fun onReadThemeChanged(isDarkTheme: Boolean) {
        applyTheme(isDarkTheme)
    }

    /** 计费结果回调：成功则下载章节，失败则重试 */
    private val resultListener = FeeResultListener<Any, AbsFeeResult> { t, absIntent ->
        Logger.i(
            Logger.DEFAULT,
            "unLockAd",
            "unLockSuccessReport: ${t.feeStatus}"
        )
        // A relative downLoadUrl gets ServerUrls.baseUrl prepended, so "/chap/5" becomes baseUrl +
        // "/chap/5"; an absolute or null url is passed on unchanged.
        if (t.isSuccess()) {
            var url = t.downLoadUrl
            t.downLoadUrl?.let {
                if (!it.startsWith("http")) {
                    url = ServerUrls.baseUrl + it
                }
            }
            viewModel.getBrowserViewModel()?.downloadChap(chapterIndex, url)
        } else if (t.isFailed) {
            // retryCount is never reset in this class, so at most one automatic retry happens over
            // the lifetime of the instance, not one per chapter.
            if (retryCount == 0) {
                retryCount++
                retryLoadFee()
            }
        }
    }

    private var retryCount = 0

    private fun retryLoadFee() {
        viewModel.retryFee(chapterIndex, resultListener)
    }


    // 广告解锁相关的几个变量
    private fun getAdNeed() = getAdBean()?.adNeed ?: 3
    private fun getAdHasUnlock() = getAdBean()?.adHasUnlock ?: 0
    private fun getAdAllowUnlock() = getAdBean()?.adAllowUnlock ?: 0
    private fun getAdProgress() = getAdBean()?.adProgress ?: 0
    private fun getAdBean(): FeeAdBean? {
        return adBean
    }

    /**
     * Tracking text: while ad unlock is available it joins subtitle and title on two lines,
     * otherwise it uses countText.
     */
    private fun getContent(): String {
        if(canUnLockAd()){
            return binding?.subtitle?.text?.toString() + "\n" + binding?.title?.text
        }
        return binding?.countText?.text.toString()
    }

    private fun openRewardPage() {
        fragment?.activity?.let { act ->
            WelfareProvider.insOrNull()?.startRewardActivity(act)
        }
    }

    private fun isUnlockAdAvailable(): Boolean {
        return canUnLockAd()
    }

    // 已观看的广告次数达到所需次数，表示本章解锁完成
    private fun isUnlockComplete(): Boolean {
        // Server progress plus ads reported in this session: progress 1, adUnlockCount 1, need 3
        // gives 2 < 3, not complete; one more report gives 3 >= 3.
        val need = getAdNeed()

        return getAdProgress() + adUnlockCount >= need
    }


    // 广告上报
    private fun reportUnlockAd(adId: String) {
        // The progress dialog opened here is closed at the start of the report callback, whether
        // the report succeeded or not.
        val activity = fragment?.activity
        DialogManagerProvider.instOrNull()
            ?.showCommonProgressDialog(activity, "ad_unlock_report",
            ColorRes2.progress_dialog_bg,
                ColorRes2.progress_dialog_fg)
        // 走接口上报解锁, 但是要在回调 里面关闭 progress dialog

        viewModel.adLockReport("${chapterIndex + 1}", sessionId, adId) { success ->
            DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            Logger.i(
                Logger.DEFAULT,
                "unLockAd",
                "unLockSuccessReport: $chapterIndex $sessionId $success"
            )
            if (success) {
                // Counts only successful reports, so a failed report keeps progress and
                // reward_amount unchanged.
                adUnlockCount++
                if (!isUnlockComplete()) {
                    //没有解锁成功，更新角标
                    refreshViewState()
                    // Not yet complete: refresh the progress text, then reopen the retention
                    // dialog with layout type 1 so the user can watch the next ad.
                    showUnlockDlg(false)
                } else {
                    // 解锁成功后，隐藏解锁提示
                    binding?.root?.visibility = View.GONE
                    // 通知外层加载章节资源
                    loadChapterAssetCallback?.invoke()

                    // adHasUnlock comes from the bean and is not updated locally, so + 1 counts
                    // the chapter just unlocked; allow 5, has 4 gives 5 >= 5, which switches the
                    // tip to countText, posts true to unlockAdLimitData, prefetches the next
                    // chapter's fee when one exists and disables the unlock dialog.
                    val needCountBeforeAd = getAdHasUnlock()
                    if (needCountBeforeAd + 1 >= getAdAllowUnlock()) {
                        binding?.countText?.visibility = View.VISIBLE
                        binding?.container?.visibility = View.GONE
                        if(::viewModel.isInitialized) {
                            viewModel.unlockAdLimitData.removeObserver(unlockLimitObserver)
                            viewModel.unlockAdLimitData.postValue(
                                true
                            )
                        }
                        val totalChapter = viewModel.getBrowserViewModel()?.getTotalChapterCount() ?: 0

                        if(chapterIndex + 1 < totalChapter) {
                            viewModel.retryFee(chapterIndex +1)
                        }
                      (fragment as? RalvoLiaFragment)?.canShowUnLockAdDlg = false
                    }else{
                        (fragment as? RalvoLiaFragment)?.getPresenter()?.getFeePresenter()?.adUnlockChapter(chapterIndex)

                    }
                }
                // 重新加载章节
                retryLoadFee()
            } else {
            // 提示失败
                ToastHelper.centerShow(
                    StringRes2.cv_read_ad_report_failed
                )
            }
        }
    }

    /**
     * putIfAbsent keeps keys the caller already set, such as position; button_status is "1" when
     * ad unlock is available, else "2"; reward_amount is the number of ads still needed, e.g. need
     * 3 minus 1 local minus 1 server progress gives 1; chapter_status falls back to the string
     * "[unknown]".
     */
    private fun fillTrackParams(json: JSONObject?) {
        if (json == null) return
        json.putIfAbsent("content", getContent())
        json.putIfAbsent("book_id", viewModel.getBookId())
        json.putIfAbsent("cid", "${chapterIndex + 1}")
        val buttonStatus = if (canUnLockAd()) "1" else "2"
        json.putIfAbsent("button_status", buttonStatus)
        json.putIfAbsent("result_code", getAdHasUnlock())
        json.putIfAbsent("user_conditions", "未在当前书消费过")
        json.putIfAbsent("position_from","dmp")
        json.putIfAbsent("chapter_status",
            viewModel.getBrowserViewModel()?.originChapterAsset?.value?.getChapterStatus(chapterIndex+1)?.toString() ?: listOf("unknown").toString())
        json.putIfAbsent("reward_amount", getAdNeed() - adUnlockCount - getAdProgress())
        json.putIfAbsent("page_type", "read")
        json.putIfAbsent("page", "阅读器")
    }

    // 统一点击事件处理
    private val onUnlockClickListener = { v: View ->
        val canUnlockByAd = canUnLockAd()
        if (canUnlockByAd) {
            startAdUnlock()
            // 点击跟踪
            ExposeTrack.getUiTrack(v)?.run {
                val json = JSONObject()
                json.putIfAbsent("position", fragment?.getString(StringRes2.cv_read_ad_fee_title))
                fillTrackParams(json)
                doTrackEvent("click_read_content", json)
            }
        } else {
            if (AppInfo.vipPkg()) {
                val router = Router.getInstance()
                router.build("/main/vip/vip").navigation(fragment?.activity)
            } else {
                openRewardPage()
            }
            ExposeTrack.getUiTrack(v)?.run {
                val json = JSONObject()
                json.putIfAbsent("position", fragment?.getString(StringRes2.cv_read_ad_fee_title))
                fillTrackParams(json)
                doTrackEvent("click_read_content", json)
            }
        }
    }

    // 刷新文本或进度（countText 用于显示已解锁/次数）
    private fun refreshViewState() {
        val need = getAdNeed()
        val progress = getAdProgress() + adUnlockCount // 当前解锁进度
        val allUnlock = getAdHasUnlock()
        val allowUnlock = getAdAllowUnlock()
        // Without a binding, for example before createView, nothing is drawn; the values above are
        // read only to build the text.
        val currentBinding = binding ?: return
        // Available: show the container with "progress/need" and the allowance text. Otherwise
        // show countText with the VIP icon; the subtitle is overwritten only in VIP packages.
        if (isUnlockAdAvailable()) {
            //显示进度 1/2
            currentBinding.icon.setImageResource(DrawableRes2.icon_unlock_ad)
            currentBinding.countText.visibility = View.GONE
            currentBinding.container.visibility = View.VISIBLE
            currentBinding.subtitle.text = fragment?.getString(StringRes2.cv_read_ad_fee_desc, progress.toString(), need.toString())
            currentBinding.title.text = fragment?.getString(StringRes2.cv_read_ad_fee_sub_title,allowUnlock.toString(), allUnlock.toString(), allowUnlock.toString())
        } else {
            if(AppInfo.vipPkg()){
                currentBinding.subtitle.text = fragment?.getString(StringRes2.cv_read_fee_vip_btn)
            }
            currentBinding.icon.setImageResource(DrawableRes2.icon_unlock_vip)
            currentBinding.countText.visibility = View.VISIBLE
            currentBinding.container.visibility = View.GONE
        }
    }


    /** 更新 / 创建 view */
    fun createView(container: ViewGroup): View {
        binding = ReaderHeaderBinding.inflate(LayoutInflater.from(container.context), container, false)
        val currentBinding = binding
        if (currentBinding != null) {
            // VIP packages use the VIP button text on countText, with 8dp end padding and bold
            // type.
            if (AppInfo.vipPkg()) {
                currentBinding.countText.text = fragment?.getString(StringRes2.cv_read_fee_vip_btn)
                currentBinding.countText.setPadding(0, 0, ViewUtils.dpToPx(8), 0)
                currentBinding.countText.setTypeface(currentBinding.countText.typeface, Typeface.BOLD)
            }
            ViewTrackNode(container) { _, _, _ -> false }
            currentBinding.root.withDebounceClick { onUnlockClickListener(it) }
        }

        // Rendered after the click is wired; the exposure event after it reads viewModel through
        // fillTrackParams, which is another reason init must run first.
        refreshViewState()
        binding?.root?.let { v ->
            ExposeTrack.getUiTrack(v)?.run {
                val json = JSONObject()
                json.putIfAbsent("window_name", fragment?.getString(StringRes2.cv_read_ad_fee_title))
                json.putIfAbsent("position", fragment?.getString(StringRes2.cv_read_ad_fee_title))
                fillTrackParams(json)
                doTrackEvent("get_read_content", json)
            }
        }

        return binding!!.root
    }

    fun getFragment(): RalvoLiaFragment2<out BookReaderPresenter>? {
        return fragment
    }

    /**
     * True only when adShow equals 1; a null bean gives false.
     */
    fun isShowAdTip(): Boolean {
        return getAdBean()?.adShow == 1
    }

    private var sessionId = ""

    private fun startAdUnlock() {
        MaxAdManager.position = "广告解锁章节"
        // A new id for each ad attempt; reportUnlockAd reads this field later, so the report
        // carries the id of the attempt that was started last.
        sessionId = UUID.randomUUID().toString()
        MaxAdManager.showAd(
            "ad_type_reward_chapter",
            { hasAd ->
                if (hasAd) {
                    // The ad id is read right after the reward callback reports an ad; with no ad,
                    // only a toast is shown and nothing is reported.
                    reportUnlockAd(MaxAdManager.getAdId(true))
                } else {
                    // 提示没有广告
                    ToastHelper.centerShow(
                        StringRes2.cv_read_ad_no_ad
                    )
                }
            },
            fragment,
            sessionId
        )
    }

    /**
     * Requires the allowance to exceed the unlocked count and adOverLimit to be exactly 0; a null
     * bean makes adOverLimit null and the result false. Allow 5, has 3, overLimit 0 gives true.
     */
    fun canUnLockAd(): Boolean {
        if(unlockLimitReached){
            return false
        }
        val allowUnlock = getAdAllowUnlock()
        val hasUnlock = getAdHasUnlock()
        return allowUnlock > hasUnlock && getAdBean()?.adOverLimit == 0
    }


    /**
     * 展示解锁弹窗
     * @param onlyTxt 弹窗布局类型
     */
    fun showUnlockDlg(onlyTxt: Boolean = true) {
       // Returns without a dialog when there is no fragment or context; onlyTxt picks layout type
       // 2, otherwise 1, and the dialog's watch button restarts the ad flow.
       fragment?.context ?: return
        val dlg = RewardRetentionDialog.newInstance(
            getAdProgress() + adUnlockCount,
            getAdNeed(),
            if(onlyTxt) 2 else 1
        )
        dlg.onClickWatch = {
            startAdUnlock()
        }
        dlg.reportCalled = { json, _ ->
            fillTrackParams(json)
        }
        dlg.show(fragment!!.childFragmentManager, "BookUnlockAdDialog")

    }

    fun getChapterIndex(): Int {
        return chapterIndex
    }

    /**
     * The index set here is what later downloads, reports and fee retries use.
     */
    fun setChapterIndex(chapter: Int) {
        this.chapterIndex = chapter
    }

    private var loadChapterAssetCallback: (()-> Unit)? = null
    /**
     * viewModel must be non-null (!! throws otherwise); the limit observer is tied to
     * bookFragment's lifecycle.
     */
    fun init(
        bookFragment: RalvoLiaFragment2<out BookReaderPresenter>,
        viewModel: FeeViewModel?,
        adBean: FeeAdBean?,
        loadOriginChapterAsset: () -> Unit
    ) {
        this.fragment = bookFragment
        this.viewModel = viewModel!!
        this.adBean = adBean
        this.loadChapterAssetCallback = loadOriginChapterAsset
        this.viewModel.unlockAdLimitData.observe(bookFragment, unlockLimitObserver)
    }

    /**
     * Replaces only the fragment used for dialogs, strings and navigation; the observer stays
     * registered with the fragment given to init.
     */
    fun setFragment(f: RalvoLiaFragment2<out BookReaderPresenter>?) {
        fragment = f
    }

    /**
     * Exposes the same listener, so fee calls made outside this class also end in the
     * download-or-retry handling.
     */
    fun getListener(): FeeResultListener<Any,AbsFeeResult> = resultListener

    /**
     * Guarded because init may never have run; observers added in init are removed here.
     */
    fun onDestroy() {
        if(::viewModel.isInitialized) {
            viewModel.unlockAdLimitData.removeObserver(unlockLimitObserver)
        }
    }

    // 根据主题切换背景、文字颜色与图标
    private fun applyTheme(dayNightMode: Boolean) {
        // true selects the double-corner background, color c0, subtitle alpha 0.8 and icon_vip;
        // false selects bg_corner, c3, alpha 1 and icon_vip_night. VIP packages drop the end
        // drawable, and with no binding the call has no effect.
        if (dayNightMode) {
            binding?.apply {
                root.setBackgroundResource(DrawableRes2.bg_dbl_corner)
                title.setTextColor(root.context.getColor(ColorRes2.c0))
                subtitle.setTextColor(root.context.getColor(ColorRes2.c0))
                subtitle.alpha = 0.8f
                countText.setTextColor(root.context.getColor(ColorRes2.c0))

                if (AppInfo.vipPkg()) {
                    countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableRes2.icon_vip, 0)
                }
            }
        } else {
            binding?.apply {
                subtitle.alpha = 1f
                root.setBackgroundResource(DrawableRes2.bg_corner)
                subtitle.setTextColor(root.context.getColor(ColorRes2.c3))
                title.setTextColor(root.context.getColor(ColorRes2.c3))
                countText.setTextColor(root.context.getColor(ColorRes2.c3))

                if (AppInfo.vipPkg()) {
                    countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableRes2.icon_vip_night, 0)
                }
            }
        }
    }

    companion object
}
