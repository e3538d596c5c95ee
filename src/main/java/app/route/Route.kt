/*
 * Carries a link's Uri along with its scheme, host and link strings.
 */
package app.route

import android.net.Uri

data class Route(
    val uri: Uri,
    val scheme: String,
    val host: String,
    val link: String
)
