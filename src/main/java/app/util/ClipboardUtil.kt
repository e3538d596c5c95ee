/*
 * Wraps the system clipboard, fetched from the app context on every access, to copy, clear and
 * read plain text.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import app.device.AppContext

object ClipboardUtil {
  private val clipboard: ClipboardManager
    get() = AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

  fun clear(){
    val clipboard = clipboard
    // Before API 28 there is no clearPrimaryClip, so clearing falls back to setting an empty
    // plain-text clip.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      clipboard.clearPrimaryClip()
    } else {
      copy2ClipBoard("")
    }
  }

  fun copy2ClipBoard(text: CharSequence) {
    val clipData = ClipData.newPlainText(null, text)
    clipboard.setPrimaryClip(clipData)
  }

  fun getText(): CharSequence? {
    val clipboard = clipboard
    var clipText: CharSequence? = null
    if (clipboard.hasPrimaryClip()) {
      // Only the first item is read, and coerceToText converts non-text items into text.
      clipText = (clipboard.primaryClip?.getItemAt(0))?.coerceToText(AppContext.context)
    }
    return clipText
  }
}
