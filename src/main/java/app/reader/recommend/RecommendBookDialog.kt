/*
 * Shows a dialog with a horizontally paged, endlessly wrapping carousel of recommended book
 * covers, with the name, score, up to three tags and a preview text of whichever book is snapped
 * into view. The arguments written by newInstance carry the theme, source book id and list;
 * onViewCreated reads them, sizes the panel from the screen, and routes the RecyclerView's
 * position callback into updateBookData. updateBookData stores the current bean, which the preview
 * download, the swipe gesture and the click handlers then read. Preview texts are fetched on the
 * IO dispatcher and cached by URL, so returning to a book skips the download.
 */
package app.reader.recommend

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.ui.binding2.RecommendPanelBinding
import app.ui.binding2.ShapeImageBinding
import app.book.ReaderService
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.dialog.data.RecommendBookList
import com.torbedor.eva.read.recommend.model.RecommendBean
import app.device.AppContext
import app.device.ScreenUtils
import dialog.BaseDialogFragment2
import image.loadImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject
import reading.DrawableRes
import res.ColorRes
import res.CommonDrawables
import app.textload.TextLoadBuilder
import tracking.ViewTrackNode as ViewTracker
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent
import app.common.view.withDebounceClick
import app.util.ViewUtils

class RecommendBookDialog : BaseDialogFragment2() {

    private lateinit var viewBinding: RecommendPanelBinding
    private var bookData: RecommendBookList? = null
    private var screenWidth: Int = 0
    private var coverWidth: Int = 0
    /**
     * The book currently on screen; written on the main thread by updateBookData and read from the
     * IO coroutine in downloadPreContent, hence volatile.
     */
    @Volatile
    private var recommendBean: RecommendBean? = null

    /**
     * Falls back to 0 when the dialog was created without arguments.
     */
    private val fromBookId: Int
        get() = arguments?.getInt(PARAMS_FROM_BOOK_ID) ?: 0

    private val isNightTheme: Boolean
        get() = arguments?.getBoolean(PARAMS_THEME) ?: false

    /**
     * Preview text keyed by preview URL; concurrent because the IO coroutine writes it while the
     * main thread reads it.
     */
    private val preReadContentCache = java.util.concurrent.ConcurrentHashMap<String, String>()

    /**
     * Recolors the same views for either theme; in day mode the name text uses the secondary color
     * rather than the shared text color.
     */
    private fun updateThemeColors() {
        if (isNightTheme) {
            val textColor = ColorRes.textNight
            viewBinding.countText.setTextColor(resources.getColor(textColor))
            viewBinding.dividerTop.setBackgroundResource(DrawableRes.panelNight)
            viewBinding.image1.setImageResource(DrawableRes.closeNight)
            viewBinding.statusText.setTextColor(resources.getColor(textColor))
            viewBinding.dividerBottom.setBackgroundResource(ColorRes.dividerNight)
            viewBinding.authorText.setTextColor(resources.getColor(textColor))
            viewBinding.nameText.setTextColor(resources.getColor(textColor))
            viewBinding.image2.setImageResource(DrawableRes.iconNight)
        } else {
            val textColor = ColorRes.textDay
            viewBinding.countText.setTextColor(resources.getColor(textColor))
            viewBinding.dividerTop.setBackgroundResource(DrawableRes.panelDay)
            viewBinding.image1.setImageResource(DrawableRes.closeDay)
            viewBinding.statusText.setTextColor(resources.getColor(textColor))
            viewBinding.dividerBottom.setBackgroundResource(ColorRes.dividerDay)
            viewBinding.authorText.setTextColor(resources.getColor(textColor))
            viewBinding.nameText.setTextColor(resources.getColor(ColorRes.secondaryDay))
            viewBinding.image2.setImageResource(DrawableRes.iconDay)
        }
    }

