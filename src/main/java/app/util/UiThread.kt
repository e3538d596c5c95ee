package app.util

import app.device.AppUtil

/**
 * Runs the block on the main thread: at once when already there, else posted to it.
 */
fun runOnUiThread(block: () -> Unit) {
    AppUtil.runOnUiThread(block)
}
