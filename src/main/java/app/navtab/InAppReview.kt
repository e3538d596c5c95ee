/*
 * Holds server-supplied settings for a rating dialog and runs the Google Play in-app review flow.
 * Until updateReviewDialogData is called, enabled is false and every text getter returns an empty
 * string. canShowReviewDialog combines that switch with the times and counts stored in
 * ReviewConfig to decide whether to prompt. review chains two Play tasks, first requesting review
 * info and then launching the flow, and at the end calls the optional callback.
 */
package app.navtab

import android.app.Activity
import app.config.ReviewConfig
import app.config2.ReviewDialogData
import app.config2.ReviewDialogLan
import log.Logger
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Google Play 应用内评分，以及评分弹窗的配置与展示条件。
 */
object InAppReview {
    private var reviewConfig: ReviewDialogData? = null
    private var enabled = false

    fun updateReviewDialogData(enabled: Boolean, dialogData: ReviewDialogData?) {
        this.enabled = enabled
        this.reviewConfig = dialogData
    }

    fun getClose(languageCode: String): String {
        return localizedText(languageCode, reviewConfig?.cancelButton)
    }

    fun getFiveStar(languageCode: String): String {
        return localizedText(languageCode, reviewConfig?.positiveButton)
    }

    fun getFeedBack(languageCode: String): String {
        return localizedText(languageCode, reviewConfig?.negativeButton)
    }

    fun getDescription(languageCode: String): String {
        return localizedText(languageCode, reviewConfig?.description)
    }

    fun getReadTimeLimit(): Int {
        return reviewConfig?.minReadTime ?: 0
    }

    /**
     * Codes are matched exactly. "KO" and "TH" pick their own fields, and anything else, including
     * lowercase "ko", falls back to English. A missing translation gives an empty string.
     */
    private fun localizedText(language: String, lan: ReviewDialogLan?): String {
        if (lan == null) return ""

        return when (language) {
            "KO" -> lan.ko ?: ""
            "TH" -> lan.th ?: ""
            else -> lan.en ?: ""
        }
    }

    fun review(activity: Activity, singeComplete: (() -> Unit)? = null) {
        val manager = ReviewManagerFactory.create(activity)
        val task = manager.requestReviewFlow()
        task.addOnCompleteListener { task2: Task<ReviewInfo> ->
            launchReview(
                manager,
                activity,
                singeComplete,
                task2
            )
        }
    }

    private fun launchReview(
        manager: ReviewManager,
        activity: Activity,
        singeComplete: (() -> Unit)?,
        task2: Task<ReviewInfo>
    ) {
        // If requesting review info fails, nothing is launched and singeComplete is never called.
        if (task2.isSuccessful) {
            Logger.d("GoogleReviewManager", "ReviewManagerFactory: task.isSuccessful")
            val reviewInfo = task2.getResult()
            Logger.d("GoogleReviewManager", "ReviewManagerFactory: $reviewInfo")
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task3: Task<Void?> ->
                onReviewFlowComplete(
                    singeComplete,
                    task3
                )
            }
        }
    }

    private fun onReviewFlowComplete(complete: (() -> Unit)?, it: Task<Void?>) {
        // The flow has finished. The API does not indicate whether the user
        // reviewed or not, or even whether the review dialog was shown. Thus, no
        // matter the result, we continue our app flow.
        Logger.d("GoogleReviewManager", "ReviewManagerFactory: task Complete " + it.isSuccessful)

        complete?.invoke()
    }

    fun canShowReviewDialog(): Boolean {
        if (!enabled) {
            Logger.d("ReviewDialog", "开关关闭，不弹评分弹窗")
            return false
        }

        val currentTime = System.currentTimeMillis()
        // The short setting is 3 days, which is 259,200,000 ms. Otherwise triggerTime counts days,
        // so 7 gives 604,800,000 ms. No config or a zero triggerTime gives 0, which is rejected
        // below.
        val reviewInterval = if (ReviewConfig.shortTime) {
            3600_000L * 24 * 3 // 间隔时长设置为 3 天
        } else {
            (reviewConfig?.triggerTime ?: 0) * 24 * 60 * 60 * 1000L // 毫秒
        }
        if (reviewInterval == 0L) {
            Logger.d("ReviewDialog", "服务端返回间隔数据异常，不弹评分弹窗")
            return false
        } else {
            Logger.d("ReviewDialog", "间隔时长，${reviewInterval}毫秒")
        }
        // This checks whether the call is still inside the interval. With lastTime T and a 3-day
        // interval, a call at T plus 2 days computes T minus 1 day. That is below T, so the method
        // returns false.
        if (currentTime - reviewInterval < ReviewConfig.lastTime) {
            Logger.d("ReviewDialog", "当前时间$currentTime 上次弹出时间${ReviewConfig.lastTime}")
            Logger.d("ReviewDialog", "还在间隔时间中，不弹评分弹窗")
            return false
        }


        val yearCount = reviewConfig?.timesYearly ?: 0

        if (yearCount == 0) {
            Logger.d("ReviewDialog", "服务端返回一年内最大弹出次数异常，不弹评分弹窗")
            return false
        }

        // The yearly cap applies only within 365 days (31,536,000,000 ms) of lastTimeYear. Once
        // that much time has passed, countYear is not checked. The method only reads ReviewConfig
        // and writes nothing back.
        if (currentTime - ReviewConfig.lastTimeYear <= 365 * 24 * 3600_000L) {
            if (ReviewConfig.countYear >= yearCount) {
                Logger.d("ReviewDialog", "达到一年内最大弹出次数上限，不弹评分弹窗")
                return false
            }
        }

        return true
    }
}