    /**
     * Builds one tag chip: 12sp centered text with 10dp horizontal and 4dp vertical padding,
     * colored by the theme.
     */
    private fun createTagView(tag: String): View {
        val textView = TextView(context)
        textView.text = tag
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = true
        val tvFont = 12f
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvFont)
        val tvColor = if (isNightTheme) {
            textView.context.getColor(ColorRes.tagTextNight)
        } else {
            textView.context.getColor(ColorRes.tagTextDay)
        }
        textView.setTextColor(tvColor)
        textView.setBackgroundResource(if (isNightTheme) DrawableRes.tagBackgroundNight else DrawableRes.tagBackgroundDay)
        val padding = 4
        val paddingH = 10
        textView.setPadding(
            ViewUtils.dpToPx(paddingH),
            ViewUtils.dpToPx(padding),
            ViewUtils.dpToPx(paddingH),
            ViewUtils.dpToPx(padding)
        )
        return textView
    }

    /**
     * Loads the preview for the current bean's URL; blank or missing URLs and blank results stop
     * here, so a blank result is not cached and the next visit retries.
     */
    private suspend fun downloadPreContent() {
        val preReadUrl = recommendBean?.chapterPreReadUrl
        if (preReadUrl.isNullOrBlank()) return
        val text = TextLoadBuilder.CacheAccess
            .with(AppContext.getContext())
            .url(preReadUrl)
            .result()
        if (text.isNotBlank()) {
            preReadContentCache[preReadUrl] = text
            withContext(Dispatchers.Main) {
                // The user may have swiped to another book while the text loaded; the URL check
                // keeps a late result from overwriting the newer book's preview.
                if (recommendBean?.chapterPreReadUrl == preReadUrl) {
                    viewBinding.authorText.text = text
                }
            }
        }
    }

    private fun onCloseClick(v: View) {
        v.doTrackEvent("click_window", JSONObject().apply {
            putIfAbsent("window_name", "prevent_book_close_click")
            putIfAbsent("book_id", fromBookId.toString())
        })
        dismiss()
    }

    private fun onBookClick(v: View) {
        v.doTrackEvent("click_window", JSONObject().apply {
            putIfAbsent("window_name", "prevent_book_click")
            putIfAbsent("book_id", fromBookId.toString())
        })
        jumpToBook()
    }

    /**
     * Dismisses first, then opens the book only when its id is non-blank and a ReaderService
     * instance exists; otherwise the dialog just closes.
     */
    private fun jumpToBook() {
        dismiss()
        recommendBean?.let {
            it.bookId?.takeIf { it.isNotBlank() }?.let {
                val ins = ReaderService.holder.insOrNull() ?: return
                ins.gotoRalvoLiaWithAnim(
                    it.toInt(),
                    "you_might_like_pop_new"
                )
            }
        }
    }

    /**
     * Runs for the first book and for every page change, so each call, including the initial one,
     * sends a change event.
     */
    fun updateBookData(it: RecommendBean) {
        viewBinding.root.doTrackEvent("click_window", JSONObject().apply {
            putIfAbsent("window_name", "prevent_book_change")
        })
        this.recommendBean = it
        viewBinding.statusText.text = it.displayBookName
        viewBinding.detailText.text = it.scoreNum
        viewBinding.tagFlow.removeAllViews()
        // At most three tags are shown; a null tag list shows none.
        val tags = it.tags?.take(3) ?: emptyList()
        tags.forEach { tag ->
            viewBinding.tagFlow.addView(createTagView(tag))
        }
        // A cached preview is shown at once; otherwise a download is started and the text arrives
        // later through downloadPreContent.
        if (preReadContentCache[it.chapterPreReadUrl].isNullOrBlank()) {
            lifecycleScope.launch(Dispatchers.IO) {
                downloadPreContent()
            }
        } else {
            viewBinding.authorText.text = preReadContentCache[it.chapterPreReadUrl]
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment machinery adds the returned root
        // itself.
        viewBinding = RecommendPanelBinding.inflate(inflater, container, false)

        // Links the root's track node to the parent fragment's node so this dialog's events sit
        // under it.
        ViewTracker(viewBinding.root) { _, _, _ -> false }.appointParentNode =
            parentFragment?.view?.getViewTrack()
        ViewTracker(viewBinding.contentLayout) { _, _, _ -> false }
        ViewTracker(viewBinding.image1) { _, _, _ -> false }

        return viewBinding.root
    }

    /**
     * Bar styling and the exposure event run on every resume, so coming back to the dialog counts
     * as a new exposure.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarColor(ColorRes.statusBar)
            .statusBarDarkFont(false)
            .navigationBarColor(if (isNightTheme) ColorRes.navigationNight else ColorRes.secondaryDay)
            .navigationBarDarkIcon(!isNightTheme)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
        viewBinding.root.doTrackEvent("pop_window", JSONObject().apply {
            putIfAbsent("window_name", "prevent_book_expose")
            putIfAbsent("book_id", fromBookId.toString())
        })

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and up uses the typed getParcelable; older versions use the untyped overload.
        bookData = arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(PARAMS_DATA, RecommendBookList::class.java)
            } else {
                getParcelable(PARAMS_DATA)
            }
        }
        val context = context
        if (null != context) {
            val screenHeight = ScreenUtils.getScreenHeight(context)
            // The panel takes 80% of the screen height, e.g. 2000px gives 1600px.
            val panelHeight = (screenHeight.toFloat() * 0.8f).toInt()
            viewBinding.dividerTop.layoutParams.height = panelHeight
            screenWidth = ScreenUtils.getScreenWidth(context)
            // Covers are 28.8% of the screen width and the list height is cover width / 0.75, a
            // 3:4 ratio: 1080px wide gives 311px covers and a 414px list.
            coverWidth = (0.288f * screenWidth).toInt()
            viewBinding.recommendList.layoutParams.height = (coverWidth / 0.75f).toInt()
        }
        updateThemeColors()
        viewBinding.tagFlow.setMaxRows(1) // 设置最大行数
        viewBinding.tagFlow.setSpacing(ViewUtils.dpToPx(8), ViewUtils.dpToPx(8)) // 设置间距
        bookData?.list?.let { bookList ->
            val context = context ?: return@let
            if (bookList.isNotEmpty()) {
                updateBookData(bookList[0])
                viewBinding.recommendList.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so
                // an existing helper is detached before the new one is attached.
                if (viewBinding.recommendList.onFlingListener != null) {
                    (viewBinding.recommendList.onFlingListener as SnapHelper).attachToRecyclerView(
                        null
                    )
                }
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(viewBinding.recommendList)
                // The adapter reports huge positions, so the position is reduced modulo the list
                // size, e.g. position 12 with 5 books selects index 2.
                viewBinding.recommendList.onPositionChanged = { position ->
                    val index = position % bookList.size
                    if (index in bookList.indices) updateBookData(bookList[index])
                }
                RecommendBookAdapter(bookList).run {
                    notifyDataSetChanged()
                    viewBinding.recommendList.adapter = this
                }
            }
        }
        // Swiping up on the preview text opens the book
        viewBinding.authorText.setOnTouchListener(object : View.OnTouchListener {
            // Y position of the last ACTION_DOWN, kept between events of one gesture.
            var startY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> startY = event.y
                    MotionEvent.ACTION_UP -> {
                        // Only an upward drag of more than 50dp opens the book; downward or
                        // shorter moves do nothing.
                        if (startY - event.y > ViewUtils.dpToPx(50)) {
                            jumpToBook()
                        }
                    }

                    else -> {}
                }
                // Every event is consumed, so the preview text gets no click or scroll handling of
                // its own.
                return true
            }
        })
        viewBinding.image1.withDebounceClick {
            onCloseClick(it)
        }
        viewBinding.contentLayout.withDebounceClick {
            onBookClick(it)
        }
    }

    /**
     * Holds the inflated cover binding for one carousel page.
     */
    class BookViewHolder(
        val viewBinding: ShapeImageBinding
    ) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Maps an effectively endless range of positions onto bookList for the cover carousel.
     */
    inner class RecommendBookAdapter(
        private var bookList: List<RecommendBean>
    ) : RecyclerView.Adapter<BookViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            return ShapeImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let { BookViewHolder(it) }
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            holder.viewBinding.root.let {
                // Translation and scale are reset so a recycled view starts untransformed before
                // its new cover loads.
                it.translationX = 0f
                it.scaleX = 1f
            }
            // The list is only built when non-empty, so the modulo never divides by zero here.
            val index = position % bookList.size
            if (index in bookList.indices) holder.viewBinding.shapeImage.loadImage(
                bookList[index].bookCoverUrl
            ) {
                placeholder(CommonDrawables.coverPlaceholder)
            }
        }

        // Endless list; positions wrap around bookList
        override fun getItemCount() = Integer.MAX_VALUE
    }


    companion object {
        private const val PARAMS_THEME = "params_theme"
        private const val PARAMS_FROM_BOOK_ID = "params_from_book_id"
        private const val PARAMS_DATA = "params_data"
        /**
         * Packs theme, source book id and list into arguments so they are restored with the
         * fragment; callers go through show.
         */
        private fun newInstance(
            nightTheme: Boolean, fromBookId: Int, bookList: RecommendBookList
        ): RecommendBookDialog {
            val dialog = RecommendBookDialog()
            val bundle = Bundle()
            bundle.putBoolean(PARAMS_THEME, nightTheme)
            bundle.putInt(PARAMS_FROM_BOOK_ID, fromBookId)
            bundle.putParcelable(PARAMS_DATA, bookList)
            dialog.arguments = bundle
            return dialog
        }

        fun show(
            fragment: Fragment, nightTheme: Boolean, fromBookId: Int, data: RecommendBookList
        ) {
            // Failures from showing the dialog are printed and logged instead of propagating to
            // the caller.
            try {
                newInstance(nightTheme, fromBookId, data).show(
                    fragment.childFragmentManager, ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.v3.d("RecommendBookDialog", Unit.toString())
            }
        }
    }
}
