/*
 * Shows a dialog when reading reaches a chapter that must be paid for. It reads the book and
 * chapter details from its arguments and builds a FeeChapOrderView tied to the activity's shared
 * reader view model. That view sits in a FrameLayout under a loading and error overlay, which the
 * view switches through a StatusControl callback. After a successful purchase the dialog starts
 * chapter downloads, reloads the chapter asset, updates the consumption record and closes. Create
 * it with show() or newInstance() so the arguments exist before onCreateView runs.
 */
package reader.feeorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.book.ReaderPanel
import app.common.view.withDebounceClick
import app.ui.binding2.LoadingProgressBinding
import com.gyf.immersionbar.BarHide
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.eva.readUI.ui.fee.FeeChapOrderView
import dialog.BaseDialogFragment2
import com.gyf.immersionbar.ImmersionBar as ImmersionHelper
import log.Logger
import org.json.JSONObject
import reader.EpubBook
import res.ColorRes
import res.DrawableRes
import res.StringRes
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

/**
 * 阅读中触发阻截章节时发出该Dialog，处理Download等逻辑
 */
class BookChapOrderFragment : BaseDialogFragment2() {

    private var binding: LoadingProgressBinding? = null
    /**
     * Each access asks a provider scoped to the activity, so it returns the same view model the
     * reader uses; it needs the fragment to be attached, because requireActivity throws otherwise.
     */
    private val bbfViewModel: RalvoLiaViewModel
        get() {
            return ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(RalvoLiaViewModel::class.java)
        }

    // String arguments are parsed as numbers; anything unparsable falls back to 0
    private val bookId: Int
        get() {
            val value = arguments?.get("book_id")
            return if (value is String) value.toIntOrNull() ?: 0 else value as? Int ?: 0
        }

    private val bookName
        get() = arguments?.get("book_name") as? String ?: ""

    /**
     * Tracking reports this value plus one as "cid".
     */
    private val chapIndex: Int
        get() {
            val value = arguments?.get("chap_index")
            return if (value is String) value.toIntOrNull() ?: 0 else value as? Int ?: 0
        }

    private val position
        get() = arguments?.get("position") as? String ?: ""

    companion object {
        /**
         * Ints are stored with putInt, so the getters take their Int branch; a null bookName is
         * stored as null and read back as "".
         */
        fun newInstance(bookId: Int, bookName: String?, chapIndex: Int, position: String): BookChapOrderFragment {
            return BookChapOrderFragment().apply {
                arguments = Bundle().apply {
                    putInt("book_id", bookId)
                    putString("book_name", bookName)
                    putInt("chap_index", chapIndex)
                    putString("position", position)
                }
            }
        }

        /**
         * Using the given fragment's child manager makes it this dialog's parentFragment, which
         * onCreateView needs to link tracking.
         */
        fun show(fragment: Fragment, bookId: Int, bookName: String?, chapIndex: Int, position: String) {
            val dialog = newInstance(bookId, bookName, chapIndex, position)
            dialog.show(
                fragment.childFragmentManager,
                "book_chap_order"
            )
        }
    }

    // The gear rows span the screen, as the reader's other purchase panels do.
    override fun isFullWidth(): Boolean = true

