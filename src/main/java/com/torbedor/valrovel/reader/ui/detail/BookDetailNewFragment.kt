/*
 * Shows a book's detail page inside a loadable list page and lets the user start reading, add the
 * book to the shelf, or open tags, author works and recommended books. onViewCreated reads the
 * arguments, seeds the shared repository with the passed model, starts a background pre-download,
 * registers a download listener and then loads the repository on the IO dispatcher. Loaded items
 * arrive in notifyListBindData, which fills missing download URLs and binds them to the
 * MultiTypeAdapter whose binders onAdapterReady registered. A read tap on a book that is not on
 * disk waits for the download through pendingOpenRead and preDownloaded, which the download
 * listener also reads and writes. pendingExpose carries exposure tracking across pause and resume.
 */
package com.torbedor.valrovel.reader.ui.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LoadingBinding
import app.book.ReaderService
import app.bookshelf.BookShelfProvider
import download.bridge.DownloadFacade
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.eva.readUI.ui.detail.AuthorRec
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import com.torbedor.eva.readUI.ui.detail.SimilarRec
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.ui.Reader
import com.torbedor.valrovel.sdk.ext.NetworkType
import com.torbedor.router.api.Router
import com.torbedor.utils.Util
import app.common.view.NetworkTypeResolver
import app.common.view.withDebounceClick
import detail.asDetail
import detail.DetailBookInfo
import detail.TrackedExposable
import app.device.AppContext
import app.device.ToastUtil
import app.download.callback.AbstractDownloadListener
import download.node.DownNode
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listpage.LoadablePage
import app.locale.LocalizedStrings
import log.Logger
import org.json.JSONObject
import app.path.AppPathUtil
import readerres.DrawableRes
import res.ColorRes
import res.StringRes
import app.bookdetail.section.AuthorRecDelegate
import app.bookdetail.section.BookDetailInfoViewBinder
import app.bookdetail.section.SimilarBooksDelegate
import com.gyf.immersionbar.ktx.statusBarHeight
import tracking.PageInfo2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import bookdetail.viewmodel.BookDetailNewViewModel
import java.io.File
import com.drakeet.multitype.MultiTypeAdapter

class BookDetailNewFragment : LoadablePage<List<TrackedExposable>>(), PageInfo2 {
    override fun getPageType(): String {
        return "bookdetail"
    }


    override fun getPageName(): String {
        return "书籍详情页"
    }

    override fun isTopLevel(): Boolean {
        return false
    }

    lateinit var viewBinding: LoadingBinding

    /**
     * Scoped to the hosting activity, so the repository, its load state and the shelf calls are
     * shared with other fragments of that activity.
     */
    private val viewModel: BookDetailNewViewModel by viewModels({ requireActivity() })
    var mSource: String? = null
    /**
     * Decides what the read button does: "Book_List" opens or downloads the book and "Book_Dialog"
     * closes the page; onViewCreated overwrites it from the "from" argument.
     */
    var mFrom = "Book_List"
    /**
     * 0 means no id was passed; onResume then skips the shelf lookup, and the download callbacks
     * compare node ids against this value.
     */
    private var bookId: Int = 0
    private var bookName: String? = null
    private var isBraneTo = false
    private var bookDetailModel: BookDetailModel? = null
    private var readDetail: BookDetailData? = null
    /**
     * Set when the page pauses or data is bound while not resumed; cleared by the next resume
     * check or a live exposure callback, so exposure is replayed once after resume.
     */
    private var pendingExpose: Boolean = false
    /**
     * True while a read tap waits for the download; the listener opens the reader on finish or
     * shows a failure toast on error, then clears it.
     */
    private var pendingOpenRead = false
    /**
     * Set only when a download for this book finishes and cleared by its error; when set, the read
     * button skips the file existence check.
     */
    private var preDownloaded = false

