package com.torbedor.eva.readUI.ui.fee

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.book.ReaderPanel
import app.payment2.ChapFeeCfgItem
import app.vip.RecordManager
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.readUI.ui.fee.viewmodel.ChapOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger

/**
 * 阅读页批量购买视图: lists the batch gears the backend offers from the current chapter on
 * (ChapOrderViewModel), orders the picked gear and, only once the backend has answered the order,
 * reads the wallet balance again from the server and hands its download urls to chapPaySuccessBlock
 * (chapters to fetch, single-chapter url, pack url).
 */
class FeeChapOrderView : ReaderPanel {
    private var initInfo: ReaderPanel.InitInfo? = null
    private var viewModel: ChapOrderViewModel? = null
    private var autoOrderChecked = false
    private var root: LinearLayout? = null
    private val textViews = mutableListOf<TextView>()
    private var nightMode = false

    override fun getAutoOrder(): Boolean = autoOrderChecked

    override fun setAutoOrder(value: Boolean) {
        autoOrderChecked = value
    }

    override fun onInit(info: ReaderPanel.InitInfo) {
        initInfo = info
        nightMode = info.theme?.isNightMode ?: false
        viewModel = ViewModelProvider(
            info.vmStoreOwner,
            ViewModelProvider.AndroidViewModelFactory(info.fragment.requireActivity().application)
        ).get(ChapOrderViewModel::class.java)
    }

    override fun onCreateView(parent: ViewGroup): View {
        val context = parent.context
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.BOTTOM
        }
        root = layout
        val info = initInfo ?: return layout
        val vm = viewModel ?: return layout
        val close = newText(layout, "×").apply { gravity = Gravity.END }
        close.setOnClickListener { info.cancelByManual?.invoke() }
        val gears = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(gears)
        val pay = newText(layout, "").apply { gravity = Gravity.CENTER }
        vm.requestStatusLiveData.observe(info.lifecycleOwner) { status ->
            when (status) {
                ChapOrderViewModel.STATUS_REQUEST -> info.statusControl?.showStatusLoading()
                ChapOrderViewModel.STATUS_SUCCESS -> {
                    info.statusControl?.hideStatusView()
                    showGears(gears, vm)
                }
                // No gear, a failed request or a forbidden book: the error view offers a retry.
                else -> info.statusControl?.showStatusError(null) {
                    vm.requestChapFeeCfgList(info.bookId, info.chapIndex)
                }
            }
        }
        vm.selectedCfgItemLiveData.observe(info.lifecycleOwner) { item ->
            pay.text = "${item.price} / ${item.originalPrice}"
            for (i in 0 until gears.childCount) {
                gears.getChildAt(i).isSelected = gears.getChildAt(i).tag == item
            }
        }
        pay.setOnClickListener {
            vm.selectedCfgItemLiveData.value?.let { order(info, vm, it) }
        }
        vm.requestChapFeeCfgList(info.bookId, info.chapIndex)
        applyTheme()
        return layout
    }

    private fun showGears(gears: LinearLayout, vm: ChapOrderViewModel) {
        gears.removeAllViews()
        textViews.retainAll { it.parent != gears }
        vm.chapFeeCfgList?.batchList?.forEach { item ->
            newText(gears, "${item.count}: ${item.price} / ${item.originalPrice}").apply {
                tag = item
                setOnClickListener { vm.selectedCfgItemLiveData.value = item }
            }
        }
        applyTheme()
    }

    /**
     * The order goes to the backend; the chapters are handed on only when it answers with the
     * download urls, any failure shows the error view with a retry.
     */
    private fun order(info: ReaderPanel.InitInfo, vm: ChapOrderViewModel, item: ChapFeeCfgItem) {
        info.lifecycleOwner.lifecycleScope.launch {
            info.statusControl?.showStatusLoading()
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    vm.requestPayOrder(info.bookId, info.chapIndex, info.chapIndexSingleDown, item)
                }
            }
            result.onSuccess {
                info.statusControl?.hideStatusView()
                RecordManager.insOrNull()?.requestWalletBalance()
                info.chapPaySuccessBlock?.invoke(item.maxDownloadChapterId, it.singleUrl ?: "", it.multiUrl ?: "")
            }.onFailure {
                Logger.e("FeeChapOrderView", "order failed: ${it.message}")
                info.statusControl?.showStatusError(it.message) { order(info, vm, item) }
            }
        }
    }

    private fun newText(parent: ViewGroup, text: String): TextView {
        val view = TextView(parent.context).apply {
            this.text = text
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        parent.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        textViews.add(view)
        return view
    }

    private fun applyTheme() {
        root?.setBackgroundColor(if (nightMode) Color.BLACK else Color.WHITE)
        textViews.forEach { it.setTextColor(if (nightMode) Color.LTGRAY else Color.DKGRAY) }
    }

    override fun onReadThemeChanged(config: ThemeBean) {
        nightMode = config.isNightMode
        applyTheme()
    }
}
