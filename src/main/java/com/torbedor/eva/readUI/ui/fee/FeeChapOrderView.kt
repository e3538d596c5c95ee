/*
 * A ReaderPanel whose onInit must run before onCreateView. onInit keeps the init info and theme,
 * and gets a ChapOrderViewModel scoped to the given store owner. onCreateView builds a column with
 * a close mark, the gear list and a pay line, then asks for the gears. The view model's request
 * status and selected-gear LiveData drive the loading and error views and redraw the list. A
 * tapped row becomes the selected gear, and the pay line orders it or opens the top-up page.
 */
package com.torbedor.eva.readUI.ui.fee

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.ReaderPanel
import app.payment2.ChapFeeCfgItem
import app.vip.RecordManager
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.readUI.ui.fee.viewmodel.ChapOrderViewModel
import com.torbedor.router.api.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import zennotia.GearAdapter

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
    private var theme = ThemeBean()
    private val gearAdapter = MultiTypeAdapter().apply {
        // A tapped row writes its gear into selectedCfgItemLiveData, and the observer set up in
        // onCreateView rewrites the pay line and redraws the list; before onInit the tap does
        // nothing.
        register(GearAdapter.Model::class, GearAdapter({ _, model -> viewModel?.selectedCfgItemLiveData?.value = model.cfgItem }, null))
    }

    override fun getAutoOrder(): Boolean = autoOrderChecked

    override fun setAutoOrder(value: Boolean) {
        autoOrderChecked = value
    }

    override fun onInit(info: ReaderPanel.InitInfo) {
        initInfo = info
        // A null theme in the init info keeps the current one, which is the default ThemeBean at
        // first.
        theme = info.theme ?: theme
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
        // Without onInit the panel stays an empty column, with no rows, no observers and no
        // request.
        val info = initInfo ?: return layout
        val vm = viewModel ?: return layout
        // newText adds views to the column in call order, so the close mark sits above the gear
        // list and the pay line below it; it also records them for applyTheme.
        val close = newText(layout, "×").apply { gravity = Gravity.END }
        close.setOnClickListener { info.cancelByManual?.invoke() }
        val gears = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = gearAdapter
        }
        layout.addView(gears, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pay = newText(layout, "").apply { gravity = Gravity.CENTER }
        vm.requestStatusLiveData.observe(info.lifecycleOwner) { status ->
            when (status) {
                ChapOrderViewModel.STATUS_REQUEST -> info.statusControl?.showStatusLoading()
                ChapOrderViewModel.STATUS_SUCCESS -> {
                    info.statusControl?.hideStatusView()
                    showGears(vm)
                }
                // No gear, a failed request or a forbidden book: the error view offers a retry.
                else -> info.statusControl?.showStatusError(null) {
                    vm.requestChapFeeCfgList(info.bookId, info.chapIndex)
                }
            }
        }
        vm.selectedCfgItemLiveData.observe(info.lifecycleOwner) { item ->
            pay.text = "${item.price} / ${item.originalPrice}"
            // Redrawing moves the selection mark to the new gear.
            showGears(vm)
        }
        pay.setOnClickListener {
            val item = vm.selectedCfgItemLiveData.value ?: return@setOnClickListener
            // The backend marks a gear the balance can't cover: the top-up page is offered instead.
            if (item.isEnough) order(info, vm, item)
            else Router.getInstance().build("/main/wallet/page_recharge").withString("position", info.position).navigation(info.fragment.requireActivity())
        }
        vm.requestChapFeeCfgList(info.bookId, info.chapIndex)
        // This colours only the text views made so far, which here are both the close mark and the
        // pay line.
        applyTheme()
        return layout
    }

    /** One GearAdapter row a gear, in the current theme, the selected one marked. */
    private fun showGears(vm: ChapOrderViewModel) {
        val selected = vm.selectedCfgItemLiveData.value
        // A null config or batch list gives no rows; the mark compares each gear with the selected
        // one by ==, so ChapFeeCfgItem's equals decides it.
        gearAdapter.items = vm.chapFeeCfgList?.batchList.orEmpty().mapIndexed { index, item ->
            GearAdapter.Model(item == selected, index, theme, item)
        }
        // Every row is rebound, since the mark and the theme can change on any of them.
        gearAdapter.notifyDataSetChanged()
    }

    /**
     * The order goes to the backend; the chapters are handed on only when it answers with the
     * download urls, any failure shows the error view with a retry.
     */
    private fun order(info: ReaderPanel.InitInfo, vm: ChapOrderViewModel, item: ChapFeeCfgItem) {
        // Runs in the lifecycle owner's scope, so it is cancelled with that scope; the network
        // call moves to Dispatchers.IO while the status view updates stay on the main thread.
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
                // Missing urls are passed on as empty strings.
                info.chapPaySuccessBlock?.invoke(item.maxDownloadChapterId, it.singleUrl ?: "", it.multiUrl ?: "")
            }.onFailure {
                Logger.e("FeeChapOrderView", "order failed: ${it.message}")
                // Retry orders the same gear again, showing the loading view first.
                info.statusControl?.showStatusError(it.message) { order(info, vm, item) }
            }
        }
    }

    private fun newText(parent: ViewGroup, text: String): TextView {
        val view = TextView(parent.context).apply {
            this.text = text
            // 12 dp in pixels, truncated, so a density of 2.75 gives 33 px.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        parent.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        textViews.add(view)
        return view
    }

    private fun applyTheme() {
        root?.setBackgroundColor(if (theme.isNightMode) Color.BLACK else Color.WHITE)
        textViews.forEach { it.setTextColor(if (theme.isNightMode) Color.LTGRAY else Color.DKGRAY) }
    }

    override fun onReadThemeChanged(config: ThemeBean) {
        theme = config
        applyTheme()
        // Rows carry the theme, so they are rebuilt; before onInit only the colours change.
        viewModel?.let { showGears(it) }
    }
}
