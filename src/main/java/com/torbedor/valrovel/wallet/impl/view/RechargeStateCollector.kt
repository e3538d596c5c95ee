package com.torbedor.valrovel.wallet.impl.view

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import res.StringRes2
import app.points.ResultState

/**
 * Maps each recharge list load state onto the panel. Loading, Empty and Error set all five panel
 * views explicitly, so none keeps a value left over from the previous state.
 */
internal class RechargeStateCollector(private val provider: RechargeViewProvider): FlowCollector<ResultState> {
    override suspend fun emit(value: ResultState) {
        when (value) {
            is ResultState.Loading -> {
                provider.viewBinding.optionListLayout.isVisible = false
                provider.viewBinding.topPanel.isVisible = true
                provider.viewBinding.loadingImage.isVisible = true
                provider.viewBinding.feeText.isVisible = false
                provider.viewBinding.payText.isVisible = false
            }
            is ResultState.Empty -> {
                provider.viewBinding.optionListLayout.isVisible = false
                provider.viewBinding.topPanel.isVisible = true
                provider.viewBinding.loadingImage.isVisible = false
                provider.viewBinding.feeText.isVisible = true
                provider.viewBinding.payText.isVisible = true
                // The context is null once the fragment is detached, and the fee text is then set
                // to null.
                val context = provider.initInfo.fragment.context
                provider.viewBinding.feeText.text = context?.getString(StringRes2.thirdparty_wallet_recharge_no_package)
            }
            is ResultState.Error -> {
                provider.viewBinding.optionListLayout.isVisible = false
                provider.viewBinding.topPanel.isVisible = true
                provider.viewBinding.loadingImage.isVisible = false
                provider.viewBinding.feeText.isVisible = true
                provider.viewBinding.payText.isVisible = true

                // A null or blank server message falls back to the generic recharge error string.
                val errorMsg = value.errorMsg.takeIf { it.isNullOrBlank().not() }
                    ?: provider.initInfo.fragment.context?.getString(StringRes2.thirdparty_wallet_recharge_error)
                provider.viewBinding.feeText.text = errorMsg
            }
            is ResultState.Success -> {
                // A Success with null data returns before touching any view, so the previous state
                // stays on screen.
                val datas = value.data ?: return
                provider.viewModel.dataManager.originalData?.let { provider.initInfo.onPayDataUpdate?.invoke(it) }
                // Hidden first so that it stays hidden when there is no pay method UI to bind.
                provider.viewBinding.methodListView.isVisible = false
                val payMethodListUI = provider.viewModel.payMethodListUI
                if (payMethodListUI != null) {
                    provider.viewBinding.methodListView.isVisible = true
                    provider.viewBinding.methodListView.bindData(
                        payMethodListUI,
                        provider.viewModel,
                        MethodItemClickRef(provider),
                        PayMethodExpandedRef(provider),
                        PayMethodExposedRef(provider)
                    )
                }
                provider.viewBinding.topPanel.isVisible = false
                provider.viewBinding.optionListLayout.isVisible = true
                // Runs after the top panel and list visibility change.
                provider.updateListPadding()

                // The item swap and the refresh happen under the shared mutex, so no other lock
                // holder sees the adapter between them.
                provider.mutex.withLock {
                    provider.rechargeAdapter.items = datas
                    provider.rechargeAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
