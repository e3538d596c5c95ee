package com.torbedor.app.account.api

/**
 * A listener that IAccount.addAccountStatusListener / removeAccountStatusListener take.
 */
interface IAccountStatusListener
