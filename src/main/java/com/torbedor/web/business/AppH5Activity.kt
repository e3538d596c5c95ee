/*
 * Hosts a web page in a WebView with its own page client and chrome client, pads the window above
 * the soft keyboard, and reloads the page without cookies when the observed account name changes.
 * The pageLoadOk flag ties the parts together: reloadHtml and reloadAfterError set it, a load
 * error clears it, and onPageFinished and back read it to choose between the loaded and failed UI
 * and between a page-driven back step and closing. A file pick requested by the page is held in
 * fileChooserCallback as the one pending callback. It is answered with the chosen URI, or with
 * null on cancel, denial, launch failure, a newer request or destroy.
 */
package com.torbedor.web.business

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.android.monitor.webview.WebViewMonitorWebViewClient
import com.hjq.permissions.OnPermissionCallback
import com.torbedor.eva.web.ui.H5Activity
import com.torbedor.eva.web.ui.base.isNetworkAvailable
import com.torbedor.valrovel.common.account.AccountUtil
import app.device.AppUtil
import app.device.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.locale.LanguageManager
import log.Logger
import app.permission2.PermissionManager
import res.ColorRes
import res.StringRes
import app.stateview.StateView
import app.util.ToastHelper
import app.webview2.TitleChromeClient

open class AppH5Activity : H5Activity() {
    /**
     * Set true by reloadHtml and reloadAfterError and false by onReceivedError, and starts false.
     * onPageFinished picks the success or failure UI from it, and back() only calls into the page
     * while it is true.
     */
    private var pageLoadOk = false
    /**
     * The page's pending chooser callback. Each path that answers it also clears it, so a later
     * result does not reach a stale callback.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>?>? = null
    private var stateViewInjector: StateView? = null

    /**
     * Opens the system content picker. A picked URI is sent as a one-element array, and a
     * cancelled pick sends null, which the WebView takes as no file chosen. The field is cleared
     * afterwards so the next chooser request starts fresh.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            fileChooserCallback?.onReceiveValue(arrayOf(uri))
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
        fileChooserCallback = null
    }

    /**
     * Runs for each value of the observed account name. A change counts only when the current id
     * is non-empty and differs: the new id is stored, cookies are cleared and the page reloads.
     * For example, "a" to "b" reloads, "a" to "a" does nothing, and while userId is empty nothing
     * is stored or reloaded.
     */
    private fun onUserStatusChanged(newUserId: String) {
        Logger.d("AppH5Activity", "usr 发生变更：$userId ==> $newUserId")
        if (userId.isNotEmpty() && userId != newUserId) {
            userId = newUserId
            clearCookies()
            webView?.reload()
        }
    }

