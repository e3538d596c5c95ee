/*
 * Exposes PrivacyService by forwarding each call to PrivacyDialogManager, so callers of this
 * bridge share its LiveData objects.
 */
package app.appstate

import android.app.Activity
import androidx.lifecycle.LiveData
import app.main.services.PrivacyService
import tracking.TrackNode

class PrivacyBridge : PrivacyService {
    private val impl = PrivacyDialogManager

    /**
     * Typed as read-only LiveData, although the manager hands out mutable instances.
     */
    override fun isNetworkAllowed(): LiveData<Boolean> = impl.isNetworkAllowed()

    override fun isPrivacyAgreed(): LiveData<Boolean> = impl.isPrivacyAgreed()

    override fun showPrivacyDialog(activity: Activity, TrackNode: TrackNode?, onBtnClicked: (Int) -> Unit) {
        impl.showPrivacyDialog(activity, TrackNode, onBtnClicked)
    }

}
