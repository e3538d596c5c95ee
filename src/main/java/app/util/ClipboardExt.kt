/*
 * Lets a string or char sequence copy itself to the system clipboard.
 */
package app.util

fun String.copy2ClipBoard() {
  ClipboardUtil.copy2ClipBoard(this)
}

fun CharSequence.copy2ClipBoard() {
  ClipboardUtil.copy2ClipBoard(this)
}
