/*
 * Shows a short, centered toast that pairs a message with a drawable. The public entry returns
 * early when ContextUtils has no context. Otherwise it hands the work to AppUtil.runOnUiThread,
 * where the private builder inflates the layout, fills both views and shows the toast.
 */
package app.common.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import app.device.AppUtil
import app.device.ContextUtils

private fun showCenterImageToast(message: String, imageRes: Int) {
    val toast = Toast(ContextUtils.context)
    val v = LayoutInflater.from(ContextUtils.context).inflate(R.layout.toast_center_image, null, false)
    v.findViewById<TextView>(R.id.tv_toast_message)?.apply {
        text = message
        visibility = View.VISIBLE
    }
    v.findViewById<ImageView>(R.id.iv_toast_image)?.apply {
        setImageResource(imageRes)
        visibility = View.VISIBLE
    }
    // The inflated custom layout replaces the toast's default text view.
    toast.view = v
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.show()
}

fun showCenterImage(message: String, @DrawableRes imageRes: Int) {
    if (ContextUtils.context == null) return
    AppUtil.runOnUiThread { showCenterImageToast(message, imageRes) }
}
