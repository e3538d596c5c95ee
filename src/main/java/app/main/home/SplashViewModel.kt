/*
 * Relays splash-close routes and tab changes to observers through LiveData via fastUpdateValue,
 * and forwards balance and VIP refresh requests to their managers, doing nothing when a manager
 * instance is null.
 */
package app.main.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.common.view.fastUpdateValue
import app.exposure.AppViewModel
import app.vip.RecordManager
import app.vip.VipProvider

class SplashViewModel(application: Application) : AppViewModel(application) {

    // 固定路由广告
    val splashRouterPath = MutableLiveData<String>()

    // 标签页改变后，发送标签页事件
    val currentTab = MutableLiveData<String>()

    fun onSplashClosed(routePath: String?) {
        // A null or blank route is stored as an empty string rather than skipped.
        if (!routePath.isNullOrBlank()) {
            fastUpdateValue(splashRouterPath, routePath)
        } else {
            fastUpdateValue(splashRouterPath, "")
        }
    }

    /**
     * 标签页改变后，发送标签页事件
     */
    fun onTabChanged(currentTab: String) {
        fastUpdateValue(this.currentTab, currentTab)
    }

    /**
     * 刷新余额
     */
    fun requestBalance() {
        RecordManager.insOrNull()?.requestBalance()
    }

    /**
     * 请求 + 更新 Vip信息
     */
    fun requestVipInfo() {
        VipProvider.locator.instOrNull()?.requestVipInfo()
    }
}
