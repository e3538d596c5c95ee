/*
 * ViewModel for a short-story reader screen that keeps the open book, the display controller and
 * LiveData for the menu, brightness, theme, night mode and the list of recommended books. On
 * construction it starts an IO job that collects up to ten bookshelf ids. loadBookList waits for
 * that job before it requests the next page of recommendations, so the shelf ids can go into the
 * request as a filter. Paging continues from lastBookId, which is also persisted in LastReadStore.
 * Init may switch the reader to the BLUE theme, and onDestroy tries to switch back to the theme
 * captured at startup.
 */
package braneto.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bitmap.BrightnessHelper
import app.bookshelf.BookShelfProvider
import app.common.view.fastUpdateValue
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import app.reader.config.ConfigManager
import app.reader.display.ReadConfigFacade
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import app.util.ToastHelper
import bn.StringRes2
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.braneto.repo.BraneToRepo
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.vip.repo.VipEntranceRepo
import readconfig.LastReadStore
import readerui.BrightnessSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import log.Logger
import braneto.BraneToBrowserData
import braneto.BraneToBrowserParam
import braneto.BraneToData
import tracking.doTrackEvent
import tracking.putIfAbsent

@SuppressLint("RestrictedApi")
class BraneToContainerViewModel(application: Application) : AppViewModel(application) {
    /**
     * These stay null until assigned from outside; every use below goes through safe calls or an
     * early return.
     */
    var curBook: ReaderBook? = null
    var browserSetting: ReaderDisplayController? = null
    var argBookDetailData: BookDetailData? = null

    val menuStatus: MutableLiveData<RalvoLiaViewModel.MenuStatus> =
        MutableLiveData(RalvoLiaViewModel.MenuStatus.Hide)
    /**
     * Lazy, so readBrightness runs on first access instead of during construction.
     */
    private val _browserSettingBrightNess by lazy { MutableLiveData(readBrightness()) }
    val browserSettingBrightNess: MutableLiveData<Float> get() = _browserSettingBrightNess
    val pageScrollStateData: MutableLiveData<Int> = MutableLiveData(0)
    var argBookId: Int = -1
    var curBookId: Int = -1 //  书籍的id
    /**
     * Initialized before the init block runs, so this holds the theme from before init may force
     * BLUE; restoreFirstTheme goes back to it.
     */
    var firstTheme: ThemeBean = readDefaultTheme()
    val browserSettingTheme = MutableLiveData<ThemeBean>()
    val nightModeData: MutableLiveData<Boolean> = MutableLiveData()
    var lastBookId: String = ""
    var recommendList = mutableListOf<RecommendBean>()
    /**
     * Comma-separated shelf ids, written by shelfQueryJob and read as the request filter.
     */
    private var bookIds = ""
    private var shelfQueryJob: Job? = null
    var enableShowMenu = false


    val listBookData: MutableLiveData<MutableList<BraneToData>> = MutableLiveData()
    val vipEntranceRepo = VipEntranceRepo("short_reader")

    init {
        // Launched on its own IO scope rather than viewModelScope. For example, shelf ids 3 and 7
        // give "3,7"; an empty shelf or a missing provider gives "".
        shelfQueryJob = CoroutineScope(Dispatchers.IO).launch {
            val list = BookShelfProvider.insOrNull()?.queryAllBookItems()
            bookIds = list?.let {
                if (it.isEmpty()) ""
                else it.take(10).joinToString(",") { "${it.id}" }
            } ?: ""
        }

        // The BLUE theme is applied only when the starting theme is not a night theme.
        if (!firstTheme.isNightMode) {
            ReaderConfigController().themeTo(
                ReadTheme.readTheme(
                    ReadTheme.BLUE
                )
            )
        }
        lastBookId = LastReadStore.lastBookId
        enableShowMenu = true

    }


