/*
 * A view model for a book channel page that turns taps on banners, category and ranking blocks,
 * tags, sections and books into navigation and "discover" click-tracking events, and starts VIP
 * purchases. Tab and tag handlers change the selection fields on the shared channel data objects
 * in place, then call dataRepo.postLiveData so observers redraw, then send the click event. "More"
 * links and diamond items pass through appendTrackParams, which adds region style, position and
 * channel key and name as query parameters before Navigator.dispatch. Refreshes and purchases run
 * in viewModelScope, so they are cancelled when the view model is cleared.
 */
package book.channel.viewmodel

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import app.book.ReaderService
import app.channel.bookstore.asDetail
import app.device.ActivityTracker
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getClickContentEvent

import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import billing2.PurchaseResult

import com.torbedor.base.banner.BannerItem
import com.torbedor.valrovel.book.store.impl.fragment.channel.BookChannelDataRepo
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import com.torbedor.valrovel.book.store.impl.model.TagInfo
import com.torbedor.router.api.Router

import kotlinx.coroutines.launch

import navigation.Navigator

import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

class BookChannelViewModel(application: Application) : AppViewModel(application) {
    /**
     * Public so the page can observe it; handlers here mutate the data objects it publishes and
     * then call postLiveData to push the change.
     */
    val dataRepo = BookChannelDataRepo()
    /**
     * May be null when no purchase provider exists; payVip then launches a coroutine that does
     * nothing and purchaseResult is null.
     */
    private val purchaseService = PurchaseProvider.instOrNull()

    /**
     * Purchase outcomes started by payVip arrive on this flow rather than as a return value.
     */
    val purchaseResult: StateFlow<PurchaseResult>? = purchaseService?.purchaseResult

    private fun buildCategoryUrl(
        url: String,
        dataUI: ChannelCategoryDataUI,
        channelKey: String,
        channelName: String
    ): String {
        // Only CategoryGroupData carries style and position, so any other data type keeps the url
        // unchanged.
        val regionData = dataUI.data as? ChannelRegionData.CategoryGroupData ?: return url
        return appendTrackParams(
            url,
            regionData.style,
            regionData.regionTrackNum,
            channelKey,
            channelName
        )
    }

    private fun appendTrackParams(
        url: String,
        style: String?,
        regionTrackNum: Int?,
        channelKey: String,
        channelName: String
    ): String {
        with(Uri.parse(url).buildUpon()) {
            if (!style.isNullOrEmpty()) {
                appendQueryParameter("param_type", style)
            }
            if (regionTrackNum != null) {
                appendQueryParameter("param_position", regionTrackNum.toString())
            }
            appendQueryParameter("param_channel_key", channelKey)
            appendQueryParameter("param_channel_name", channelName)

            return build().toString()
        }
    }

    private fun buildRankUrl(
        url: String,
        dataUI: ChannelRankDataUI,
        channelKey: String,
        channelName: String
    ): String {
        // Same rule as buildCategoryUrl, but for RankGroupData.
        val regionData = dataUI.data as? ChannelRegionData.RankGroupData ?: return url
        return appendTrackParams(
            url,
            regionData.style,
            regionData.regionTrackNum,
            channelKey,
            channelName
        )
    }

    private fun buildSectionUrl(
        url: String,
        regionData: ChannelRegionData,
        channelKey: String,
        channelName: String
    ): String {
        // Only a Section region adds tracking parameters; any other region returns the url as
        // given.
        if (regionData !is ChannelRegionData.Section) return url
        return appendTrackParams(
            url,
            regionData.style,
            regionData.regionTrackNum,
            channelKey,
            channelName
        )
    }

    /**
     * Returns the tracker's top activity only while it is not finishing, so Router navigation
     * never targets a closing screen.
     */
    private fun getTopVisibleActivity(): Activity? {
        val activity = ActivityTracker.instance.topActivity ?: return null
            if(activity.isFinishing.not()){
                return activity
            }
        return null
    }

