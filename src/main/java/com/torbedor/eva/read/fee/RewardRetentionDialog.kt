/*
 * Shows a reward-retention dialog with the user's unlock progress, a close button and a
 * watch-video button. Callers build it with newInstance, which stores the counts as Int arguments,
 * and set onClickWatch and reportCalled before the view is created. Each time the view is created,
 * one pop_window event is reported. Each button click then reports one click_window event, and
 * reportCalled receives the same JSONObject first, flagged true only for the watch button.
 */
package com.torbedor.eva.read.fee

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.view.withDebounceClick
import databinding.RewardRetentionBinding
import dialog.BaseDialogFragment
import app.reader.nav.BarTitleRes
import org.json.JSONObject
import strings.StringRes2
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent

class RewardRetentionDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView. The non-null assertion just after that assignment relies on it
     * having been made first.
     */
    private var binding: RewardRetentionBinding? = null
    var onClickWatch: (() -> Unit)? = null
    var reportCalled: ((JSONObject, Boolean) -> Unit)? = null

    companion object {
        /**
         * trigger defaults to 1, which matches the fallback used in readTriggerType.
         */
        fun newInstance(unlockCount: Int, unlockNeed: Int, trigger: Int = 1): RewardRetentionDialog {
            val instance = RewardRetentionDialog()
            instance.arguments = Bundle().apply {
                putInt("param_unlock_count", unlockCount)
                putInt("param_unlock_need", unlockNeed)
                putInt("param_trigger", trigger)
            }
            instance.isCancelable = true
            return instance
        }
    }


    override val dialogWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override val dialogHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    // 参数可能以字符串形式传入，需解析为整数
    private fun readUnlockCount(): Int {
        // The untyped get accepts both Int and String values. For example, "3" parses to 3, while
        // "abc" or a missing key falls back to 0.
        val value = arguments?.get("param_unlock_count")
        val count = when (value) {
            is String -> try { value.toInt() } catch (e: Exception) { null }
            is Int -> value
            else -> null
        }
        return count ?: 0
    }

    private fun readUnlockNeed(): Int {
        val value = arguments?.get("param_unlock_need")
        val need = when (value) {
            is String -> try { value.toInt() } catch (e: Exception) { null }
            is Int -> value
            else -> null
        }
        return need ?: 0
    }

    private fun readTriggerType(): Int {
        val value = arguments?.get("param_trigger")
        val trigger = when (value) {
            is String -> try { value.toInt() } catch (e: Exception) { null }
            is Int -> value
            else -> null
        }
        // When the trigger is missing or unparsable it becomes 1, not 0, unlike the two counts.
        return trigger ?: 1
    }

    private fun trackClickEvent(view: View, isWatchVideo: Boolean) {
        val json = JSONObject()
        json.putIfAbsent("window_name", "read_ad_rewarded_retention")
        json.putIfAbsent("button", if (isWatchVideo) "观看视频" else "关闭")

        val content = if (isWatchVideo) binding?.contentText?.text.toString() else "关闭"
        json.putIfAbsent("content", content)

        // Remaining unlocks, for example need 5 minus count 2 gives "3". It is sent as a string,
        // while trigger_conditions is sent as an Int.
        val line = readUnlockNeed() - readUnlockCount()
        json.putIfAbsent("send_amount", "$line")
        json.putIfAbsent("trigger_conditions", readTriggerType())
        // reportCalled runs before doTrackEvent and receives the same mutable JSONObject, so any
        // fields it adds appear in the tracked click event.
        reportCalled?.invoke(json,isWatchVideo)
        view.doTrackEvent("click_window", json)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RewardRetentionBinding.inflate(inflater, container, false)

        val itemView = binding!!.root
        ViewTrackNode(itemView) { _, _, _ ->
            false
        }
        //关闭按钮
        itemView.findViewById<View>(BarTitleRes.iv_close)?.withDebounceClick { view ->
            dismiss()
            trackClickEvent(itemView, false)
        }

        //观看视频按钮
        itemView.findViewById<View>(BarTitleRes.go_watch)?.withDebounceClick { view ->
            onClickWatch?.invoke()
            dismiss()
            trackClickEvent(itemView, true)
        }

        itemView.findViewById<TextView>(BarTitleRes.tv_send_amount)?.text = getString(StringRes2.reward_send_amount, "${readUnlockNeed() - readUnlockCount()}")
        // Builds the progress label, for example "<progress text> (2/5)".
        val tips = "${itemView.context.getString(StringRes2.reward_unlock_progress)} (${readUnlockCount()}/${readUnlockNeed()})"
        itemView.findViewById<TextView>(BarTitleRes.tv_unlock_progress)?.text = tips


        val json = JSONObject()
        json.putIfAbsent("window_name", "read_ad_rewarded_retention")
        json.putIfAbsent("trigger_conditions", readTriggerType())
        val line = readUnlockNeed() - readUnlockCount()
        json.putIfAbsent("send_amount", "$line")
        // The pop event is reported with false, the same flag the close click uses.
        reportCalled?.invoke(json,false)
        itemView.doTrackEvent("pop_window", json)

        return itemView
    }

}
