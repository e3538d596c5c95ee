/*
 * Stages of a login attempt, handled by LoginActivity's loginState observer.
 */
package com.torbedor.valrovel.account.impl.activity

enum class LoginState(){
    NO,
    LOADING,
    FAILURE,
    VIP_ACCOUNT_BIND_NOT_ALLOW,
    SUCCESS
}
