/*
 * Builds the list of built-in shelf books for the device language and the app flavor, then trims
 * it. getLocalVelbeDor runs on the IO dispatcher. It picks a language with resolveLanguage and
 * reads the matching config entries through getFlavorBooks. It then maps those entries to BookItem
 * values marked as inner books and hands them to filterBooks, which decides whether the last,
 * lowest-priority book is dropped.
 */
package shelf.velbedor

import android.app.Application

import app.book.ReaderService

import app.common.view.AppInfo

import app.shelf.book.BookItem

import com.torbedor.valrovel.book.shelf.api.data.IShelfBookType

import velbedor.InnerBookConfigLoader
import velbedor.InnerBookItem

import java.util.Locale

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

import log.Logger

class InnerBookRepo {

    private val TAG = "InnerBookRepo"

    companion object {
        private const val MINIMUM_BOOK_COUNT = 4
    }

    /**
     * With fewer than four books, all of them are kept. With exactly four, the last is dropped
     * unless one of the first three is a deep link book. With more than four, all are kept. For
     * example, five books give five, and four books with no deep link among the first three give
     * the first three.
     */
    private suspend fun filterBooks(bookItems: MutableList<BookItem>): MutableList<BookItem> {
        var useAll = false

        if (bookItems.size < MINIMUM_BOOK_COUNT) {
            Logger.i(TAG, "成功加载的内置书小于${MINIMUM_BOOK_COUNT}本，全部使用")
            useAll = true
        } else {
            for ((index, bookItem) in bookItems.withIndex()) {
                // The last item is never checked, so only earlier books can force the whole list
                // to be kept. A missing ReaderService instance counts as not a deep link book.
                if (index < bookItems.size - 1) {
                    val deepLinkBook =
                        ReaderService.holder.insOrNull()?.isDeepLinkBook(bookItem.id) == true
                    if (deepLinkBook) {
                        Logger.i(TAG, "成功加载的内置书等于${MINIMUM_BOOK_COUNT}本，前三本内置书出现和投放书重复的情况，全部使用")
                        useAll = true
                    }
                }
            }
        }

        return if (useAll) {
            Logger.i(TAG, "全部使用，全部返回")
            bookItems
        } else {
            if (bookItems.size == MINIMUM_BOOK_COUNT) {
                Logger.i(TAG, "非全部使用，加载了${MINIMUM_BOOK_COUNT}本，抛弃优先级最低的")
                // subList returns a view backed by bookItems, not a copy.
                bookItems.subList(0, bookItems.size - 1)
            } else {
                Logger.i(TAG, "非全部使用，不足${MINIMUM_BOOK_COUNT}本，全部返回")
                bookItems
            }
        }
    }

    /**
     * 解析当前语言，如果不在支持的语言中则使用英语兜底
     */
    private fun resolveLanguage(): String {
        val supportedLanguages = setOf("en", "th", "ko")
        val currentLanguage = Locale.getDefault().language
        return if (currentLanguage in supportedLanguages) currentLanguage else "en"
    }

    /**
     * 获取当前语言和渠道对应的内置书列表
     */
    private fun getFlavorBooks(
        application: Application,
        language: String,
        flavor: String
    ): List<InnerBookItem> {
        val config = InnerBookConfigLoader.getConfig(application) ?: run {
            Logger.i(TAG, "内置书籍配置解析为空")
            return emptyList()
        }
        // A language with no entry falls back to English. A missing flavor, however, returns an
        // empty list without trying English.
        val flavors = (config.languages[language]
            ?: config.languages["en"])?.flavors // 兜底英语
            ?: return emptyList()
        return flavors[flavor] ?: emptyList()
    }

    suspend fun getLocalVelbeDor(application: Application): MutableList<BookItem> =
        withContext(Dispatchers.IO) {
            val language = resolveLanguage()
            val flavor = AppInfo.flavor
            val flavorBooks = getFlavorBooks(application, language, flavor)

            val inputList = flavorBooks.map {
                BookItem(
                    id = it.bookId,
                    name = it.name,
                    coverUrl = it.coverUrl,
                    from = IShelfBookType.INNER_BOOK.bookType
                )
            }.toMutableList()

            Logger.i(TAG, "组装完成的内置书size = ${inputList.size}")
            filterBooks(inputList)
        }
}