    fun onBannerClick(
        trackView: View,
        banner: BannerItem
    ){
        // Tracking is sent before dispatch, with an empty params object.
        trackView.doTrackEvent("discover".getClickContentEvent(), JSONObject())
        Navigator.dispatch(banner.routePath)
    }

    fun onCategoryClick(
        trackView: View,
        categoryInfo: CategoryInfo
    ) {
        // Without a usable activity the handler returns before tracking, so no click event is
        // recorded either.
        val activity = getTopVisibleActivity() ?: return
        Router.getInstance().build("/main/book_store/category_list")
            .withString("param_id", categoryInfo.id)
            .navigation(activity)

        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), JSONObject())
    }

    fun onCategoryDataRefreshClickListener(trackView: View, dataUI: ChannelCategoryDataUI) {
        // selectedNavIndex must be a valid index into categoryList when that list is present. The
        // tag index falls back to 0 when there is no category or no selected tag, and the value
        // sent as tagId is the tag's name.
        val index = dataUI.data.selectedNavIndex
        val tagIndex = dataUI.data.categoryList?.get(index)?.currentSelectedTagIndex ?: 0
        val navId = dataUI.data.categoryList?.get(index)?.id
        val tagId = dataUI.data.categoryList?.get(index)?.tagList?.get(tagIndex)?.name
        // The refresh runs asynchronously; the click event below is sent at once and does not wait
        // for it.
        viewModelScope.launch {
            dataRepo.refreshChannelData(dataUI.data.id, index, tagIndex, tagId, navId)
        }

        val params = JSONObject().apply {
            this.putIfAbsent("position", "click_refresh")
        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), params)
    }

    fun onCategoryMoreListener(
        trackView: View,
        ui: ChannelCategoryDataUI,
        channelKey: String,
        channelName: String
    ) {
        // Without a moreUrl nothing is dispatched and nothing is tracked.
        val url = ui.data.moreUrl ?: return
        Navigator.dispatch(buildCategoryUrl(url, ui, channelKey, channelName))

        val params = JSONObject().apply {
            this.putIfAbsent("content", ui.data.moreTitle)
            this.putIfAbsent("position", "blockmore")
            // ranking_tabid is added only when the selected category has a non-null id; return@let
            // skips it otherwise.
            ui.data.categoryList?.get(ui.data.selectedNavIndex)?.let {
                this.putIfAbsent("ranking_tabid", it.id ?: return@let)
            }

        }
        // When the view has no track the navigation has already happened, so only the event is
        // lost.
        val track = trackView.getViewTrack() ?: return
        track.doTrackEvent("discover".getClickContentEvent(), params)
    }

    fun onCategoryNavClick(trackView: View, index: Int, ui: ChannelCategoryDataUI) {
        // Tapping the tab that is already selected is ignored, so the data is not reposted and no
        // duplicate event is sent.
        if (ui.data.selectedNavIndex == index) return
        ui.data.selectedNavIndex = index

        // Posted after the index changes so observers render the newly selected tab.
        dataRepo.postLiveData()

        val params = JSONObject().apply {
            this.putIfAbsent("position", "ranking_tab")
            // getOrNull keeps an out-of-range index from failing; the content and id fields are
            // just left out.
            ui.data.categoryList?.getOrNull(index)?.let {
                this.putIfAbsent("content", it.name)
            }
            ui.data.categoryList?.getOrNull(index)?.let {
                this.putIfAbsent("ranking_tabid", it.id)
            }
        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), params)

    }


    fun onCategoryTagClick(trackView: View, tagIndex: Int, ui: ChannelCategoryDataUI) {
        val selectedNavIndex = ui.data.selectedNavIndex
        // The comparison uses the selected tag stored on the current category, so each category
        // keeps its own tag choice.
        val currentTagId =
            ui.data.categoryList?.get(selectedNavIndex)?.currentSelectedTagIndex
        // When categoryList is null currentTagId is null, never equals tagIndex, and the handler
        // continues.
        if (currentTagId == tagIndex) return

        // Both the block-level and the per-category tag index are written so they stay in step.
        ui.data.selectedTagIndex = tagIndex
        ui.data.categoryList?.get(selectedNavIndex)?.currentSelectedTagIndex = tagIndex

        dataRepo.postLiveData()

        val params = JSONObject().apply {
            this.putIfAbsent("position", "ranking_tab")
            ui.data.categoryList?.getOrNull(selectedNavIndex)?.let {
                this.putIfAbsent("ranking_tabid", it.id)
            }
            ui.data.categoryList?.getOrNull(selectedNavIndex)?.tagList?.getOrNull(tagIndex)?.let {
                this.putIfAbsent("content", it.name)
            }
            ui.data.categoryList?.getOrNull(selectedNavIndex)?.tagList?.getOrNull(tagIndex)?.let {
                this.putIfAbsent("tag", it.name)
            }

        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), params)
    }

    fun onClickReginMore(
        trackView: View,
        data: ChannelRegionData.Section,
        channelKey: String,
        channelName: String
    ) {
        // Section blocks follow the same "more" flow as category blocks but never add a
        // ranking_tabid.
        val url = data.moreUrl ?: return
        Navigator.dispatch(buildSectionUrl(url, data, channelKey, channelName))

        val params = JSONObject().apply {
            this.putIfAbsent("content", data.moreTitle)
            this.putIfAbsent("position", "blockmore")
        }
        val track = trackView.getViewTrack() ?: return
        track.doTrackEvent("discover".getClickContentEvent(), params)
    }
    /**
     * Refreshes by region id only, unlike category refresh, which also passes nav and tag
     * selection.
     */
    fun onClickRegionRefresh(trackView: View, data: ChannelRegionData.Section) {
        viewModelScope.launch {
            // Launched in viewModelScope, so the request is dropped if the view model is cleared
            // first.
            dataRepo.refreshChannelData(data.id)
        }

        val params = JSONObject().apply {
            this.putIfAbsent("position", "click_refresh")
        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), params)
    }

    /**
     * A non-forced source is skipped once the item is exposed. A ChannelRegionData is also skipped
     * when the same source as last time repeats, even if forced: a forced resume after a normal
     * one reports once, and a second identical forced resume does not.
     */
    fun onViewExposed(trackView: View, exposedSource: PageResume){
        val track = ExposeTrack.getUiTrack(trackView) ?: return
        // A forced exposure is reported even when the item was already exposed
        if (!exposedSource.isForce) {
            val exposed = track.trackable?.isExposed ?: false
            if (exposed) return
        }
        val regionData = track.trackable
        if (regionData is ChannelRegionData) {
            if (regionData.lastExposedSource == exposedSource) {
                return
            }
            // Stored before reporting so a repeated call with the same source returns early.
            regionData.lastExposedSource = exposedSource
        }
        track.onExpose("get_discover_content")
    }

    fun onDiamondClick(
        trackView: View,
        position: Int,
        banner: BannerItem,
        style: String,
        channelKey: String,
        channelName: String
    ) {
        val params = JSONObject().apply {
            this.putIfAbsent("position", "diamond_position")
            this.putIfAbsent("block_id", banner.id)
            this.putIfAbsent("block_name", banner.title)
            // block_number is the position as passed by the caller.
            this.putIfAbsent("block_number", position)
        }
        trackView.doTrackEvent("discover".getClickContentEvent(), params)
        // Diamonds pass a null position, so param_position is omitted; style is added only if
        // non-empty.
        Navigator.dispatch(appendTrackParams(banner.routePath, style, null, channelKey, channelName))
    }

    fun onRankMoreClick(
        trackView: View,
        ui: ChannelRankDataUI,
        channelKey: String,
        channelName: String
    ){
        val targetUrl = ui.data.moreUrl ?: return

        Navigator.dispatch(buildRankUrl(targetUrl, ui, channelKey, channelName))

        val params = JSONObject().apply {
            this.putIfAbsent("content", ui.data.moreTitle)
            this.putIfAbsent("position", "blockmore")
            // ranking_tabid is added only for the "class_bill_ranking" style, and selectedIndex
            // must then be a valid index into sectionList.
            if (ui.data.style == "class_bill_ranking") {
                ui.data.sectionList?.get(ui.data.selectedIndex)?.let {
                    this.putIfAbsent("ranking_tabid", it.id ?: return@let)
                }
            }
        }
        val track = trackView.getViewTrack() ?: return
        track.doTrackEvent("discover".getClickContentEvent(), params)
    }

    fun onSectionTagClick(
        trackView: View,
        tagIndex: Int,
        ui: ChannelRankDataUI
    ){
        // Reselecting the current section tab is ignored, avoiding a repost and a duplicate event.
        if(ui.data.selectedIndex==tagIndex)return
        ui.data.selectedIndex = tagIndex

        dataRepo.postLiveData()

        val params = JSONObject().apply {
            this.putIfAbsent("position", "ranking_tab")
            ui.data.sectionList?.getOrNull(tagIndex)?.let {
                this.putIfAbsent("content", it.name)
            }
            ui.data.sectionList?.getOrNull(tagIndex)?.let {
                this.putIfAbsent("ranking_tabid", it.id)
            }
        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), params)
    }

    fun onTagClick(
        trackView: View,
        tagInfo: TagInfo,
        item: ChannelRegionTagGroupItem,
        channelKey: String,
        channelName: String
    ){
        // Without a usable activity neither navigation nor tracking happens. The route carries the
        // same tracking keys that appendTrackParams puts in urls, here as string extras.
        val activity = getTopVisibleActivity() ?: return
        Router.getInstance().build("/main/book_store/book_tag")
            .withString("param_id", item.data.id)
            .withString("param_title", tagInfo.name)
            .withString("param_type", item.data.style)
            .withString(
                "param_position",
                item.data.regionTrackNum.toString()
            )
            .withString("param_channel_key", channelKey)
            .withString("param_channel_name", channelName)
            .navigation(activity)

        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("discover".getClickContentEvent(), JSONObject())
    }

    fun onBookClick(
        trackView: View,
        book: ChannelBook
    ) {
        (ReaderService.holder.insOrNull())?.let { service ->
            val extras = Bundle()
            // Pre-download starts, and both urls go into extras, only when both are non-blank;
            // otherwise the reader gets an empty Bundle.
            if (!book.resDownUrl.isNullOrBlank() && !book.chapDownUrl.isNullOrBlank()) {
                service.preDownloadBook(book.id, 1, book.resDownUrl, book.chapDownUrl)
                extras.putString(
                    "book_res_down_url",
                    book.resDownUrl
                )
                extras.putString(
                    "book_chap_Down_url",
                    book.chapDownUrl
                )
            }
            // isBraneTo chooses gotoRalvoLia instead of the detail page; both use the
            // "book_channel" source and the same extras.
            if (book.isBraneTo) {
                service.gotoRalvoLia(
                    book.id,
                    "book_channel",
                    book.asDetail(),
                    extras = extras,
                    isBraneTo = true
                )

            } else {
                service.gotoBookDetail(
                    book.id,
                    "book_channel",
                    book.asDetail(),
                    extras = extras
                )
            }
        }
        // The click is tracked even when no reader service exists and no navigation happened.
        val track = ExposeTrack.getUiTrack(trackView)
        if (track != null) {
            track.doTrackEvent("discover".getClickContentEvent(), JSONObject())
        }
    }

    fun payVip(
        activity: FragmentActivity?,
        payMethodType: Int,
        payMethodName: String?,
        payMethodToken: String?,
        gearId: String,
        productId: String?,
        subBasePlanId: String?,
        gearToken: String?,
        schemeId: String?,
        eventParams: EventPurchaseParams
    ) {
        // A null activity makes the call do nothing. Null productId, subBasePlanId and gearToken
        // become empty strings, while payMethodName, payMethodToken and schemeId are passed as
        // they are.
        if (activity != null) {
            viewModelScope.launch {
                purchaseService?.startPurchase(activity, Product(
                    payMethodType,
                    payMethodName,
                    payMethodToken,
                    gearId,
                    3,
                    productId.orEmpty(),
                    subBasePlanId.orEmpty(),
                    gearToken.orEmpty(),
                    schemeId,
                    0,
                    eventParams
                ))
            }
        }
    }
}
