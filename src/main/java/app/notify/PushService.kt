/*
 * Implements the push provider. It creates the default notification channel, hands decoding and
 * token upload to PushManager, keeps the messaging token in NotifyPermissionStore, and asks for
 * notification permission. After a denial with don't-ask-again, judgeAndShowPermissionDialog reads
 * a JSON record of up to two earlier show times to decide whether to show a custom permission
 * dialog. Within a cycle, the dialog appears at most twice, and the second time comes more than a
 * day after the first. saveRecordAndShow is the only place that writes that record and shows the
 * dialog.
 */
package app.notify

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.device.ActivityTracker
import app.notifydialog.NotifyPermissionDialog
import app.permission.NotificationPermissionRecord
import app.permission2.PermissionManager
import app.push2.PushProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.permissions.OnPermissionCallback
import com.torbedor.valrovel.push.impl.manager.PushManager
import com.google.gson.reflect.TypeToken
import log.Logger
import notification.NotifyPermissionStore

class PushService : PushProvider {
    private val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    /**
     * One type token serves both reading and writing the stored record, so the two stay in step.
     */
    private val recordType = object : TypeToken<NotificationPermissionRecord>() {

    }.type

    /**
     * One day is 86,400,000 ms and one week is 604,800,000 ms.
     */
    private val oneDayMillis = 1 * 24 * 60 * 60 * 1000L
    private val oneWeekMillis = 7 * oneDayMillis


