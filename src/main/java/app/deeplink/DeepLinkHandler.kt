/*
 * Callback contract that the AppsFlyer, clipboard and Facebook managers use to open links and
 * books, each call tagged with a source position.
 */
package app.deeplink

interface DeepLinkHandler {

    /**
     * 是否是首次启动
     */
    fun isFirstLaunch(): Boolean

    /**
     * 判定是否为有效的deepLink
     */
    fun isValidDeepLink(deepLink: String, position: String): Boolean

    /**
     * 开书
     */
    fun openBook(bookId: String, position: String)

    /**
     * 处理DeepLink
     */
    fun handleDeepLink(deepLink: String, fromPosition: String)
}
