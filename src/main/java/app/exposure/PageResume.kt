/*
 * Reasons an exposure check runs: a plain scroll or resume, a forced pass that carries its own
 * key, or a no-op. isForce singles out forced passes.
 */
package app.exposure

import java.util.UUID

sealed class PageResume {
    object NormalResume : PageResume()
    data class ForceResume(val key: String) : PageResume() {
        override fun toString(): String {
            return "PageResume(key=$key)"
        }
    }
    object NoopResume : PageResume()


    val isForce: Boolean
        get() = this is ForceResume

    companion object {
        /**
         * The random UUID key makes each generated ForceResume unequal to earlier ones under
         * data-class equality.
         */
        fun generateRandomPageResume(): ForceResume {
            return ForceResume(UUID.randomUUID().toString())
        }
    }
}
