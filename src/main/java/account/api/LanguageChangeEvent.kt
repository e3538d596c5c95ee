package account.api

/**
 * 语言变动事件
 */
data class LanguageChangeEvent(
    /** 目标语言 */
    val language: String,
    /** 是否来自语言设置弹窗 */
    val fromDialog: Boolean = false
)
