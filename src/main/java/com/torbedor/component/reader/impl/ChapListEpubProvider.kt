/*
 * Supplies a book's chapter list by parsing a cached catalog XML file and refreshing it from the
 * server. init stores the book and callback, parses the local file synchronously, then launches an
 * online load on the IO dispatcher; getChapterList may launch another when the cache looks short.
 * The online load asks for chapters after those cached, writes the result to a temporary file,
 * parses it, swaps it into chapList, reports through the callback and renames the file over the
 * local cache path. The query methods require init to have run first.
 */
package com.torbedor.component.reader.impl

import app.epub.chapter.ChapterXmlParser
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.router.api.Router
import app.device.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.banner.model.TypedData
import app.path.AppPathUtil
import ui.progress.ProgressDialogProvider
import catalog.ChapListProvider
import app.reader4.Book2
import app.reader4.ServerUrls
import app.net.request.ApiResult
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection

class ChapListEpubProvider : ChapListProvider {

    /**
     * Set by init; its fileType serves as the book id, and only values above zero trigger any
     * loading.
     */
    private var book: Book2? = null
    /**
     * Current parsed catalog; null until a local or online load succeeds, and replaced from the IO
     * coroutine by loadCatalogOnline.
     */
    private var chapList: ChapterXmlParser? = null
    private var callback: ChapListProvider.CatalogCallback? = null

    /**
     * Guards the public query methods, which throw IllegalStateException if called before init.
     */
    private fun checkInit() {
        if (book == null) {
            throw IllegalStateException("ChapListEPUBProvider 未执行 init 方法")
        }
    }

    private fun saveStream(source: InputStream, destPath: String): Boolean {
        return FileUtils.writeFile(source, destPath)
    }

    /**
     * Looks the dialog up through the router; if that path yields no ProgressDialogProvider
     * nothing is shown, and the cancel listener leaves the load running.
     */
    private fun showProgress(msg: String) {
        val provider = Router.getInstance().getProvider("/reader/ProgressDialogProviderImpl")
        val dialog = provider as? ProgressDialogProvider
        dialog?.showProgressDialog(msg, object : ProgressDialogProvider.ProgressCancelListener {
            override fun onCancel(param: Any?) {
                // 这里没处理取消逻辑
            }
        }, null)
    }

    private fun hideProgressDialog() {
        val provider = Router.getInstance().getProvider("/reader/ProgressDialogProviderImpl")
        val dialog = provider as? ProgressDialogProvider
        dialog?.hideProgressDialog()
    }

    /**
     * Loads launched here belong to GlobalScope, so they are not cancelled with any caller and may
     * finish after it is gone.
     */
    private fun getScope(): CoroutineScope {
        return GlobalScope
    }

    /**
     * Any failure, including a missing cache file, is swallowed, leaving chapList unchanged and
     * the callback silent; on success the second callback argument is false, unlike the true sent
     * after an online load.
     */
    private fun loadLocalChapList(bid: Int, fromUI: Boolean) {
        runCatching {
            parseChapList(AppPathUtil.getChapListPathName_New(bid))
        }.getOrNull()?.let { list ->
            chapList = list
            callback?.onGetChapListSuccess(fromUI, false)
        }
    }

    /**
     * The returned list is only what the local cache gave synchronously, or null; the online
     * result arrives later through the callback.
     */
    override fun init(book: Book2, callback: ChapListProvider.CatalogCallback?): ArrayList<ChapterItem>? {
        this.book = book
        this.callback = callback

        val bookId = book.fileType
        if (bookId > 0) {
            loadLocalChapList(bookId, false)
            getScope().launch(Dispatchers.IO) {
                loadCatalogOnline(bookId, false)
            }
        }
        return chapList?.chapList
    }

    override fun getChapListPvs(): Int {
        checkInit()
        return chapList?.versionProgress ?: 0
    }

    override fun isComplete(): Boolean {
        checkInit()
        return chapList?.isComplete ?: false
    }

    override fun getLocalChapListVersion(): Int {
        checkInit()
        return chapList?.version ?: 0
    }

    override fun getServerChapListVersion(): Int {
        checkInit()

        return chapList?.version ?: 0
    }

    /**
     * Throws rather than returning null, so callers inside runCatching treat a missing file as a
     * failed load.
     */
    private fun parseChapList(path: String): ChapterXmlParser {
        if (!FileUtils.isExist(path)) {
            throw IllegalStateException("解析目录失败，文件【$path】不存在")
        }
        return ChapterXmlParser(File(path))
    }