    companion object {
        /**
         * Packs the values under the keys onViewCreated reads back; both models go in as
         * Parcelables so they are restored with the arguments bundle when the fragment is
         * recreated.
         */
        fun newInstance(
            comeFrom: String,
            source: String?,
            bid: Int,
            bname: String?,
            model: BookDetailModel?,
            data: BookDetailData?
        ): BookDetailNewFragment {
            val args = Bundle()
            args.putString("from", comeFrom)
            args.putString("source", source)
            args.putInt("bid", bid)
            args.putString("bname", bname)
            args.putParcelable("detail", model)
            args.putParcelable("read_detail", data)
            val fragment = BookDetailNewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun addChapterDownloadListener() {

        // The listener hears about every download, so each callback filters on the node's book id
        // before it touches this page's state.
        DownloadFacade.addChapDownListener(this, object : AbstractDownloadListener() {
            override fun onError(reason: TaskFailReason, node: DownNode) {
                Logger.v3.e("preDownloadBook", "下载失败")

                // Only a download error for this book clears the flag and ends the wait.
                if (node.bookId != bookId) {
                    return
                }
                preDownloaded = false
                resetLoadingState()
                if (pendingOpenRead) {
                    ToastUtil.showShort(context?.getString(StringRes.loadFailed))
                    pendingOpenRead = false
                }
            }

            override fun onFinish(node: DownNode?) {
                Logger.v3.e("preDownloadBook", "下载成功")
                // A finish for another book is ignored; a null node is not filtered out, so it can
                // still release a pending read, but it never sets preDownloaded.
                if (node != null && node.bookId != bookId) {
                    return
                }
                node?.let {
                    if (it.bookId == bookId) {
                        preDownloaded = true
                    }
                }
                // The reader opens only if the user tapped read while the download ran; a
                // background pre-download that finishes first only sets preDownloaded.
                if (pendingOpenRead) {
                    resetLoadingState()
                    openRalvoLia()
                    pendingOpenRead = false
                }
            }

            override fun onStart(node: DownNode) {
                super.onStart(node)
                Logger.v3.e("preDownloadBook", "开始下载")
            }

        }, false)
    }

    /**
     * Wraps the passed model as one DetailBookInfo header item and pushes it to the repository as
     * a success, so the header can show before the network load ends. onViewCreated passes an
     * empty BookDetailModel when none was given, which takes the early return.
     */
    private fun updateDetailData(model: BookDetailModel) {
        model.let {
            if (it.book == null) {
                return
            }
            val data: MutableList<DetailBookInfo> = arrayListOf()
            data.add(DetailBookInfo(model.book, model.contents))
            viewModel.repo.updateLiveData(LoadResult.Success(data))

        }
    }

    /**
     * Tracks the tag tap, then routes to the tag page with s as the tag id; the context must be an
     * Activity, because the cast throws otherwise.
     */
    fun bookDetailTagClick(view: View, c: DetailBookInfo, s: String) {

        val event = "bookdetail".getClickContentEvent()
        val json = JSONObject()
        json.putIfAbsent("position", "BookDetailFragment")
        json.putIfAbsent("content", s)
        view.doTrackEvent(event, json)

        val context = context as Activity
        Router.getInstance().build("/main/book_store/book_tag")
            .withString("param_tag_id", s)
            .navigation(context)
    }

    /**
     * Falls back to "book_detail" as the source when none was passed; it does nothing when
     * ReaderService has no instance.
     */
    private fun openRalvoLia() {
        ReaderService.insOrNull()?.gotoRalvoLia(
            bookId, mSource ?: "book_detail",
            readDetail, isBraneTo = isBraneTo
        )
    }

    /**
     * Undoes showDownloadingState by hiding the overlay frame and re-enabling the shelf and read
     * buttons.
     */
    private fun resetLoadingState() {
        viewBinding.thirdFrame.visibility = View.GONE
        // 恢复按钮
        viewBinding.icon.isEnabled = true
        viewBinding.text.isEnabled = true
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initDetailViews() {

        // 初始化状态视图
        initStateView(
            viewBinding.firstFrame,
            viewBinding.secondFrame,
            true
        )
        viewBinding.progressBar.setBallColor(
            ColorRes.ballColorStart,
            ColorRes.ballColorEnd
        )
        // 显示内容
        viewBinding.linearContainer.visibility = View.VISIBLE

        viewBinding.image.withDebounceClick(listener = ::onBackClick)

        val statusBarHeight = this.statusBarHeight
        val params = viewBinding.container.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            // The header bar is the status bar height plus a fixed 50-unit offset, which keeps its
            // content below the status bar.
            it.height = statusBarHeight + Util.dipToPixel2(50)
            viewBinding.container.layoutParams = it
        }

        // Starts transparent; onListScrolled fades it in as the first item scrolls away.
        viewBinding.divider.alpha = 0f

        refreshList.listLayout.viewTreeObserver.addOnScrollChangedListener(::onListScrolled)
        // The 1000 ms debounce keeps a double tap from starting two downloads or opening the
        // reader twice.
        viewBinding.text.withDebounceClick(1000L, listener = ::onContinueReadClick)

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The scroll distance is measured only while the first item is the top visible one; otherwise
     * the divider and label keep their last state. For example, a top of -25 gives scrollY 25 and
     * alpha 0.5; at 0 the label is cleared; past 50 the divider is opaque and the label shows
     * bookName.
     */
    private fun onListScrolled() {
        if ((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() != 0) {
            return
        }
        val listLayout = refreshList.listLayout
        val view = listLayout.getChildAt(0)
        val scrollY = -view.top
        if (scrollY <= 50) {
            val alpha = scrollY.toFloat() / 50
            viewBinding.divider.alpha = alpha
            if (alpha == 0f) {
                viewBinding.label.text = ""
            }
        } else {
            viewBinding.divider.alpha = 1f
            viewBinding.label.text = bookName
        }
    }

    /**
     * Only "Book_List" and "Book_Dialog" act; any other mFrom value makes the tap do nothing.
     */
    private fun onContinueReadClick(view: View) {

        if (mFrom == "Book_List") {
            val event = "bookdetail".getClickContentEvent()

            val json = JSONObject()
            json.putIfAbsent("position", "read")

            doTrackEvent(event, json)

            // Opens the reader directly when a download for this book already finished or the
            // serialized EPUB file exists; otherwise the book must be fetched first.
            if (!preDownloaded && !File(AppPathUtil.getSerializedEpubBookPathName(bookId)).exists()) {
                Logger.v3.e("preDownloadBook", "不存在书籍，请求下载")
                // TYPE_UNKNOWN counts as no network, so the user only gets a toast and the buttons
                // stay enabled.
                if (NetworkTypeResolver.getNetType(requireContext()) == NetworkType.TYPE_UNKNOWN) {
                    ToastUtil.showShort(context?.getString(StringRes.networkUnavailable))
                } else {
                    // The overlay and pendingOpenRead are set before startDownloadIfNeeded, so
                    // both its missing-URL branch and the download listener see a pending read.
                    showDownloadingState()
                    pendingOpenRead = true
                    startDownloadIfNeeded()
                }
            } else {
                Logger.v3.e("preDownloadBook", "下载成功或者存在书籍：" + AppPathUtil.getSerializedEpubBookPathName(bookId))
                openRalvoLia()
            }
        }
        if (mFrom == "Book_Dialog") {
            this.finish()
        }
    }

    /**
     * Tracks the tap, then opens the recommended book's detail page. When both of its download
     * URLs are non-blank, it also pre-downloads that book and passes the URLs in the bundle;
     * otherwise the bundle stays empty. Apart from tracking, nothing happens when ReaderService
     * has no instance.
     */
    fun onBookClickListener(view: View, recBookInfo: DetailRecBookInfo, type: String) {
        // 第一步：埋点
        val event = "bookdetail".getClickContentEvent()

        val json = JSONObject()
        json.putIfAbsent("position", "book")
        json.putIfAbsent("from_book_id", bookId.toString())   //当前书ID

        view.doTrackEvent(event, json)

        // 第二步：跳转到书籍的详情页面
        val service = ReaderService.insOrNull()
        service?.run {
            val bundle = Bundle()
            if (recBookInfo.resDownUrl.isNullOrBlank()
                || recBookInfo.chapDownUrl.isNullOrBlank()
            ) {
            } else {
                service.preDownloadBook(
                    recBookInfo.id,
                    1,
                    recBookInfo.resDownUrl,
                    recBookInfo.chapDownUrl
                )

                bundle.putString("book_res_down_url", recBookInfo.resDownUrl)
                bundle.putString("book_chap_Down_url", recBookInfo.chapDownUrl)
            }

            service.gotoBookDetail(
                recBookInfo.id,
                type,
                recBookInfo.asDetail(),
                bundle
            )
        }

    }

    /**
     * Opens the reader without the file or download check that the read button performs.
     */
    fun onContentClick() {
        openRalvoLia()
    }


    /**
     * Runs from view.post after resume so the list is laid out. When exposure was deferred, it
     * force-exposes every item of the last successful result in a coroutine and rechecks list
     * exposure with a fresh PageResume. A result that is not Success skips only the forced part.
     */
    private fun checkExposeOnResume() {
        if (pendingExpose) {
            pendingExpose = false
            //触发延迟的手动曝光逻辑
            val value = dataResultLiveData.value
            (value as? LoadResult.Success)?.let {
                lifecycleScope.launch {
                    it.data?.forEach { exposable ->
                        exposable.forceExpose()
                    }
                }
            }
            ExposeHelper.getExposeHelper(refreshList.listLayout)
                ?.checkExpose(PageResume.generateRandomPageResume())
        }
    }


    /// 点击"全部"按钮
    fun onSellAllClickListener(view: View, it: AuthorRec) {

        // 第一步：埋点
        val event = "bookdetail".getClickContentEvent()

        val json = JSONObject()
        json.putIfAbsent("position", "other_work_more")
        json.putIfAbsent("from_book_id", bookId.toString())   //当前书ID

        view.doTrackEvent(event, json)

        // 第二步：跳转到作者的更多书籍页
        val context = AppContext.getContext()
        Router.getInstance().build("/main/reader/book_author")
            .withString("param_title", LocalizedStrings.getMultiString(context, StringRes.authorWorks))
            .withString("author_id", it.authorId)
            .navigation(this.activity)

    }


    /// <BottomBar>点击"加入书架"按钮
    private fun onAddShelfClick(view: View) {
        // 第一步：埋点
        val event = "bookdetail".getClickContentEvent()

        val json = JSONObject()
        json.putIfAbsent("position", "bookshelf")

        doTrackEvent(event, json)

        // 第二步：加入书架
        val addToShelfParams = JSONObject().apply {
            this.putIfAbsent("book_id", bookId.toString())
            this.putIfAbsent("book_name", bookName)
            this.putIfAbsent("is_user_add", true)
        }
        doTrackEvent("task_add_to_bookshelf", addToShelfParams)

        viewModel.addBook2Shelf(bookId, true)

        viewBinding.icon.setClickable(false)
        viewBinding.icon.setBackgroundResource(DrawableRes.bgInShelf)

    }


    /**
     * Called at page creation as a background pre-download and again from a read tap. With either
     * URL missing, it logs both, and only for a pending read opens the reader at once with
     * whatever is stored locally.
     */
    private fun startDownloadIfNeeded() {
        val resDownUrl = bookDetailModel?.book?.resDownUrl
        val chapUrl = bookDetailModel?.book?.chapDownUrl
        if (resDownUrl.isNullOrEmpty() || chapUrl.isNullOrEmpty()) {
            Logger.v3.e("preDownloadBook", "resUr--" + resDownUrl + "--chapUrl-" + chapUrl)
            if (pendingOpenRead) {
                resetLoadingState()
                openRalvoLia()
            }
            return
        }
        // The id comes from the model's book and falls back to 0, while the listener matches nodes
        // against bookId from the arguments.
        val id = bookDetailModel?.book?.id ?: 0
        Reader.preDownloadBook(id, 1, resDownUrl, chapUrl)
    }

    private fun showDownloadingState() {
        viewBinding.thirdFrame.visibility = View.VISIBLE
        viewBinding.icon.isEnabled = false
        viewBinding.text.isEnabled = false
    }

    /**
     * 用列表中的书籍信息补全缺失的下载地址
     */
    private fun fillDownloadUrls(list: List<Any>) {
        // Only the first item is inspected, and only when it is the DetailBookInfo header.
        if (list.isNullOrEmpty()) {
            return
        }
        if (list[0] !is DetailBookInfo) {
            return
        }
        val bookInfo = list[0] as DetailBookInfo
        val bookcontent = bookInfo.book
        bookcontent?.let {
            // URLs already in the passed model take precedence; only null or empty ones are
            // filled, with phonePreLoadingFile as the resource URL and firstChapterUrl as the
            // chapter URL.
            if (bookDetailModel?.book?.resDownUrl.isNullOrEmpty()) {
                bookDetailModel?.book?.resDownUrl = it.phonePreLoadingFile
            }
            if (bookDetailModel?.book?.chapDownUrl.isNullOrEmpty()) {
                bookDetailModel?.book
                    ?.chapDownUrl = it.firstChapterUrl
            }
        }
    }

    /// <下拉 头布局 / 推荐 的曝光回调>
    fun viewExposedListener(view: View, pageResume: PageResume) {
        // Ignored unless resumed; a live callback clears pendingExpose because it already covers
        // the deferred exposure. The view must then have a non-empty visible rect that intersects
        // the list's rect before the view model records the exposure with bookId.
        if (!isResumed) {
            return
        }
        if (pendingExpose) {
            pendingExpose = false
        }

        val listExpose = ExposeHelper.getExpose(refreshList.listLayout)
        val bounds = listExpose.locationRect
        // Raising the top edge by the list's top padding means a view that shows only inside that
        // padding is not counted as exposed.
        bounds.top += refreshList.listLayout.paddingTop

        val expose = ExposeHelper.getExpose(view)
        expose.updateExposeRectIfDirty()
        val visibleRect = expose.visibleRect
        if (visibleRect.width() == 0 || visibleRect.height() == 0) {
            // view还未测量,不做曝光
            Logger.v3.d("BookDetailFragment", "View 未测量完成，不产生曝光")
            return
        }

        if (!Rect.intersects(bounds, visibleRect)) {
            return
        }
        viewModel.onViewExposed(view, pageResume, bookId)

    }


    /**
     * adapter可以已经生成了，如果想对viewHolder做一些逻辑，可以看这里
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        super.onAdapterReady(adapter)
        // Binders are registered only for an adapter of type MultiTypeAdapter; notifyListBindData also returns
        // early for any other adapter.
        if (adapter is MultiTypeAdapter) {
            // Each item class maps to one binder: DetailBookInfo to the header, AuthorRec and
            // SimilarRec to the recommendation rows. All of them report exposure through
            // viewExposedListener, and the recommendation rows send book taps to
            // onBookClickListener.
            val bookInfoBinder = BookDetailInfoViewBinder(
                this,
                ::bookDetailTagClick,
                ::onContentClick,
                ::viewExposedListener,
                statusBarHeight
            )
            adapter.register(DetailBookInfo::class.java, bookInfoBinder)

            val authorRecDelegate = AuthorRecDelegate(
                ::onSellAllClickListener,
                ::onBookClickListener,
                ::viewExposedListener
            )

            adapter.register(AuthorRec::class.java, authorRecDelegate)

            val similarBooksDelegate = SimilarBooksDelegate(::onBookClickListener, ::viewExposedListener)
            adapter.register(SimilarRec::class.java, similarBooksDelegate)

        }
    }


    /**
     * The repository's LiveData is cast without a check to this page's element type; the items are
     * later bound and force-exposed as TrackedExposable.
     */
    override val dataResultLiveData: LiveData<LoadResult<List<TrackedExposable>>>
        get() = viewModel.repo.dataResultLiveData as LiveData<LoadResult<List<TrackedExposable>>>

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        // 在 listContainer 中添加原有内容
        val originalView = super.createContentView(inflater, container, savedInstanceState)
        // The base class's list view is nested inside secondFrame of LoadingBinding, so the
        // header, bottom bar and loading overlay wrap the list.
        viewBinding = LoadingBinding.inflate(inflater, container, false)
        viewBinding.secondFrame.addView(originalView)
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Pausing marks exposure as pending so the next resume replays it.
        pendingExpose = true
    }

    override fun onResume() {
        super.onResume()
        view?.post {
            checkExposeOnResume()
        }

        // Sends the enter-page event on every resume, not only on the first.
        mViewTrack.doTrackEvent("bookdetail".getEnterPageEvent(), JSONObject())

        // Shelf state is read again on every resume, so a change made elsewhere shows up; the
        // return skips the add-to-shelf reset below. With bookId 0 or no provider, the button
        // shows the add state.
        if (bookId != 0) {
            BookShelfProvider.insOrNull()?.apply {
                if (this.inShelf(bookId)) {
                    viewBinding.icon.setClickable(false)
                    viewBinding.icon.setBackgroundResource(DrawableRes.bgInShelf)
                    return
                }
            }
        }
        viewBinding.icon.setClickable(true)
        viewBinding.icon.setBackgroundResource(DrawableRes.bgAddShelf)
    }

    /**
     * Adds the book id, name and source to every tracked event's data unless those keys are
     * already set; null data is passed through unchanged.
     */
    override fun onTrackEvent(view: Trackable, event: String, data: JSONObject?): Boolean {
        data?.let {
            it.putIfAbsent("book_id", bookId.toString())
            it.putIfAbsent("book_name", bookName)
            it.putIfAbsent("open_book_type", mSource)
        }
        return super.onTrackEvent(view, event, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDetailViews()

        // 初始化参数
        arguments?.let {
            mSource = it.getString("source")
            // A missing "from" becomes the string "null" through toString, so neither read branch
            // in onContinueReadClick matches.
            mFrom = it.getString("from").toString()
            bookId = it.getInt("bid", 0)
            bookName = it.getString("bname")
            // From API 33 the typed getParcelable overload is used; older versions use the untyped
            // call.
            bookDetailModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("detail", BookDetailModel::class.java)
            } else {
                it.getParcelable("detail")
            }
            readDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("read_detail", BookDetailData::class.java)
            } else {
                it.getParcelable("read_detail")
            }

            isBraneTo = readDetail?.isBraneTo == true
            updateDetailData(bookDetailModel ?: BookDetailModel())
        }

        // The repository must know the book id before the load below is launched.
        viewModel.repo.bookId = bookId

        // Starts a background pre-download from the argument URLs, so a later read tap can open
        // the book without waiting.
        startDownloadIfNeeded()

        addChapterDownloadListener()
        // The load runs on IO; its result is published on the repository's LiveData, which
        // dataResultLiveData exposes.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.repo.load(Loadable.From.PAGE_CREATE, savedInstanceState)
        }

        viewBinding.icon.withDebounceClick(listener = ::onAddShelfClick)

        // 初始化 helper
        ExposeHelper(refreshList.listLayout)
    }

    /**
     * All four state overrides keep the content visible rather than showing separate screens.
     * Content, empty and retry re-enable the buttons, empty also shows a load-failure toast, and
     * loading leaves the buttons as they are.
     */
    override fun showStateViewContent() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
        // 恢复按钮
        resetLoadingState()
    }

    override fun showStateViewEmpty() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE

        ToastUtil.showShort(context?.getString(StringRes.loadFailed))

        resetLoadingState()
    }

    override fun showStateViewLoading() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
    }

    override fun showStateViewRetry() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
        // 恢复按钮
        resetLoadingState()
    }

    /**
     * Shows the downloading overlay and reloads on IO as a button click; the next content, empty
     * or retry state clears the overlay again.
     */
    override fun stateViewOnRetryClick() {
        super.stateViewOnRetryClick()
        // 显示加载中
        showDownloadingState()

        lifecycleScope.launch(Dispatchers.IO) {
            val repo = viewModel.repo
            repo.load(Loadable.From.BTN_CLICK)
        }
    }

    /**
     * Binding happens only with a MultiTypeAdapter. Data that arrives while the page is not
     * resumed defers exposure, and download URLs are filled before binding so a later read tap can
     * use them.
     */
    override suspend fun notifyListBindData(list: List<TrackedExposable>) {
        val adapter = adapter as? MultiTypeAdapter ?: return

        if (!isResumed) {
            pendingExpose = true
        }
        fillDownloadUrls(list)
        adapter.items = list // 更新适配器数据
        adapter.notifyDataSetChanged() // 通知UI刷新

    }
}
