/*
 * Runs the spliced recommend UI in the reader: an inline tip view, a floating tip pinned to the
 * bottom of pageParentView, and a ListLayout of recommended books backed by a MultiTypeAdapter.
 * The presenter supplies the fragment, core, book id and extra pages; setData pushes beans;
 * tapping a tip uses gotoBookNextPage to jump past the page holding ad id 1005 or 1002. Exposure
 * is reported per list item and gated by page state, list bounds and screenHeight.
 * createRecommendListView must run before initDataAndView so that listView exists; show starts
 * theme observation; destroy detaches views, removes the observer and resets the flags.
 */
package app.melroria

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.reader.browser.RalvoLiaFragment2
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import app.common.view.withDebounceClick
import app.reader.contract.BookReaderPresenter
import app.exposure.ExposeHelper
import app.exposure.ExposeTrack
import app.exposure.PageResume as ExposedSource
import com.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import app.reader.BookUICore
import recommend.RecommendItem
import res.R
import tracking.Trackable
import tracking.doTrackEvent
import app.util.ViewUtils

/**
 * screenHeight is set only in createRecommendListView; while it is 0, every item with a top at or
 * below 0 fails the check in onViewExposed and is not reported.
 */
class RecommendTipController(private val presenter: MelroRiaPresenter) {

    var tip: View? = null
    private var recommendBeans: List<RecommendBean>? = null
    private var floatView: View? = null

    private var adapter: MultiTypeAdapter? = null
    var currentTheme: ThemeBean? = null
    private var themeObserver: Observer<ThemeBean>? = null
    /**
     * Set by createTipView and read by initDataAndView, so a tip must be created before
     * initDataAndView for the binder and the touch interception to see it as true.
     */
    var unlock = false

    var pageParentView: FrameLayout? = null
    var listLayoutExposeHelper: ExposeHelper? = null
    /**
     * Makes exposeList run once; only destroy clears it.
     */
    var isExposeInFlip = false
    var listView: ListLayout? = null
    var screenHeight = 0


    private fun onArrowClick(view: View) {
        gotoBookNextPage(presenter.bookFragment)
        doTrackEvent("click_read_content", getTipParams())
    }

    /**
     * A failed page turn is swallowed, so the float view is still hidden and the click is still
     * tracked.
     */
    private fun onFloatClick(view: View) {
        try {
            gotoBookNextPage(presenter.bookFragment)
        } catch (e: Throwable) {
            // 翻页失败时忽略
        }
        view.visibility = View.GONE
        doTrackEvent("click_read_content", getTipParams())
    }

    // 仅在列表项位于屏幕内且与列表区域相交时上报曝光
    internal fun onViewExposed(view: View, resume: ExposedSource) {
        val isScrollMode = isScrollMode()

        // When the effect mode is not 3, items count only while the core reports that the current
        // page is the chapter's last page.
        if (!isScrollMode && !core.isChapterLastPageCur(false)) {
            return
        }
        val exposed = ExposeTrack.getUiTrack(view)?.trackable?.isExposed ?: false
        // An item that is already exposed is skipped unless the resume forces it.
        if (exposed && !resume.isForce) {
            return
        }

        val expose = ExposeHelper.getExpose(view)
        // Refreshes the cached rect before it is read, so the checks below use the current
        // position.
        expose.updateExposeRectIfDirty()

        val location = expose.locationRect
        if (location.width() == 0 || location.height() == 0) {
            return
        }

        // If listView is null, bounds stays at 0,0,0,0, and the intersect test below then fails
        // for items that lie right of or below the origin.
        val bounds = Rect()
        listView?.apply {
            val pos = IntArray(2)
            getLocationOnScreen(pos)
            bounds.set(
                pos[0],
                pos[1],
                pos[0] + width,
                pos[1] + height
            )
        }

        // screenHeight is the page layout height plus the scroll top height, e.g. 1800 + 120 =
        // 1920; an item whose top is at or past this is off the page.
        if (location.top >= screenHeight) {
            return
        }
        if (!Rect.intersects(bounds, location)) {
            return
        }
        // Checks isExposed again on the track itself before reporting with the get_read_content
        // tag.
        ExposeTrack.getUiTrack(view)?.let { uiTrack ->
            if (!resume.isForce && uiTrack.trackable?.isExposed == true) {
                return
            }
            uiTrack.onExpose("get_read_content")
        }
    }


    private fun onThemeChanged(themeBean: ThemeBean?) {
        updateNightMode(themeBean)
    }

    fun canScroll(
        v: View
    ): Boolean {
        // For example, a parent shifted down by 3dp still lets the list scroll, but one shifted by
        // 6dp does not.
        return (v.parent as ViewGroup).translationY <= ViewUtils.dpToPx(5f).toFloat()
    }

