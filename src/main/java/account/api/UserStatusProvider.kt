package account.api

import androidx.lifecycle.LiveData
import com.torbedor.valrovel.account.api.UserStatusModel
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface UserStatusProvider : IProvider {
    /**
     * 获取用户状态，使用LiveData包装。
     *
     * @return userState
     */
    fun getUserStates(): LiveData<UserStatusModel>

    fun requestUsrInfo()

    fun isRechargeUsr(): Boolean

    /**
     * 设置用户已购买
     */
    fun setCurAccountRecharged()

    companion object {
        /**
         * Retrieves an instance of the UserStatusProvider.
         *
         * @return An instance of UserStatusProvider, or null if not available.
         */
        fun instOrNull(): UserStatusProvider? {
            // Returns null when nothing resolves for this route path, so every caller must
            // null-check the result.
            return insOrNull(UserStatusProvider::class, "/main/account/usr_status_path")
        }
    }
}
