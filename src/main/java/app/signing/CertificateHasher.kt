/*
 * Fingerprints the installed package's signing certificates by hashing each one's bytes with
 * SHA-1, Base64-encoding each digest and joining them with colons. A missing package or missing
 * algorithm yields an empty string instead of an exception.
 */
package app.signing

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting

/**
 * Computes the Base64-encoded SHA-1 digests of the app's signing certificates.
 *
 * Returns "base64sig1:base64sig2:..." if multiple certificates, or empty string on error.
 */
object CertificateHasher {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal const val DELIMITER = ":"

    @JvmStatic
    fun getCertificateHash(ctx: Context): String {
        return try {
            @Suppress("DEPRECATION")
            val packageInfo = ctx.packageManager.getPackageInfo(
                ctx.packageName,
                PackageManager.GET_SIGNATURES
            )
            // Null signatures give an empty loop and therefore an empty result.
            val signatures = packageInfo.signatures ?: emptyArray()
            val sb = StringBuilder()
            // One digest object is reused; digest() resets it after each certificate, so one hash
            // does not carry into the next.
            val md = java.security.MessageDigest.getInstance("SHA1")
            for (sig in signatures) {
                md.update(sig.toByteArray())
                val base64 = android.util.Base64.encodeToString(
                    md.digest(),
                    android.util.Base64.NO_WRAP
                )
                sb.append(base64).append(DELIMITER)
            }
            // Removes the trailing delimiter: with two certificates "A:B:" becomes "A:B".
            if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
            sb.toString()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        } catch (_: java.security.NoSuchAlgorithmException) {
            ""
        }
    }
}
