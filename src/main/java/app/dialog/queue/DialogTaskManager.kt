/*
 * Shows a chain of dialog tasks one at a time, plus a separate shared loading dialog. showDialog
 * copies the given list into dialogQueue and calls tryShowNextDialog. That method launches a
 * coroutine on the target activity's lifecycleScope, which pops the head task, checks its params,
 * loads its data on the IO dispatcher, rechecks the activity, force-dismisses the previously shown
 * task and shows the new one. A task that fails any step makes the chain recurse to the next task.
 * Each launch first cancels showJob, and a new showDialog replaces the queue. The loading dialog
 * is built and dismissed on the UI thread through AppUtil.runOnUiThread.
 */
package app.dialog.queue

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.view.AppInfo
import app.device.ActivityTracker
import app.device.AppUtil
import app.dialog3.LoadingDialogFragment
import log.Logger
import app.reader.recommend.DialogManagerProvider
import app.reader.recommend.DialogTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * 弹窗任务链管理
 * 1：本类在进行新轮询前会把老旧的协程取消（同一时刻，就只有一个弹窗窗口队列）
 * 2：loadDialogData 在IO线程中执行
 */
object DialogTaskManager : DialogManagerProvider {

    private const val TAG = "dialog_task_manager"

    //当前正在执行loadData和show的dialog队列
    private var dialogQueue: MutableList<DialogTask>? = null

    //当前正在actived的dialog，也就是show成功的那一个
    private var currentDialog: DialogTask? = null

    //依附于目标activity生命周期的协程Job，如果目标activity被finish，协程会被自动取消。
    private var showJob: Job? = null

    //通用loading弹窗
    private var progressDialog: LoadingDialogFragment? = null

