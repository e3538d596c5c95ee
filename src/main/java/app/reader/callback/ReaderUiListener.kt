package app.reader.callback

/**
 * JNI 阅读器 UI 回调：打包子接口 [HighLightListener] + [TtsListener] + [ContentClickListener]。
 */
interface ReaderUiListener : HighLightListener, TtsListener, ContentClickListener {
    /** 信息栏 idea 点击（默认空）。 */
    fun onInfoBarIdeaClick() {}

    /** 显示提示（默认空）。 */
    fun showToast(msg: String) {}
}
