/*
 * Extension functions that look up a router provider by path and cast it to the receiver's type.
 */
package com.torbedor.router.api

import kotlin.reflect.KClass

inline fun <reified T : IProvider> KClass<T>.insOrNull(path: String): T? {
    return Router.getInstance().getProvider(path) as? T
}

inline fun <reified T : IProvider> KClass<T>.insWithNpe(path: String): T {
    // The exception is thrown both when no provider is found and when the cast fails.
    return Router.getInstance().getProvider(path) as? T
        ?: throw NullPointerException("通过路由【$path】获取【${simpleName}】实例失败")
}
