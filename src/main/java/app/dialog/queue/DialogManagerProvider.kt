/*
 * Forwards every DialogManagerProvider call unchanged to the DialogTaskManager singleton, so all
 * callers share its single dialog queue and loading dialog.
 */
package app.dialog.queue

import androidx.fragment.app.FragmentActivity
import app.reader.recommend.DialogManagerProvider
import app.reader.recommend.DialogTask

class DialogManagerProviderImpl : DialogManagerProvider {

    /**
     * Refers to the object itself, so every instance of this class drives the same state.
     */
    private val manager = DialogTaskManager

    override fun hideCommonProgressDialog() {
        manager.hideCommonProgressDialog()
    }

    override fun showCommonProgressDialog(
        activity: FragmentActivity?,
        tag: String,
        firstResId: Int,
        secondResId: Int
    ) {
        manager.showCommonProgressDialog(activity, tag, firstResId, secondResId)
    }

    override fun showDialog(activity: FragmentActivity, dialogList: List<DialogTask>) {
        manager.showDialog(activity, dialogList)
    }
}
