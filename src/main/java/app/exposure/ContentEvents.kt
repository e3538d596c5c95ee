package app.exposure

/**
 * For the receiver "wallet" this gives "get_wallet_content", the event of content being shown.
 */
val String.getContentEvent: String
    get() = getGetContentEvent()

/**
 * For the receiver "discover" this gives "click_discover_content", the event of content being clicked.
 */
val String.clickContentEvent: String
    get() = getClickContentEvent()