    private fun restoreFirstTheme() {
        // Restores only when no theme has been chosen yet or the chosen one differs, and neither
        // the current mode nor firstTheme is night.
        if ((browserSettingTheme.value == null || firstTheme.themeId != browserSettingTheme.value?.themeId) && !isNightMode() && !firstTheme.isNightMode) {
            ReaderConfigController().themeTo(
                firstTheme
            )
        }
    }

    @SuppressLint("RestrictedApi")
    private fun applyNightMode(
        enable: Boolean,
        targetCommonTheme: ThemeBean?,
        targetNightModeTheme: ThemeBean?
    ) {
        // Observers get the new flag even when no controller is attached and the method returns on
        // the next line.
        nightModeData.value = enable
        val setting = browserSetting ?: return
        setting.enableNightMode(enable, curBook?.isFineBook() ?: false, targetCommonTheme,  targetNightModeTheme)
        // Reads the theme back from the controller, so observers see the theme it actually
        // applied.
        browserSettingTheme.value = setting.getCurrentTheme()
    }






    /**
     * If brightness follows the system, the system value without auto-brightness is converted
     * through updateNum; otherwise the value stored in the reader config is used.
     */
    private fun readBrightness(): Float = if (BrightnessSettings.brightNessWithSystem)
        BrightnessHelper.updateNum(BrightnessHelper.getBrightnessWithoutAuto(getApplication<Application>().applicationContext))
    else ConfigManager.getInstance().readConfig.brightness

    private fun readDefaultTheme(): ThemeBean =
        ReadConfigFacade.getReadTheme()


    /**
     * The size argument is ignored; the result is 0 when no book is loaded.
     */
    fun getCurrentCid(size: Int?): Int {
        return curBook?.getCurrChapIndex() ?: 0
    }


    /**
     * Does nothing without a current book item; the item's fileType is what gets sent as the book
     * id.
     */
    fun addBook2Shelf(closeMenu: Boolean, isUserAdd: Boolean, trackView: View?) {
        val bookItem = curBook?.bookItem ?: return
        viewModelScope.launch(Dispatchers.IO) {
            Logger.d("BB_VM", "RalvoLiaViewModel.addBook2Shelf bookId = ${bookItem.fileType}")

            BookShelfProvider.insOrNull()?.addBookToShelf(bookItem.fileType, isUserAdd, true)
            if (trackView != null) {
                val params = JSONObject().apply {
                    putIfAbsent("page", "阅读器")
                    putIfAbsent("page_type", "shortread")
                    putIfAbsent("book_id", bookItem.fileType.toString())
                    putIfAbsent("book_name", bookItem.name)
                    putIfAbsent("is_user_add", isUserAdd)
                }
                trackView.doTrackEvent("task_add_to_bookshelf", params)
            }
            // The toast is shown only when the call comes from closing the menu; the track event
            // depends only on trackView.
            if (closeMenu) {
                ToastHelper.centerShow(StringRes2.bookAddedToShelf)
            }
        }
    }

    /**
     * The argument book is checked before the recommendation list, and ids are compared as
     * strings.
     */
    fun findBookCover(bookId: String): String? {
        if (argBookDetailData?.id?.toString() == bookId)
            return argBookDetailData?.cover
        val recommendBook =
            recommendList.firstOrNull() { it.bookId.toString() == bookId }
        return recommendBook?.bookCoverUrl
    }

    fun findBookName(bookId: String): String? {
        if (argBookDetailData?.id?.toString() == bookId)
            return argBookDetailData?.name
        val recommendBook =
            recommendList.firstOrNull() { it.bookId.toString() == bookId }
        return recommendBook?.displayBookName
    }

    /**
     * Only recommended books are searched, so the argument book gives null here.
     */
    fun findBookTags(bookId: String): List<String>? {
        val recommendBook =
            recommendList.firstOrNull() { it.bookId.toString() == bookId }
        return recommendBook?.tags
    }

    fun getCurrentBookName(): String? {
        return curBook?.bookItem?.name
    }

