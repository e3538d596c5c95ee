package widget

import android.content.Context
import android.view.View

/**
 * A layer the welfare page lays behind its transparent web content; it draws nothing, and is hidden
 * in safe-audit mode.
 */
class TagView(context: Context) : View(context)
