/*
 * Holds navigation state for the bookstore channel: a navigation repository, a toolbar height as
 * LiveData starting at 0, a style flag, and a VIP entrance repository tagged "bookstore". Its data
 * is loaded on an IO coroutine tied to the ViewModel's lifetime.
 */
package app.bookstore

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.view.PutUserStyle
import app.exposure.AppViewModel
import com.torbedor.valrovel.book.store.impl.fragment.channel.nav.BookChannelNavDataRepo
import com.torbedor.valrovel.vip.repo.VipEntranceRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookChannelNavViewModel(application: Application) :
    AppViewModel(application) {
    /**
     * 导航数据资源库
     */
    internal val navRepo = BookChannelNavDataRepo()

    /**
     * 工具栏高度
     */
    val toolBarHeightLiveData = MutableLiveData(0)

    /**
     * 是否展示 PutUsrStyle 样式
     */
    var showPutUsrStyle = PutUserStyle.isShowPutUsrStyle

    private val vipEntranceRepo = VipEntranceRepo("bookstore")

    fun getVipEntranceRepo(): VipEntranceRepo = vipEntranceRepo

    fun getVipEntranceData() {
        // viewModelScope cancels this load when the ViewModel is cleared. Callers read the results
        // through getVipEntranceRepo.
        viewModelScope.launch(Dispatchers.IO) {
            vipEntranceRepo.getEntranceData()
        }
    }
}
