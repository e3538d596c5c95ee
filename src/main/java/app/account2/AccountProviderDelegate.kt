package app.account2

import com.torbedor.router.api.IProvider
import com.torbedor.valrovel.common.account.IAccount

/**
 * The IAccount provider at route /main/account/account/ac: each instance the router makes
 * forwards to the one AccountProvider, so all callers share its account state.
 */
class AccountProviderDelegate : IProvider, IAccount by AccountProvider
