/*
 * Shows one book's detail page and lets the reader add it to the shelf, open a tag, or start
 * reading. Arguments set by newInstance are read in onViewCreated and bound at once, then the
 * shared view model's repository reloads the detail and its LiveData rebinds the page. Pressing
 * read opens the reader when the book file exists; otherwise it downloads first. The download
 * listener flags isBookDownloaded and isWaitingDownload tie the download to the pending open, so
 * the reader opens as soon as the download finishes. The page header is a blurred, masked copy of
 * the Glide-loaded cover.
 */
package com.torbedor.valrovel.reader.ui.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.ui.widget.BaseBindingFragment
import app.bookshelf.BookShelfProvider
import app.book.ReaderService
import app.download.callback.AbstractDownloadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.ui.Reader
import com.torbedor.valrovel.sdk.ext.NetworkType
import com.torbedor.router.api.Router
import com.torbedor.utils.Util
import app.device.AppContext
import app.device.ToastUtil
import app.ui.binding2.DetailPageBinding
import download.bridge.DownloadFacade
import drawable.DrawableRes2
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.common.view.NetworkTypeResolver
import app.common.view.withDebounceClick
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject
import app.path.AppPathUtil
import res.ColorRes
import res.DimenRes
import res.DrawableRes
import res.StringRes
import res.StringRes2
import res.ViewIds
import download.node.DownNode
import tracking.PageInfo2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ViewUtils
import bookdetail.viewmodel.BookDetailViewModel

/**
 * 书籍详情页
 *
 */
class BookDetailFragment : BaseBindingFragment(), PageInfo2 {

    /**
     * 打开书籍的来源
     */
    var mSource: String? = null

    /**
     * 书的id
     */
    private var bookId: Int = 0

    /**
     * 书的名字
     */
    private var bookName: String? = null

    /**
     * 书是否下载成功
     */
    private var isBookDownloaded = false

    /**
     * 点击阅读后，是否在等待下载完成再打开阅读器
     */
    private var isWaitingDownload = false

    /**
     * 进入详情页的来源，如 Book_List、Book_Dialog
     */
    var mFrom: String = "Book_List"

    /**
     * Detail passed in through the arguments; preDownloadBook reads its download URLs, and
     * bindBookDetail fills them in when they are empty.
     */
    private var bookDetailModel: BookDetailModel? = null
    /**
     * Passed on unchanged to the reader when it is opened.
     */
    private var bookDetailData: BookDetailData? = null

    private var isFromRead: Boolean = false

    lateinit var viewBinding: DetailPageBinding

