/*
 * Implements MainTabService by forwarding every member to MainBridgeImpl and keeps no state of its
 * own.
 */
package app.appstate

import androidx.lifecycle.MutableLiveData
import app.main.services.MainTabService
import com.torbedor.valrovel.main.impl.MainBridgeImpl

class MainBridge : MainTabService {
    /**
     * Refers to an existing object rather than constructing one, so every MainBridge instance
     * shares the same delegate.
     */
    private val impl = MainBridgeImpl

    override fun addGzipPath(path: String) = impl.addGzipPath(path)

    /**
     * These are custom getters, not stored values, so each read asks impl again and sees its
     * current value.
     */
    override val bookStoreKey: String get() = impl.getBookStoreKey()

    override val p3: String get() = impl.getP3()

    override val personalKey: String get() = impl.getPersonalKey()

    override val unreadMessageCount: MutableLiveData<Int> get() = impl.getUnreadMessageCount()

    override fun goToVipTab(): Boolean = impl.goToVipTab()

    override fun gotoTab(homeTabType: String) = impl.gotoTab(homeTabType)

    override fun haveRewardTab(): Boolean = impl.haveRewardTab()

    override fun haveVIPTab(): Boolean = impl.haveVIPTab()

    /**
     * Nullable params and host are passed through unchanged, so any null handling happens in impl.
     */
    override fun makeSignMap(
        path: String,
        params: Map<String, String>?,
        host: String?
    ): Map<String, String> =
        impl.makeSignMap(path, params, host)

}
