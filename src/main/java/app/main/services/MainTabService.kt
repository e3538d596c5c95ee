/*
 * Declares the main-tab service contract, which callers reach through the companion insOrNull: tab
 * keys and switching, VIP and reward tab checks, and a header-style map built from the request
 * method, URL fields and body.
 */
package app.main.services

import androidx.lifecycle.MutableLiveData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull as routerInsOrNull

interface MainTabService : IProvider {


  val bookStoreKey: String
  val p3: String

  val personalKey: String

  fun addGzipPath(gzipPath: String)

  fun gotoTab(tabKey: String)

  fun haveVIPTab(): Boolean

  fun haveRewardTab(): Boolean

  fun goToVipTab(): Boolean

  fun makeSignMap(
    method: String,
    urlFields: Map<String, String>?,
    body: String?
  ): Map<String, String>

  /**
   * Being MutableLiveData, it lets any caller set the count, not only observe it.
   */
  val unreadMessageCount: MutableLiveData<Int>

  companion object {
    val holder get() = this

    @JvmStatic
    fun insOrNull(): MainTabService? =
      routerInsOrNull(MainTabService::class, "/main/main/main/")

  }

}
