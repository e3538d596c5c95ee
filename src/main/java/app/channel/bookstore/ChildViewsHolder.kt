/*
 * Holds one Rect and a growable list of views, both created once for each holder.
 */
package app.channel.bookstore

import android.graphics.Rect
import android.view.View

internal class ChildViewsHolder {
    val rect = Rect()
    val views = ArrayList<View>()
}
