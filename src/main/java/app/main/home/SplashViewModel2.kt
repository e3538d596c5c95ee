/*
 * Drives a splash screen whose outcome observers read from showContent. loadData fetches a splash
 * event config on the IO dispatcher and publishes it with showContent true, or posts false once
 * its time window has run out. A parallel watchdog cancels that load and posts false if content
 * has not been shown within MAX_PERMIT_SHOW_TIME. startShowContentCountDown then counts leftTime
 * down and ends with false unless clickFromUser was set.
 */
package app.main.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.view.fastUpdateValue
import app.exposure.AppViewModel
import com.torbedor.valrovel.main.impl.manager.OperateEventManager
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion

class SplashViewModel2(application: Application) : AppViewModel(application) {
    companion object {
        private const val MAX_PERMIT_SHOW_TIME = 2000L
    }

    /**
     * Read only when the countdown completes, so it must be set before then to keep showContent
     * from turning false.
     */
    var clickFromUser = false
    val showContent = MutableLiveData<Boolean>()
    val leftTime = MutableLiveData<Int>()

    private val splashLiveData = MutableLiveData<OperateEventConfigModel>()
    val splashData get() = splashLiveData.value


    /**
     * 开始加载配置
     */
    fun loadData() {
        // Deadline shared with the no-data branch so both paths finish near the same moment.
        val endTime = System.currentTimeMillis() + MAX_PERMIT_SHOW_TIME
        val loadDataJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val splashData = OperateEventManager.loadSplashData()
                // Skips publishing when the watchdog has already cancelled this job.
                if (!isActive) {
                    return@withContext
                }
                if (splashData != null) {
                    withContext(Dispatchers.Main) {
                        splashLiveData.fastUpdateValue(splashData)
                        showContent.fastUpdateValue(true)
                        OperateEventManager.onEventShown(splashData.id, 2)
                    }
                } else {
                    // Example: if loading took 500 ms, it waits the remaining 1500 ms before
                    // posting false.
                    val leftTime = endTime - System.currentTimeMillis()
                    if (leftTime > 0) {
                        delay(leftTime)
                    }
                    showContent.fastUpdateValue(false)
                }
            }
        }

        //如果超过最大展示时间，直接放弃展示
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(MAX_PERMIT_SHOW_TIME)
                // Only true counts as shown; null or false leads to cancelling the load and
                // posting false.
                if (showContent.value != true) {
                    loadDataJob.cancel()
                    showContent.fastUpdateValue(false)
                }
            }
        }
    }

    /**
     * 开始对界面显示的倒计时，如果没有点击，倒计时结束后将 showContent 置为 false
     */
    fun startShowContentCountDown() {
        viewModelScope.launch {
            (2 downTo 0).asFlow().onCompletion {
                if (!clickFromUser) {
                    showContent.fastUpdateValue(false)
                }
            }.collect {
                // The delay runs before each value, so leftTime becomes 2 after 1 s and 0 after 3
                // s, then onCompletion runs.
                delay(1000L)
                leftTime.fastUpdateValue(it)
            }
        }
    }

}