    fun createRecommendListView(): View {
        return ListLayout(presenter.bookFragment.context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            // Computed once here, so later changes to the page layout are not picked up until the
            // list is rebuilt.
            screenHeight = (
                    core.pageLayoutHeight + core.getScrollTopHeight()
                    .toFloat())
                .toInt()
            listView = this
            disallowParentInterceptTouchEvent = true
            resolveInterceptTouchEvent = true
            layoutManager =
                LinearLayoutManager(presenter.bookFragment.context!!)
            listLayoutExposeHelper = ExposeHelper(this)
        }.apply {
            useScrollEventToMonitorLoadMore()
        }.apply {
            // Each load-more request asks the presenter for more books, and the presenter's answer
            // comes back through setData.
            onLoadMore {
                presenter.loadMoreRecommendBook()
            }
        }

    }


    /**
     * The view is built and themed even when pageParentView is null, but it is then left
     * unattached; it is placed at the bottom, 48dp tall, 9dp above the edge.
     */
    fun createTipFloatView(group: ViewGroup): View {

        floatView =
            createRecommendView(presenter.bookFragment.context!!, group) {
                onFloatClick(it)
            }.apply {
                playAnim(findViewById<View>(R.id.arrow)!!)
            }

        currentTheme?.let {
            updateTheme(floatView, it)
        }

        pageParentView?.apply {
            addView(
                floatView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(48)
                ).apply {
                    gravity = Gravity.BOTTOM
                    bottomMargin = ViewUtils.dpToPx(9)
                })
        }
        return floatView!!
    }

    fun createTipView(group: ViewGroup): View {
        tip = createRecommendView(presenter.bookFragment.context!!, group) {
            onArrowClick(it)
        }.apply {
            playAnim(findViewById<View>(R.id.arrow)!!)
        }
        // Every creation sets unlock and fires another get_read_content event.
        unlock = true
        doTrackEvent("get_read_content", getTipParams())

        return tip!!
    }


    fun destroy() {

        listView = null
        tip?.clearAnimation()
        tip = null
        themeObserver?.let {
            // The observer is removed through the view model, and only the one stored in
            // themeObserver is removed.
            presenter.bookRalvoLiaViewModel?.browserSettingTheme?.removeObserver(it)
        }
        unlock = false

        themeObserver = null
        // floatView must be detached before pageParentView is cleared, because afterwards there is
        // no parent to remove it from.
        floatView?.let { pageParentView?.removeView(it) }

        pageParentView = null
        floatView = null
        isExposeInFlip = false
    }

    fun doTrackEvent(event: String, jsonObject: JSONObject?) {
        trackable?.doTrackEvent(event, jsonObject)
    }

    fun enableLoadMore(enable: Boolean) {
        listView?.loadMoreEnable = enable
        // finishLoadMore gets the same flag, so turning load-more off also ends any load in
        // progress.
        listView?.finishLoadMore(enable)
    }


    /**
     * Read through the presenter on every access rather than cached.
     */
    val core: BookUICore
        get() = presenter.bookFragment.mCore

    val trackable: Trackable?
        get() = presenter.bookFragment as Trackable

    fun exposeList() {
        if (isExposeInFlip) {
            return
        }
        isExposeInFlip = true
        val listLayout = listView
        if (listLayout?.getLayoutManager() != null) {
            // Reports the first visible item and the one after it; e.g. first = 4 checks positions
            // 4 and 5, and a position without a view is skipped.
            val first =
                (listLayout.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            listLayout.layoutManager!!.findViewByPosition(first)?.let {
                onViewExposed(it, ExposedSource.generateRandomPageResume())
            }
            listLayout.layoutManager!!.findViewByPosition(first.inc())?.let {
                onViewExposed(it, ExposedSource.generateRandomPageResume())
            }
        }

    }

    /**
     * Builds a new object on each call with fixed page fields plus the presenter's book id.
     */
    fun getTipParams() = JSONObject().apply {
        put("page_type", "read")
        put("page", "阅读器")
        put("position", "splicing_recommend")
        put("chapter_status", "已解锁")
        put("book_id", presenter.bookId)
    }

    fun initDataAndView() {
        adapter = MultiTypeAdapter().apply {
            register(
                RecommendBean::class.java, RecommendBeanBinder(
                    presenter, unlock,
                    this@RecommendTipController::onViewExposed
                )
            )

            register(RecommendItem::class.java, RecommendItemBinder())
        }

        // With no stored beans, a single placeholder RecommendItem is shown and load-more stays
        // off until setData and enableLoadMore change it.
        recommendBeans?.let {
            adapter?.items = it
            enableLoadMore(presenter.canLoadMore)
        } ?: run {
            adapter?.items = listOf(RecommendItem())
            listView?.loadMoreEnable = false
        }

        listView?.setAdapter(adapter)

        if (unlock) {
            listView?.canInterceptParentDown = { canScroll(it) }
        }
    }

    fun isScrollMode(): Boolean {
        return core.getcurrentEffectMode() == 3
    }

    /**
     * If the adapter does not exist yet, the beans are only stored, and initDataAndView uses them
     * later.
     */
    fun setData(recommendBeans: List<RecommendBean>) {
        adapter?.apply {
            items = recommendBeans
            notifyDataSetChanged()
        }
        this.recommendBeans = recommendBeans
    }

    fun show() {
        // A new observer replaces the stored one on each call; it is bound to the fragment's
        // lifecycle.
        themeObserver = Observer<ThemeBean> {
            onThemeChanged(it)
        }
        //观察主题变化
        presenter.bookRalvoLiaViewModel?.browserSettingTheme?.observe(
            presenter.bookFragment, themeObserver!!
        )
    }

    fun showFloatView(visible: Boolean) {
        // The float view is created lazily on the first request to show it, and only when
        // pageParentView is set; hiding keeps the view and only sets it to GONE.
        if (visible && floatView == null) {
            pageParentView?.let { createTipFloatView(it) }
        }
        floatView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateNightMode(theme: ThemeBean?) {
        // The theme is stored so that a float view created later in createTipFloatView gets the
        // same colours.
        currentTheme = theme
        updateTheme(tip, theme)
        updateTheme(floatView, theme)
    }


    companion object TipHelper {

        @SuppressLint("InflateParams")
        fun createRecommendView(
            context: Context,
            group: ViewGroup,
            listener: View.OnClickListener? = null
        ): View {
            // The group supplies layout params, but the view is not attached to it; clicks are
            // debounced to one per 1000 ms.
            return LayoutInflater
                .from(context)
                .inflate(R.layout.recommend_tip_view, group, false)
                .apply {
                    listener?.let { listener ->
                        withDebounceClick(1000L, listener)
                    }
                }
        }

        /**
         * Checks page ad lists 0 to 2 and skips null lists; pages holding id 1005 or 1002 trigger
         * a move. For i = 0 outside effect mode 3 it turns one page and keeps scanning. On a fee
         * page it calls onGotoPage and continues. Otherwise it jumps to the next catalog entry and
         * returns: i = 1 gives pageType 1 and reads the offset of page 0, while i = 0 in mode 3
         * gives pageType 2 and reads page 2.
         */
        fun gotoBookNextPage(bookFragment: RalvoLiaFragment2<out BookReaderPresenter>) {

            for (i in 0..2) {
                val adItems = bookFragment.mCore.getPageAdList(i) ?: continue
                // 当前页含 1005 或 1002 广告项时向后跳转
                if (adItems.any { it.adId == 1005 || it.adId == 1002 }) {
                    if (i == 0 && bookFragment.mCore.getcurrentEffectMode() != 3) {
                        bookFragment.mCore.onNextPage(0, 0)
                        continue
                    }
                    val pageType = if (i == 0) 2 else i
                    if (bookFragment.mCore.isHtmlFeePageCur()) {
                        bookFragment.mCore.onGotoPage(pageType)
                        continue
                    }
                    val pageIndex = if (pageType == 1) {
                        0
                    } else {
                        pageType
                    }
                    var pageMinSrcOffset = bookFragment.mCore.getPageMinSrcOffset(pageIndex)
                    // 取不到页面偏移时使用默认偏移
                    if (pageMinSrcOffset < 0) {
                        // A negative offset falls back to 100000 before the position is built.
                        pageMinSrcOffset = 100000
                    }
                    val gotoPos =
                        com.torbedor.iReader.JNI.core.createPosition(
                            bookFragment.mCore.catalogIndexCur + 1,
                            pageMinSrcOffset,
                            false
                        )
                    bookFragment.mCore.onGotoPosition(gotoPos)
                    return
                }
            }

        }

        fun playAnim(view: View) {
            // Moves the arrow down 8dp and back, 500 ms each way, and repeats until the animation
            // is stopped.
            ObjectAnimator.ofFloat(
                view, "translationY", 0f, ViewUtils.dpToPx(8).toFloat()
            ).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = LinearInterpolator()
                start()
            }
        }


        fun updateTheme(view: View?, theme: ThemeBean?) {
            val isNightMode = theme != null && theme.isNightMode
            // Does nothing when the view or the theme is null. Night mode hides the day overlay
            // and uses a fixed dark background, white text and a translucent arrow tint. Day mode
            // shows the overlay, uses dark text, clears the tint with 0 and takes the background
            // from theme.bgColor.
            if (view != null && theme != null) {
                val textView = view.findViewById<TextView>(R.id.tip_text)
                if (isNightMode) {
                    //夜间模式
                    view.findViewById<View>(R.id.day_mode_view)?.visibility =
                        View.GONE
                    view.setBackgroundColor(
                        Color.parseColor("#FF1D1D1D")
                    )
                    textView?.setTextColor(
                        Color.WHITE
                    )
                    view.findViewById<ImageView>(R.id.arrow)
                        ?.setColorFilter(
                            Color.parseColor("#aaFFFFFF")
                        )
                } else {
                    view.findViewById<View>(R.id.day_mode_view)?.visibility =
                        View.VISIBLE
                    textView?.setTextColor(
                        Color.parseColor("#222222")
                    )
                    view.findViewById<ImageView>(R.id.arrow)
                        ?.setColorFilter(0)
                    //背景
                    view.setBackgroundColor(theme.bgColor)
                }
            }
        }
    }
}
