package app.reader.callback

/**
 * JNI 阅读器 TTS 回调：引擎驱动的 TTS 长按/双击/抬起事件（默认空实现）。
 */
interface TtsListener {
    fun onTTSLongPressDown() {}
    /**
     * Position strings may be null; the long-press-down event carries none.
     */
    fun onTTSDoubleTap(position: String?) {}
    fun onTTSLongPressUp(position: String?) {}
}
