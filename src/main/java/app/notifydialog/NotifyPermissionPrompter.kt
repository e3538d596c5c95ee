/*
 * Runs as a dialog task that asks for notification permission and, after a permanent denial, may
 * show NotifyPermissionDialog under a frequency rule. loadDialogData says whether the task is
 * needed, and show requests the system permission from the top activity. The denial callback calls
 * checkAndShow, which reads a JSON record of up to two show times from NotifyPermissionStore and
 * compares them with the current time. showWithRecord saves the updated record and then shows the
 * dialog. The shown dialog is kept in dialogFragment so forceDismiss can close it.
 */
package app.notifydialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.device.ActivityTracker
import app.device.AppContext
import app.permission.NotificationPermissionRecord
import app.permission2.PermissionManager
import app.reader.recommend.DialogTask
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.permissions.OnPermissionCallback
import java.lang.reflect.Type
import log.Logger
import notification.NotifyPermissionStore
import com.google.gson.reflect.TypeToken

class NotifyPermissionPrompter(
    override var bundleParams: Bundle? = null,
    override var notifyAction: ((eventType: String) -> Unit)? = null,
) : DialogTask {
    /**
     * Set only when the custom dialog is shown; while null, forceDismiss does nothing.
     */
    var dialogFragment: DialogFragment? = null

    /**
     * The same Gson instance and recordType are used for both writing and reading the stored
     * record.
     */
    private val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    private val recordType: Type = object : TypeToken<NotificationPermissionRecord>() {}.type

    override fun customerName(): String = "通知栏权限弹窗"

    /**
     * One day is 86,400,000 ms, so seven days is 604,800,000 ms.
     */
    private val oneDayMillis = 24 * 60 * 60 * 1000L
    private val sevenDaysMillis = 7 * oneDayMillis

    override suspend fun loadDialogData(): Boolean {
        // The task counts as needed whenever the result is not true, including when
        // PermissionManager has no instance.
        return PermissionManager.instOrNull()?.hasNotifyPermission(AppContext.context) != true
    }

    override fun show(): Boolean {
        val activity = ActivityTracker.getInstance().topActivity
        // With no FragmentActivity on top, or one that is finishing, the task reports that it did
        // not show.
        if (activity !is FragmentActivity || activity.isFinishing) {
            return false
        }

        Logger.d("dialog_task_notification", "判断通知栏权限")
        val permissionManager = PermissionManager.instOrNull() ?: return false
        // show returns true as soon as the request starts; the outcome arrives later through the
        // callback.
        permissionManager.requestNotifyPermission(
            activity,
            object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    Logger.d("dialog_task_notification", "已获得通知栏权限")
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    Logger.d("dialog_task_notification", "未获得通知栏权限")
                    // Only a denial reported as permanent leads to the custom dialog; an ordinary
                    // denial just logs.
                    if (never) {
                        checkAndShow(activity.supportFragmentManager)
                    }
                }
            }
        )
        return true
    }

    override fun checkNeedfulParams(): Boolean = true

    override fun forceDismiss() {
        dialogFragment?.dismiss()
    }

    private fun checkAndShow(manager: FragmentManager) {
        Logger.d("dialog_task_notification", "开始判断自定义通知权限弹窗")

        val recordJson = NotifyPermissionStore.notificationPermissionRecord
        // A stored string that is neither null nor blank means a record exists; otherwise the
        // prompt counts as never shown.
        val hasDismiss = recordJson?.isNotBlank() == true
        val currentTime = System.currentTimeMillis()
        var hasShow = false

        if (!hasDismiss) {
            Logger.d("dialog_task_notification", "从未展示过，创建展示记录一并展示")
            showWithRecord(manager, currentTime, 0L)
            hasShow = true
        } else {
            val record =
                gson.fromJson<NotificationPermissionRecord>(
                    recordJson,
                    recordType
                )
            // Worked example with first time T and second 0: at T+2 days the gap is over one day
            // and within seven, so the record becomes (T, now). At T+8 days it resets to (now, 0).
            // At T+12 hours neither branch matches and nothing is shown.
            if (record.firstShowTime > 0 && record.secondShowTime == 0L) {
                Logger.d("dialog_task_notification", "展示记录一有值")
                if (currentTime - record.firstShowTime > oneDayMillis && currentTime - record.firstShowTime <= sevenDaysMillis) {
                    Logger.d("dialog_task_notification", "距离展示记录一 大于1天 小于一周，创建展示记录二并展示")
                    // The first time is kept and the current time becomes the second.
                    showWithRecord(manager, record.firstShowTime, System.currentTimeMillis())
                    hasShow = true
                } else if (currentTime - record.firstShowTime > sevenDaysMillis) {
                    Logger.d("dialog_task_notification", "距离展示记录一 大于一周，更新展示记录一并展示")
                    showWithRecord(manager, currentTime, 0L)
                    hasShow = true
                }
            } else if (record.firstShowTime > 0 && record.secondShowTime > 0) {
                Logger.d("dialog_task_notification", "展示记录一和展示记录二均有值")
                if (currentTime - record.firstShowTime > sevenDaysMillis && currentTime - record.secondShowTime > oneDayMillis) {
                    Logger.d("dialog_task_notification", "距离展示记录一 大于一周；距离展示记录二 大于一天，清空旧记录，创建新的展示记录一并展示")
                    showWithRecord(manager, currentTime, 0L)
                    hasShow = true
                }
            }
        }

        if (!hasShow) {
            Logger.d("dialog_task_notification", "未通过校验，不展示")
        }
    }

    private fun showWithRecord(manager: FragmentManager, firstShowTime: Long, secondShowTime: Long) {
        val record = NotificationPermissionRecord(firstShowTime, secondShowTime)
        // The record is saved before the dialog appears, so it counts this show whatever the user
        // then does.
        NotifyPermissionStore.notificationPermissionRecord = gson.toJson(record, recordType)

        // Replaces any earlier reference, so forceDismiss only reaches the latest dialog.
        dialogFragment = NotifyPermissionDialog.showWithInstance(manager)
    }

    companion object
}
