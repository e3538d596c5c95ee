/*
 * Forwards auto-scroll commands to a BookUICore and writes mode and speed settings through a
 * ReaderConfigController. The current mode and speed are read back from the ConfigManager
 * singleton rather than from either collaborator. Both collaborators are nullable, so with a null
 * core the start, stop, suspend and resume calls do nothing and isAutoScrolling reports false.
 */
package app.reader.display

import androidx.annotation.RestrictTo
import app.reader.BookUICore
import app.reader.config.ConfigManager
import com.torbedor.component.reader.config.ReaderConfigController

/**
 * 自动滚屏（自动阅读）控制器
 *
 * 设计要点：
 *  - 仅做转发。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class AutoScrollController(
    private val configChanger: ReaderConfigController?,
    private val core: BookUICore?,
) {

    companion object

    interface AutoScrollReadListener {
        fun showAutoScrollMenu()
        fun onNeedStopAutoScrollRead()
        fun onAutoScrollReadStart()
        fun onAutoScrollReadStop()
        fun speedUpByKey(adjustSpeed: Int)
        fun speedDownByKey(adjustSpeed: Int)
    }

    /**
     * Other classes in the module can read this, but it is only replaced through
     * setOnAutoScrollReadListener, and passing null clears it.
     */
    internal var autoScrollListener: AutoScrollReadListener? = null
        private set

    /** 继续自动滚屏 */
    fun resumeAutoScroll() {
        core?.onResumeAutoScroll()
    }

    fun getAutoScrollMode(): Int = ConfigManager.getInstance().getReadConfig().autoScrollMode

    fun setAutoScrollMode(mode: Int) {
        // The config is written first, then the core gets the mode, and the scroll effect is
        // reloaded only after that.
        configChanger?.autoScrollEffectTo(mode)
        core?.setConfigScrollMode(mode)
        core?.reloadScrollEffect()
    }

    fun getCurAutoScrollSpeed(): Int = ConfigManager.getInstance().getReadConfig().autoScrollSpeed

    fun setAutoScrollSpeed(speed: Int) {
        configChanger?.autoScrollSpeedTo(speed.coerceIn(1, 100))
        core?.setConfigScrollSpeed(speed)
    }

    fun isAutoScrolling(): Boolean = core?.isAutoScrolling == true

    fun setOnAutoScrollReadListener(autoScrollReadListener: AutoScrollReadListener?) {
        autoScrollListener = autoScrollReadListener
    }

    /** 启动自动滚屏 */
    fun startAutoScroll() {
        core?.onTryStartAutoScroll()
    }

    /** 停止自动滚屏 */
    fun stopAutoScroll() {
        core?.onStopAutoScroll()
    }

    /** 暂停自动滚屏 */
    fun suspendAutoScroll() {
        core?.onSuspendAutoScroll()
    }
}
