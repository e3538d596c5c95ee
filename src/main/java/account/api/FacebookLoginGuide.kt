package account.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torbedor.router.api.Callback
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

/**
 * Implementations are looked up through the router by the path in instOrNull, so callers must
 * handle a null result.
 */
interface FacebookLoginGuide: IProvider {
    /**
     * Opens the Facebook dialog.
     *
     * @param context The context in which the dialog is to be opened.
     * @param fragmentManager The fragment manager used for the dialog.
     */
    fun openFacebookDialog(context: Context?, fragmentManager: FragmentManager?) : Boolean

    /**
     * Shows the Facebook dialog.
     */
    suspend fun showFacebookDialog() : Boolean

    /**
     * Forces the dismissal of the Facebook dialog.
     */
    fun forceDismissFacebookDialog()

    /**
     * Navigates to the email page.
     *
     * @param activity The activity from which the email page is opened.
     * @param callback The callback handed to the email page.
     */
    fun toEmailPage(activity: FragmentActivity, callback: Callback)

    /**
     * Navigates to the verification code page for the given email address.
     *
     * @param activity The activity from which the verification code page is opened.
     * @param email The email address.
     * @param callback The callback handed to the verification code page.
     */
    fun toVerificationCodePage(activity: FragmentActivity, email: String, callback: Callback)

    /**
     * Navigates to the binding email state page.
     *
     * @param activity The activity from which the binding email page is opened.
     */
    fun toBindEmailState(activity: FragmentActivity)

    companion object {
        fun instOrNull(): FacebookLoginGuide? {
            // Returns null when nothing resolves for this route path. Callers such as dialog or
            // page navigation must check for null before use.
            return insOrNull(FacebookLoginGuide::class, "/main/account/facebook_login_guide")
        }
    }
}
