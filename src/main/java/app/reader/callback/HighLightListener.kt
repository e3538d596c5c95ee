/*
 * Highlight UI callbacks; each method defaults to empty, so implementers override only the events
 * they handle, from showing and closing the window to clicks.
 */
package app.reader.callback

import android.graphics.Rect
import com.torbedor.iReader.JNI.highlight.TwoPointF

/**
 * JNI 阅读器高亮 UI 回调：
 * 高亮窗口的显示/关闭、高亮创建与点击（默认空实现）。
 */
interface HighLightListener {
    fun showHighLightWindow(twoPoint: TwoPointF) {}
    fun closeHighLightWindow(createNote: Boolean) {}
    fun createHighLight(selectMode: Int) {}
    fun onHighLightClick(actionRect: Rect, actionId: Int) {}
    fun onHighLightTriggerClick(actionRect: Rect, actionId: Int) {}
}
