/*
 * Chooses ad unit id strings from AppInfo.flavor once, when these top-level values are first
 * initialized. The AdIds object then hands the same values to callers through getters.
 */
package ads

import app.common.view.AppInfo

/**
 * Three named flavors each get their own rewarded id. Any other flavor falls back to the default
 * string.
 */
val REWARD_UNIT_ID = when (AppInfo.flavor) {
    "moonstories" -> "MOONSTORIES_REWARD_UNIT_ID"
    "tastenovel" -> "TASTENOVEL_REWARD_UNIT_ID"
    "novelpack" -> "NOVELPACK_REWARD_UNIT_ID"
    else -> "DEFAULT_REWARD_UNIT_ID"
}

/**
 * Only the novelpack flavor gets its own chapter, banner and native ids. The moonstories and
 * tastenovel flavors share the defaults.
 */
val REWARD_UNIT_CHAPTER_ID = if (AppInfo.flavor == "novelpack") "NOVELPACK_REWARD_UNIT_CHAPTER_ID" else "DEFAULT_REWARD_UNIT_CHAPTER_ID"
val REWARD_UNIT_BANNER_ID = if (AppInfo.flavor == "novelpack") "NOVELPACK_REWARD_UNIT_BANNER_ID" else "DEFAULT_REWARD_UNIT_BANNER_ID"
val REWARD_UNIT_NATiVE_ID = if (AppInfo.flavor == "novelpack") "NOVELPACK_REWARD_UNIT_NATIVE_ID" else "DEFAULT_REWARD_UNIT_NATIVE_ID"

/**
 * The ids above, for callers that name them AdIds.REWARD_UNIT_ID and so on.
 */
object AdIds {
    /**
     * Each getter reads the top-level value on every access.
     */
    val REWARD_UNIT_ID: String get() = ads.REWARD_UNIT_ID
    val REWARD_UNIT_CHAPTER_ID: String get() = ads.REWARD_UNIT_CHAPTER_ID
    val REWARD_UNIT_BANNER_ID: String get() = ads.REWARD_UNIT_BANNER_ID
    val REWARD_UNIT_NATiVE_ID: String get() = ads.REWARD_UNIT_NATiVE_ID
}
