/*
 * Shows the "mine" tab as a multi-type list whose rows come from the view model's data repository,
 * and rebinds that list whenever account, wallet, VIP or unread-message state changes. Those
 * observers and onResume all go through forceUpdatePage, which replays the last successful load
 * result through notifyListBindData under the page mutex. notifyListBindData works out the diff on
 * the IO dispatcher and applies it on Main. A needsRefresh flag, set in onPause and when data is
 * bound while not resumed, makes the next onResume rebind once and recheck item exposure.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.common.account.account
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.getEnterPageEvent
import app.exposure.getContentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.listpage.LoadablePage
import log.Logger
import app.mine.MineGridAdapter
import app.mine.UserInfoAdapter
import app.mine.VipAdapter
import app.mine.WalletAdapter
import org.json.JSONObject
import account.profile.MineViewModel
import app.main.services.MainTabService
import app.settings.AppSettings
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.vip.RecordManager
import app.vip.VipProvider
import com.drakeet.multitype.MultiTypeAdapter

class MineFragment : LoadablePage<List<Any>>(), PageInfo2, IProvider {
    companion object

    private val viewModel by viewModels<MineViewModel>()
    /**
     * Set on pause and when data is bound while not resumed; the posted block in onResume resets
     * it to false.
     */
    private var needsRefresh = false

    private fun forceUpdatePage() {
        // Does nothing until a load has succeeded; the last success is rebound, not reloaded from
        // the repository.
        val loadSuccess = dataResultLiveData.value as? LoadResult.Success ?: return
        lifecycleScope.launch {
            // Holding the mutex stops this rebind from overlapping other work guarded by the same
            // lock; null data skips the rebind.
            mutex.withLock { loadSuccess.data?.let { notifyListBindData(it) } }
        }
    }

    /**
     * Ignores the status value and just rebinds. It is registered with observeForever, so it is
     * not tied to a lifecycle and is removed by hand in onDestroy.
     */
    private val accountObserver = Observer<IAccount.AccountStatus> { _ -> forceUpdatePage() }

    override val dataLoader: Loadable get() = viewModel.dataRepo

    override fun getPageType(): String = "mine"

    override fun getPageName(): String = "我的"

 
