/*
 * Chapter patch load callback provider whose fragment, book and core come through setters, with a
 * release hook.
 */
package app.reader.callback

import app.reader.BookUICore
import app.reader2.ReaderBook
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback
import com.torbedor.router.api.IProvider

/**
 * 章节补丁加载回调提供者。
 */
interface ChapterPatchHost<F> : JNIChapterPatchLoadCallback, IProvider {
    fun setFragment(f: F?, book: ReaderBook?)
    fun setCore(core: BookUICore)
    fun release()
}