    /**
     * 检查是否安装了WhatsApp应用
     * @return 如果安装了WhatsApp返回true，否则返回false
     */
    private fun isWhatsAppInstalled(): Boolean {
        // getPackageInfo throws when the package is absent, so any exception counts as not
        // installed.
        return try {
            packageManager.getPackageInfo("com.whatsapp", 0) != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Starts in the loading state. A retry tap reloads only when the network is up; offline, the
     * retry view is shown again instead.
     */
    override fun initStateView(view: View) {
        val stateView = StateView.inject(view)
        stateView.setOnRetryClickListener {
            if (requireActivity().isNetworkAvailable()) {
                stateViewOnRetryClick()
            } else {
                showStateViewRetry()
            }
        }
        stateView.showLoading(ColorRes.loadingPrimary, ColorRes.loadingSecondary)
        stateViewInjector = stateView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView.webViewClient = PageWebViewClient()
        webView.webChromeClient = ChromeClient()
        // Pads the root view's bottom by the keyboard height so content sits above it, for example
        // 840 px while the keyboard is open and 0 once it closes. The insets are returned
        // unchanged so other listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(webView) { _, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val imeHeight = imeInsets.bottom
            Logger.d("AppH5Activity", "imeHeight=$imeHeight")
            webView.rootView.setPadding(0, 0, 0, imeHeight)
            insets
        }
        observeUserChange()
    }

    override fun onDestroy() {
        // Answers any pending chooser with null so the page is not left waiting once the activity
        // goes away.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.createConfigurationContext(newBase))
    }

    /**
     * Once the page counts as loaded, back navigation is handed to the page's WX_GO_BACK script
     * function; otherwise the activity closes.
     */
    override fun back() {
        if (pageLoadOk) {
            webView.loadUrl("javascript:WX_GO_BACK()")
        } else {
            finish()
        }
    }

    /**
     * Returns true when the URL is handled here and the WebView must not load it, and false to let
     * it load. Both handled schemes return true even when launching fails, so such links never
     * load inside the page.
     */
    fun overrideUrlLoading(url: String?): Boolean {
        val uri = Uri.parse(url)
        when (uri.scheme) {
            "whatsapp" -> {
                try {
                    // The intent is pinned to the package checked here; when that package is
                    // absent, a toast is shown instead.
                    if (isWhatsAppInstalled()) {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.setPackage("com.whatsapp")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        startActivity(intent)
                    } else {
                        ToastHelper.centerShow(getString(StringRes.whatsAppNotInstalled))
                    }
                } catch (e: Exception) {
                    Logger.e("WebFragment", "Exception: shouldOverrideUrlLoading: $url", e)
                }
                return true
            }
            "intent" -> {
                try {
                    // An intent: URL is parsed into an Intent. Clearing component and selector and
                    // adding the browsable category makes the system pick the target by intent
                    // filters, not by a class named in the URL.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("WebFragment", "Exception: shouldOverrideUrlLoading: $url", e)
                }
                return true
            }
        }
        return false
    }

    override fun reloadHtml() {
        // Marks the load as good before reloading, so the onPageFinished that follows shows the
        // loaded UI unless onReceivedError clears the flag first.
        pageLoadOk = true
        super.reloadHtml()
    }

    override fun reloadAfterError() {
        pageLoadOk = true
        super.reloadAfterError()
    }

    override fun showStateViewLoading() {
        stateViewInjector?.showLoading(ColorRes.loadingPrimary, ColorRes.loadingSecondary)
    }

    override fun showStateViewContent() {
        stateViewInjector?.showContent()
    }

    override fun showStateViewEmpty() {
        stateViewInjector?.showEmpty()
    }

    override fun showStateViewRetry() {
        stateViewInjector?.showRetry()
    }

    override fun addJavascriptInterface() {
        super.addJavascriptInterface()
        this.webView?.addJavascriptInterface(
            AppJavascriptAction(this, webView),
            ""
        )
    }

    private inner class ChromeClient : TitleChromeClient() {
        /**
         * Set true on every received title. Below API 23, a title containing 404, 500 or Error
         * resets it to false; "Error 500", for example, leaves it false.
         */
        var isReceivedTitle: Boolean = false

        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>?>?, fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            return handleShowFileChooser(filePathCallback)
        }

        /**
         * Keeps one request only: a previous pending callback is answered with null before the new
         * one is stored. With storage permission the picker opens at once; otherwise permission is
         * requested and the picker opens on grant. With no PermissionManager instance nothing is
         * launched, and the callback waits for a later request or onDestroy. Returning true tells
         * the WebView the request was taken.
         */
        private fun handleShowFileChooser(filePathCallback: ValueCallback<Array<Uri>?>?): Boolean {

            this@AppH5Activity.fileChooserCallback?.onReceiveValue(null)
            this@AppH5Activity.fileChooserCallback = filePathCallback

            val perm = PermissionManager.instOrNull()
            if (perm?.hasStoragePermission(this@AppH5Activity) == true) {
                launchFileChooser()
            } else if (perm != null) {
                val context = this@AppH5Activity
                perm.requestStoragePermission(
                    context,
                    object : OnPermissionCallback {
                        // On denial the page's callback gets null. If the user chose not to be
                        // asked again, the storage permission settings page opens.
                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            Logger.e("AppH5Activity", "Storage permission denied")
                            ToastHelper.centerShow(context.getString(StringRes.storagePermissionDenied))
                            filePathCallback?.onReceiveValue(null)
                            context.fileChooserCallback = null
                            if (doNotAskAgain) {
                                perm.toStoragePermissionSetPage(context)
                            }
                        }

                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            launchFileChooser()
                        }
                    }
                )
            }
            return true
        }

        /**
         * The picker is limited to images. If the launch throws, the pending callback is answered
         * with null.
         */
        private fun launchFileChooser() {
            try {
                fileChooserLauncher.launch("image/*")
            } catch (e: Exception) {
                Logger.e("AppH5Activity", "Failed to launch the file chooser", e)
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = null
            }
        }

        /**
         * The alert is confirmed as soon as the dialog is shown, so the page's script goes on
         * without waiting for the user to press OK.
         */
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage(message).setPositiveButton(StringRes.dialogOk, null)
            // 屏蔽所有按键事件
            builder.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? -> true }
            // 禁止响应按back键的事件
            builder.setCancelable(false)
            builder.create().show()
            result.confirm()
            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            setWebProgress(newProgress)
        }

        /**
         * Stores the received title as webTitle, or the WebView's own title when the received one
         * is empty, and passes the current URL to onTitleChanged. The title view gets the received
         * title on the UI thread.
         */
        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            isReceivedTitle = true
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    isReceivedTitle = false
                }
            }
            this@AppH5Activity.webTitle = title
            if (TextUtils.isEmpty(this@AppH5Activity.webTitle) && view != null) {
                this@AppH5Activity.webTitle = view.title
            }
            if (view != null) {
                this@AppH5Activity.webUrl = view.url
                onTitleChanged(this@AppH5Activity.webUrl)
            }
            setTitleOnUiThread(title)
        }

        private fun setTitleOnUiThread(title: String) {
            AppUtil.runOnUiThread { applyTitle(this@AppH5Activity, title) }
        }
    }

    /**
     * Drives the load UI: progress shows on page start and hides on finish, and pageLoadOk picks
     * the loaded or failed view.
     */
    private inner class PageWebViewClient : WebViewMonitorWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (pageLoadOk) {
                setUILoadSuccess()
            } else {
                // On failure the title view gets the load-failed text 120 ms later, posted on that
                // view; nothing is posted when titleView is null.
                setUILoadFailed()
                scheduleTitleUpdate()
            }
            hideWebProgress()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showWebProgress()
        }

        override fun onReceivedError(view: WebView?, errCode: Int, desc: String?, unavailableUrl: String?) {
            // Any reported load error marks the page as failed, so the next onPageFinished shows
            // the failure UI.
            pageLoadOk = false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Links containing author/login are blocked with a toast; all other URLs go through
            // overrideUrlLoading.
            if (!TextUtils.isEmpty(url) && url.contains("author/login")) {
                // 跳转登录提示
                ToastUtil.showShort(getString(StringRes.loginUnavailable))
                return true
            }
            return overrideUrlLoading(url)
        }

        /**
         * Returning true reports the lost renderer as handled, which keeps the app process alive;
         * the activity closes because its WebView can no longer be used.
         */
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            try {
                this@AppH5Activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Any certificate error cancels the load, so such pages are not shown.
            handler.cancel()
        }
    }

    private fun observeUserChange() {
        // Observes with the activity as lifecycle owner, so updates stop when it is destroyed.
        // LiveData also delivers its current value on first observe, and onUserStatusChanged
        // ignores an unchanged id.
        CoroutineScope(Dispatchers.Main).launch {
            val liveName = AccountUtil.account().liveName
            liveName.observe(this@AppH5Activity) { newUserId -> onUserStatusChanged(newUserId) }
        }
    }

    private fun scheduleTitleUpdate() {
        AppUtil.runOnUiThread {
            val titleV = titleView
            titleV?.postDelayed(
                {
                    applyTitleText(this@AppH5Activity)
                }, 120L
            )
        }
    }

    companion object {
        private fun applyTitleText(activity: AppH5Activity) {
            activity.titleView.text = activity.getString(StringRes.loadFailedTitle)
        }

        private fun applyTitle(activity: AppH5Activity, title: String) {
            activity.titleView?.text = title
        }
    }
}