    /**
     * Scoped to the activity, so this fragment shares the same view model and repository with
     * anything else in that activity.
     */
    private val viewModel: BookDetailViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    companion object {
        // Each key written here is read back under the same name in onViewCreated; renaming one
        // side alone drops that value.
        fun newInstance(
            comeFrom: String,
            source: String?,
            bid: Int,
            bookName: String?,
            bookDetailModel: BookDetailModel?,
            bookDetailData: BookDetailData?
        ): BookDetailFragment {
            return BookDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("from", comeFrom)
                    putString("source", source)
                    putInt("bid", bid)
                    putString("bname", bookName)
                    putParcelable("detail", bookDetailModel)
                    putParcelable("read_detail", bookDetailData)
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DetailPageBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * initViews runs before the arguments are read, because the scroll and read-button handlers
     * only read the fields later, when the user acts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        //从 bundle 里取出参数并初始化
        if (this.arguments != null) {
            mSource = this.arguments?.getString("source")
            mFrom = this.arguments?.getString("from").toString()
            bookId = this.arguments?.getInt("bid") ?: 0
            bookName = this.arguments?.getString("bname")
            bookDetailModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                this.arguments?.getParcelable("detail", BookDetailModel::class.java) else
                    this.arguments?.getParcelable<BookDetailModel>("detail")

            this.bookDetailData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                this.arguments?.getParcelable("read_detail", BookDetailData::class.java) else
                this.arguments?.getParcelable<BookDetailData>("read_detail")

            // A book-less BookDetailModel makes bindBookDetail return at once, so a missing
            // "detail" argument leaves the views unbound.
            bindBookDetail(bookDetailModel ?: BookDetailModel())
        }

        // The repository needs the book id before load runs below.
        viewModel.repo.bookId = bookId
        // Starts the download as soon as the page opens, so the file may already exist when read
        // is pressed; isWaitingDownload is still false here, so missing URLs only log.
        preDownloadBook()
        registerDownloadListener()

        // 预绑定数据
        bookDetailModel?.let { model ->
            if (model.book != null) {
                // Posting the argument model as Success shows its content at once instead of
                // waiting for the network load; the load then posts again and rebinds.
                viewModel.repo.postLiveData(LoadResult.Success(model))
            }
        }

        // The repository load runs off the main thread, and its results reach the UI through the
        // LiveData observed below.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.repo.load(Loadable.From.PAGE_CREATE, savedInstanceState)
        }
        viewModel.repo.dataResultLiveData.observe(this) {
            when (it) {
                is LoadResult.Loading -> {
                    showStateViewLoading()
                }

                is LoadResult.Failure -> {
                    // A failed load re-enables the buttons that showDownloadProgress disabled, for
                    // example after a retry click.
                    resetDownloadState()
                    showStateViewRetry()
                }

                is LoadResult.Success -> {
                    showStateViewContent()
                    // A Success with null data binds an empty model, which leaves the current
                    // views as they are.
                    bindBookDetail(it.data ?: BookDetailModel())
                }

                null -> {}
            }
        }

        //加入书架
        viewBinding.menuLayout.withDebounceClick {
            doTrackEvent("bookdetail".getClickContentEvent(), JSONObject().apply {
                putIfAbsent("position", "bookshelf")
            })
            doTrackEvent("task_add_to_bookshelf", JSONObject().apply {
                putIfAbsent("book_id", bookId.toString())
                putIfAbsent("book_name", bookName)
                putIfAbsent("is_user_add", true)
            })
            // The button is turned into its added state at once, without waiting for
            // addBook2Shelf; onResume later sets it again from the shelf.
            viewModel.addBook2Shelf(bookId, true)
            //按钮显示已在书架
            viewBinding.menuLayout.apply {
                isClickable = false
                setBackgroundResource(DrawableRes2.hasadd_book_bg)
                findViewById<TextView>(ViewIds.addShelfText)?.setText(StringRes2.added_bookshelf)
            }
        }
    }

    /**
     * 页面曝光埋点，并刷新加入书架按钮的状态
     */
    override fun onResume() {
        super.onResume()
        mViewTrack.doTrackEvent("bookdetail".getEnterPageEvent(), JSONObject())
        //书籍已在书架时，按钮显示已加入且不可点击
        if (bookId != 0) {
            // If the shelf provider is absent, the book counts as not on the shelf and the button
            // stays clickable.
            val isBookInShelf = BookShelfProvider.insOrNull()?.inShelf(bookId) ?: false
            if (isBookInShelf) {
                viewBinding.menuLayout.apply {
                    isClickable = false
                    setBackgroundResource(DrawableRes2.hasadd_book_bg)
                    findViewById<TextView>(ViewIds.addShelfText)?.setText(StringRes2.added_bookshelf)
                }
                // Returning early keeps the "add" state below from overwriting the "added" state.
                return
            }
        }
        viewBinding.menuLayout.apply {
            isClickable = true
            setBackgroundResource(DrawableRes2.add_book_bg)
            findViewById<TextView>(ViewIds.addShelfText)?.setText(StringRes2.book_detail_add_shelf)
        }
    }

    /**
     * Every event with a data object gets the book id, name and source, but only where those keys
     * are not already set.
     */
    override fun onTrackEvent(type: Trackable, actionType: String, addActionData: JSONObject?): Boolean {
        if (addActionData == null) {
        } else {
            addActionData.putIfAbsent("book_id", bookId.toString())
            addActionData.putIfAbsent("book_name", bookName)
            addActionData.putIfAbsent("open_book_type", mSource)
        }
        return super.onTrackEvent(type, actionType, addActionData)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        initStateView(viewBinding.contentLayout, viewBinding.footerLayout, true)
        viewBinding.loadingBar.setBallColor(ColorRes.loading_ball_first, ColorRes.loading_ball_second)
        viewBinding.infoLayout.visibility = View.VISIBLE
        viewBinding.coverImage.withDebounceClick { onBackPressed() }
        // Status bar height plus 50 dp; it is used both as the content's top padding and as the
        // footer frame height, so the two stay aligned.
        val actionViewHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this) + ViewUtils.dpToPx(50)
        viewBinding.contentLayout.setPadding(
            0,
            actionViewHeight,
            0,
            ViewUtils.dpToPx(16)
        )

