/*
 * Holds process-wide privacy state as two LiveData values and shows a centered privacy dialog with
 * two text buttons. Both LiveData values are seeded from MainConfig when the object is
 * initialised. The dialog never writes to them, and onBtnClicked only receives 1 or 0.
 */
package app.appstate

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import app.common.view.withDebounceClick
import app.config.MainConfig
import app.dialog.CommonDialog as ZyDialog
import app.dialog.DialogBuilder as ZyDialogBuilder
import app.main.services.PrivacyService
import tracking.TrackNode
import ui.binding.LinearTwoTextBinding

/**
 * Global manager for privacy
 */
object PrivacyDialogManager : PrivacyService {
    // Callers also reach this object through PrivacyDialogManager.instance.
    val instance: PrivacyDialogManager
        get() = this

    /**
     * Read from MainConfig once, on first access to this object, so later MainConfig changes
     * appear only if something sets this LiveData.
     */
    private val networkAllowedLiveData =
        MutableLiveData(MainConfig.isNetworkAllowed)

    private val privacyAgreedLiveData =
        MutableLiveData(MainConfig.isPrivacyAgreed)

    override fun showPrivacyDialog(
        activity: Activity,
        TrackNode: TrackNode?,
        onBtnClicked: (Int) -> Unit
    ) {
        val bindingInflate = LinearTwoTextBinding.inflate(LayoutInflater.from(activity))
        val dialogBuilder: ZyDialogBuilder = ZyDialog.newDialog(activity)
        dialogBuilder.setGravity(Gravity.CENTER)
        dialogBuilder.setRootView(bindingInflate.root)
        val dialog = dialogBuilder.create()
        // Back presses and outside taps do nothing, so the user can leave only through the two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // agree reports 1, refuse reports 0
        bindingInflate.firstText.withDebounceClick {
            // The dialog is dismissed before the callback runs, so anything the callback shows is
            // not placed beneath this dialog.
            dialog.dismiss()
            onBtnClicked(1)
        }
        bindingInflate.secondText.withDebounceClick {
            dialog.dismiss()
            onBtnClicked(0)
        }

        dialog.show()
    }

    /**
     * Returns the mutable instance itself, so code holding the concrete type can set values that
     * every observer receives.
     */
    override fun isNetworkAllowed(): MutableLiveData<Boolean> = networkAllowedLiveData

    override fun isPrivacyAgreed(): MutableLiveData<Boolean> = privacyAgreedLiveData
}
