/*
 * Connects a reader fragment to its native engine. Engine UI messages arrive through
 * jniHandleMessage and are routed to the ReaderUiListener exposed by the page drawing provider,
 * and onBookViewInit builds that provider once the book and core are ready. The click rectangle is
 * stored from one message and reused by the click messages that follow, so the engine must send
 * the rectangle before the click it describes. Until initialization completes the listener is
 * null, so UI messages are dropped and size changes are ignored.
 */
package app.reader.bridge

import android.graphics.Point
import android.graphics.Rect
import android.os.Message
import android.util.ArrayMap
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.api.INoteManagerProvider
import com.torbedor.component.reader.util.EngineTraceException
import com.torbedor.iReader.JNI.ui.JNIMessageInts
import com.torbedor.iReader.JNI.ui.JNIMessageStrs
import com.torbedor.router.api.Router
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.PageViewHost
import app.reader.callback.ReaderUiListener
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderHost
import app.reader3.NoteManagerStub
import app.reader3.PageDrawStub
import app.reader4.Highlight

/**
 * ReaderHost members are delegated to bookFragment, whose width and height also set the first draw
 * range.
 */
class BookViewBridge(val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>)
    : ReaderEventListener, ReaderHost by bookFragment
{
    // Shared by all click callbacks: it starts empty, holds whatever the last 90036 message set,
    // and the same object is passed to the listener each time.
    private val clickRect = Rect()
    private var coreDrawProvider: PageViewHost<Highlight>? = null
    private var coreDrawInited = false

    // Re-read on each access, so it stays null until onBookViewInit assigns the provider, and safe
    // calls below then skip the callback.
    private val uiListener: ReaderUiListener?
        get() = coreDrawProvider?.coreDrawUIListener

    // 内部处理UI回调
    override fun jniHandleMessage(msg: Message): Boolean {
        // A failed cast of msg.obj or an exception from a listener is reported to the engine
        // callback as trace 9000 instead of propagating; the message is then always passed to the
        // super handler, whether or not a branch matched.
        try {
            when (msg.what) {
                90023 -> uiListener?.onHighLightClick(clickRect, msg.arg1)
                90024 -> uiListener?.onHighLightTriggerClick(clickRect, msg.arg1)
                90025 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onNoteClick(str.str1, clickRect)
                }
                90026 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onLinkClick(str.str1, Point(msg.arg1, msg.arg2))
                }
                90036 -> {
                    // 记录引擎回传的点击区域
                    val rect = msg.obj as JNIMessageInts
                    // Left and top come in arg1 and arg2, right and bottom in the payload; for
                    // example arg1=10, arg2=20, x=110, y=80 gives a rect 100 wide and 60 high.
                    clickRect.left = msg.arg1
                    clickRect.top = msg.arg2
                    clickRect.right = rect.x
                    clickRect.bottom = rect.y
                }
                90030 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onImageClick(str.str1, str.str2, clickRect)
                }
                90031 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onImageTwoPress(str.str1, str.str2, clickRect)
                }
                90052 -> uiListener?.onGalleryClick(msg.arg1, msg.arg2, clickRect)
                90054 -> uiListener?.onGalleryTwoPress(msg.arg1, msg.arg2, clickRect)
                90053 -> uiListener?.onGalleryScroll(msg.arg1, msg.arg2, clickRect)
                90028 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onAudioClick(str.str1, str.str2)
                }
                90029 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onVideoClick(str.str1, str.str2, clickRect)
                }
                90066 -> uiListener?.onInfoBarIdeaClick()
                90103 -> uiListener?.onTTSLongPressDown()
                90104 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onTTSLongPressUp(str.str1)
                }
                90102 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onTTSDoubleTap(str.str1)
                }
                90064 -> {
                    val str = msg.obj as JNIMessageStrs
                    uiListener?.onHtmlCodeClick(str.str1, clickRect)
                }
                90062 -> {
                    // 缓存引擎回传的键值对
                    val str = msg.obj as JNIMessageStrs
                    // A repeated key replaces the earlier value.
                    strMap[str.str1] = str.str2
                }
            }
        } catch (t: Throwable) {
            EngineTraceException(9000, t, null).let {
                mEngineCallback.onEngineTrace(IEngineCallback.TraceLevel.error, it.toJsonStr())
            }
        }
        return super.jniHandleMessage(msg)
    }

    private val strMap = ArrayMap<String, String>()

    override fun setView(view: BookView2) {

    }

    override fun onBookViewInit() {
        // CoreDraw三件套回调赋值位置
        if (mBook == null || !isCoreInited || coreDrawInited)
            return
        if (coreDrawProvider == null) {
            // A missing router entry falls back to a stub, so the non-null assertions below hold;
            // the provider is kept, so a retry reuses it.
            coreDrawProvider = Router.getInstance().getProvider("/reader/CoreDrawProviderImpl") as PageViewHost<Highlight>? ?: PageDrawStub()
        }
        if (mProviderSet.noteManagerProvider == null) {
            (Router.getInstance().getProvider("/reader/NoteManagerProviderImpl") as INoteManagerProvider<Highlight>?)
                ?.apply { mProviderSet.noteManagerProvider = this } ?: run { mProviderSet.noteManagerProvider = NoteManagerStub() }
        }

        val coreDraw = coreDrawProvider!!
        // The provider is fully configured before it is registered with the core and announced to
        // the engine callback and presenter.
        coreDraw.setBrowserData(bookFragment)
        coreDraw.setDrawRange(bookFragment.mWidth, bookFragment.mHeight)
        coreDraw.setIdeaManager(mProviderSet.noteManagerProvider!!)
        mCore.setCoreDrawCallback(coreDrawProvider)
        mProviderSet.coreDrawProvider = coreDrawProvider

        mEngineCallback.onCoreDrawInit(coreDraw)
        mRalvoLiaPresenter.onCoreDrawInit(coreDraw)
        coreDrawInited = true
    }

    override fun onBookViewSizeChange(width: Int, height: Int) {
        // Before initialization this does nothing; the first range comes from the fragment's size
        // at init.
        coreDrawProvider?.setDrawRange(width, height)
    }

}
