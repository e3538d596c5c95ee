/*
 * Wraps a sign-in reward dialog as a DialogTask. loadDialogData fetches the reward from
 * SignSubRewardManager and keeps it only when it pays something; show then opens SignRewardDialog
 * on the top activity with that data. When the user picks the ad option, an ad plays, a loading
 * dialog covers the reward claim, and a centered image toast reports the result. The host hears
 * about progress through notifyAction string events, and show displays nothing unless a load has
 * succeeded first.
 */
package app.wallet.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import ads.MaxAdManager
import app.device.ActivityTracker
import app.device.AppContext
import app.device.AppUtil
import app.device.ToastUtil
import app.reader.recommend.DialogTask
import res.StringRes
import com.torbedor.valrovel.wallet.api.model.SignSubRewardNet
import com.torbedor.valrovel.wallet.impl.manager.SignSubRewardManager
import dialog.CommentDialogFragment
import log.Logger
import wallet.balance.IdRes
import wallet.balance.ImageRes
import wallet.balance.LayoutRes

class SubscribeRewardDialogTask(
    override var bundleParams: Bundle? = null,
    override var notifyAction: ((String) -> Unit)? = null
) : DialogTask {

    /**
     * Set only by a successful loadDialogData; show does nothing while it is null.
     */
    var subscribe: SignSubRewardNet? = null
    /**
     * Kept so forceDismiss can close the dialog, and checked to decide what show returns.
     */
    var dialogFragment: SignRewardDialog? = null

    override fun forceDismiss() {
        dialogFragment?.dismiss()
    }

    /**
     * Without an application context no toast is built; otherwise building and showing are handed
     * to the UI thread.
     */
    private fun showCenterImage(msg: String, @DrawableRes icon: Int) {
        if (AppContext.context == null) {
            return
        }
        AppUtil.runOnUiThread { showCenterImageOnUi(msg, icon) }
    }

    private fun showCenterImageOnUi(msg: String, @DrawableRes icon: Int) {
        val toast = Toast(AppContext.context)
        val view = LayoutInflater.from(AppContext.context).inflate(
            LayoutRes.toast_center_image, null, false
        )
        val textView = view.findViewById<TextView>(IdRes.toast_message)!!
        textView.setText(msg)
        textView.setVisibility(View.VISIBLE)

        val iconView = view.findViewById<ImageView>(IdRes.toast_icon)!!
        iconView.setImageResource(icon)
        iconView.setVisibility(View.VISIBLE)

        toast.setView(view)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.show()
    }

    override suspend fun loadDialogData(): Boolean {
        val data = SignSubRewardManager.loadSignSubReward()
        // Valid only when the sign part exists and at least one amount is positive; for example
        // bonus 0 with points 5 passes, while both 0 or a missing sign returns false and leaves
        // subscribe as it was.
        val success = (data?.sign?.let { it.bonusAmount > 0 || it.pointsAmount > 0 } == true)
        if (success) {
            this.subscribe = data
            Logger.d("dialog_task_subscribe", "订阅弹窗数据加载成功")
        } else {
            Logger.d("dialog_task_subscribe", "订阅弹窗数据加载完成，没有有效数据")
        }
        return success
    }

    override fun checkNeedfulParams(): Boolean {
        return true
    }

    override fun customerName(): String {
        return "签到领奖励弹窗"
    }

    override fun show(): Boolean {
        subscribe?.let { signSubReward ->
            val activity = ActivityTracker.getInstance().topActivity as FragmentActivity
            // A finishing activity cannot host the fragment, so the block exits without opening a
            // dialog.
            if (activity.isFinishing) return@let
            notifyAction?.invoke("update_curfragment")
            dialogFragment = SignRewardDialog.showWithInstance(
                activity.supportFragmentManager, signSubReward, usrCloseDialogListener = {
                    notifyAction?.invoke("close_dialog_by_usr")
                }, listener = { adConfig ->
                    MaxAdManager.position = "app签到"
                    MaxAdManager.showAd(adConfig.position, listener = { success ->
                        if (success) {
                            // The loading dialog is dismissed once the claim callback arrives,
                            // whether or not the reward was granted.
                            val fragment = CommentDialogFragment()
                            fragment.show(activity.supportFragmentManager, "getRewardLoadingDialog")
                            MaxAdManager.getAdReward(adConfig.taskType,
                                adConfig.taskId,
                                adConfig.behavior,
                                resultCallback = { rewarded ->
                                    if (rewarded) {
                                        // Both amounts positive gives the combined message, points
                                        // alone gives the points message, and every other case
                                        // uses the bonus message, e.g. bonus 10 with points 0
                                        // shows the bonus text with 10.
                                        if (adConfig.bonusAmount > 0 && adConfig.pointsAmount > 0) {
                                            val msg = activity.getString(
                                                StringRes.reward_bonus_and_points,
                                                adConfig.bonusAmount.toString(),
                                                adConfig.pointsAmount.toString()
                                            )
                                            showCenterImage(msg, ImageRes.reward_bonus_and_points)
                                        } else if (adConfig.pointsAmount > 0) {
                                            val msg = activity.getString(
                                                StringRes.reward_points, adConfig.pointsAmount.toString()
                                            )
                                            showCenterImage(msg, ImageRes.reward_points)
                                        } else {
                                            val msg = activity.getString(
                                                StringRes.reward_bonus, adConfig.bonusAmount.toString()
                                            )
                                            showCenterImage(msg, ImageRes.reward_bonus)
                                        }
                                        notifyAction?.invoke("update_curfragment")
                                    } else {
                                        ToastUtil.centerShow(activity.getString(StringRes.get_reward_failed))
                                    }
                                    fragment.dismiss()
                                })
                        } else {
                            // The ad failed to show, so no reward is claimed and no loading dialog
                            // appears.
                            ToastUtil.centerShow(activity.getString(StringRes.ad_show_failed))
                        }
                    })
                })
        }

        // Stays false when no dialog has been opened, such as when subscribe is null or the
        // activity was finishing.
        return dialogFragment != null
    }

    companion object
}
