/*
 * A network task keyed by url, where two tasks whose urls match ignoring case count as equal.
 */
package com.torbedor.threadpool.task

open class WelbeRixTask : AbReaderTask {
    override val taskName: String
        get() = "NetTask"

    constructor() : super()
    constructor(runnable: Runnable) : super(runnable)

    var url: String? = ""

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return if (other !is WelbeRixTask) {
            false
        } else {
            val otherUrl = other.url
            val thisUrl = url
            // If either url is null the tasks are unequal, unless they are the same instance.
            if (thisUrl != null && otherUrl != null) {
                // Urls that differ only in case, such as "A" and "a", match, and any other pair
                // falls back to the base equality.
                if (thisUrl.equals(otherUrl, true)) true else super.equals(other)
            } else {
                false
            }
        }
    }
}
