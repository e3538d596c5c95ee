/*
 * Connects a reader fragment to a recommended-books list that is drawn inside JNI page ad slots.
 * onCreate must run first: it wires RecommendViewModel.listData into RecommendTipController and
 * sets viewModel, which afterFragmentCreate needs before it starts the first fetch on an IO
 * coroutine. The draw listener adds either the list view or the tip view to a PageView, chosen by
 * the ad item's id. Scroll and page-change callbacks then show or hide the float view and run
 * exposure checks while the reader is in the last chapter.
 */
package app.melroria

import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import app.bookshelf.BookShelfProvider
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.AdDrawListener
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderViewListener
import app.device.AppContext
import app.device.AppUtil
import app.reader.BookUICore
import app.exposure.PageResume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reader.presenter.FragmentCreateListener
import app.common.view.withDebounceClick
import recommend.RecommendViewModel

class MelroRiaPresenter(
    val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>
) : RecommendHost, ReaderViewListener, LifecycleOwner, FragmentCreateListener {

    /**
     * The presenter is its own LifecycleOwner. The registry moves to ON_CREATE in onCreate and to
     * ON_DESTROY when the patch item's onDestory callback runs.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * For RalvoLiaFragment, argBookId wins unless it is -1, in which case mBookId is used.
     * Other fragments always use mBookId.
     */
    val bookId: String
        get() = if (bookFragment is RalvoLiaFragment)
            (bookFragment.argBookId.takeIf { it != -1 } ?: bookFragment.mBookId).toString()
         else
            bookFragment.mBookId.toString()


    /**
     * 推荐书籍viewModel
     */
    var viewModel: RecommendViewModel? = null

    /**
     * RalvoLiaViewModel
     */
    var bookRalvoLiaViewModel: RalvoLiaViewModel? = null

    /**
     * 推荐列表
     */
    private var recommendList: List<RecommendBean>? = null

    override fun hasRecommendList(): Boolean {
        val model = viewModel
        // Only a RalvoLiaFragment host with a loaded, non-null list counts as having
        // recommendations.
        return (bookFragment is RalvoLiaFragment
                && model != null && !model.loadedListNull)
    }


    /**
     * Created when the presenter is constructed, with this presenter as its RecommendHost, so
     * every view it builds comes from one controller instance.
     */
    private val recommendView = RecommendTipController(this)

    override fun createRecommendListView(): View {
        return recommendView.createRecommendListView()
    }

    /**
     * 已入架书籍ids
     */
    private var excludeBookIds = ""

    override fun afterFragmentCreate() {
        val model = viewModel
        //首次加载列表数据
        if (model != null && model.listData.value == null && !model.loadedListNull) {
            CoroutineScope(Dispatchers.IO).launch {
                val bookList = BookShelfProvider.insOrNull()?.queryAllBookItems()
                excludeBookIds = if (bookList.isNullOrEmpty()) {
                    ""
                } else {
                    // Only the first ten shelf items, in query order, are kept: for a shelf with
                    // ids 1 to 15 this gives "1,2,3,4,5,6,7,8,9,10".
                    bookList.take(10).joinToString(separator = ",") { it.id.toString() }
                }
                // Called inside the coroutine after excludeBookIds is assigned, so the request
                // carries the new exclusion string.
                loadMoreRecommendBook()
            }
        }
    }

    /**
     * Read each time listData emits a non-null list and passed to enableLoadMore.
     */
    var canLoadMore = true


    fun loadMoreRecommendBook() {
        // Does nothing while viewModel is null, that is, before onCreate has run.
        viewModel?.getRecommendBookList(bookId, excludeBookIds)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        // Scoped to the fragment, while RalvoLiaViewModel below is scoped to the activity and
        // shared with other owners in that activity.
        val model = ViewModelProvider(bookFragment).get(RecommendViewModel::class.java)

        model.listData.observe(bookFragment) {
            recommendList = it
            // A null emission turns off load-more but leaves the data the controller already has.
            if (it == null) {
                recommendView.enableLoadMore(false)
                return@observe
            }

            recommendView.setData(it)
            recommendView.enableLoadMore(canLoadMore)
        }

        viewModel = model

        bookRalvoLiaViewModel = ViewModelProvider(
            bookFragment.requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())
        ).get(RalvoLiaViewModel::class.java)

    }

    /**
     * 补丁广告绘制监听,控制是否显示
     */
    override val melroRiaPatchDrawListener: AdDrawListener =
        object : AdDrawListener {
            override fun onDrawPageAdItem(mPageView: PageView?, item: JNIAdItem?) {
                // For item id 1004 the list fills the page and its data is set up. Taps toggle the
                // reader menu, with a 1000 ms debounce.
                if (item != null && item.adId == 1004) {
                    val listView = createRecommendListView()
                    mPageView?.addView(
                        listView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    recommendView.initDataAndView()

                    listView.withDebounceClick(1000L) {
                        if (bookFragment is RalvoLiaFragment) {
                            bookFragment.switchMenuStatus()
                        }
                    }

                } else if (item != null && item.adId == 1005) {
                    // For item id 1005, mPageView must be non-null. The tip is unlocked unless the
                    // current page is an HTML fee page.
                    val tipView = recommendView.createTipView(mPageView!!)
                    mPageView.addView(tipView)
                    recommendView.unlock = !bookFragment.mCore.isHtmlFeePageCur

                    (tipView.layoutParams as FrameLayout.LayoutParams).apply {
                        gravity = Gravity.BOTTOM
                    }
                    // This is the view three parents above the page. If it is not a FrameLayout,
                    // pageParentView is set to null.
                    recommendView.pageParentView =
                        mPageView.parent.parent.parent as? FrameLayout

                    recommendView.show()
                }
            }

            override fun activeAdImageRect(rect: RectF?) {
            }
        }

    /**
     * 补丁item回调
     */
    override val melroRiaPatchItemCallback: JNIAdItemCallback =
        object : JNIAdItemCallback {
            override fun onDestory(item: JNIAdItem?) {
                // Posted to the current handler, so the lifecycle event and the controller
                // teardown run there rather than on the callback's thread.
                AppUtil.getCurrHandler().post {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    recommendView.destroy()

                }
            }

            override fun onHide(item: JNIAdItem?) {
            }

            override fun onManageDetailPage() {
            }

            override fun onShow(item: JNIAdItem?) {
            }
        }

    override fun setView(view: BookView2) {

    }


    override fun onBookPageScrollV(core: BookUICore, currPage: Int, pageCount: Int) {
        // Does nothing until a tip view exists and is attached to a parent.
        if (recommendView.tip == null || recommendView.tip!!.parent == null) return
        val tipView = recommendView.tip!!.parent as View

        // With pageCount 5, only currPage 4 passes this check.
        if (currPage == pageCount - 1 && !core.isHtmlFeePageCur && hasRecommendList()) {
            if (core.isChapterLastPageCur(true)) {
                // A translationY of 0 or less hides the float view and runs the exposure check. A
                // positive value shows the float view instead.
                if (tipView.translationY <= 0) {
                    recommendView.showFloatView(visible = false)
                } else {
                    recommendView.showFloatView(visible = true)
                }

                if (tipView.translationY <= 0) {
                    recommendView.listLayoutExposeHelper?.checkExpose(exposedSource = PageResume.NormalResume)
                }
            } else {
                recommendView.showFloatView(visible = false)
            }
        }
    }

    override fun onPageChange(
        cur: Int, start: Int, end: Int, pageCount: Int, startindex: Int
    ) {
        val core = bookFragment.mCore
        // An effect mode of 3 is treated as scroll mode. Only in that mode is an attached tip view
        // required.
        val isScrollMode = core.getcurrentEffectMode() == 3
        val tipView = recommendView.tip
        if (isScrollMode && (tipView == null || tipView.parent == null)) return
        val chapterCount = bookFragment.mBook?.chapterCount ?: 0
        val currIndex = bookFragment.mBook?.currChapIndex ?: 0
        // With 20 chapters, only catalogIndexCur 19 passes. If the chapter count or the book's
        // current index is 0, nothing happens.
        if (chapterCount != 0 && currIndex != 0 && core.catalogIndexCur == chapterCount - 1
            && !core.isHtmlFeePageCur && hasRecommendList()
        ) {
            // Changes happen only when isChapterLastPageCur(true) is false. Scroll mode then hides
            // the float view. Other modes expose the list only when isChapterLastPageCur(false) is
            // true.
            val isChapterLastPage = core.isChapterLastPageCur(true)
            if (!isChapterLastPage) {
                if (isScrollMode) {
                    recommendView.showFloatView(visible = false)
                } else if (core.isChapterLastPageCur(false)) {
                    recommendView.exposeList()
                }
            }
        }
    }

}
