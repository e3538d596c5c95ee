/*
 * Declares the privacy service contract: a dialog that reports its outcome as an Int through
 * callBack.
 */
package app.main.services

import android.app.Activity
import androidx.lifecycle.LiveData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull as routerInsOrNull
import tracking.TrackNode

interface PrivacyService : IProvider {

  /**
   * 弹出通用隐私协议弹窗
   */
  fun showPrivacyDialog(
      activity: Activity,
      trackNode: TrackNode?,
      callBack: (result: Int) -> Unit
  )

  /**
   * Consent is exposed as LiveData, as is network permission below, so callers observe changes
   * instead of reading once.
   */
  fun isPrivacyAgreed(): LiveData<Boolean>

  fun isNetworkAllowed(): LiveData<Boolean>

  companion object {
    val holder get() = this

    @JvmStatic
    fun insOrNull(): PrivacyService? =
      routerInsOrNull(PrivacyService::class, "/main/main/privacy/")

  }

}
