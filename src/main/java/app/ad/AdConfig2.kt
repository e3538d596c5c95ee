package app.ad

data class AdConfig2(
    val adUnitId: String,
    val timeout: Long = 5000L,
    val retryCount: Int = 3
) {
    /**
     * The output is labelled "AdConfig", not "AdConfig2".
     */
    override fun toString(): String = "AdConfig(adUnitId=$adUnitId, timeout=$timeout, retryCount=$retryCount)"
} //A common data class for ad configuration