    fun isNightMode(): Boolean = ReadConfigFacade.isNightMode()
    fun loadBookList() {
        viewModelScope.launch {
            // Waits for the shelf query so that bookIds is filled before the request; if the query
            // has already finished, this returns at once.
            shelfQueryJob?.join()
            val spendData: BraneToBrowserData? = withContext(Dispatchers.IO) {
                // A failed request is logged and treated like an empty page.
                return@withContext try {
                    val json = BraneToRepo.getBraneToList(argBookId, lastBookId, filterBookId = bookIds)
                    json
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val recommendBooks = spendData?.recommendList
            // On failure or an empty page, the current list is posted again so observers still get
            // an update.
            if (spendData == null || recommendBooks.isNullOrEmpty()) {
                listBookData.postValue(listBookData.value)
                return@launch
            }
            // The page cursor is saved before appending; a missing lastId is saved as "".
            saveLastId(spendData.pageInfo?.lastId ?: "")
            recommendList.addAll(recommendBooks)
            // Items are appended to the list already held, so if listBookData has never been set,
            // nothing is added here.
            listBookData.value?.addAll(recommendBooks.map {
                BraneToData(BraneToBrowserParam.convertRecommendBookInfo(it)
                    .apply {
                        source = "short_collection"
                    })
            })

            listBookData.postValue(listBookData.value)
        }
    }

    /**
     * Loads the next page, because loadBookList continues from the saved lastBookId.
     */
    fun loadMoreData() {
        loadBookList()
    }

    fun menuClickEventTrack(
        viewTrack: View,
        menuViewType: String,
        clickEvent: Boolean = false,
    ) {
        ExposeTrack.getUiTrack(viewTrack)?.let { view ->
            val event = if (clickEvent) "shortread".getGetContentEvent() else
                "shortread".getClickContentEvent()
            view.doTrackEvent(event, JSONObject().apply {
                putIfAbsent("position", "read_menu")
                putIfAbsent("click_area", menuViewType)
                putIfAbsent("content", menuViewType)
                putIfAbsent("page", "短篇阅读器")
                putIfAbsent("page_type", "shortread")
                putIfAbsent("cid", getCurrentCid(0).toString())
                putIfAbsent("book_name", getCurrentBookName())
                putIfAbsent("book_id", curBookId.toString())
                putIfAbsent("open_book_type", "")

            })
        }
    }

    fun menuShowEventTrack(
        viewTrack: View
    ) {
        ExposeTrack.getUiTrack(viewTrack)?.let { view ->
            val event = "shortread".getGetContentEvent()
            view.doTrackEvent(event, JSONObject().apply {
                putIfAbsent("position", "read_menu")
                putIfAbsent("cid", getCurrentCid(0).toString())
                putIfAbsent("book_name", getCurrentBookName())
                putIfAbsent("book_id", curBookId)
                putIfAbsent("page", "短篇阅读器")

            })
        }

    }

    fun onDestroy() {
        restoreFirstTheme()
    }

    /**
     * Keeps the in-memory cursor and the persisted one in step.
     */
    fun saveLastId(bookId: String) {
        this.lastBookId = bookId
        LastReadStore.lastBookId = bookId
    }

    /**
     * Setting a value by hand turns off following the system brightness before the LiveData and
     * the controller are updated.
     */
    fun setBrightNess(value: Float) {
        BrightnessSettings.brightNessWithSystem = false
        _browserSettingBrightNess.fastUpdateValue(value)
        browserSetting?.changeBrightNess(value)
    }

    /**
     * Flips the current mode, passing no common theme and BLUE as the night-mode target.
     */
    fun toggleNightMode() {
        applyNightMode(
            !isNightMode(),
            null,
            ReadTheme.readTheme(ReadTheme.BLUE)
        )

    }

    /**
     * Runs on IO; whatever the repository fetches stays inside vipEntranceRepo.
     */
    fun getVipEntranceData(position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            vipEntranceRepo.getEntranceData(position)
        }
    }

}
