/*
 * Describes review-dialog settings read from JSON: three integer thresholds plus four button and
 * description texts, each a ReviewDialogLan.
 */
package app.config2

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The three Int thresholds are non-nullable and have no default. The text groups are nullable.
 */
data class ReviewDialogData(
    @field:JsonKey("min_continuous_trigger_time")
    val triggerTime: Int,
    @field:JsonKey("max_trigger_times_yearly")
    val timesYearly: Int,
    @field:JsonKey("min_read_time")
    val minReadTime: Int,
    @field:JsonKey("description")
    val description: ReviewDialogLan? = null,
    @field:JsonKey("positive_button_text")
    val positiveButton: ReviewDialogLan? = null,
    @field:JsonKey("negative_button_text")
    val negativeButton: ReviewDialogLan? = null,
    @field:JsonKey("cancel_button_text")
    val cancelButton: ReviewDialogLan? = null
)
