/*
 * Declares the setters that inject a reader host's collaborators: the book and its id and path,
 * the engine callback, the layout core, the presenter and the display controllers.
 */
package app.reader.contract

import app.reader.BookUICore
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.config.ReaderConfigController

/**
 * Setter counterpart to [ReaderHost]: the fields injected into the reader host.
 */
interface ReaderConfigurable {
    fun setAutoScrollRead(autoScrollRead: AutoScrollController)
    /**
     * Accepts null, matching the nullable mBook and mPath in ReaderHost.
     */
    fun setBook(book: ReaderBook?)
    fun setBookId(bookId: Int)
    fun setBookPath(bookPath: String?)
    fun setCallback(engineCallback: IEngineCallback)
    fun setLayoutCore(core: BookUICore)

    fun setBrowserPresenter(ralvoLiaPresenter: BookReaderPresenter)
    /**
     * These parameters are non-null, while ReaderHost declares mConfigChanger, mNavigate and
     * mSetting nullable.
     */
    fun setConfigChanger(configChanger: ReaderConfigController)
    fun setNavigate(navigate: ChapterNavigator)
    fun setSetting(setting: ReaderDisplayController)
}