    private fun createFeeView(parent: FrameLayout): FeeChapOrderView {
        val view = FeeChapOrderView()
        // Falls back to false when there is no browser data or book, when the book is not an
        // EpubBook, or when needDownloadChap throws.
        val needDownload = try { (bbfViewModel.browserData?.mBook as? EpubBook)?.needDownloadChap(chapIndex) == true } catch (e: Exception) { false }
        // Copies the argument getters into locals, since each getter reads the Bundle again on
        // every access.
        val bookId = bookId
        val bookName = bookName
        val chapIndex = chapIndex
        val position = position
        val theme = bbfViewModel.browserSettingTheme.value ?: ReadTheme.DEF_THEME.theme
        // The manual-cancel callback sends a "read_consume_cancel" click event from the container
        // layer and then closes the dialog.
        val initInfo = ReaderPanel.InitInfo(this, bookId, bookName,
        chapIndex, needDownload, 2, position, this, this, 0f, 0f, object : ReaderPanel.StatusControl {
            override fun showStatusLoading() {
                binding?.apply {
                    progressContainer.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                }
            }

            override fun showStatusError(msg: String?, listener: ((View) -> Unit)?) {
                binding?.apply {
                    progressContainer.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    textMessage.text = if (msg.isNullOrEmpty()) textMessage.context.getString(StringRes.defaultErrorMessage) else msg
                    // The title acts as the retry target, and its clicks are debounced.
                    textTitle.withDebounceClick { listener?.invoke(it) }
                }
            }

            override fun hideStatusView() {
                binding?.apply {
                    progressContainer.visibility = View.GONE
                    contentLayout.visibility = View.GONE
                }
            }
        }, { costCount, allCost, tips ->
            Logger.i("BB_FeeChapDialog", "【${this.chapIndex}】消费成功")
            Logger.i("BB_FeeChapDialog", "最大Download章节数：${costCount - 1}")
            //触发Download
            if (needDownload && allCost != null && allCost.isNotBlank()) {
                Logger.i("BB_FeeChapDialog", "Download单章：$allCost")
                bbfViewModel.downloadChap(this.chapIndex, allCost)
                if (this.chapIndex + 1 <= costCount - 1 && tips != null && tips.isNotBlank()) {
                    Logger.i("BB_FeeChapDialog", "Download后续${costCount - 1 - (this.chapIndex + 1)}章：$tips")
                    bbfViewModel.downloadPack(this.chapIndex + 1, costCount - 1, tips)
                }
            } else if (tips != null && tips.isNotBlank()) {
                Logger.i("BB_FeeChapDialog", "Download多章：$tips")
                bbfViewModel.downloadPack(this.chapIndex, costCount - 1, tips)
            }
            // The reload is forced so that the purchased chapter's content loads again.
            bbfViewModel.loadOriginChapterAssetIfNeed(force = true)
            //更新本地消费记录
            bbfViewModel.updateBookConsumptionRecord(view.getAutoOrder())
            dismiss()
        }, theme, extraArgs = null, cancelByManual = {
            val payload = JSONObject()
            payload.putIfAbsent("position", "read_consume_cancel")
            parent.doTrackEvent("click_read_content", payload)
            dismiss()
        })
        // onInit must run before the view's onCreateView, which onCreateView calls right after
        // this returns.
        view.onInit(initInfo)
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val layer = FrameLayout(context)
        // Adds chapter, book and source fields to the tracking params only when the params are not
        // null.
        val track = ViewTrackNode(layer) { _, _, params ->
            params?.let {
                it.putIfAbsent("cid", "${chapIndex + 1}")
                it.putIfAbsent("book_name", "$bookName")
                it.putIfAbsent("book_id", "${bookId}")
                it.putIfAbsent("position_from", "$position")
            }
            false
        }
        // Chains this node to the parent fragment's tracking node, or sets null if the parent has
        // no view.
        track.appointParentNode = parentFragment?.view?.getViewTrack()
        // Inflating into the layer attaches the overlay first.
        binding = LoadingProgressBinding.inflate(LayoutInflater.from(context), layer).apply {
            contentLayout.setBackgroundResource(DrawableRes.contentBackground)
        }
        binding?.progressBar?.setBallColor(ColorRes.ballColorFirst, ColorRes.ballColorSecond)
        val feeView = createFeeView(layer)
        val view = feeView.onCreateView(layer)
        // Uses the default read theme until the view model has a theme value.
        val theme = bbfViewModel.browserSettingTheme.value ?: ReadTheme.DEF_THEME.theme
        feeView.onReadThemeChanged(theme)
        // Index 0 places the fee view under the overlay, so the loading and error states cover it.
        layer.addView(view, 0)
        return layer
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume to reapply the bar colours and hide the status bar.
        ImmersionHelper
            .with(this)
            .statusBarColor(ColorRes.statusBarColor)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes.navigationBarColor)
            .navigationBarDarkIcon(false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }
}