    /**
     * The field is kept after dismissing; showProgressDialogOnUi replaces it on the next show.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun showProgressDialogOnUi(
        firstResId: Int,
        secondResId: Int,
        activity: Ref.ObjectRef<Activity?>,
        tag: String
    ) {
        // Exceptions from building or showing the fragment are printed and swallowed, so a failed
        // show leaves progressDialog pointing at an unshown instance.
        try {
            // Dismissing the old instance first keeps at most one loading dialog tracked.
            progressDialog?.dismiss()
            progressDialog = LoadingDialogFragment()
            val bundle = Bundle()
            // The two text resource ids reach the fragment as arguments under these keys.
            bundle.putInt("FIRST_RES_ID", firstResId)
            bundle.putInt("SECOND_RES_ID", secondResId)
            progressDialog?.arguments = bundle
            progressDialog?.show(
                (activity.element as FragmentActivity).supportFragmentManager,
                tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //尝试展示队列中的下一个弹窗
    private fun tryShowNextDialog(
        currentActivity: FragmentActivity?
    ) {
        //当前弹窗队列为空表示没有需要展示的弹窗
        if (dialogQueue.isNullOrEmpty()) {
            Logger.d(TAG, "当前弹窗列表为空: 弹窗链结束")
            return
        }

        // A null or finishing activity ends the chain without touching the remaining queue.
        if (currentActivity == null || currentActivity.isFinishing) {
            Logger.d(TAG, "触发弹窗Activity isFinishing,弹窗链结束")
            return
        }

        //当前展示的activity和目标activity不是同一个就不弹窗
        if (currentActivity != ActivityTracker.getInstance().topActivity) {
            Logger.d(TAG, "ActivityStack.getInstance().topActivity 和目标activity不是同一个,弹窗链结束")
            return
        }

        //跟随着目标 activity的协程空间创建协程
        showJob?.cancel()
        showJob = currentActivity.lifecycleScope.launch {
            // Each attempt consumes one task from the front, and a skipped task is not retried.
            val dialog = dialogQueue?.removeAt(0)
            if (dialog == null) {
                Logger.d(TAG, "dialogTask == null,弹窗链结束")
                // The recursive call cancels this very job before launching the next one, which is
                // harmless because this coroutine returns right after.
                tryShowNextDialog(currentActivity)
                return@launch
            }

            if (!dialog.checkNeedfulParams()) {
                Logger.d(TAG, "checkNeedfulParams = false: ${dialog.customerName()}")
                tryShowNextDialog(currentActivity)
                return@launch
            }
            //将IO工作放在IO线程中
            val canShowDialog = withContext(Dispatchers.IO) {
                dialog.loadDialogData()
            }
            if (!canShowDialog) {
                Logger.d(TAG, "loadDialogData = false: ${dialog.customerName()}")
                tryShowNextDialog(currentActivity)
                return@launch
            }


            // These checks repeat because the activity may have finished or been covered while
            // data was loading.
            if (currentActivity.isFinishing) {
                Logger.d(TAG, "触发弹窗Activity isFinishing,弹窗链结束")
                return@launch
            }
            if (currentActivity != ActivityTracker.getInstance().topActivity) {
                Logger.d(TAG, "ActivityStack.getInstance().topActivity 和目标activity不是同一个,弹窗链结束")
                return@launch
            }
            //执行到这里说明都条件满足，可以show这个Dialog了
            Logger.d(TAG, "forceDismiss: ${currentDialog?.customerName()}")
            // The dialog shown before is closed first; an IllegalStateException from that is
            // ignored.
            try {
                currentDialog?.forceDismiss()
            } catch (ex: IllegalStateException) {
                ex.stackTrace
            }
            val show = dialog.show()
            // On failure currentDialog still refers to the dialog just force-dismissed.
            if (!show) {
                Logger.d(TAG, "show() = false: ${dialog.customerName()}")
                tryShowNextDialog(currentActivity)
                return@launch
            }
            // After a successful show this coroutine stops, and the remaining tasks stay in
            // dialogQueue.
            currentDialog = dialog
            Logger.d(TAG, "dialogTask.show() = true ${dialog.customerName()}")
        }
    }

    override fun showDialog(
        activity: FragmentActivity,//目标activity生命周期
        dialogList: List<DialogTask>//弹窗数据源
    ) {
        // An empty list leaves the current queue and job untouched.
        if (dialogList.isEmpty()) {
            Logger.d(TAG, "传入的弹窗列表为空,本轮不执行")
            return
        }
        //用一个新的队列存储，传入的弹窗列表,不在原有列表上操作
        dialogQueue = dialogList.toMutableList()
        if (AppInfo.logDebug) {
            val sb = StringBuilder("--> 触发新的弹窗任务链:[")
            dialogQueue?.forEach {
                sb.append("${it.customerName()},")
            }
            sb.append("]")
            Logger.e(TAG, sb.toString())
        }
        tryShowNextDialog(activity)
    }

    override fun showCommonProgressDialog(
        activity: FragmentActivity?,
        tag: String,//弹窗tag
        firstResId: Int,//loading文案
        secondResId: Int // loading文案
    ) {
        // The explicit activity wins over the top activity; with activity null the top one is
        // used.
        val resultActivity = Ref.ObjectRef<Activity?>()
        resultActivity.element = ActivityTracker.getInstance().topActivity
        if (activity != null) {
            resultActivity.element = activity
        }
        if (resultActivity.element == null || resultActivity.element!!.isFinishing) {
            Logger.d(TAG, "通用loading弹窗，Activity isFinishing,不弹窗")
            return
        }
        // The loading dialog needs a FragmentActivity for its supportFragmentManager.
        if (resultActivity.element !is FragmentActivity) {
            Logger.d(TAG, "通用loading弹窗，topActivity isn't FragmentActivity,不弹窗")
            return
        }
        AppUtil.runOnUiThread { showProgressDialogOnUi(firstResId, secondResId, resultActivity, tag) }
    }

    override fun hideCommonProgressDialog() {
        // Dismissal is posted to the UI thread like the show, so the two run in call order.
        AppUtil.runOnUiThread { dismissProgressDialog() }
    }
}
