/*
 * Shows a full-screen blank page with one centered line of text taken from the errorMsg argument,
 * and reports a fixed page name and type through PageInfo2.
 */
package app.home.popup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torbedor.eva.web.ui.base.BaseStateFragment
import res.ColorRes2
import tracking.PageInfo2

class BlankPageFragment : BaseStateFragment(), PageInfo2 {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val layout = FrameLayout(context)
        val errorView = TextView(context)
        // 只接受字符串类型的 errorMsg 参数
        val errorMsg = arguments?.let {
            // A value stored under errorMsg that is not a String is treated as absent.
            if (it.containsKey("errorMsg")) it.get("errorMsg") as? String else null
        }
        errorView.text = errorMsg.toString()
        errorView.setTextColor(context.getColor(ColorRes2.blankPageText))
        errorView.gravity = Gravity.CENTER
        // The text view fills the width and wraps its height, and it is centered in the frame with
        // its text centered too.
        layout.addView(errorView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })
        return layout
    }

    override fun getPageName(): String?
        = "空白页面"
    override fun getPageType(): String?
        = "blank"

}
