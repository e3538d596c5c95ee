package widget

import android.content.Context
import android.view.View

/**
 * A transparent layer the welfare page lays over its web content; it draws nothing and lets every
 * touch through to the page below, and is hidden in safe-audit mode.
 */
class TagView(context: Context) : View(context)
