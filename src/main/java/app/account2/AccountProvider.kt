/*
 * Holds the current account as a process-wide singleton. init loads the saved account once, and
 * registerWithoutLocal fetches a visitor account from the repo when none is saved. Login, log-off
 * and logout replace or trim that account. Login, log-off and registration results all pass
 * through switchAccount, which saves the model and then refreshes the URL params, user info, push
 * token and the name and status LiveData. localAccount is the shared state behind every getter, so
 * name, ids and status are derived from it on each read. Registration is serialized by a mutex and
 * runs init first if init has not yet been called.
 */
package app.account2

import account.AccountByRegister
import account.AccountModel
import account.LoginEventParams
import account.LoginResult
import account.api.FacebookLoginGuide
import account.api.UserStatusProvider
import ads.MaxAdManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.account3.AccountConfig
import app.auth.Authenticator
import app.common.view.fastUpdateValue
import app.deeplink.AppsFlyerManager
import log.Logger
import app.push2.PushProvider
import com.torbedor.analytics.SensorsDataAPI
import com.torbedor.app.net.api.http
import com.torbedor.valrovel.account.impl.viewmodel.repo.AccountRepo
import com.torbedor.valrovel.common.account.IAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AccountProvider : IAccount {
    private const val logTag = "AccountProvider"

    /**
     * Guards init so the saved account is read only once; registerWithoutLocal calls init itself
     * while this is still false.
     */
    private var initialized: Boolean = false

    /**
     * 本地保存的账号信息
     */
    private var localAccount: AccountModel? = null

    private val repo = AccountRepo()

    /**
     * Serializes registration; registerWithoutLocal returns early while it is held, so a second
     * caller drops its request instead of waiting.
     */
    private val mutex = Mutex()

    /**
     * Starts as NONE and is set only by onLogin from the platform string.
     */
    private var loginByValue = IAccount.AccountLoginBy.NONE

    override val avatar: String
        get() {
            return localAccount?.avatar ?: ""
        }

    override suspend fun bindByAgent(activity: FragmentActivity, authenticator: Authenticator, loginEventParams: LoginEventParams): LoginResult {
        return repo.bindByAgent(activity, authenticator, loginEventParams)
    }

    override suspend fun getBindList(): List<IAccount.BindPlatform>? {
        return repo.getBindList()
    }

    /**
     * The getter builds a new empty list on each read; the server list comes from getBindList.
     */
    override val bindList: List<IAccount.BindPlatform>
        get() {
            return listOf()
        }

    override val loginBy: IAccount.AccountLoginBy
        get() {
            return loginByValue
        }

    override val name: String
        get() {
            return localAccount?.name ?: ""
        }

    override val nick: String
        get() {
            return localAccount?.nick ?: ""
        }

    override val status: IAccount.AccountStatus
        get() {
            // Derived from localAccount on each read: null gives NONE, type 2 with a blank zysid
            // gives LOGOUT, type 2 with a zysid gives LOGIN, and any other type, e.g. 1, gives
            // VISIT.
            return localAccount?.let {
                if (it.type == 2) {
                    // 已登录账号：没有zysid视为已登出
                    if (localAccount?.zysid.isNullOrBlank()) IAccount.AccountStatus.LOGOUT else IAccount.AccountStatus.LOGIN
                } else {
                    IAccount.AccountStatus.VISIT
                }
            } ?: IAccount.AccountStatus.NONE
        }

    override suspend fun getVisitorAccount(): AccountByRegister? {
        return repo.getVisitorAccount()
    }

    override val zyeid: String
        get() {
            return localAccount?.zyeid ?: ""
        }

    override val zysid: String
        get() {
            return localAccount?.zysid ?: ""
        }

    override fun init(): String? {
        Logger.i(logTag, "执行账号初始化流程")
        // A repeat call returns name, which is "" when no account exists, while the first call
        // returns null in that case.
        if (initialized) {
            Logger.w(logTag, "重复执行，终止账号初始化流程", Throwable())
            return name
        }
        initialized = true
        // 读取本地账号
        Logger.d(logTag, "初始化本地账号")
        // null means nothing was saved; liveRegisterStatus is then set to NONE and creating an
        // account is left to registerWithoutLocal.
        localAccount = AccountConfig.readLocal()
        Logger.d(logTag, "读取本地账号结束，当前账号信息：$localAccount(null表示没有本地账号，后续会执行注册流程)")
        localAccount?.let {
            // 通知网络接口，更新最新的P参数
            http().notifyUrlParams()
            // 触发LiveData数据更新
            liveName.fastUpdateValue(name)
            loginStatusLiveData.fastUpdateValue(status)
            liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.SUCCESS)
        } ?: also {
            liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.NONE)
        }
        return localAccount?.name
    }

    override suspend fun logOff(): AccountByRegister? {
        val result = repo.logOff()
        if (result != null) {
            // The replacement account keeps only name, type and zyeid from the server result, and
            // switchAccount saves and publishes it.
            switchAccount(AccountModel(result.name ?: "", result.type, zyeid = result.zyeid ?: ""))
        }
        return result
    }

    override suspend fun loginByAgent(activity: FragmentActivity, authenticator: Authenticator, loginEventParams: LoginEventParams): LoginResult {
        return repo.loginByAgent(activity, authenticator, loginEventParams)
    }

    override fun logout(isNeedDestroyAccount: Boolean) {
        Logger.i(logTag, "回调账号登出函数，是否需要销毁账号：$isNeedDestroyAccount")
        AccountConfig.onLogout(isNeedDestroyAccount)
        AccountConfig.alreadyBindFacebookError = false
        // Destroying drops the account and launches a fresh visitor registration on the IO
        // dispatcher in GlobalScope, so logout returns before the new account exists.
        if (isNeedDestroyAccount) {
            // 重置本地账号
            localAccount = null
            Logger.d(logTag, "重新注册新的账号")
            GlobalScope.launch(Dispatchers.IO) {
                registerWithoutLocal()
            }
        } else {
            // 正常退出
            if (localAccount == null) {
                // 异常情况，不执行任何操作
                Logger.e(logTag, "不存在本地账号，终止登出函数")
                return
            }
            // 清空zysid
            localAccount = localAccount!!.copy(zysid = "")
            // 通知登录状态更新
            loginStatusLiveData.fastUpdateValue(this.status)
            // 通知网络接口，更新最新的P参数
            http().notifyUrlParams()
        }
    }

    override suspend fun onLogin(activity: FragmentActivity, platform: String, account: AccountModel?, showBindEmail: Boolean) {
        try {
            // The throw is caught below, so a null account only logs an error and leaves the
            // current account untouched.
            if (account == null) throw NullPointerException("解析登录数据失败，无法保存登录数据")
            // When the same name logs in and the server sent no zyeid, the saved zyeid is copied
            // onto the incoming model so switchAccount does not save an empty one.
            if (localAccount?.name == account.name && account.zyeid.isEmpty()) {
                // 同一个账号执行登录，需要从本地带一个zyeid过来
                account.zyeid = localAccount?.zyeid ?: ""
            }
            loginByValue = when (platform) {
                "google" -> IAccount.AccountLoginBy.GOOGLE
                "facebook" -> IAccount.AccountLoginBy.FACEBOOK
                else -> IAccount.AccountLoginBy.NONE
            }
            Logger.i(logTag, "解析账号信息成功，即将切换账号")
            AccountConfig.lastLoginPlatform = platform
            switchAccount(account)
            // The bind-email guide runs on the main dispatcher after the switch, and only when the
            // caller asked for it and the account has no bound email.
            if (!account.isBindEmail && showBindEmail) {
                // 引导提示绑定邮箱弹窗
                withContext(Dispatchers.Main) {
                    FacebookLoginGuide.instOrNull()?.toBindEmailState(activity)
                }
            }
        } catch (e: Exception) {
            Logger.e(logTag, "解析或切换登录账号信息失败，终止账号登录回调", e)
        }
    }

    override suspend fun registerWithoutLocal(ignoreLocalAccount: Boolean) {
        Logger.d(logTag, "执行账号注册流程")
        // Checked before withLock so a concurrent call returns at once instead of queueing a
        // second registration.
        if (mutex.isLocked) {
            Logger.d(logTag, "正在执行注册账号，不需要重新触发~~~")
            return
        }
        mutex.withLock {
            Logger.d(logTag, "执行账号注册流程，我进来了~~~")

            if (!initialized) {
                Logger.w(logTag, "未执行初始化流程，账号注册流程异常，自动补充初始化流程", Throwable())
                // init loads any saved account, so the local-account check below can see it.
                init()
            }

            // With ignoreLocalAccount false, an existing account ends registration after its name
            // is passed to setCustomerIdAndLogSession and setUserId; true forces a new visitor
            // account.
            if (ignoreLocalAccount.not()) {
                // 本地存在账号，终止注册流程
                localAccount?.let {
                    Logger.d(logTag, "存在本地账号，终止账号注册流程，当前i号：${it.name}")
                    AppsFlyerManager.setCustomerIdAndLogSession(it.name)
                    // 设置 max 的 id
                    MaxAdManager.setUserId(it.name)
                    return@withLock
                }
            }

            // Filled from the server name so the finally block can pass it on; it stays null, and
            // "" is sent, when the request fails or returns no name.
            var userId: String? = null
            liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.REQUEST)
            Logger.i(logTag, "开始请求服务端，获取注册信息")
            try {
                getVisitorAccount()?.let {
                    it.name?.let { name ->
                        userId = name
                    }
                    Logger.i(logTag, "请求成功，即将保存服务端注册结果：$it")
                    // The register status moves from REQUEST to SUCCESS here, or to FAIL below
                    // when the repo returns null or throws.
                    switchAccount(AccountModel(it.name ?: "", it.type, zyeid = it.zyeid ?: ""))
                    trackUserInit(it)
                    liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.SUCCESS)
                } ?: also {
                    Logger.i(logTag, "请求服务端或保存账号失败，终止账号注册流程")
                    liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.FAIL)
                }
            } catch (e: Exception) {
                Logger.e(logTag, "请求服务端或保存账号失败，终止账号注册流程", e)
                liveRegisterStatus.fastUpdateValue(IAccount.RegisterStatus.FAIL)
            } finally {
                // 设置 appsflyer 的 id
                AppsFlyerManager.setCustomerIdAndLogSession(userId ?: "")
                // 设置 max 的 id
                MaxAdManager.setUserId(userId ?: "")
            }
        }
    }

    override fun updateUrlParams(params: Map<String, String>) {
    }

    /**
     * Logs each status transition. observeForever delivers the LiveData's current value at once,
     * so the first entry logged repeats the starting status on both sides.
     */
    private object LoginStatusLogger : (IAccount.AccountStatus) -> Unit {
        var status: IAccount.AccountStatus = AccountProvider.status
        override fun invoke(newStatus: IAccount.AccountStatus) {
            Logger.i(logTag, "用户状态发生变更，$status -> $newStatus")
            status = newStatus
        }
    }

    /**
     * Built during object initialization while localAccount is still null, so it starts at NONE.
     * observeForever must run on the main thread, so the first access to AccountProvider has to
     * happen there.
     */
    override val loginStatusLiveData: MutableLiveData<IAccount.AccountStatus> = MutableLiveData(status)
        .also {
            it.observeForever(LoginStatusLogger)
        }

    /**
     * Follows the same pattern for the name; it starts from "" because no account is loaded yet.
     */
    private object NameChangeLogger : (String) -> Unit {
        var name: String = AccountProvider.name
        override fun invoke(newName: String) {
            Logger.i(logTag, "用户i号发生变更，$name -> $newName")
            name = newName
        }
    }

    override val liveName: MutableLiveData<String> = MutableLiveData<String>(name).also {
        it.observeForever(NameChangeLogger)
    }

    private object RegisterStatusLogger : (IAccount.RegisterStatus) -> Unit {
        /**
         * Starts at NONE to match the initial value of liveRegisterStatus below.
         */
        var status = IAccount.RegisterStatus.NONE
        override fun invoke(newStatus: IAccount.RegisterStatus) {
            Logger.i(logTag, "用户注册状态发生变更，$status -> $newStatus")
            status = newStatus
        }
    }

    override val liveRegisterStatus: MutableLiveData<IAccount.RegisterStatus> = MutableLiveData<IAccount.RegisterStatus>(IAccount.RegisterStatus.NONE)
        .also {
            it.observeForever(RegisterStatusLogger)
        }

    /**
     * localAccount is assigned before the notifications so that the URL params, user info request,
     * push token and the name and status read for LiveData all see the new account.
     */
    private fun switchAccount(newAccount: AccountModel) {
        Logger.i(logTag, "执行账号切换流程")
        // 保存最新的账号数据到本地
        AccountConfig.save(newAccount)
        localAccount = newAccount
        Logger.i(logTag, "账号切换成功，最新账号信息为：${newAccount}\n即将通知网络更新P参数，更新LiveData信息")
        // 通知网络接口，更新最新的P参数
        http().notifyUrlParams()
        // 更新用户个人信息
        UserStatusProvider.instOrNull()?.requestUsrInfo()
        // 如果push提前初始化，需要切换推送的token
        PushProvider.instOrNull()?.postPushTokenWhenUserChanged("Account - changeAccount")
        // 触发LiveData事件
        liveName.fastUpdateValue(name)
        loginStatusLiveData.fastUpdateValue(status)
    }

    /**
     * Sends one task_init_user event with the registration name as both user_name and login_id,
     * plus type and zyeid. A null analytics instance skips the event, and any exception is only
     * logged.
     */
    private fun trackUserInit(result: AccountByRegister) {
        try {
            SensorsDataAPI.sharedInstance()?.let {
                val track = JSONObject()
                track.put("tracking_type", "other")
                track.put("user_name", result.name)
                track.put("login_id", result.name)
                track.put("type", result.type)
                track.put("zyeid", result.zyeid)
                it.track("task_init_user", track)
            }
        } catch (e: Exception) {
            Logger.e(logTag, "traceVisitorGenEvent", e)
        }
    }
}
