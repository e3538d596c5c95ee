package app.notifydialog

import android.widget.ImageView
import android.widget.TextView
import ui.binding2.PageLayoutBinding

// PageLayoutBinding (layout page_layout, the notification permission dialog) names its views by
// position; the dialog names them by role. The "open settings" button is the last text, the close
// icon the last image, drawn over the others.
internal val PageLayoutBinding.tvDialogNotificationPermission: TextView
    get() = textView3

internal val PageLayoutBinding.ivDialogNotificationPermissionClose: ImageView
    get() = imageView4
