/*
 * Decides where the reader's native engine may insert a native ad inside a chapter page, then
 * builds, tracks and tears down the ad views for those slots. The engine asks adPatchListener for
 * an ad item at each candidate line or paragraph. An item is returned only when the chapter allows
 * ads, the page qualifies and the ad's centre lands near the page middle. adDrawListener then
 * creates a ReadNativeAdView keyed by the combined chapter/page int. adPatchItemCallback reports
 * shows and destroys views. showedPage and loadedPageMap remember earlier decisions so a revisited
 * page keeps its ad, and chapter changes prune them to the current chapter and its neighbours.
 */
package app.readad

import android.graphics.RectF
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import org.json.JSONObject
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.AdDrawListener
import app.reader.callback.PageAdLoader
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderViewListener
import app.device.AppUtil
import app.book.event.BookNativeAdToShowTech
import app.dimen.dpToPx
import app.reader.config.ConfigManager
import app.event2.EventTrace.Companion.report
import reader.presenter.FragmentCreateListener
import tracking.doTrackEvent
import tracking.putIfAbsent
import kotlin.math.abs

class NativeAdManager(bookFragment: RalvoLiaFragment2<out BookReaderPresenter>) : ReadAdCallback, ReaderViewListener,
    FragmentCreateListener, LifecycleOwner {

    companion object {
        val TAG = "BAD_P"
        /**
         * Added to the font size to form showThreshold.
         */
        var lineThreshold = 5.dpToPx()
        val chapterMultiplier = 100000
        /**
         * Vertical space reserved for one ad; it sets the height of the returned rect and the
         * centre used in the placement check.
         */
        val adHeight = 352.dpToPx() + 24.dpToPx()
        fun getKey(chapterId: Int, pageId: Int): String = "${chapterId}_${pageId}"
        /**
         * Packs both ids into one int, e.g. chapter 12 page 4 gives 1200004; keys stay distinct
         * only while pageId is below chapterMultiplier.
         */
        fun getIntKey(chapterId: Int, pageId: Int): Int =
            chapterId * chapterMultiplier + pageId
    }

    /**
     * Half-width of the band around the page middle where the ad centre must fall;
     * afterSettingCreate recomputes it from the font size.
     */
    var showThreshold: Float = 25.dpToPx()
    /**
     * Set by onChapterChange when the reader jumps more than one chapter at once.
     */
    var isSkipChapter = false
    val bookFragment = bookFragment
    /**
     * bookFragment must be a RalvoLiaFragment, or this cast throws.
     */
    val frag get() = bookFragment as RalvoLiaFragment

    //pageId:adView
    var adProviderMap = HashMap<Int, ReadNativeAdView>()

    var viewModel: RalvoLiaViewModel?
        get() = frag.viewModel
        set(value) {}

    override val adPatchListener: PageAdLoader = object : PageAdLoader {
        override fun onLoadPageAdItem(
            pageno: Int,
            chapid: Int,
            pageid: Int,
            lineid: Int,
            pageRect: RectF,
            layoutRect: RectF,
            adType: Int,
            adUsed: Boolean
        ): JNIAdItem? {
            // Only line and paragraph slots can hold this ad; every other slot type is declined.
            if (adType != JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_LINE.value && adType != JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PARAGRAPH.value) {
                return null
            }
            val canShow = isChapterCanShowAd(chapid)
            // The page is a revisit when an earlier call for this chapter recorded a larger page
            // id; otherwise this page becomes the chapter's furthest page.
            val canAdjustPositon = (loadedPageMap.get(chapid) ?: -1) > pageid
            if(!canAdjustPositon){
                loadedPageMap.put(chapid, pageid)
            }
            if (!canShow) {
                return null
            }
            val top = layoutRect.top
            val pageMiddle = pageRect.height()/2
            // Slots starting in the lower half of the page are rejected.
            if(top>pageMiddle){
                return null
            }
            val pageIntId = getIntKey(chapid,pageid)
            val canShowAd = canShowAdPage(pageid)
            // A revisited page shows an ad only if it showed one before, so ads do not move when
            // paging back; new pages use the step rule in canShowAdPage.
            val canShowAdByPosition = if(canAdjustPositon){
                 showedPage.contains(pageIntId)
            }else {
                canShowAd
            }
            if (canShowAdByPosition) {
                reportAdLoad(pageid, ads.NativeAdManager.hasAd())
                loadedChapters.add(chapid)
                val adCenterLine = adHeight/2+top
                // Both bounds must hold, e.g. with pageMiddle 800 and showThreshold 40 the ad
                // centre must lie in 760..840.
                if(adCenterLine<=pageMiddle+showThreshold) if (adCenterLine>=pageMiddle-showThreshold){
                    val adItem = JNIAdItem()
                    adItem.adType = adType
                    // 1007 marks items built here; the draw listener ignores items with any other
                    // id.
                    adItem.adId = 1007
                    adItem.adForbidSelfPage = false
                    val rect = RectF(0f, top, 0f, top + adHeight)
                    adItem.adRect = rect
                    // The combined key rides on the item so draw and destroy callbacks can find
                    // the matching view and chapter.
                    adItem.adDataSourceType = pageIntId
                    showedPage.add(pageIntId)
                    return adItem
                }
            }
            return null
        }

        // Patch ad items are never supplied.
        override fun onLoadPagePatchAdItem(
            pageno: Int,
            chapid: Int,
            pageid: Int,
            lineid: Int,
            adPageRect: Boolean,
            isCurrentPage: Boolean
        ): Array<out JNIAdItem?>? {
            return null
        }

    }


    override val adDrawListener: AdDrawListener = object : AdDrawListener {
        override fun onDrawPageAdItem(
            view: PageView?,
            adItem: JNIAdItem?
        ) {
            // Asks the engine for the laid-out rect of this slot and builds a view in the page;
            // dividing the key by chapterMultiplier recovers the chapter id.
            if (adItem != null && adItem.adId == 1007) {
                val rect = frag.mCore.getPageAdLayoutRect(adItem.adDataSourceType)
                view?.let { adContainer ->
                    val adView = ReadNativeAdView(this@NativeAdManager).apply {
                        createAdView(adContainer, rect, adItem.adDataSourceType/chapterMultiplier)
                    }
                    // Stored under the same key that getAdProvider and onDestory look up.
                    adProviderMap.put(adItem.adDataSourceType, adView)
                }
            }
        }

        override fun activeAdImageRect(rect: RectF?) {
        }
    }

    var loadedPageMap = HashMap<Int,Int>()    //chapter:pageid

    /**
     * 已经展示过广告的章节
     */
    var loadedChapters: HashSet<Int> = HashSet()

    /**
     *已经展示过广告的页码
     */
    val showedPage: HashSet<Int> = HashSet()

    override val adPatchItemCallback: JNIAdItemCallback = object : JNIAdItemCallback {
        override fun onShow(adItem: JNIAdItem?) {
            adItem?.let { adItem ->
                getAdProvider(adItem)?.also { adProvider ->
                    val frag = adProvider.frag
                    // Tracks a show event only when a view exists for the item's key.
                    frag.doTrackEvent("get_read_content", JSONObject().apply {
                        putIfAbsent("position", "read_ad_native_chapter")
                    })
                }
            }
        }

        override fun onHide(adItem: JNIAdItem?) {
        }

        override fun onManageDetailPage() {
        }

        override fun onDestory(adItem: JNIAdItem?) {
            adItem?.let {
                // The view is destroyed on the UI thread after its map entry is removed.
                AppUtil.runOnUiThread {
                    adProviderMap.remove(it.adDataSourceType)?.destroy()
                }
            }
        }
    }

    /**
     * The chapter is reported one-based from currentChapIndex, and the direction comes from
     * whether the reader is paging backwards.
     */
    private fun reportAdLoad(pageIndex: Int, hasAd: Boolean) {
        val trace = BookNativeAdToShowTech(
            frag.mBookId.toString(),
            (frag.currentChapIndex + 1).toString(),
            pageIndex.toString(),
            if (frag.isBackwarding()) "prev" else "next",
            if (hasAd) "succcess" else "failed"
        )
        trace.report()
    }

    fun isChapterCanShowAd(chapterId: Int): Boolean {
        if (!ReadAdControl.isShowNativeAd()) {
            return false;
        }
        val viewModel = frag.viewModel
        // No ads when the view model says every chapter is readable; otherwise only free chapters
        // qualify.
        if (viewModel?.allChapCanRead?.value == true) {
            return false;
        }
        return frag.isFreeChapter(chapterId);
    }

    fun canShowAdPage(pageNo: Int): Boolean {
        if (!ads.NativeAdManager.hasAd()) {
            return false;
        }
        // A non-positive step falls back to 3, so pages 2, 5, 8 and so on qualify.
        var step = ReadAdControl.showSteps;
        if (step <= 0) {
            step = 3;
        }
        return (pageNo + 1) % step == 0;
    }
    
    override fun afterSettingCreate() {
        // Observed against the fragment's lifecycle; a font size of 0 means the size comes from
        // the render config.
        viewModel?.getBrowserSettingFontSize()?.observe(this) {
            if (it == 0) {
                val fontSize = ConfigManager.getInstance().readConfig.buildRenderConfig().fontSize
                showThreshold = fontSize.toFloat() + lineThreshold
            } else {
                showThreshold = it.toFloat() + lineThreshold
            }
        }
    }

    override fun onChapterChange(oldChapterid: Int, newChapterId: Int) {
        super.onChapterChange(oldChapterid, newChapterId)
        // Pruning runs on every call, even when the chapter id is unchanged; old id -1 does not
        // set the skip flag.
        removeShowedPageExceptAdjacentChapters(newChapterId)

        if (oldChapterid != newChapterId && oldChapterid != -1) {
            isSkipChapter = abs(newChapterId - oldChapterid) > 1
        }
    }

    override fun afterFragmentCreate() {
    }

    override fun cancelAd() {
        // Does nothing when no view exists; otherwise it destroys all views, reloads the chapter
        // so the engine re-requests slots, and forgets shown pages.
        if(adProviderMap.isNotEmpty()){
            for ((key, value) in adProviderMap) {
                value.destroy()
            }
            adProviderMap.clear()
            frag.mCore.reloadChapter()
            showedPage.clear()
        }
    }

    /**
     * Borrowing the fragment's lifecycle lets observers registered here stop with the fragment.
     */
    override val lifecycle: Lifecycle get() {
        return bookFragment.lifecycle
    }

    fun getAdProvider(adItem: JNIAdItem): ReadNativeAdView? {
        return adProviderMap.get(adItem.adDataSourceType);
    }

    /**
     * Releases the views only; showedPage and loadedPageMap are kept.
     */
    fun destroy() {
        adProviderMap.values.forEach { it.destroy() }
        adProviderMap.clear()
    }

    override fun setView(view: BookView2) {

    }

    /**
     * 移除该章节已经展示过广告的页
     */
    fun removeShowedPageByChapter(chapId: Int){
        val tempDeleteSet  = ArrayList<Int>()
        for (pageId in showedPage) {
            // Keys of chapter chapId lie in the half-open range chapId*100000 to
            // (chapId+1)*100000, e.g. chapter 3 covers 300000..399999.
            if(pageId>=chapId*chapterMultiplier &&pageId<(chapId+1)*(chapterMultiplier)){
                tempDeleteSet.add(pageId)
            }
        }
        if(tempDeleteSet.isEmpty()){
            return
        }
        this.showedPage.removeAll(tempDeleteSet.toSet())
    }

    fun removeShowedPageExceptAdjacentChapters(chapId: Int) {
        val tempDeleteSet = mutableSetOf<Int>()
        val previousChapter = chapId - 1
        val nextChapter = chapId + 1

        // 移除非相邻章节的已展示页
        for (pageId in showedPage) {
            // Recovers the chapter from the combined key; for chapter 7, entries of chapters 6, 7
            // and 8 are kept.
            val chapterId = pageId / chapterMultiplier
            if (chapterId != chapId && chapterId != previousChapter && chapterId != nextChapter) {
                tempDeleteSet.add(pageId)
            }
        }
        showedPage.removeAll(tempDeleteSet)

        // 移除非相邻章节的加载页
        val tempDeleteChapters = loadedPageMap.keys.filterNot {
            it == chapId || it == previousChapter || it == nextChapter
        }

        // Drops the furthest-page records of other chapters so a later visit counts as new rather
        // than a revisit.
        loadedPageMap.keys.removeAll(tempDeleteChapters)
    }
}
