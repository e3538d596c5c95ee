package app.home.popup

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.reader.recommend.DialogTask

/**
 * The first step of the home dialog chain: the tab page on screen (a child of the home fragment)
 * shows its own popup when it is a DialogTask. The bundle carries param_tab_position; the page gets
 * it before it loads its data. With no such page on screen the step is skipped.
 */
class FragmentDialogTask(
    private val fragmentManager: FragmentManager,
    override var bundleParams: Bundle?,
    override var notifyAction: ((String) -> Unit)? = null,
) : DialogTask {

    private var pageTask: DialogTask? = null

    private fun findPageTask(): DialogTask? =
        fragmentManager.fragments.firstOrNull { it.isResumed && it.isVisible && it is DialogTask } as? DialogTask

    override fun customerName(): String = "页面弹窗"

    override suspend fun loadDialogData(): Boolean {
        val task = findPageTask() ?: return false
        task.bundleParams = bundleParams
        task.notifyAction = notifyAction
        pageTask = task
        return task.checkNeedfulParams() && task.loadDialogData()
    }

    override fun checkNeedfulParams(): Boolean {
        val param = bundleParams?.getInt("param_tab_position", -1)
        return param != null && param >= 0
    }

    override fun forceDismiss() {
        pageTask?.forceDismiss()
    }

    override fun show(): Boolean = pageTask?.show() == true
}
