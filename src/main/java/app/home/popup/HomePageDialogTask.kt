/*
 * Decides whether a resource-slot popup should appear on a home tab and shows it as a
 * PopupDialogFragment. loadDialogData must run first: it reads the tab position from bundleParams,
 * fetches the config from OperateEventManager and keeps it in config, which show then uses.
 * forceDismiss closes whatever show opened.
 */
package app.home.popup

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config.MainConfig
import app.device.ActivityTracker
import app.reader.recommend.DialogTask
import com.torbedor.valrovel.main.impl.manager.OperateEventManager
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import log.Logger

class HomePageDialogTask(
    override var bundleParams: Bundle?,
    override var notifyAction: ((String) -> Unit)? = null,
) : DialogTask {

    companion object {
        private const val tag = "dialog_task_home"
    }

    var config: OperateEventConfigModel? = null

    private var dialog: DialogFragment? = null

    override suspend fun loadDialogData(): Boolean {
        // A missing key gives -1 and a null bundle gives null, and both stop loading.
        val tabPosition = bundleParams?.getInt("param_tab_position", -1)
        if (tabPosition == null || tabPosition < 0) {
            return false
        }
        val data = OperateEventManager.loadHomeDialogData(tabPosition)
        // The fetched popup must list this tab. For example, tab 2 checked against positions [0,
        // 1] is rejected, and config stays unchanged.
        if (data != null && !data.position.contains(tabPosition)) {
            Logger.d(tag, "id = ${data.id} 的弹窗没有通过position校验，不展示")
            Logger.d(tag, "不展示资源位弹窗")
            return false
        }
        config = data
        return data != null
    }

    override fun checkNeedfulParams(): Boolean {
        val param = bundleParams?.getInt("param_tab_position", -1)
        return param != null && param >= 0
    }

    override fun forceDismiss() {
        dialog?.dismiss()
    }

    override fun show(): Boolean {
        config?.let { config ->

            val activity = ActivityTracker.getInstance().topActivity as FragmentActivity
            if (!activity.isFinishing) {
                Logger.w(tag, "展示 id = ${config.id} 的弹窗")
                Logger.e(tag, "展示资源位弹窗，弹窗链结束")
                // The show time is stored in MainConfig before the dialog opens, and the event is
                // reported as shown right after.
                MainConfig.homePageDialogShowTime = System.currentTimeMillis()
                dialog = PopupDialogFragment.showWithInstance(activity.supportFragmentManager, config)
                OperateEventManager.onEventShown(config.id, 1)

            }

        }
        // With no config, or with a finishing top activity, no new dialog is opened.
        return dialog != null
    }

    override fun customerName(): String = "资源位弹窗"
}
