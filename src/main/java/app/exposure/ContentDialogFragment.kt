/*
 * Full-width dialog that shows a title and an HTML body rendered in a WebView built in code. show
 * packs the title, content and reward flag into the arguments Bundle. onCreateView adds the
 * WebView to the container, and onViewCreated reads the arguments back, sizes the body and loads
 * the HTML into the container's first child. If the WebView cannot be created, the container stays
 * empty and the content is silently not shown.
 */
package app.exposure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import databinding.DialogBinding
import device.device
import dialog.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import res.ColorRes
import res.LayoutRes

class ContentDialogFragment : BaseDialogFragment() {

    private lateinit var viewBinding: DialogBinding

    override fun getLayoutId(): Int {
        return LayoutRes.contentDialog
    }

    override fun getFullWidth(): Boolean = true

    companion object {
        private fun newInstance(
            title: String,
            content: String,
            fromReward: Boolean
        ): ContentDialogFragment {
            return ContentDialogFragment().also {
                it.arguments = Bundle().apply {
                    putString("__title__", title)
                    putString("__content__", content)
                    putBoolean("__from_reward__", fromReward)
                }
            }
        }

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            content: String,
            fromReward: Boolean = false
        ) {
            // FragmentManager throws IllegalStateException when asked to commit after its state is
            // saved. The exception is printed and the dialog is simply not shown.
            try {
                newInstance(
                    title,
                    content,
                    fromReward
                ).show(fragmentManager, null)

            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogBinding.inflate(inflater, container, false)
        // Creating a WebView can throw. The catch clears the container so onViewCreated finds no
        // child and skips loading.
        try {
            val webView = WebView(viewBinding.root.context).also {
                it.settings.apply {
                    setSupportZoom(false)
                    builtInZoomControls = false
                    displayZoomControls = false
                }
                it.setBackgroundResource(ColorRes.pageBackground)
            }
            viewBinding.container.addView(webView)
        } catch (e: Exception) {
            viewBinding.container.removeAllViews()
        }
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarColor(ColorRes.statusBar)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes.dialogNavigationBar)
            .navigationBarDarkIcon(false)
            .init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = viewBinding.body.layoutParams

        val fromReward = arguments?.getBoolean("__from_reward__") ?: false
        // Reward dialogs take three quarters of the display height and others take half. For
        // example, a 2000 px display gives 1500 or 1000 px.
        layoutParams.height =
            if (fromReward) (device().displayHeight * 3 / 4f).toInt() else (device()
                .displayHeight / 2f).toInt()
        arguments?.let {
            val title = it.getString("__title__")
            val content = it.getString("__content__")
            // A null or blank title keeps the toolbar's default text.
            if (!title.isNullOrBlank()) {
                viewBinding.toolBar.title.text = title
            }
            if (content != null) {
                if (viewBinding.container.childCount > 0) {
                    // A safe cast, so a non-WebView first child is skipped instead of crashing.
                    val webView = viewBinding.container.getChildAt(0) as? WebView
                    // A null base URL loads the string as UTF-8 HTML without a page origin.
                    webView?.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
                }
            }
        }

        viewBinding.toolBar.close.withDebounceClick {
            dismiss()
        }
    }
}
