/*
 * Coordinates the home screen: tab switches and repeat taps go out through LiveData, floating-ball
 * operation events are loaded off the main thread and cut to those active now, and startup dialogs
 * are queued in a fixed order for the dialog manager. Closing the subscribe-sign dialog re-enters
 * the chain to show only the home page dialog.
 */
package app.main.home

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.exposure.AppViewModel
import app.exposure.BaseStateFragment
import app.home.popup.FragmentDialogTask
import app.home.popup.HomePageDialogTask
import log.Logger
import app.navtab.HomeTabManager
import app.reader.recommend.DialogManagerProvider
import app.reader.recommend.DialogTask
import app.vip.RecordManager
import com.torbedor.valrovel.main.impl.manager.OperateEventManager
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import com.torbedor.router.api.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(application: Application) : AppViewModel(application) {

    // 切换Tab
    val changeTabLiveData = MutableLiveData<String>()

    // 重复点击Tab
    val onTabRepeatClickData = MutableLiveData<String>()

    // 营运事件，浮球
    val _floatBallList = MutableLiveData<List<OperateEventConfigModel>>()
    /**
     * Plain copy of the last non-empty filtered list, set before the LiveData post, for callers
     * that read it directly instead of observing.
     */
    var floatBallList: List<OperateEventConfigModel>? = null

    // 切换Tab
    fun changeTab(homeTabType: String) {
        changeTabLiveData.value = homeTabType
    }

    // 重复点击Tab
    fun repeatClickTab(homeTabType: String) {
        onTabRepeatClickData.value = homeTabType
    }

    fun loadFloatingBall(type: Int) {

        viewModelScope.launch {

            // Loading and filtering run on the IO dispatcher, so results leave through postValue
            // rather than a direct value set.
            withContext(Dispatchers.IO) {

                val configData = OperateEventManager.loadFloatBallData(type)

                configData?.let { configList ->

                    val validFloatBallData = configList.filter {
                        val currentTime = System.currentTimeMillis()
                        // An item is active strictly after startTime and before endTime: with
                        // startTime 1000 and endTime 2000, times 1001 to 1999 pass, while 1000 and
                        // 2000 do not.
                        it.startTime + 1L <= currentTime
                                && currentTime < it.endTime
                    }

                    // An empty filter result, or a null load, leaves floatBallList and the
                    // LiveData at their previous values.
                    if (validFloatBallData.isNotEmpty()) {
                        floatBallList = validFloatBallData
                        _floatBallList.postValue(validFloatBallData)
                    }
                }
            }
        }
    }


    /**
     * 订阅签到弹窗
     * 刷新余额
     */
    private fun requestBalance() {
        RecordManager.insOrNull()?.requestBalance()
    }

    fun registerDialogTaskListToShow(
        activity: FragmentActivity?,
        fragment: BaseStateFragment,
        from: String,
        showFragmentTask: Boolean, // 弹窗任务 FragmentDialogTask
        showSubscribeSignTask: Boolean, // 订阅签到任务
        showHomePageTask: Boolean, // 营运位弹窗任务 HomePageDialogTask
        showPushPermissionTask: Boolean, // 推送权限弹窗
        showFacebookLoginTask: Boolean
    ) {
        // With no activity, nothing is queued or shown.
        val currentActivity = activity ?: return
        // Tasks are added in the order the flags are checked: fragment, subscribe-sign, home page,
        // push permission, Facebook login.
        val dialogTaskList = mutableListOf<DialogTask>()
        Logger.w("dialog_task", "主界面场景：${from} 触发了弹窗任务链")

        if (showFragmentTask) {
            val childFragmentManager = fragment.childFragmentManager
            dialogTaskList.add(
                FragmentDialogTask(
                childFragmentManager,
                Bundle().apply { putInt("param_tab_position", HomeTabManager.mappingOperateEventPosition()) })
            )
        }

        if (showSubscribeSignTask) {
            // 订阅签到领奖励弹窗
            val subscribeSignTask =
                (Router.getInstance().getProvider("/main/wallet/subscribesign_dialog_task")) as? DialogTask
            // update_curfragment refreshes the balance; any other action string is ignored.
            subscribeSignTask?.notifyAction = { notifyAction: String ->
                when (notifyAction) {
                    "update_curfragment" -> {
                        requestBalance()
                    }
                    "close_dialog_by_usr" -> {
                        // When the user closes the sign dialog, the chain is rebuilt with only the
                        // home page task, using the same activity and fragment.
                        registerDialogTaskListToShow(
                            activity = currentActivity,
                            fragment = fragment,
                            from = "用户签到领奖励弹窗关闭",
                            showFragmentTask = false,
                            showSubscribeSignTask = false,
                            showHomePageTask = true,
                            showPushPermissionTask = false,
                            showFacebookLoginTask = false
                        )
                    }
                }
            }
            // A route that yields no DialogTask adds nothing.
            if (subscribeSignTask != null) {
                dialogTaskList.add(subscribeSignTask)
            }
        }

        if (showHomePageTask) {
            dialogTaskList.add(
                HomePageDialogTask(
                Bundle().apply { putInt("param_tab_position", HomeTabManager.mappingOperateEventPosition()) }
            ))
        }

        if (showPushPermissionTask) {
            (Router.getInstance().getProvider("/main/push/notification_permission_dialog_task") as? DialogTask)?.let {
                dialogTaskList.add(it)
            }
        }

        if (showFacebookLoginTask) {
            (Router.getInstance().getProvider("/main/account/facebook_login_guide_DIALOG_TASK") as? DialogTask)?.let {
                dialogTaskList.add(it)
            }
        }

        // The list may be empty when every flag is false or no provider resolves, and it is still
        // handed over.
        DialogManagerProvider.instOrNull()?.showDialog(currentActivity, dialogTaskList)
    }
}
