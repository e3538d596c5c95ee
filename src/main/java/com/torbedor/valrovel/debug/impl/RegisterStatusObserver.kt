/*
 * Watches the account register status after an environment switch. SUCCESS restarts the app after
 * 200 ms by opening the main page in a new task and killing the current process. FAIL shows a
 * toast, and other statuses do nothing.
 */
package com.torbedor.valrovel.debug.impl

import android.content.Intent
import android.os.Process
import android.widget.Toast
import app.device.AppUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.router.api.Router
import log.Logger

class RegisterStatusObserver(private val activity: DebugSettingsActivity) : Function1<IAccount.RegisterStatus, Unit> {
    override fun invoke(status: IAccount.RegisterStatus) {
        if (status == IAccount.RegisterStatus.SUCCESS) {
            Logger.d(activity.TAG, "visitorRegisterInAbroad: SUCCESS")
            AppUtil.postDelay(200L) {
                restartApp(activity)
            }
        } else if (status == IAccount.RegisterStatus.FAIL) {
            Logger.d(activity.TAG, "visitorRegisterInAbroad: error:${status.name}")
            Toast.makeText(activity, "重新生成账号失败了，请检查重试", Toast.LENGTH_SHORT).show()
        }
    }

    private fun restartApp(activity: DebugSettingsActivity) {
        // 启动目标 Activity
        val postcard = Router.getInstance().build("/main/page_main/act")
        // NEW_TASK is set because the current process is killed right after navigation, so the
        // main page starts in a fresh process.
        postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        postcard.navigation(activity)
        // 杀掉当前进程
        Process.killProcess(Process.myPid())
    }
}
