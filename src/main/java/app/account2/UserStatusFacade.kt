/*
 * Implements UserStatusProvider by forwarding each call to the UserStatus singleton, so the
 * user-state LiveData, the info request and the recharge flag all come from one shared object.
 */
package app.account2

import androidx.lifecycle.LiveData
import account.api.UserStatusProvider
import com.torbedor.valrovel.account.api.UserStatusModel
import com.torbedor.valrovel.account.impl.UserStatus

class UserStatusFacade : UserStatusProvider {


    private val userStatus: UserStatus = UserStatus

    override fun getUserStates(): LiveData<UserStatusModel> {
        return userStatus.getUserStates()
    }

    override fun requestUsrInfo() {
        userStatus.requestUsrInfo()
    }

    override fun isRechargeUsr(): Boolean {
        return userStatus.isRechargeUsr()
    }

    override fun setCurAccountRecharged() {
        userStatus.setCurAccountRecharged()
    }

}
