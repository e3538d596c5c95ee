/*
 * Opens a book's detail screen from intent extras and, when the screen is torn down, tidies that
 * book's shelf entry. The companion start method packs the book id, name, detail models and origin
 * into an Intent, and lazy properties read them back on first access. onCreate passes those values
 * to one of two detail fragments, chosen by a global style flag, and mounts it over the window
 * content. onDestroy launches a background coroutine that either moves the book to the top of the
 * shelf or deletes its serialized epub directory.
 */
package com.torbedor.valrovel.reader.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.path.AppPathUtil
import app.exposure.BaseStateViewActivity
import app.bookshelf.BookShelfProvider
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.valrovel.reader.api.BookDetailData
import app.device.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.view.PutUserStyle
import java.io.File

class BookDetailActivity : BaseStateViewActivity() {

    /**
     * Nullable origin tag read from the "source" extra: a String value is returned as it is, and
     * any other type or a missing key gives null.
     */
    private val source by lazy {
        var result: String? = null
        intent.extras?.apply {
            if (containsKey("source")) {
                // The when below has String::class as its subject, so only the String::class
                // branch can match and a String extra passes through unchanged.
                result = when (val it = get("source")) {
                    is String -> try {
                        when (String::class) {
                            Boolean::class -> it.toBoolean() as String
                            Int::class -> it.toInt() as String
                            Long::class -> it.toLong() as String
                            Double::class -> it.toDouble() as String
                            String::class -> it
                            else -> null
                        }
                    } catch (e: Exception) {
                        null
                    }

                    else -> it as? String
                }
            }
        }
        result
    }

    /**
     * Same lookup as source, but for "from": a missing extras bundle, a missing key or a
     * non-String value falls back to "Book_List".
     */
    private val from: String by lazy {
        intent.extras?.run {
            var result: String? = null
            if (containsKey("from")) {
                result = when (val it = get("from")) {
                    is String -> try {
                        when (String::class) {
                            Boolean::class -> it.toBoolean() as String
                            Int::class -> it.toInt() as String
                            Long::class -> it.toLong() as String
                            Double::class -> it.toDouble() as String
                            String::class -> it
                            else -> null
                        }
                    } catch (e: Exception) {
                        null
                    }

                    else -> it as? String
                }
            }
            result
        } ?: "Book_List"
    }

    /**
     * Book id from "bid": an Int extra is used directly, a String is parsed with toInt, and
     * anything else yields 0. For example "42" gives 42, while "abc" throws NumberFormatException,
     * which is caught and ends as 0.
     */
    private val bookId: Int by lazy {
        intent.extras?.run {
            var result: Int? = null
            if (containsKey("bid")) {
                result = when (val it = get("bid")) {
                    is String -> try {
                        when (Int::class) {
                            Boolean::class -> it.toBoolean() as Int
                            Int::class -> it.toInt()
                            Long::class -> it.toLong() as Int
                            Double::class -> it.toDouble() as Int
                            String::class -> it as Int
                            else -> null
                        }
                    } catch (e: Exception) {
                        null
                    }

                    is Int -> it
                    else -> null
                }
            }
            result
        } ?: 0
    }

    /**
     * Stays null when there are no extras, no "bname" key or a non-String value; start fills it
     * from detail?.book?.name, so it is null whenever no detail is passed.
     */
    private val bookName: String? by lazy {
        intent.extras?.run {
            var result: String? = null
            if (containsKey("bname")) {
                result = when (val it = get("bname")) {
                    is String -> try {
                        when (String::class) {
                            Boolean::class -> it.toBoolean() as String
                            Int::class -> it.toInt() as String
                            Long::class -> it.toLong() as String
                            Double::class -> it.toDouble() as String
                            String::class -> it
                            else -> null
                        }
                    } catch (e: Exception) {
                        null
                    }

                    else -> it as? String
                }
            }
            result
        }
    }

    private val detail: BookDetailModel? by lazy {
        // On API 33 and above the class-typed getParcelableExtra overload is used, and older
        // releases use the untyped one; either way an absent extra gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra<BookDetailModel>("detail", BookDetailModel::class.java)
        } else {
            intent.getParcelableExtra<BookDetailModel>("detail")
        }
    }

    private val readDetail by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra<BookDetailData>("read_detail", BookDetailData::class.java)
        } else {
            intent.getParcelableExtra<BookDetailData>("read_detail")
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: Int, detail: BookDetailModel? = null, readDetail: BookDetailData? = null, from: String) {
            val intent = Intent(context, BookDetailActivity::class.java).apply {
                putExtra("bid", id)
                putExtra("bname", detail?.book?.name)
                putExtra("read_detail", readDetail)
                putExtra("detail", detail)
                putExtra("from",from)
            }
            context.startActivity(intent)
        }
    }

    private fun getArgBookId(): Int {
        return bookId
    }

    // 在书架中的书移到顶部，不在书架中的删除其序列化的 epub 目录
    private suspend fun updateShelfEntry(bookId: Int) {
        val provider = BookShelfProvider.insOrNull()
        // Nothing happens when no provider is available or the book has no shelf item.
        if (provider != null) {
            val bookItem = provider.getBookItem(bookId)
            if (bookItem != null) {
                // The early return keeps books outside the shelf from being reordered; for them
                // only the on-disk epub directory is removed.
                if (!bookItem.inShelf) {
                    val serializedEpubBookDir = AppPathUtil.getSerializedEpubBookDir(bookId)
                    FileUtils.deleteDirectorySafe(File(serializedEpubBookDir))
                    return
                }
                bookItem.moveShelfTop()
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both fragments receive the same six arguments in the same order, so the flag only
        // decides which fragment class is shown.
        val detailFragment = if (PutUserStyle.isShowPutUsrStyle) {
            BookDetailNewFragment.newInstance(
                from,
                source,
                getArgBookId(),
                bookName,
                detail,
                readDetail
            )
        } else {
            BookDetailFragment.newInstance(
                from,
                source,
                getArgBookId(),
                bookName,
                detail,
                readDetail
            )
        }

        // Replacing into android.R.id.content mounts the fragment directly in the window's content
        // root, so the activity sets no layout of its own.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, detailFragment)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ids of 0 or below skip the shelf update, including the 0 fallback for a missing or
        // unparsable "bid".
        if (getArgBookId() > 0) {
            // The new scope on the IO dispatcher has no parent job, so the shelf update is not
            // cancelled when the activity goes away.
            CoroutineScope(Dispatchers.IO).launch {
                updateShelfEntry(getArgBookId())
            }
        }


    }


}