/**
*     * 打开VIP
* */
    private fun onVipClicked() {
        activity?.let {
            val route = Router.getInstance().build("/main/vip/vip")
            route.navigation(it)
        }
    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.apply {
            // Each row class in the bound list maps to one adapter, and registration only happens
            // when the adapter is a MultiTypeAdapter.
            register(
                UserInfoAdapter.UserInfoState::class.java,
                UserInfoAdapter(this@MineFragment, viewModel::clickEventTrack)
            )

            // 如果有其他注册项，也可以在这里添加
            register(
                VipAdapter.VipItem::class.java,
                VipAdapter(this@MineFragment::onVipClicked)
            )

            register(
                WalletAdapter.WalletItem::class.java,
                WalletAdapter(this@MineFragment, viewModel::clickEventTrack)
            )

            register(
                MineGridAdapter.GridItem::class.java,
                MineGridAdapter(this@MineFragment, viewModel::clickEventTrack)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override val dataResultLiveData: LiveData<LoadResult<List<Any>>>
        get() = viewModel.dataRepo.dataResultLiveData as LiveData<LoadResult<List<Any>>>

    override fun onDestroy() {
        super.onDestroy()
        account().loginStatusLiveData.removeObserver(accountObserver)
    }

    override fun onPause() {
        super.onPause()
        // Makes the next onResume rebind the list and recheck exposure.
        needsRefresh = true
    }
    /**
     * Last non-blank login short description seen, so the row at position 0 is rebound only when
     * the text changes.
     */
    private var lastLoginDesc: String? = null

    override fun onResume() {
        super.onResume()
        viewModel.requestVipInfo()
        viewModel.requestMineWallet()
        viewModel.updateMessageState()

        AppSettings.instOrNull()?.fbLoginShortDesc?.let { newDesc ->
            if (newDesc.isNotBlank() && lastLoginDesc != newDesc) {
                lastLoginDesc = newDesc
                // Example: null then "X" rebinds position 0; "X" again does nothing; a blank value
                // is ignored and "X" is kept.
                adapter.notifyItemChanged(0)
            }
        }

        // Posted to the view's queue, so this runs after onResume returns.
        view?.post {
            if (needsRefresh) {
                needsRefresh = false
                forceUpdatePage()
                ExposeHelper
                    .run { refreshList.listLayout.exposeHelper }
                    ?.checkExpose(PageResume.generateRandomPageResume())
            }
            // The enter-page event and the language-change check are sent on every resume, whether
            // or not a rebind happened.
            doTrackEvent("mine".getEnterPageEvent(), JSONObject())
            trackLangChangeExpose()

        }
    }

    /**
     * Always treats items as different, so DiffUtil reports every old row removed and every new
     * row inserted. With 3 old rows and 4 new ones, that is 3 removals and 4 insertions.
     */
    class ItemDiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        /**
         * Before the first bind the adapter's items can be null, which counts as an empty old
         * list.
         */
        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList.size

       /**
         * 是否是同一个Item，返回true后才会继续比较内容
         * areItemsTheSame 决定是不是同一个 Item（用来进行移动动画和匹配）。
        areContentsTheSame 决定同一个 Item 是否需要局部刷新（更新数据）。
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

        /**
         * 判断内容是否相通，如果同一个Item，才可以判断内容是否相通，如果不是同一个Item该值会被忽略
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

    }

    /**
     * 在IO线程计算差异，再在主线程分发更新并设置新数据
     */
    override suspend fun notifyListBindData(data: List<Any>) {
        val adapter = this.adapter as? MultiTypeAdapter
        adapter?.let {
            // Diffs the adapter's current items against the new data off the main thread;
            // dispatching the updates and replacing the items both happen on Main.
            val diffResult = withContext(Dispatchers.IO){
                (DiffUtil.calculateDiff(ItemDiffCallback(it.items, data)))
            }
            withContext(Dispatchers.Main){
                diffResult.dispatchUpdatesTo(it)
                it.items = data
            }
        }
        // A bind that happens while paused still leads to a rebind and an exposure check on the
        // next resume.
        if (!isResumed) needsRefresh=true
    }

    private fun trackLangChangeExpose(){
        val listLayout: ViewGroup = refreshList.listLayout
        val childCount = listLayout.childCount
        // Walks only the attached child views, so rows that are not attached are not checked.
        for (i in 0 until childCount) {
            val view = listLayout.getChildAt(i)
            val holder = refreshList.listLayout.getChildViewHolder(view) as? MineGridAdapter.GridViewHolder
            if (holder != null) {
                val exposeView = holder.binding.view5
                val isExposed = exposeView.visibility == View.VISIBLE
                if (isExposed) {
                    doTrackEvent("mine".getContentEvent, JSONObject().apply { putIfAbsent("position", "change_lang") })
                }
                // Stops at the first grid row found, so it sends at most one event per call,
                // whether or not its view5 is visible.
                break
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        account().loginStatusLiveData.observeForever(accountObserver)
        // These observers follow viewLifecycleOwner; a null singleton instance just skips that
        // observer.
        RecordManager.insOrNull()?.mineWallet?.observe(viewLifecycleOwner) {
            Logger.i(MineFragment.toString(), "监听到assets变化" + it)
            forceUpdatePage()
        }
       //监听到vip状态变化
        VipProvider.instOrNull()?.vipState?.observe(viewLifecycleOwner) {
            forceUpdatePage()
        }
        //监听到消息状态变化
        MainTabService.insOrNull()?.unreadMessageCount?.observe(viewLifecycleOwner) {
            viewModel.updateMessageState()
            forceUpdatePage()
        }

    }

}