        (viewBinding.footerFrame.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.height = actionViewHeight
            viewBinding.footerFrame.layoutParams = params
        }

        viewBinding.divider.alpha = 0f

        // 监听滑动，控制头部透明度
        viewBinding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val startThresh = (50 * resources.displayMetrics.density).toInt()
            if (scrollY > 0) {
                // This reduces to scrollY / startThresh, capped at 1; with density 2, startThresh
                // is 100, so scrollY 50 gives alpha 0.5 and scrollY 100 or more gives 1 and sets
                // the title.
                val ratio = (1 + (scrollY - startThresh).toFloat() / startThresh).coerceAtMost(1f)
                viewBinding.divider.alpha = ratio
                if (ratio == 1f) {
                    viewBinding.errorText.text = bookName
                }
            } else {
                // Reached when scrollY is 0 or below; at exactly 0 the divider is hidden and the
                // title cleared.
                viewBinding.divider.alpha = 1 - scrollY.toFloat() / startThresh
                if (scrollY == 0) {
                    viewBinding.divider.alpha = 0f
                    viewBinding.errorText.text = ""
                }
            }
        }

        //立即阅读
        viewBinding.shareLayout.withDebounceClick(1000) {
            // Only pages opened from Book_List read or download the book here; Book_Dialog pages
            // just close, and any other source does nothing.
            if (mFrom == "Book_List") {
                //从书库进入时，点击开始阅读埋点
                doTrackEvent("bookdetail".getClickContentEvent(), JSONObject().apply {
                    putIfAbsent("position", "read")
                })
                //书籍下载过或者下载成功，直接阅读
                if (isBookDownloaded || File(
                        AppPathUtil.getSerializedEpubBookPathName(bookId)
                    ).exists()
                ) {
                    Logger.e(
                        "preDownloadBook",
                        "下载成功或者存在书籍：" + AppPathUtil.getSerializedEpubBookPathName(bookId)
                    )
                    openRalvoLia()
                } else {
                    Logger.e("preDownloadBook", "不存在书籍，请求下载")
                    // When the network type is unknown, only a toast is shown, and no download or
                    // waiting state is set.
                    if (NetworkTypeResolver
                            .getNetType(requireContext()) == NetworkType.TYPE_UNKNOWN
                    ) {
                        ToastUtil.showShort(context?.getString(StringRes.network_exception))
                    } else {
                        showDownloadProgress()
                        // Must be set before preDownloadBook so that, when the URLs are missing,
                        // it resets the progress state and opens the reader directly.
                        isWaitingDownload = true
                        preDownloadBook()
                    }
                }
            }
            if (mFrom == "Book_Dialog") {
                finish()
            }
        }
    }

    /**
     * Both URLs must be non-empty to start a download; otherwise it only logs, and, if the user is
     * waiting, opens the reader without downloading.
     */
    private fun preDownloadBook() {
        val resUrl = bookDetailModel?.book?.resDownUrl
        val chapUrl = bookDetailModel?.book?.chapDownUrl
        // A local variable that shadows the field; it is set from the model's book, which is
        // always non-null once both URLs have passed the check.
        var bookId = 0
        if (resUrl.isNullOrEmpty() || chapUrl.isNullOrEmpty()) {
            Logger.e("preDownloadBook", "resUr--$resUrl--chapUrl-$chapUrl")
            if (isWaitingDownload) {
                resetDownloadState()
                openRalvoLia()
            }
            return
        }
        bookDetailModel?.book?.let { book ->
            bookId = book.id
        }
        // The download result comes back through the listener set up in registerDownloadListener,
        // not through a return value.
        Reader.preDownloadBook(bookId, 1, resUrl, chapUrl)
    }

    /**
     * Disabling both buttons blocks a second read or add-to-shelf tap while the download runs.
     */
    private fun showDownloadProgress() {
        viewBinding.progressFrame.visibility = View.VISIBLE
        viewBinding.menuLayout.isEnabled = false
        viewBinding.shareLayout.isEnabled = false
    }

    private fun resetDownloadState() {
        viewBinding.progressFrame.visibility = View.GONE
        viewBinding.menuLayout.isEnabled = true
        viewBinding.shareLayout.isEnabled = true
    }

    /**
     * The listener is registered with this fragment as the first argument, and its callbacks write
     * to the flags read by the read button.
     */
    private fun registerDownloadListener() {
        DownloadFacade.addChapDownListener(this, object : AbstractDownloadListener() {
            override fun onError(fail: TaskFailReason, node: DownNode?) {
                Logger.e("preDownloadBook", "下载失败")
                // A failure clears the waiting flag, so a later successful download does not open
                // the reader on its own.
                isBookDownloaded = false
                resetDownloadState()
                if (isWaitingDownload) {
                    ToastUtil.showShort(
                        context?.getString(StringRes.book_download_failed)
                    )
                    isWaitingDownload = false
                }
            }

            override fun onFinish(node: DownNode?) {
                Logger.e("preDownloadBook", "下载成功")
                // Only a node for this page's book marks it downloaded, but the progress reset and
                // the pending open below run for any finished node.
                if (node?.bookId == bookId) {
                    isBookDownloaded = true
                }
                resetDownloadState()
                if (isWaitingDownload) {
                    openRalvoLia()
                    isWaitingDownload = false
                }
            }

            override fun onStart(node: DownNode?) {
                super.onStart(node)
                Logger.e("preDownloadBook", "开始下载")
            }
        }
            , false
        )
    }

    /**
     * 打开阅读器
     */
    private fun openRalvoLia() {
        // The default source "book_detail" is used when no source argument was given; if the
        // reader service is absent, nothing opens.
        ReaderService.insOrNull()
            ?.gotoRalvoLia(bookId, mSource ?: "book_detail", bookDetailData)
    }

    @SuppressLint("SetTextI18n")
    private fun bindBookDetail(bookDetailModel: BookDetailModel) {
        val context = this.context ?: return
        val book = bookDetailModel.book ?: return
        // Fills only empty URLs on the stored argument model, using the preload file and first
        // chapter of the given book; when no model came in the arguments, nothing is stored.
        if (this.bookDetailModel?.book?.resDownUrl.isNullOrEmpty()) {
            this.bookDetailModel?.book?.resDownUrl = book.phonePreLoadingFile
        }
        if (this.bookDetailModel?.book?.chapDownUrl.isNullOrEmpty()) {
            this.bookDetailModel?.book?.chapDownUrl = book.firstChapterUrl
        }
        Glide.with(this).asBitmap().load(book.cover).into(object : CustomTarget<Bitmap>() {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onLoadCleared(placeholder: Drawable?) {
                viewBinding.contentLayout.background = AppContext.getContext()
                    .getDrawable(DrawableRes2.detail_header_bg)
                viewBinding.avatarImage.setImageResource(DrawableRes.default_cover)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // A recycled bitmap cannot be drawn or compressed, so the default cover is shown
                // and the blurred header is skipped.
                if (resource.isRecycled) {
                    viewBinding.avatarImage.setImageResource(DrawableRes.default_cover)
                } else {
                    createBlurHeaderBg(resource)
                    viewBinding.avatarImage.setImageBitmap(resource)
                }
            }
        })

        viewBinding.ratingView.text = book.name
        viewBinding.priceView.text = book.score.toString()
        // Counts of 1000 or more are shown in thousands, rounded down, with authorView visible;
        // for example 12345 shows "12", while 800 shows "800" with authorView hidden.
        if (book.words >= 1000) {
            viewBinding.timeView.text = (book.words / 1000).toString()
            viewBinding.authorView.visibility = View.VISIBLE
        } else {
            viewBinding.timeView.text = book.words.toString()
            viewBinding.authorView.visibility = View.GONE
        }

        viewBinding.nameView.text = book.desc
        book.author?.let {
            viewBinding.titleView.text = it.name
            viewBinding.titleView.visibility = View.VISIBLE
        }

        viewBinding.flowTags.setMaxRows(1, false)
        if (book.tags.isEmpty()) {
            viewBinding.flowTags.visibility = View.GONE
        } else {
            viewBinding.flowTags.visibility = View.VISIBLE
            val resources = context.resources
            val spacing = resources.getDimensionPixelSize(DimenRes.tag_spacing)
            viewBinding.flowTags.setSpacing(spacing, spacing)
            // Tags are added only when the flow layout is empty, so the second bind after loading
            // does not add the same tags twice.
            if (viewBinding.flowTags.childCount == 0) {
                val ih = context.resources.getDimensionPixelSize(DimenRes.tag_spacing)
                val iv = context.resources.getDimensionPixelSize(DimenRes.tag_padding_vertical)
                val color = this.resources.getColor(ColorRes.tag_text)
                val tagList = book.tags
                for (tag in tagList) {
                    viewBinding.flowTags.addView(createTagView(context, color, ih, iv, tag))
                }
            }
        }
        // The chapter count and the complete or ongoing status are joined by "・" into one line.
        viewBinding.summaryView.text = context.getString(StringRes.book_total_chapters, bookDetailModel.book?.chapterCount) +
            "・" +
            context.getString(if (bookDetailModel.book?.isComplete == true) StringRes.book_complete_end else StringRes.book_complete_ing)
    }

    /**
     * Builds one tag chip; tapping it logs the tag and opens the tag page, passing the tag text as
     * the tag id.
     */
    private fun createTagView(context: Context, color: Int, ih: Int, iv: Int, tag: String): View {
        val textView = TextView(context)
        textView.text = tag
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = true
        textView.textSize = 12f
        textView.setTextColor(color)
        textView.setBackgroundResource(DrawableRes2.tag_bg)
        textView.setPadding(ih, iv, ih, iv)
        textView.withDebounceClick {
            mViewTrack.doTrackEvent("bookdetail".getClickContentEvent(), JSONObject().apply {
                putIfAbsent("position", "BookDetailFragment")
                putIfAbsent("content", tag)
            })
            Router.getInstance().build("/main/book_store/book_tag")
                .withString("param_tag_id", tag)
                .navigation(context as Activity)
        }
        return textView
    }

    /**
     * 毛玻璃背景
     */
    fun createBlurHeaderBg(originalBitmap: Bitmap) {
        // Runs in the fragment's lifecycle scope, so the work stops when the fragment is
        // destroyed; the heavy steps run on IO and the result is applied on Main.
        lifecycleScope.launch {
            var blurredBitmap: Bitmap? = null
            if (!originalBitmap.isRecycled) {
                withContext(Dispatchers.IO) {
                    val outputStream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality value 0 does not reduce quality; the bytes
                    // are only re-decoded at a smaller size.
                    originalBitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
                    val opts = BitmapFactory.Options()
                    // Decodes at 1/16 of the width and height, for example a 480x640 cover becomes
                    // 30x40, which makes the blur cheap.
                    opts.inSampleSize = 16
                    val inputStream = ByteArrayInputStream(outputStream.toByteArray())
                    val sampledBitmap = BitmapFactory.decodeStream(inputStream, null, opts)
                    if (sampledBitmap != null) {
                        var blurred: Bitmap? = null
                        try {
                            // A blur that throws leaves blurred null, which falls back to the
                            // default header drawable below.
                            blurred = Util.blur(sampledBitmap, 64, 20, true)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        if (blurred != null) {
                            blurredBitmap = Bitmap.createBitmap(
                                blurred.width,
                                blurred.height,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(blurredBitmap!!)
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                            canvas.drawBitmap(blurred, 0f, 0f, paint)
                            // A mask color is drawn over the copied blur; when the fragment has
                            // lost its context, the mask is skipped.
                            context?.resources?.getColor(ColorRes.blur_mask)?.let { canvas.drawColor(it) }
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // A recycled source, a failed decode or a failed blur all leave the bitmap null
                // and show the default header background.
                if (blurredBitmap == null) {
                    viewBinding.contentLayout.background = AppContext.getContext()
                        .getDrawable(DrawableRes2.detail_header_bg)
                } else {
                    viewBinding.contentLayout.background =
                        BitmapDrawable(resources, blurredBitmap)
                }
            }
        }
    }

    override fun getPageName() =
        "书籍详情页"

    override fun getPageType(): String =
        "bookdetail"

    override fun isTopLevel(): Boolean = false

    /**
     * Only the content view clears the download progress; the retry and loading views leave it as
     * it is.
     */
    override fun showStateViewContent() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
        resetDownloadState()
    }

    /**
     * Retry and loading show the same content view as success, so the page content stays visible
     * in those states.
     */
    override fun showStateViewRetry() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
    }

    override fun showStateViewLoading() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
    }

    /**
     * The empty state shows the content and also a download-failed toast.
     */
    override fun showStateViewEmpty() {
        stateView?.showContent()
        stateViewTarget?.visibility = View.VISIBLE
        ToastUtil.showShort(context?.getString(StringRes.book_download_failed))
    }

    override fun stateViewOnRetryClick() {
        super.stateViewOnRetryClick()
        // Retrying disables both buttons until the load posts Success, which resets them, or
        // Failure, which also resets them.
        showDownloadProgress()
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.repo.load(Loadable.From.BTN_CLICK)
        }
    }

}
