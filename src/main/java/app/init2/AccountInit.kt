/*
 * Initializes the account module once startup and HTTP setup have run, then waits for the privacy
 * service to allow networking before registering the account on an IO coroutine. The observer
 * removes itself on the first true value, so later changes do not start another registration.
 */
package app.init2

import android.app.Application
import androidx.lifecycle.Observer
import app.main.services.PrivacyService
import app.startup2.AppStartup
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.init.http.HttpInit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.BaseInitializer

//有网之后注册
object AccountInit: BaseInitializer(), Observer<Boolean> {
    override fun initInner(app: Application) {
        // Guards let this run before or after those initializers without running them twice.
        if (!AppStartup.initialized) {
            AppStartup.init(app)
        }
        //账户模块初始化
        AccountUtil.account().init()

        if (!HttpInit.initialized) {
            HttpInit.init(app)
        }

        // If PrivacyService is absent, no observer is added and registration never starts.
        PrivacyService.insOrNull()?.isNetworkAllowed()?.observeForever(this)
    }

    override fun onChanged(t: Boolean) {
        if (t == true) {
            PrivacyService.insOrNull()?.isNetworkAllowed()?.removeObserver(this)
            CoroutineScope(Dispatchers.IO).launch {
                //进行账号注册
                AccountUtil.account().registerWithoutLocal()
            }
        }
    }
}
