/*
 * Carries an ad's id, unit id and nullable revenue, defaulting to 0.0.
 */
package app.ads.model

data class SimpleAdData(
    val adId: String,
    val adUnitId: String,
    val revenue: Double? = 0.0
)
