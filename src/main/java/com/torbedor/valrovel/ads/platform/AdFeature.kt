package com.torbedor.valrovel.ads.platform

/**
 * The kind of ad AdLauncher.getAdInstance builds a controller for.
 */
enum class AdFeature {
    BANNER,
    NATIVE,
}
