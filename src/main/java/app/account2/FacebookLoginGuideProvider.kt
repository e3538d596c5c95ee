package app.account2

import account.api.FacebookLoginGuide
import account.facebook.FacebookTipDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.device.ActivityTracker
import app.settings.AppSettings
import com.torbedor.router.api.Callback
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.common.account.account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Facebook login guide (route /main/account/facebook_login_guide): the dialog that invites a
 * user not signed in with Facebook to do so, and the email binding pages, opened for a result that
 * goes back to the caller's callback with request code 1.
 */
class FacebookLoginGuideProvider : FacebookLoginGuide, IProvider {

    companion object {
        private const val REQUEST_CODE = 1
        private const val DIALOG_TAG = "FacebookTipDialog"

        /**
         * The dialog on screen, if any; one at a time across the provider instances the router makes.
         */
        private var shownDialog: FacebookTipDialog? = null

        /**
         * The guide is offered to a user not signed in with Facebook, once the server has sent its
         * invitation text.
         */
        fun shouldGuide(): Boolean =
            account().loginBy != IAccount.AccountLoginBy.FACEBOOK &&
                !AppSettings.instOrNull()?.fbLoginDesc.isNullOrBlank()
    }

    override fun openFacebookDialog(context: Context?, fragmentManager: FragmentManager?): Boolean {
        val manager = fragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager ?: return false
        if (manager.isStateSaved || manager.findFragmentByTag(DIALOG_TAG) != null) return false
        val dialog = FacebookTipDialog()
        dialog.show(manager, DIALOG_TAG)
        shownDialog = dialog
        return true
    }

    override suspend fun showFacebookDialog(): Boolean = withContext(Dispatchers.Main) {
        val activity = ActivityTracker.getInstance().topActivity as? FragmentActivity
        if (activity == null || activity.isFinishing || !shouldGuide()) {
            false
        } else {
            openFacebookDialog(activity, activity.supportFragmentManager)
        }
    }

    override fun forceDismissFacebookDialog() {
        shownDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        shownDialog = null
    }

    override fun toEmailPage(activity: FragmentActivity, callback: Callback) {
        startForResult(activity, "/main/account/email", Bundle(), callback)
    }

    override fun toVerificationCodePage(activity: FragmentActivity, email: String, callback: Callback) {
        startForResult(activity, "/main/account/verification_code", Bundle().apply { putString("KEY_EMAIL", email) }, callback)
    }

    override fun toBindEmailState(activity: FragmentActivity) {
        Router.getInstance().build("/main/account/bind_email_state").navigation(activity)
    }

    /**
     * Opens the page registered at path and hands its result to the callback once it finishes.
     */
    private fun startForResult(activity: FragmentActivity, path: String, extras: Bundle, callback: Callback) {
        val page: Class<out Activity> = Router.getInstance().map[path] ?: return
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "facebook_login_guide$path#${System.nanoTime()}",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            callback.onResult(REQUEST_CODE, result.resultCode, result.data ?: Intent())
        }
        launcher.launch(Intent(activity, page).putExtras(extras))
    }
}
