/*
 * Supplies Animator objects for showing and hiding a given view.
 */
package app.stateview

import android.animation.Animator
import android.view.View

interface ShowHideAnimations {
    fun showAnimation(view: View): Animator

    fun hideAnimation(view: View): Animator
}
