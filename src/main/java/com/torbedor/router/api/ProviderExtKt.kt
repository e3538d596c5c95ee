package com.torbedor.router.api

import kotlin.reflect.KClass

inline fun <reified T : IProvider> KClass<T>.insOrNull(path: String): T? {
    return Router.getInstance().getProvider(path) as? T
}

/**
 * Like insOrNull, but a missing or wrongly typed provider throws NullPointerException naming the
 * path.
 */
inline fun <reified T : IProvider> KClass<T>.insWithNpe(path: String): T {
    return Router.getInstance().getProvider(path) as? T
        ?: throw NullPointerException("通过路由【$path】获取【${simpleName}】实例失败")
}

/**
 * The provider for this router path when it is a [clazz], else null; the form the services call as
 * `insOrNull(XxxService::class, path)`.
 */
@JvmName("insOrNullOf")
fun <T : IProvider> insOrNull(clazz: KClass<T>, path: String): T? {
    val provider = Router.getInstance().getProvider(path)
    return if (clazz.isInstance(provider)) clazz.java.cast(provider) else null
}