    override fun createNotifyChannel(activity: Activity) {
        // Channels exist only from API 26, so on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notifyChannel = NotificationChannel(
                "read_novel_default_notification_id",
                activity.getString(res.R.string.read_novel_default_notification_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notifyChannel)
        }
    }


    override fun decodePushContent(content: String?, uuid: String?): String? {
        return PushManager.decodePushContent(content, uuid)
    }

    override fun getPushToken(): String? {
        return NotifyPermissionStore.pushToken
    }

    override fun postPushTokenWhenUserChanged(tag: String) {
        PushManager.uploadPushToken(tag);
    }

    override fun requestNotificationPermission() {
        val topActivity = ActivityTracker.getInstance().getTopActivity()
        // The fallback dialog needs a FragmentManager. With any other top activity, a finishing
        // one or none at all, no permission request is made.
        if (topActivity is FragmentActivity && !topActivity.isFinishing) {
            Logger.d("PushService", "判断通知栏权限")
            // If PermissionManager has no instance, the request is skipped without any log.
            PermissionManager.instOrNull()?.requestNotifyPermission(
                topActivity,
                object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        Logger.d("PushService", "已获得通知栏权限")
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        super.onDenied(permissions, doNotAskAgain)
                        Logger.d("PushService", "未获得通知栏权限")
                        // The custom dialog is considered only after a denial with
                        // don't-ask-again. A plain denial only logs.
                        if (doNotAskAgain) {
                            judgeAndShowPermissionDialog((topActivity as FragmentActivity).supportFragmentManager)
                        }
                    }
                })
        }
    }

    override fun updatePushToken(tag: String) {
        Logger.d("PushService", "冷启动尝试updatePushToken")
        // currentToken is only logged; the comparison below reads NotifyPermissionStore.pushToken
        // directly.
        val currentToken = PushProvider.holder.instOrNull()?.getPushToken() ?: ""
        Logger.d("PushService", "当前token = $currentToken")

        // The token arrives asynchronously, so this method returns before any update happens. A
        // failed task leaves the stored token unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.d("PushService", "updatePushToken失败 ---> ${task.exception}")
                return@addOnCompleteListener
            }

            val newToken = task.result
            // A blank token, or one equal to the stored token, causes no upload. As a result,
            // repeated cold starts upload only when the token changes.
            if (newToken.isBlank() || newToken == NotifyPermissionStore.pushToken) {
                Logger.d("PushService", "无需更新")
                return@addOnCompleteListener
            }

            Logger.d("PushService", "需要更新push token")
            Logger.d("PushService", "old token = ${NotifyPermissionStore.pushToken}")
            Logger.d("PushService", "new token = $newToken")
            // The new token is stored before the upload is started with the given tag.
            NotifyPermissionStore.pushToken = newToken
            PushManager.uploadPushToken(tag);
        }
    }

    private fun judgeAndShowPermissionDialog(
        childFragmentManager: FragmentManager
    ) {
        Logger.d("PushService", "开始判断自定义通知权限弹窗")
        val recordJson = NotifyPermissionStore.notificationPermissionRecord

        val currentTime = System.currentTimeMillis()

        // shouldShowDialog only drives the final log, because each true branch has already shown
        // the dialog through saveRecordAndShow.
        val shouldShowDialog: Boolean = if (recordJson.isNullOrBlank()) {
            // 从未展示过，创建展示记录一
            Logger.d("PushService", "从未展示过，创建展示记录一并展示")
            saveRecordAndShow(childFragmentManager, currentTime, 0)
            true
        } else {
            val record = gson.fromJson(recordJson, recordType) as NotificationPermissionRecord
            val firstShowTime = record.firstShowTime
            val secondShowTime = record.secondShowTime

            // When only a first show is recorded, a second show is allowed more than one day and
            // at most one week later, and the first time is kept. Example: first at T and now T+3
            // days gives 259,200,000 ms, which lies inside 86,400,001..604,800,000, so the record
            // becomes (T, now).
            if (firstShowTime > 0 && secondShowTime == 0L) {
                //展示记录一有值
                Logger.d("PushService", "展示记录一有值")

                when (val interval = currentTime - firstShowTime) {
                    in (oneDayMillis + 1)..oneWeekMillis -> {
                        Logger.d(
                            "PushService",
                            "距离展示记录一 大于1天 小于一周，创建展示记录二并展示"
                        )
                        saveRecordAndShow(childFragmentManager, firstShowTime, System.currentTimeMillis())
                        true
                    }

                    else -> {
                        // More than a week since the first show starts a new cycle with now as the
                        // first show. A day or less, or a negative interval when the clock was set
                        // back, shows nothing.
                        if (interval > oneWeekMillis) {
                            Logger.d(
                                "PushService",
                                "距离展示记录一 大于一周，更新展示记录一并展示"
                            )
                            saveRecordAndShow(childFragmentManager, currentTime, 0)
                            true
                        } else {
                            false
                        }
                    }
                }
            } else if (firstShowTime > 0L && secondShowTime > 0L) {
                //展示记录一和展示记录二均有值
                Logger.d("PushService", "展示记录一和展示记录二均有值")
                // With both shows recorded, a new cycle needs more than a week since the first and
                // more than a day since the second. Example: first at T, second at T+2 days and
                // now T+8 days gives 8 and 6 days, so the record resets to (now, 0).
                val sinceFirstShow = currentTime - firstShowTime
                val sinceSecondShow = currentTime - secondShowTime
                if (sinceFirstShow > oneWeekMillis && sinceSecondShow > oneDayMillis) {
                    Logger.d(
                        "PushService",
                        "距离展示记录一 大于一周；距离展示记录二 大于一天，清空旧记录，创建新的展示记录一并展示"
                    )
                    saveRecordAndShow(childFragmentManager, currentTime, 0)
                    true
                } else {
                    false
                }
            } else {
                // Any other combination, such as a first time of zero or below, never shows the
                // dialog.
                false
            }
        }

        if (!shouldShowDialog) {
            Logger.d("PushService", "未通过校验，不展示")
        }
    }

    private fun saveRecordAndShow(
        childFragmentManager: FragmentManager,
        firstShowTime: Long,
        secondShowTime: Long
    ) {
        val record = NotificationPermissionRecord(firstShowTime, secondShowTime)
        // The record is written before the dialog is shown, so this show counts toward the
        // schedule from this moment.
        NotifyPermissionStore.notificationPermissionRecord = gson.toJson(record, recordType)
        NotifyPermissionDialog.FACTORY.showWithInstance(childFragmentManager)
    }
}
