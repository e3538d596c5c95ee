package account.profile

import android.app.Application
import android.view.View
import androidx.lifecycle.viewModelScope
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.getClickContentEvent
import app.main.services.MainTabService
import app.mine.MineGridAdapter.GridItem
import app.mine.MineGridAdapter.GridViewState
import app.vip.RecordManager
import app.vip.VipProvider
import com.torbedor.base.api.LoadResult
import com.torbedor.valrovel.account.impl.repo.MineRepo
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class MineViewModel(application: Application) : AppViewModel(application) {
    public val dataRepo = MineRepo()

    fun clickEventTrack(trackView: View, position: String?) {
        // A null position means no event is sent.
        if (null == position) return
        val trackData = ExposeTrack.getUiTrack(trackView)

        // Views without UI track data send no click event.
        if (null != trackData) {
            val event = "mine".getClickContentEvent()
            trackData.doTrackEvent(event, JSONObject().apply {
                putIfAbsent("position", position)
            })
        }
    }

    fun requestMineWallet() {
        viewModelScope.launch {
            // This does nothing if no RecordManager instance exists.
            RecordManager.instance.insOrNull()?.requestMineWallet()
        }
    }

    fun requestVipInfo() {
        // This does nothing if no VipProvider instance exists.
        VipProvider.locator.instOrNull()?.requestVipInfo()
    }

    fun updateMessageState() {
        // It returns early unless the repo holds a LoadResult, and only Success is rebuilt.
        val listData = dataRepo.dataResultLiveData.value as? LoadResult<*> ?: return
        if(listData is LoadResult.Success) {
            val mainTab = MainTabService.holder.insOrNull()
            // A missing tab service or count is treated as zero, so the unread state is cleared.
            val unreadCount = mainTab?.unreadMessageCount?.value ?: 0

            // Each GridItem is replaced by a fresh one holding only the unread flag, and other
            // items pass through unchanged.
            val itemList = (listData.data as Iterable<Any>).map {item ->
                if (item is GridItem) {
                    GridItem(GridViewState(unreadCount > 0))
                } else {
                    item
                }
            }

            // hasMore and from are carried over so the paging state is kept.
            dataRepo.updateLiveData(LoadResult.Success(itemList, listData.hasMore, listData.from))
        }
    }
}