    /**
     * A newer chapter-list version takes precedence over a newer content version, so at most one
     * change callback fires, and only when an old list existed. chapList is swapped before
     * onGetChapListSuccess so the callback sees the new list; any exception, even one thrown by a
     * callback, goes to onGetChapListFailed.
     */
    private suspend fun loadCatalogOnline(bid: Int, fromUI: Boolean) {
        if (fromUI) showProgress("")
        runCatching {
            val filePath = downloadCatalog(bid)
            val newChapList = parseChapList(filePath)
            val oldChapList = chapList
            if (oldChapList != null) {
                if (newChapList.version > oldChapList.version) {
                    callback?.onChapListVersionChange(oldChapList.version, newChapList.version)
                } else if (newChapList.contentVersion > oldChapList.contentVersion) {
                    callback?.onContentVersionChange(oldChapList.contentVersion, newChapList.contentVersion)
                }
            }
            chapList = newChapList
            if (fromUI) hideProgressDialog()
            callback?.onGetChapListSuccess(fromUI, true)

            // The temporary download becomes the cache file that loadLocalChapList reads on the
            // next init.
            FileUtils.rename(filePath, AppPathUtil.getChapListPathName_New(bid))
            FileUtils.deleteFileSafe(filePath)
        }.exceptionOrNull()?.let { e ->
            e.printStackTrace()
            if (fromUI) hideProgressDialog()
            callback?.onGetChapListFailed(fromUI, e)
        }
    }

    /**
     * Returns the temporary path even when nothing was written there; a null data field, for
     * example, leaves no file, so parseChapList then throws.
     */
    private suspend fun downloadCatalog(bookId: Int) : String {
        val tmpFilePath = File(AppPathUtil.getCacheDir(), "catalog_$bookId.download").absolutePath
        FileUtils.deleteFileSafe(tmpFilePath)

        // Requests only chapters after the cached ones: with 30 cached, start_id is 31; with none
        // cached, 1.
        val startId = chapList?.chapList?.size?.plus(1) ?: 1
        val version = chapList?.version ?: 0
        val url = ServerUrls.URL_CHAP_LIST_NEW
        val requestConfigurer = ChapListRequestConfigurer(bookId, startId, version)

        val catalogResponse = httpFetcher().fetch {
            this.url = url
            requestConfigurer(this)
        }
        if (catalogResponse.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw HttpResponseException(catalogResponse.code)
        }

        val catalogBody = catalogResponse.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
        val apiResult = ApiResult(catalogBody, TypedData::class.java).getOrThrow()
        // A type other than 0 or 1 writes nothing, so the caller's parse fails on the missing
        // file.
        when (apiResult.type) {
            // 返回目录文件地址，需再下载
            0 -> {
                val fileUrl = apiResult.data ?: return tmpFilePath
                val response = httpFetcher().fetch {
                    this.url = fileUrl
                    IgnoreCodeConfigurer(this)
                }
                if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    throw HttpResponseException(response.code)
                }
                val stream = response.body.stream
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                saveStream(stream, tmpFilePath)
            }

            // 直接返回目录数据
            1 -> {
                val html = apiResult.data ?: return tmpFilePath
                val xml = ChapterXmlParser(html)
                // The inline chapters follow the cached ones; with none cached they stand alone.
                val cached = chapList
                (cached ?: xml).dump2File(
                    if (cached != null) xml.chapList else null,
                    xml.version,
                    xml.versionProgress,
                    xml.contentVersion,
                    xml.bookStatus,
                    tmpFilePath)
            }
        }
        return tmpFilePath
    }

    override fun getChapterList(
        needLoading: Boolean,
        coreChapterCount: Int,
        isUICore: Boolean
    ): ArrayList<ChapterItem>? {
        checkInit()
        val book = this.book ?: return chapList?.chapList
        val bookId = book.fileType
        if (bookId <= 0) {
            return chapList?.chapList
        }

        //加载更多
        var toLoadMore = chapList?.chapList.isNullOrEmpty()
        // A book whose lastChapter exceeds the cached count needs more; with lastChapter 120 and
        // 100 chapters cached, an online load starts.
        if (!toLoadMore && book.lastChapter > chapList?.chapList?.size ?: 0) {
            toLoadMore = true
        }

        // When no load is needed and the cache already holds more than coreChapterCount chapters,
        // success is reported at once, with needLoading passed as the fromUI flag.
        if (!toLoadMore && isUICore) {
            if ((chapList?.chapList?.size ?: 0) > coreChapterCount) {
                //call back
                callback?.onGetChapListSuccess(needLoading, false)
            }
        }

        if (toLoadMore) {
            getScope().launch(Dispatchers.IO) {
                loadCatalogOnline(bookId, needLoading)
            }
        }
        return chapList?.chapList
    }

}
