package com.torbedor.router.api

import kotlin.reflect.KClass

/**
 * The provider registered at path when it is a T, else null.
 */
fun <T : IProvider> insOrNull(clazz: KClass<T>, path: String): T? = ProviderExtKt.insOrNull(clazz, path)

/**
 * Like insOrNull, but a missing or wrongly typed provider throws NullPointerException naming the
 * path.
 */
fun <T : IProvider> insWithNpe(clazz: KClass<T>, path: String): T = ProviderExtKt.insWithNpe(clazz, path)

/**
 * The same lookups, for callers that name them ProviderExtKt.insOrNull and insWithNpe.
 */
object ProviderExtKt {
    @JvmStatic
    fun <T : IProvider> insOrNull(clazz: KClass<T>, path: String): T? {
        val provider = Router.getInstance().getProvider(path)
        return if (clazz.java.isInstance(provider)) clazz.java.cast(provider) else null
    }

    @JvmStatic
    fun <T : IProvider> insWithNpe(clazz: KClass<T>, path: String): T =
        insOrNull(clazz, path) ?: throw NullPointerException("通过路由【$path】获取【${clazz.simpleName}】实例失败")
}
